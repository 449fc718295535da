/*
 * Runs face registration and recognition for one user at a time by launching CaptureActivity with
 * security, mode, user and sometimes language extras, and it also registers still photos
 * in-process through SystemUtils. A single lazily created instance holds the current user id,
 * system code, release flag and local-mode flag. Each entry point overwrites these fields before
 * launching, so the getters reflect whichever call ran last. init checks for local registration
 * and, if there is none, downloads stored features, loads each one through SystemUtils and reports
 * through Callback. The photo path first copies bundled model files from assets into app storage,
 * then initialises the native engine, registers one NV21 frame and saves the returned face id in
 * preferences.
 */
package cn.com.talletia.facerecognize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.Toast;

import cn.com.talletia.facerecognize.activity.CaptureActivity;
import cn.com.talletia.facerecognize.net.DownloadRequest;
import cn.com.talletia.facerecognize.net.DownloadTask;
import cn.com.talletia.facerecognize.net.NetApiCallBack;
import cn.com.talletia.facerecognize.util.SystemUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public class FaceManager {

    /**
     * Volatile so the double-checked locking in getInstance publishes a fully constructed object
     * to other threads.
     */
    private static volatile FaceManager instance;
    private boolean isRelease;

    private FaceManager() {
    }

    /**
     * Checks once without the lock for the common case and again inside it, so two threads racing
     * on first use still create only one instance.
     */
    public static FaceManager getInstance() {
        if (instance == null) {
            synchronized (FaceManager.class) {
                if (instance == null) {
                    instance = new FaceManager();
                }
            }
        }
        return instance;
    }

    /**
     * Sent as the user extra by every launcher; the photo methods store it with a _pic suffix, so
     * getUserId then returns that suffixed form.
     */
    private String userId;
    private String systemCode;

    /**
     * Sent as the mode extra; the register and recognition launchers also reuse these values as
     * request codes.
     */
    public static int REGISTER_MODE = 0;
    public static int RECOGNITION_MODE = 1;
    public static int IDENTIFY_MODE = 2;

    /**
     * Sent as the security extra; startFaceRe, reRegister and startFaceRecFromPic always send
     * SECURITY_SILENCE, while startRegisterMode sends SECURITY_BASE.
     */
    public static int SECURITY_SILENCE = 1;
    public static int SECURITY_SILENCE_INTERACT = 2;
    public static int SECURITY_BASE = 0;

    /**
     * Stores the session fields first, then either reports success at once when the user already
     * has local face data, or downloads saved features and reports the outcome later; callback is
     * dereferenced on every path, so it must not be null.
     */
    public void init(final Context context, final String userId, String systemCode, boolean isRelease, Callback callback) {
        this.userId = userId;
        this.systemCode = systemCode;
        this.isRelease = isRelease;

        if (!SystemUtils.isRegistered(context, userId)) {
            DownloadRequest request = new DownloadRequest();
            request.setUserId(userId);
            request.setFeatureVersion(String.valueOf(SystemUtils.zteGetFaceFeatureLabel()));
            DownloadTask task = new DownloadTask(request, isRelease, new NetApiCallBack<Object>() {

                @Override
                public void onBefore() {
                }

                // All the work happens here rather than in onSuccess. The response needs code 0000
                // under both code.code and bo.code, plus a non-null other.featureContent;
                // otherwise onError fires. A missing code, bo or other object makes the chained
                // getter call throw out of this method.
                @Override
                public Object parseResponse(String response) throws Exception {
                    JSONObject jsonObject = JSONObject.parseObject(response);
                    if ("0000".equals(jsonObject.getJSONObject("code").getString("code"))) {
                        if ("0000".equals(jsonObject.getJSONObject("bo").getString("code"))) {
                            String content = jsonObject.getJSONObject("other").getString("featureContent");
                            if (content != null) {

                                // featureContent is parsed as a JSON array of float arrays with
                                // one feature vector per row; for example [[0.1,0.2],[0.3,0.4]]
                                // yields two vectors, which are stored in turn.
                                float[][] res_feature = JSON.parseObject(content, float[][].class);
                                boolean result = false;
                                // One stored vector is enough: every row is attempted, and a
                                // single faceId other than -1 sets result to true even if the
                                // other rows fail.
                                for (int i = 0; i < res_feature.length; i++) {
                                    int faceId = SystemUtils.setFaceData(context, res_feature[i], userId);
                                    if (faceId != -1) {
                                        result = true;
                                    }
                                }
                                if (result) {
                                    callback.onSuccess();
                                } else {
                                    callback.onError();
                                }

                            } else {
                                callback.onError();
                            }
                        } else {
                            callback.onError();
                        }
                    } else {
                        callback.onError();
                    }
                    // The return value is unused because the callback has already been notified
                    // above.
                    return null;
                }

                @Override
                public void onSuccess(Object response) {

                }

                // Failures the task reports arrive here and become a plain onError; the exception
                // itself is dropped.
                @Override
                public void onError(Exception e) {
                    callback.onError();
                }
            });
            task.execute();
        } else {
            callback.onSuccess();
        }
    }

    /**
     * Uses whatever userId the last init or launcher call stored, and sends no language extra.
     */
    public void startRegisterMode(Activity activity) {
        Intent intent = new Intent();
        intent.setClass(activity, CaptureActivity.class);
        intent.putExtra("security", SECURITY_BASE);
        intent.putExtra("mode", REGISTER_MODE);
        intent.putExtra("user", userId);

        activity.startActivityForResult(intent, REGISTER_MODE);
    }

    public void startRecognitionMode(Activity activity, int security) {
        Intent intent = new Intent();
        intent.setClass(activity, CaptureActivity.class);
        intent.putExtra("security", security);
        intent.putExtra("mode", RECOGNITION_MODE);
        intent.putExtra("user", userId);

        activity.startActivityForResult(intent, RECOGNITION_MODE);
    }

    public void startIdentifyMode(Activity activity, int security) {
        Intent intent = new Intent();
        intent.setClass(activity, CaptureActivity.class);
        intent.putExtra("security", security);
        intent.putExtra("mode", IDENTIFY_MODE);
        intent.putExtra("user", userId);

        // Sends IDENTIFY_MODE in the extras but RECOGNITION_MODE as the request code, so the
        // caller's result handler sees the same code it gets from startRecognitionMode.
        activity.startActivityForResult(intent, RECOGNITION_MODE);
    }

    /**
     * 1.本地注册（不需要网络）
     */
    private boolean mLocalMode = false;

    /**
     * Defaults the language extra to auto.
     */
    public void startFaceRe(Activity activity, String userId, int requestCode) {
        startFaceRe(activity, userId, requestCode, "auto");
    }

    /**
     * 2.如果未注册人脸，跳转注册页面，否则跳转识别页面
     */
    public void startFaceRe(Activity activity, String userId, int requestCode, String scan_type) {
        // Local mode and the stored userId are replaced before launching, so isLocalMode and
        // getUserId report this call's values.
        mLocalMode = true;
        this.userId = userId;
        // Launches REGISTER_MODE when the user has no local face data and RECOGNITION_MODE
        // otherwise; both use the caller's requestCode.
        if (!SystemUtils.isRegistered(activity, this.userId)) {
            Intent intent = new Intent();
            intent.setClass(activity, CaptureActivity.class);
            intent.putExtra("security", SECURITY_SILENCE);
            intent.putExtra("mode", REGISTER_MODE);
            intent.putExtra("user", this.userId);
            intent.putExtra("language", scan_type);
            activity.startActivityForResult(intent, requestCode);
        } else {
            Intent intent = new Intent();
            intent.setClass(activity, CaptureActivity.class);
            intent.putExtra("security", SECURITY_SILENCE);
            intent.putExtra("mode", RECOGNITION_MODE);
            intent.putExtra("user", this.userId);
            intent.putExtra("language", scan_type);
            activity.startActivityForResult(intent, requestCode);
        }
    }

    /**
     * 3.进入注册页面重新人脸注册
     */
    public void reRegister(Activity activity, String userId, int requestCode) {
        reRegister(activity, userId, requestCode, "auto");
    }

    /**
     * 4.进入注册页面重新人脸注册
     */
    public void reRegister(Activity activity, String userId, int requestCode, String scan_type) {
        mLocalMode = true;
        this.userId = userId;
        // Clears the user's stored face data through SystemUtils before the fresh registration is
        // launched.
        SystemUtils.deleteUser(activity, this.userId);
        Intent intent = new Intent();
        intent.setClass(activity, CaptureActivity.class);
        intent.putExtra("security", SECURITY_SILENCE);
        intent.putExtra("mode", REGISTER_MODE);
        intent.putExtra("user", this.userId);
        intent.putExtra("language", scan_type);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 5.判断人脸是否注册
     *
     * @return true:已注册
     * false：未注册
     */

    public boolean isRegistered(Activity activity, String userId) {
        return SystemUtils.isRegistered(activity, userId);
    }

    /**
     * Photo registrations are kept under a separate id, so user42 is checked as user42_pic, apart
     * from the camera registration.
     */
    public boolean isRegisteredOfPic(Activity activity, String userId) {
        return SystemUtils.isRegistered(activity, userId+"_pic");
    }

    /**
     * Runs synchronously on the caller's thread. It ensures the model files are present, decodes
     * the image, trims it to even dimensions, converts it to NV21 and registers it with the native
     * engine. On success it saves the face id in the userFaceId preferences; on any failure it
     * returns false, in several cases after a toast.
     */
    public boolean registerFromPic(Activity activity, String userId, String path) {
        copyFaceRecBinsToFiles(activity);
        // Stops before touching userId or mLocalMode if the model files could not be copied.
        if (mBinsCopyFailed) {
            return false;
        }
        mLocalMode = true;
        this.userId = userId + "_pic";
        // Deletes any earlier photo registration for this user before the new attempt.
        SystemUtils.deleteUser(activity, this.userId);
        File image = new File(path);
        Bitmap bitmap;
        if (image.exists()) {
            try {
                // decodeFile returns null for unreadable or unsupported images, and that counts as
                // a failure.
                bitmap = BitmapFactory.decodeFile(path);
                if (bitmap == null) {
                    return false;
                }
            } catch (Exception e) {
                return false;
            }
        } else {
            Toast.makeText(activity, activity.getResources().getString(R.string.photo_not_exist), Toast.LENGTH_LONG).show();
            return false;
        }
        //人脸注册限制，图片尺寸上限为4000*4000;
        if (bitmap.getWidth() > 4000 || bitmap.getHeight() > 4000) {
            Toast.makeText(activity, activity.getResources().getString(R.string.bitmap_too_big), Toast.LENGTH_LONG).show();
            bitmap.recycle();
            return false;
        }

        // NV21 samples chroma per 2x2 block, so each odd side loses one pixel; 641x481 becomes
        // 640x480, and only then is a cropped copy made and the original recycled.
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        width = width % 2 != 0 ? width - 1 : width;
        height = height % 2 != 0 ? height - 1 : height;
        if (width != bitmap.getWidth() || height != bitmap.getHeight()) {
            Bitmap newbitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height);
            bitmap.recycle();
            bitmap = newbitmap;
        }
        // Initialises the engine with the copied model directory, the face id previously saved
        // under this suffixed user id (or -1 if there is none), the trimmed size and 0 as the last
        // argument.
        SystemUtils.initEngineJNI(activity.getFilesDir().getAbsolutePath() + File.separator + "facerecbins"
                , activity.getSharedPreferences("userFaceId", Context.MODE_PRIVATE).getInt(this.userId, -1),
                width, height, 0);
        // NV21 is a full-size Y plane plus a half-size interleaved VU plane, so 640x480 needs
        // 640*480*3/2 = 460800 bytes.
        int picSize = width * height * 3 / 2;
        byte[] date = new byte[picSize];
        SystemUtils.convertRGB8888ToNV21(bitmap, date);
        int faceId = SystemUtils.registerJNI(date, width, height,
                180);
        bitmap.recycle(); // 回收bitmap空间
        // A return of -1 means nothing was registered. The engine is released on both branches. On
        // success the id is committed synchronously under the same key that the engine init above
        // reads on a later call.
        if (faceId != -1) {
            SharedPreferences userFaceId = activity.getSharedPreferences("userFaceId", Context.MODE_PRIVATE);
            SharedPreferences.Editor edit = userFaceId.edit();
            edit.putInt(this.userId, faceId);
            edit.commit();
            SystemUtils.releaseEngineJNI();
            return true;
        } else {
            SystemUtils.releaseEngineJNI();
            Toast.makeText(activity, activity.getResources().getString(R.string.face_reg_failed), Toast.LENGTH_LONG).show();
            return false;
        }
    }

    /**
     * 用本地照片注册的人脸id识别摄像头人脸数据。
     */
    public void startFaceRecFromPic(Activity activity, String userId, int requestCode, String scan_type) {
        copyFaceRecBinsToFiles(activity);
        mLocalMode = true;
        this.userId = userId + "_pic";
        // Without a prior registerFromPic for this user, this only shows a toast and returns, but
        // mode and userId have already been changed.
        if (!SystemUtils.isRegistered(activity, this.userId)) {
            Toast.makeText(activity, activity.getResources().getString(R.string.no_user_info), Toast.LENGTH_LONG).show();
            return;
        }
        Intent intent = new Intent();
        intent.setClass(activity, CaptureActivity.class);
        intent.putExtra("security", SECURITY_SILENCE);
        intent.putExtra("mode", RECOGNITION_MODE);
        intent.putExtra("user", this.userId);
        intent.putExtra("language", scan_type);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Reset at the start of each copyFaceRecBinsToFiles call, and read only by registerFromPic
     * right after that call.
     */
    private boolean mBinsCopyFailed = false;

    /**
     * Copies every file under the facerecbins asset folder into files/facerecbins/Models when the
     * app version has changed or the detection model is missing. Any exception sets
     * mBinsCopyFailed and is otherwise only printed.
     */
    public void copyFaceRecBinsToFiles(Activity activity) {
        mBinsCopyFailed = false;
        try {
            String path = activity.getFilesDir().getAbsolutePath() + File.separator + "facerecbins";
            File modelPath = new File(path + File.separator + "Models/tie_FaceDetectSSD.bin");
            File verifyPath = new File(path + File.separator + "zteFace.dat");
            // If the model file is gone but the data file in the folder root remains, that data
            // file is deleted so it does not stay on without the models.
            if (!modelPath.exists() && verifyPath.exists()) {
                verifyPath.delete();
            }
            // isUpdated runs first and saves the current version as a side effect, so it is
            // evaluated on every call, even when the model file is absent.
            if (isUpdated(activity) || !modelPath.exists()) {
                modelPath.getParentFile().mkdirs();

                String binPath = "facerecbins";
                String fileNames[] = activity.getAssets().list(binPath);//获取assets中facerecbins目录下的所有文件名
                for (String fileName : fileNames) {
                    InputStream in = activity.getAssets().open(binPath + File.separator + fileName);
                    // Each asset is written into Models/ under its own name, not into the
                    // facerecbins root where the data file sits.
                    FileOutputStream out = new FileOutputStream(new File(path + File.separator + "Models/" + fileName));

                    int ch = 0;
                    byte[] buffer = new byte[1024];
                    while ((ch = in.read(buffer)) != -1) {
                        out.write(buffer, 0, ch);
                    }
                    out.flush();
                    in.close();
                    out.close();
                }
            }
        } catch (Exception e) {
            mBinsCopyFailed = true;
            e.printStackTrace();
        }
    }


    /**
     * Compares the installed versionName with the one saved in the versionname preferences and
     * stores the new value when they differ. The first call only saves the value and returns
     * false, and a missing package also yields false.
     */
    private boolean isUpdated(Activity activity) {
        boolean result = false;
        PackageManager packageManager = activity.getPackageManager();
        PackageInfo packageInfo;
        String versionName = "";
        try {
            packageInfo = packageManager.getPackageInfo(activity.getPackageName(), 0);//获取包信息
            versionName = packageInfo.versionName;

            final SharedPreferences sharedata = activity.getSharedPreferences("versionname", Context.MODE_PRIVATE);
            if (sharedata.contains("versionName")) {
                String sharedptime = sharedata.getString("versionName", "");
                if (!sharedptime.equals(versionName)) {
                    result = true;
                    sharedata.edit().putString("versionName", versionName).apply();
                }
            } else {
                sharedata.edit().putString("versionName", versionName).apply();
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Replaces any existing file at path with data. Null data leaves the file untouched, and
     * stream errors propagate to the caller.
     */
    public void saveFile(String path, byte[] data) throws Exception {
        if (data != null) {
            File faceCompareFile = new File(path);
            if (faceCompareFile.exists()) {
                faceCompareFile.delete();
            }
            FileOutputStream fos = new FileOutputStream(faceCompareFile);
            fos.write(data, 0, data.length);
            fos.flush();
            fos.close();
        }
    }

    public String getUserId() {
        return userId;
    }

    public String getSystemCode() {
        return systemCode;
    }

    public boolean isRelease() {
        return isRelease;
    }

    public boolean isLocalMode() {
        return mLocalMode;
    }

    /**
     * Both hooks default to no-ops, so subclasses override only the outcomes they care about.
     */
    public static abstract class Callback {

        public void onSuccess() {
        }

        public void onError() {
        }
    }
}
