/*
 * Holds an optional background bitmap and the view's bounds, and paints the bitmap centred and
 * shrunk to fit, plus one or many stroke paths, onto a canvas supplied by TuyaView. setProperty
 * must have run once before drawBitmap draws anything, since the bounds come from it.
 */
package com.talletia.softda.graphic;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.view.View;

import java.util.ArrayList;
import java.util.Iterator;

public class TuyaCanvas {
    /**
     * Bounds captured from the view on the first setProperty call and never updated afterwards.
     */
    private Rect rect;
    private Bitmap mBitmap = null;

    public void setProperty(View view) {
        if (rect == null)
            rect = new Rect(view.getLeft(), view.getTop(), view.getRight(),
                    view.getBottom());
    }

    public Bitmap getBitmap() {
        return mBitmap;
    }

    public void setBitmap(Bitmap mBitmap) {
        // The old bitmap is recycled on replacement, so callers must not use a bitmap after
        // passing in a new one or null.
        if (this.mBitmap != null && !this.mBitmap.isRecycled())
            this.mBitmap.recycle();
        this.mBitmap = mBitmap;
    }

    public void drawBitmap(Canvas canvas, TuyaView.DrawPath dPath)
    {
        if (mBitmap != null && rect != null) {
            // Scaling happens only when the bitmap is larger in either direction, using the
            // smaller ratio so both sides fit, and the scaled copy replaces mBitmap so it is done
            // once. For bounds of 1000x500 and a 2000x800 bitmap the ratios are 0.625 and 0.5,
            // giving a 1000x400 bitmap.
            if (mBitmap.getWidth() > rect.width()
                    || mBitmap.getHeight() > rect.height()) {
                float scaleHeight = rect.height() / (float) mBitmap.getHeight();
                float scaleWidth = rect.width() / (float) mBitmap.getWidth();
                float scale = (scaleHeight > scaleWidth) ? scaleWidth
                        : scaleHeight;
                Matrix matrix = new Matrix();
                matrix.postScale(scale, scale);
                mBitmap = Bitmap.createBitmap(mBitmap, 0, 0,
                        mBitmap.getWidth(), mBitmap.getHeight(), matrix, true);
            }
            // Centres the bitmap within the bounds' width and height; for the 1000x400 case above
            // the target is (0, 50, 1000, 450).
            Rect mRect = new Rect(
                    (rect.width() - mBitmap.getWidth()) / 2,
                    (rect.height() - mBitmap.getHeight()) / 2,
                    rect.width() - (rect.width() - mBitmap.getWidth()) / 2,
                    rect.height() - (rect.height() - mBitmap.getHeight()) / 2);
            canvas.drawBitmap(mBitmap, null, mRect, null);
        }
    }

    public void drawThePath(Canvas canvas, TuyaView.DrawPath dPath){
        canvas.drawPath(dPath.dPath, dPath.dPaint);
    }

    public void drawThePathList(Canvas canvas, ArrayList<TuyaView.DrawPath> pathList){
        if (pathList != null && pathList.size() > 0)
        {
            Iterator<TuyaView.DrawPath> iter = pathList.iterator();
            while (iter.hasNext())
            {
                TuyaView.DrawPath drawPath = iter.next();
                canvas.drawPath(drawPath.dPath, drawPath.dPaint);
            }
        }
    }
}
