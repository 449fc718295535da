/*
 * Keeps the whiteboard's background bitmap and its drawing area, and paints the bitmap into that
 * area. setProperty must run after the view has been laid out, because drawBitmap does nothing
 * until the area is known. setBitmap replaces the bitmap and recycles the old one.
 */
package com.talletia.softda.graphic;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import com.talletia.softda.graphic.action.BaseGraphic;

/**
 * Holds the whiteboard's background bitmap and paints it scaled and centred within the view
 * bounds, as TuyaCanvas does for the freehand board.
 */
public class GraphicCanvas {
    private Rect rect;
    private Bitmap mBitmap = null;
    private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);

    public void setProperty(View view) {
        // Only the first call records the bounds; later calls keep them even if the view moves or
        // resizes. The rect holds the view's position in its parent, but only its width and height
        // are used.
        if (rect == null)
            rect = new Rect(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
    }

    public Bitmap getBitmap() {
        return mBitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        // The old bitmap is recycled only when it differs from the new one, so passing the same
        // bitmap again does not free it.
        if (this.mBitmap != null && this.mBitmap != bitmap && !this.mBitmap.isRecycled())
            this.mBitmap.recycle();
        this.mBitmap = bitmap;
    }

    /**
     * Paints the background; the graphic being drawn is painted by the view itself.
     */
    public void drawBitmap(Canvas canvas, BaseGraphic graphic) {
        if (mBitmap == null || rect == null) {
            return;
        }
        // Only shrinks; a bitmap smaller than the area is drawn at its own size. Example:
        // 2000x1000 into 1000x800 gives scales 0.8 and 0.5, the minimum 0.5 is used, and the
        // result is 1000x500. The scaled copy replaces mBitmap, so later draws reuse it without
        // scaling again.
        if (mBitmap.getWidth() > rect.width() || mBitmap.getHeight() > rect.height()) {
            float scaleHeight = rect.height() / (float) mBitmap.getHeight();
            float scaleWidth = rect.width() / (float) mBitmap.getWidth();
            float scale = Math.min(scaleHeight, scaleWidth);
            Matrix matrix = new Matrix();
            matrix.postScale(scale, scale);
            mBitmap = Bitmap.createBitmap(mBitmap, 0, 0, mBitmap.getWidth(), mBitmap.getHeight(), matrix, true);
        }
        // Centres the bitmap in the area, measured from the canvas origin. Example: 1000x500 in
        // 1000x800 gives left 0 and top 150.
        int left = (rect.width() - mBitmap.getWidth()) / 2;
        int top = (rect.height() - mBitmap.getHeight()) / 2;
        canvas.drawBitmap(mBitmap, null, new Rect(left, top, left + mBitmap.getWidth(), top + mBitmap.getHeight()), bitmapPaint);
    }
}
