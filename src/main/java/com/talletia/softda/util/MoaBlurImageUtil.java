/*
 * Blurs a bitmap by repeated box blurs and returns the result as a Drawable with its edges
 * trimmed. blurBitmap copies the pixels into an int array and runs boxBlur twice per iteration,
 * then fractionalBlur twice. Each pass writes its output transposed, so running it twice with
 * width and height swapped blurs along both axes and ends in the original orientation. The result
 * goes into an ARGB_8888 bitmap, and cropBitmap then cuts the inset into an RGB_565 bitmap, which
 * drops alpha.
 */
package com.talletia.softda.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

public class MoaBlurImageUtil {
	/** 设置水平模糊半径  */
	private static float horizontalRadius = 1;
	/** 设置垂直模糊半径  */
	private static float verticalRadius = 1;
	/** 设置迭代次数  */
	private static int iterations = 20;
	
	/**
	 * Limits x to the range [a, b]; for example, clamp(-1, 0, 9) returns 0 and clamp(12, 0, 9)
	 * returns 9.
	 */
	public static int clamp(int x, int a, int b) {
		return (x < a) ? a : (x > b) ? b : x;
	}
	
	public static int cropInset = 5;
    private static Bitmap cropBitmap(Bitmap bitmap) {

        int w = bitmap.getWidth();
        int h = bitmap.getHeight();

        // The Rect arguments are left, top, right and bottom, so the kept width is w minus three
        // insets. With w = 100 and an inset of 5, that is columns 5 to 95, or 90 pixels.
        // createBitmap rejects a width or height of zero or less, so each side must exceed 15
        // pixels.
        Rect rSrc = new Rect(cropInset, cropInset, w - (cropInset * 2), h - (cropInset * 2));

        Rect rDest = new Rect(0, 0, rSrc.width(), rSrc.height());
        // RGB_565 has no alpha channel, so transparent areas of the source come out opaque.
        Bitmap output = Bitmap.createBitmap(rSrc.width(), rSrc.height(), Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(output);
        canvas.drawBitmap(bitmap, rSrc, rDest, null);
        return output;
    }

	/**
	 * 对图片做模糊处理，并裁掉边缘。
	 * @param sentBitmap
	 * @param context
	 * @return
	 */
	public static Drawable blurBitmap(Bitmap sentBitmap, Context context) {

		int inWidth = sentBitmap.getWidth();
		int inHeight = sentBitmap.getHeight();

		// The two buffers swap roles on each pass, and after every pair of passes the data is back
		// in inPixels. That is why setPixels reads inPixels.
		int[] inPixels = new int[inWidth * inHeight];
		int[] outPixels = new int[inWidth * inHeight];
		Bitmap destBitmap = Bitmap.createBitmap(inWidth, inHeight, Bitmap.Config.ARGB_8888);
		sentBitmap.getPixels(inPixels, 0, inWidth, 0, 0, inWidth, inHeight);

		// With radius 1 and 20 iterations, this makes 40 transposing passes of three-pixel
		// averaging.
		for (int i = 0; i < iterations; i++) {
			boxBlur(inPixels, outPixels, inWidth, inHeight, horizontalRadius);
			boxBlur(outPixels, inPixels, inHeight, inWidth, verticalRadius);
		}

		// At radius 1.0 the fractional part f is 0 and f1 is 1, so each output pixel equals its
		// centre pixel. These two passes then only transpose twice and leave the image unchanged.
		fractionalBlur(inPixels, outPixels, inWidth, inHeight, horizontalRadius);
		fractionalBlur(outPixels, inPixels, inHeight, inWidth, verticalRadius);

		destBitmap.setPixels(inPixels, 0, inWidth, 0, 0, inWidth, inHeight);

		return new BitmapDrawable(context.getResources(), cropBitmap(destBitmap));
	}

	/** 按整数半径做一次盒式模糊，结果按转置方式写入 outPixels */
	public static void boxBlur(int[] inPixels, int[] outPixels, int width, int height, float radius) {
        int widthMinus1 = width-1;
        // The radius is truncated here; fractionalBlur handles the fractional part.
        int r = (int) radius;
        int tableSize = 2*r+1;
        // Lookup table from a channel sum to its average, which avoids a division per pixel. With
        // r = 1, tableSize is 3 and divide[600] is 200; the largest possible sum is 255 ×
        // tableSize, which stays inside the table.
        int divide[] = new int[256*tableSize];
        
        for (int i = 0; i < 256*tableSize; i++)
            divide[i] = i/tableSize;
        
        int inIndex = 0;
        
        for (int y = 0; y < height; y++) {
            int outIndex = y;
            int ta = 0, tr = 0, tg = 0, tb = 0;

            // Seeds the window sum with pixels -r to r. Indices are clamped, so the first pixel of
            // the row is repeated for positions left of the edge.
            for (int i = -r; i <= r; i++) {
                int rgb = inPixels[inIndex + clamp(i, 0, width-1)];
                ta += (rgb >> 24) & 0xff;
                tr += (rgb >> 16) & 0xff;
                tg += (rgb >> 8) & 0xff;
                tb += rgb & 0xff;
            }

            for (int x = 0; x < width; x++) {
                // outIndex starts at y and steps by height, so input pixel (x, y) lands at row x,
                // column y of the output. This is the transpose.
                outPixels[outIndex] = (divide[ta] << 24) | (divide[tr] << 16) | (divide[tg] << 8) | divide[tb];

                // Slides the window by adding the pixel entering at x+r+1 and subtracting the one
                // leaving at x-r. Both indices are clamped to the row, so edge pixels are reused.
                int i1 = x+r+1;
                if (i1 > widthMinus1) 
                    i1 = widthMinus1;
                int i2 = x-r;
                if (i2 < 0) 
                    i2 = 0;
                int rgb1 = inPixels[inIndex+i1];
                int rgb2 = inPixels[inIndex+i2];
                
                ta += ((rgb1 >> 24) & 0xff)-((rgb2 >> 24) & 0xff);
                // Masking before subtracting keeps each channel difference a multiple of its place
                // value. The arithmetic shift keeps a negative difference negative.
                tr += (((rgb1 & 0xff0000)-(rgb2 & 0xff0000)) >> 16);
                tg += (((rgb1 & 0xff00)-(rgb2 & 0xff00)) >> 8);
                tb += (rgb1 & 0xff)-(rgb2 & 0xff);
                outIndex += height;
            }
            inIndex += width;
        }
    }
    
	/** 处理半径的小数部分，结果按转置方式写入 outPixels */
	public static void fractionalBlur(int[] inPixels, int[] outPixels, int width, int height, float radius) {
        int widthMinus1 = width-1;
        int r = (int) radius;
        // f is the fractional part of the radius, and f1 scales by the total weight 1 + 2f. For
        // example, radius 1.5 gives f = 0.5 and f1 = 0.5: the centre plus half of each neighbour,
        // then halved.
        float f = radius-r;
        float f1 = 1.0f/(1+2*f);
        
        int inIndex = 0;
        for (int y = 0; y < height; y++) {
            int outIndex = y;

            // The first and last pixels of each row are copied unchanged; only interior pixels are
            // weighted with their neighbours.
            outPixels[outIndex] = inPixels[inIndex];
            outIndex += height;
            for (int x = 1; x < widthMinus1; x++) {
                int i = inIndex+x;
                int rgb1 = inPixels[i-1];
                int rgb2 = inPixels[i];
                int rgb3 = inPixels[i+1];

                int a1 = (rgb1 >> 24) & 0xff;
                int r1 = (rgb1 >> 16) & 0xff;
                int g1 = (rgb1 >> 8) & 0xff;
                int b1 = rgb1 & 0xff;
                int a2 = (rgb2 >> 24) & 0xff;
                int r2 = (rgb2 >> 16) & 0xff;
                int g2 = (rgb2 >> 8) & 0xff;
                int b2 = rgb2 & 0xff;
                int a3 = (rgb3 >> 24) & 0xff;
                int r3 = (rgb3 >> 16) & 0xff;
                int g3 = (rgb3 >> 8) & 0xff;
                int b3 = rgb3 & 0xff;
                a1 = a2+(int)(f*(a1+a3));
                r1 = r2+(int)(f*(r1+r3));
                g1 = g2+(int)(f*(g1+g3));
                b1 = b2+(int)(f*(b1+b3));
                // The compound assignment casts the float product back to int, so the result
                // truncates toward zero.
                a1 *= f1;
                r1 *= f1;
                g1 *= f1;
                b1 *= f1;
                outPixels[outIndex] = (a1 << 24) | (r1 << 16) | (g1 << 8) | b1;
                outIndex += height;
            }
            outPixels[outIndex] = inPixels[inIndex+widthMinus1];
            inIndex += width;
        }
    }
}
