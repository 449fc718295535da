package cn.com.talletia.commonutils.imagepicker;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The image picker's result keys, and how picked or taken pictures become files.
 */
public final class ImagePicker {

    /** Result code of the picker screens when images were chosen. */
    public static final int RESULT_CODE_ITEMS = 1004;
    /** Result extra: ArrayList of ImageItem. */
    public static final String EXTRA_RESULT_ITEMS = "extra_result_items";

    private ImagePicker() {
    }

    /** Copies the image at [uri] into the app's cache folder; null when it cannot be read. */
    public static File copyToCache(Context context, Uri uri) {
        File file = newCacheFile(context);
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            if (in == null) {
                return null;
            }
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return file;
        } catch (IOException | SecurityException e) {
            return null;
        }
    }

    /** Writes a camera picture into the app's cache folder as JPEG; null when it cannot be written. */
    public static File saveToCache(Context context, Bitmap bitmap) {
        File file = newCacheFile(context);
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            return file;
        } catch (IOException e) {
            return null;
        }
    }

    private static File newCacheFile(Context context) {
        File dir = new File(context.getCacheDir(), "imagepicker");
        dir.mkdirs();
        return new File(dir, "img_" + System.currentTimeMillis() + "_" + (int) (Math.random() * 10000) + ".jpg");
    }
}
