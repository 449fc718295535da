/*
 * Turns a picture file or bitmap into zxing's Result. The file is decoded to a bitmap, and the
 * bitmap's ARGB pixels go through a luminance source and a hybrid binarizer to MultiFormatReader.
 * A null path, an unreadable image or a picture without a code all yield null.
 */
package com.talletia.softda.moa.qrcode.decoding;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.talletia.softda.util.UcsLog;

import java.util.EnumMap;
import java.util.Map;

/**
 * Decodes a QR code (or another bar code) from a picture, with zxing.
 */
public final class DecodeHandler
{
    private static final String TAG = "DecodeHandler";

    private DecodeHandler()
    {
    }

    /** The code in the picture file, or null when the file holds none that can be read. */
    public static Result decodeFile(String filePath)
    {
        if (filePath == null)
        {
            return null;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(filePath);
        return bitmap == null ? null : decodeBitmap(bitmap);
    }

    public static Result decodeBitmap(Bitmap bitmap)
    {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // One int per pixel, row by row with stride width; a 1000x1000 picture needs 1,000,000
        // ints, about 4 MB.
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        // TRY_HARDER spends more time scanning the image for a better hit rate; CHARACTER_SET
        // makes zxing read byte-mode text as UTF-8.
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        try
        {
            return new MultiFormatReader().decode(
                    new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels))), hints);
        }
        catch (Exception e)
        {
            UcsLog.d(TAG, "no code found [" + e + "]");
            return null;
        }
    }
}
