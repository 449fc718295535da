/*
 * Static helpers for Android screen and text measurement, unit conversion, context checks, and
 * face registration through native methods. Registration links an account name to a numeric user
 * ID. The link is kept in the private SharedPreferences file "userFaceId", and the feature data
 * sits in the "facerecbins" folder under the app's files directory. setFaceData writes both
 * stores, isRegistered checks both, and deleteUser removes the entry. The native library loads
 * when the class first initializes, which every native call depends on.
 */
package cn.com.talletia.facerecognize.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Point;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import java.io.File;

public class SystemUtils {

    static {
        // If this load fails, class initialization fails and no method of this class can be used.
        System.loadLibrary("native-lib");
    }

    /**
     * Activity 是否有效
     *
     * @param mActivity
     * @return 是否有效
     */
    public static boolean isActivityValid(Activity mActivity) {
        boolean isValid = false;
        if (mActivity != null) {
            // On API 17 and later, isDestroyed() is used; older versions only have isFinishing().
            // A null activity counts as invalid.
            boolean isDestiory = Build.VERSION.SDK_INT >= 17 ? mActivity.isDestroyed() : mActivity.isFinishing();
            isValid = !isDestiory;
        }
        return isValid;
    }

    public static void checkContextValid(Context mContext) throws Exception {
        if (mContext == null) {
            throw new Exception("传入的context对象为空");
        }
        // Only activities are checked for validity; any other non-null context passes.
        if (mContext instanceof Activity) {
            // 仅仅在传入的参数是Activity 的实例情况下才判断其有效性
            if (!isActivityValid((Activity) mContext)) {
                throw new Exception("传入的activity实力对象无效");
            }
        }
    }

    public static Display getDisplay(Context context) {
        // Uses the application context's window manager, so a short-lived activity context is not
        // kept.
        WindowManager wmManager = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        return wmManager.getDefaultDisplay();
    }

    public static DisplayMetrics getDisplayMetrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }

    /**
     * 获取手机屏幕的分辨率
     *
     * @param mContext
     * @return
     */
    public static Point getScreenResolution(Context mContext) {
        Display display = ((WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        Point point = new Point();
        // getSize() needs API 13; older versions fall back to getWidth()/getHeight().
        if (Build.VERSION.SDK_INT >= 13) {
            display.getSize(point);
        } else {
            point.set(display.getWidth(), display.getHeight());
        }
        return point;
    }

    /**
     * 判定显示文字是否在给定的现实空间显示不下
     *
     * @param tv
     * @param maxWidth
     * @return 文字是否不够显示
     */
    public static boolean isOverFlowed(TextView tv, int maxWidth) {
        boolean isOverFlowed = false;
        // Example: maxWidth 200 with 10 px padding on each side leaves 180, so text measuring 185
        // px overflows and returns true.
        int displayWidth = maxWidth - tv.getPaddingLeft() - tv.getPaddingRight();
        Paint mPaint = tv.getPaint();
        String mShowText = tv.getText().toString();
        float textLenth = mPaint.measureText(mShowText);
        if (textLenth > displayWidth) {
            isOverFlowed = true;
        }
        return isOverFlowed;
    }

    /**
     * dp转化成px
     *
     * @param mContext 上下文对象
     * @param dp       dp值
     * @return px值
     */
    public static int dp2px(@NonNull Context mContext, int dp) {
        // The cast truncates the result. Example: 10 dp at density 1.5 gives 15 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, mContext.getResources().getDisplayMetrics());
    }

    /**
     * sp转化成px
     *
     * @param mContext 上下文对象
     * @param sp       sp值
     * @return px值
     */
    public static int sp2px(@NonNull Context mContext, int sp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, mContext.getResources().getDisplayMetrics());
    }

    /**
     * px转化成sp
     *
     * @param mContext context对象
     * @param px        px值
     * @return
     */
    public static int px2sp(Context mContext, float px) {
        float fontScale = mContext.getResources().getDisplayMetrics().scaledDensity;
        // Adding 0.5 before the cast rounds to the nearest whole number. Example: 31 px at
        // scaledDensity 2 gives 15.5 + 0.5 = 16.
        return (int) (px / fontScale + 0.5f);
    }

    public static boolean isRegistered(Context ctx, String accName) {
        SharedPreferences faceRegistered = ctx.getSharedPreferences("userFaceId", Context.MODE_PRIVATE);
        // -1 is the default for an account with no stored ID, so it means "not registered".
        int userID = faceRegistered.getInt(accName, -1);

        String path = ctx.getFilesDir().getAbsolutePath() + File.separator + "facerecbins";
        if (-1 == userID) {
            return false;
        } else {
            try {
                // The account counts as registered only if it has a stored ID and the native check
                // returns nonzero; a thrown exception also counts as not registered.
                if (0 == zteGetRegisterInfo(path, userID)) {
                    return false;
                }
            } catch (Exception e) {
                return false;
            }

            return true;
        }
    }

    public static int setFaceData(Context ctx, float[] faceData, String accName) {
        String path = ctx.getFilesDir().getAbsolutePath() + File.separator + "facerecbins";
        File binFile = new File(path);
        // The native store needs the folder to exist, so it is created on first use.
        if (!binFile.exists()) {
            binFile.mkdirs();
        }
        int userID = -1;
        // Stores the feature with the label from zteGetFaceFeatureLabel() as its version and
        // returns the new user ID, or -1 on failure.
        userID = zteAddFaceFeatureInfo(path, faceData, zteGetFaceFeatureLabel());
        if (-1 == userID) {
            return -1;
        }

        // The ID is saved only after the native add succeeds. commit() writes at once, and a
        // second registration under the same account name replaces the earlier ID.
        SharedPreferences faceRegistered = ctx.getSharedPreferences("userFaceId", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = faceRegistered.edit();
        editor.putInt(accName, userID);
        editor.commit();

        return userID;
    }

    public static float[] getFaceFeature() {
        return getFaceFeatureNative();
    }

    public static boolean deleteUser(Context ctx, String accName) {

        String path = ctx.getFilesDir().getAbsolutePath() + File.separator + "facerecbins";
        SharedPreferences faceRegistered = ctx.getSharedPreferences("userFaceId", Context.MODE_PRIVATE);
        // A missing account gives -1, and that value is still passed to the native delete below.
        int userID = faceRegistered.getInt(accName, -1);
        int errorCode = -1;
        try {
            errorCode = deleteUser(path, userID);
        } catch (Exception ex) {
            // If the native delete throws, the stored mapping is still removed, and true is
            // returned when one existed.
            if (userID != -1) {
                faceRegistered.edit().remove(accName).commit();
                return true;
            } else {
                return false;
            }
        }
        // Any non-negative native result counts as success and removes the account's stored ID.
        if (errorCode >= 0) {
            faceRegistered.edit().remove(accName).commit();
            return true;
        } else {
            return false;
        }
    }


    /**
     * Deletes depth first, removing children before the folder itself, and stops at the first
     * child that cannot be deleted.
     */
    private static boolean deleteDir(File dir) {
        if (dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteDir(new File(dir, children[i]));
                if (!success) {
                    return false;
                }
            }
        }

        // 目录此时为空，可以删除
        dir.canWrite();
        return dir.delete();
    }

    public static void convertRGB8888ToNV21(Bitmap bitmap, byte[] nv21) {
        // The bitmap's own size is passed on. NV21 takes width * height * 3 / 2 bytes, so 640x480
        // needs 460,800, and the caller supplies that buffer.
        convert(bitmap, bitmap.getWidth(), bitmap.getHeight(), nv21);
    }

    public static native int registerJNI(byte[] nv21, int weight, int height, int facePosIndex);

    /**
     * Native overload that takes the storage folder and numeric ID; deleteUser(Context, String)
     * calls it.
     */
    public static native int deleteUser(String path, int userID);

    public static native int zteAddFaceFeatureInfo(String path, float[] faceData, int version);

    public static native int zteGetFaceFeatureLabel();

    public static native int zteGetRegisterInfo(String path, int userId);

    public static native float[] getFaceFeatureNative();

    public static native int initEngineJNI(String pkid, int instanceId, int width, int height, int livenessDetect);

    public static native void releaseEngineJNI();

    public static native void convert(Bitmap bitmap, int width, int height, byte[] buffer);

}
