package com.talletia.softda.util;

import android.content.ContentValues;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;

import com.talletia.softda.DataCacheService;
import com.talletia.softda.MainService;
import com.talletia.softda.sdk.SdkManager;
import com.talletia.softda.db.DatabaseService;
import com.talletia.softda.im.bean.ImMessage;

import com.talletia.ucsp.vtcoresdk.jni.media.TerminalNameToYcrcb420;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import pl.droidsonroids.gif.GifDrawable;

/**
 * Pictures of the chats: reading, checking, compressing and head pictures.
 */
public class ImageUtils
{
    private static final String TAG = "ImageUtils";

    /** Longest side, in pixels, of a picture sent in a chat. */
    public static final int MAX_SIDE = 1280;

    /** The picture of the file, null when it is none. */
    public static Bitmap decodeBitmap(String path)
    {
        return SystemUtil.isEmpty(path) ? null : BitmapFactory.decodeFile(path);
    }

    public static Bitmap loadBitmap(String path)
    {
        return decodeBitmap(path);
    }

    /** The first frame of a GIF file, null when the file is no picture. */
    public static Bitmap decodeGif(String path)
    {
        return decodeBitmap(path);
    }

    /** The animated picture of a GIF file, null when it is no GIF. */
    public static GifDrawable loadGifDrawable(String path)
    {
        try
        {
            return new GifDrawable(path);
        }
        catch (IOException | RuntimeException | UnsatisfiedLinkError e)
        {
            UcsLog.w(TAG, "loadGifDrawable " + path + ": " + e.getMessage());
            return null;
        }
    }

    public static boolean isValidBitmap(Bitmap bitmap)
    {
        return bitmap != null && !bitmap.isRecycled() && bitmap.getWidth() > 0 && bitmap.getHeight() > 0;
    }

    /** Whether the file holds a picture (its size can be read). */
    public static boolean isValidImageFile(String path)
    {
        if (SystemUtil.isEmpty(path) || !new File(path).isFile())
        {
            return false;
        }
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, o);
        return o.outWidth > 0 && o.outHeight > 0;
    }

    public static boolean isValidImage(String path)
    {
        return isValidImageFile(path);
    }

    /** Bytes the picture takes in memory. */
    public static int getBitmapSize(Bitmap bitmap)
    {
        return bitmap == null ? 0 : bitmap.getByteCount();
    }

    /** Bytes of the file (0 when it is missing). */
    public static int getFileSize(String path)
    {
        return SystemUtil.isEmpty(path) ? 0 : (int) Math.min(Integer.MAX_VALUE, new File(path).length());
    }

    public static int getImageFileSize(String path)
    {
        return getFileSize(path);
    }

    public static int getImageSize(String path)
    {
        return getFileSize(path);
    }

    /**
     * Writes the picture of src to dst as JPEG, scaled down so its longer side is at most
     * MAX_SIDE; false when src is no picture or dst cannot be written.
     */
    public static boolean compressImage(String src, String dst)
    {
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(src, o);
        if (o.outWidth <= 0 || o.outHeight <= 0)
        {
            return false;
        }
        int sample = 1;
        while (Math.max(o.outWidth, o.outHeight) / sample > MAX_SIDE * 2)
        {
            sample *= 2;
        }
        o = new BitmapFactory.Options();
        o.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(src, o);
        if (bitmap == null)
        {
            return false;
        }
        int longer = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (longer > MAX_SIDE)
        {
            float scale = MAX_SIDE / (float) longer;
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale),
                    Math.round(bitmap.getHeight() * scale), true);
            if (scaled != bitmap)
            {
                bitmap.recycle();
            }
            bitmap = scaled;
        }
        String target = dst.toLowerCase().endsWith(".jpg") || dst.toLowerCase().endsWith(".jpeg") ? dst : dst + ".jpg";
        boolean saved = FileUtil.saveBitmap(bitmap, target);
        if (saved && !target.equals(dst))
        {
            saved = new File(target).renameTo(new File(dst));
        }
        bitmap.recycle();
        return saved;
    }

    /** The file of the user's head picture (the account's .jpg in the head folder). */
    public static String getHeadIconPath(String uri)
    {
        return SystemUtil.headPhotoPath + SystemUtil.getAccountFromUri(uri) + ".jpg";
    }

    public static String getPortraitPath(String uri)
    {
        return getHeadIconPath(uri);
    }

    /** The user's head picture read from its file, null when there is none. */
    public static Bitmap loadHeadBitmap(String uri)
    {
        return decodeBitmap(getHeadIconPath(uri));
    }

    /** Drops the cached head pictures, so they are read again from their files. */
    public static void clearCache()
    {
        DataCacheService.headBitmapCache.clear();
    }

    /** What the view shows, drawn into a picture of its size. */
    public static Bitmap getViewBitmap(View view)
    {
        int w = Math.max(view.getWidth(), 1);
        int h = Math.max(view.getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * Pictures whose download was running when the app stopped count as not downloaded, so they
     * can be fetched again.
     */
    public static int resetDownloadingState(Context context)
    {
        ContentValues cv = new ContentValues();
        cv.put("fileState", ImMessage.STATE_DOWNLOAD_NOT_STARTED);
        return DatabaseService.update(DatabaseService.TABLE_IM_MESSAGE, cv, "fileState=?",
                new String[] {String.valueOf(ImMessage.STATE_DOWNLOADING)});
    }

    /** The conference's background: the user's head picture, shrunk and blown up again so it shows blurred. */
    public static void setBlurBackGround(Activity activity, String uri, ImageView imageView)
    {
        if (activity == null || imageView == null)
        {
            return;
        }
        Bitmap head = loadHeadBitmap(uri);
        if (!isValidBitmap(head))
        {
            return;
        }
        Bitmap small = Bitmap.createScaledBitmap(head, Math.max(1, head.getWidth() / 16), Math.max(1, head.getHeight() / 16), true);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setImageBitmap(Bitmap.createScaledBitmap(small, head.getWidth(), head.getHeight(), true));
    }

    /** The picture the video core sends while the camera is off: a dark 640x360 frame, as YUV 4:2:0 in the files folder. */
    public static void setNoCameraImg(Context context)
    {
        Bitmap frame = Bitmap.createBitmap(640, 360, Bitmap.Config.ARGB_8888);
        frame.eraseColor(Color.rgb(0x26, 0x26, 0x26));
        writeYuv(new File(context.getFilesDir(), "nocamera.yuv"), frame);
    }

    /** The current user's head picture as YUV 4:2:0 for the video core (shown for the user while the camera is off), when there is one. */
    public static void checkCurrentUserYUVImage()
    {
        Context context = SdkManager.getInstance().getAppContext();
        Bitmap head = loadHeadBitmap(MainService.getCurrentUserUri());
        if (context != null && isValidBitmap(head))
        {
            writeYuv(new File(context.getFilesDir(), "head.yuv"), head);
        }
    }

    private static void writeYuv(File file, Bitmap bitmap)
    {
        try (FileOutputStream out = new FileOutputStream(file))
        {
            out.write(TerminalNameToYcrcb420.getYUVByBitmap(bitmap));
        }
        catch (IOException e)
        {
            UcsLog.e("ImageUtils", "writeYuv " + file + " " + e);
        }
    }
}
