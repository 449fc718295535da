package com.talletia.ucsp.vtcoresdk.jni.media;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

/**
 * Stand-in for the video core's name-overlay helper: draws a text as a bitmap and turns a bitmap
 * into a YCrCb 4:2:0 (NV21) frame, the form the core overlays on video.
 */
public class TerminalNameToYcrcb420
{
    public static Bitmap textAsBitmap(String text, float textSize)
    {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(textSize);
        paint.setColor(Color.WHITE);
        String value = text == null ? "" : text;
        int width = Math.max(2, (int) Math.ceil(paint.measureText(value)) + 2) & ~1;
        Paint.FontMetrics metrics = paint.getFontMetrics();
        int height = Math.max(2, (int) Math.ceil(metrics.descent - metrics.ascent) + 2) & ~1;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        new Canvas(bitmap).drawText(value, 1, -metrics.ascent + 1, paint);
        return bitmap;
    }

    public static byte[] getYUVByBitmap(Bitmap bitmap)
    {
        int width = bitmap.getWidth() & ~1;
        int height = bitmap.getHeight() & ~1;
        int[] argb = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(argb, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        byte[] yuv = new byte[width * height * 3 / 2];
        int uvIndex = width * height;
        for (int j = 0; j < height; j++)
        {
            for (int i = 0; i < width; i++)
            {
                int c = argb[j * bitmap.getWidth() + i];
                int r = (c >> 16) & 0xff;
                int g = (c >> 8) & 0xff;
                int b = c & 0xff;
                int y = ((66 * r + 129 * g + 25 * b + 128) >> 8) + 16;
                yuv[j * width + i] = (byte) Math.max(0, Math.min(255, y));
                if ((j & 1) == 0 && (i & 1) == 0)
                {
                    int v = ((112 * r - 94 * g - 18 * b + 128) >> 8) + 128;
                    int u = ((-38 * r - 74 * g + 112 * b + 128) >> 8) + 128;
                    yuv[uvIndex++] = (byte) Math.max(0, Math.min(255, v));
                    yuv[uvIndex++] = (byte) Math.max(0, Math.min(255, u));
                }
            }
        }
        return yuv;
    }
}
