/*
 * Converts between Base64 image text, Bitmap and Drawable, handing back null instead of raising
 * for missing or unusable input.
 */
package cn.com.talletia.android.common.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Base64;

import cn.com.talletia.android.common.log.Log;

public final class BitmapUtil
{
    private static final String TAG = BitmapUtil.class.getSimpleName();

    private BitmapUtil()
    {
    }

    /**
     * Decodes a Base64 image, with or without a "data:image/...;base64," prefix. Text that is not
     * Base64 or not an image gives null.
     */
    public static Bitmap base64StringToBitmap(String base64)
    {
        if (StringUtil.isEmpty(base64))
        {
            return null;
        }
        String data = base64;
        int comma = data.indexOf(',');
        // The prefix is cut only for text starting with "data:", e.g. "data:image/png;base64,AAAA"
        // becomes "AAAA"; a comma in other text is left in for decoding to reject.
        if (data.startsWith("data:") && comma >= 0)
        {
            data = data.substring(comma + 1);
        }
        try
        {
            // Invalid Base64 throws IllegalArgumentException, which is caught below; valid Base64
            // that is not an image makes decodeByteArray return null.
            byte[] bytes = Base64.decode(data, Base64.DEFAULT);
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        }
        catch (IllegalArgumentException e)
        {
            Log.w(TAG, "base64StringToBitmap error", e);
            return null;
        }
    }

    public static Drawable bitmapToDrawble(Bitmap bitmap, Context context)
    {
        if (bitmap == null)
        {
            return null;
        }
        // Passing the context's resources lets the drawable scale for the screen density.
        return new BitmapDrawable(context.getResources(), bitmap);
    }
}
