/*
 * Laser-pointer graphic that follows the finger. Each touch event of any action moves mPoint, and
 * onDraw draws the laser bitmap with its top-left corner there.
 */
package com.talletia.softda.graphic.action;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Point;
import android.view.MotionEvent;

import com.talletia.softda.R;

/**
 * 激光笔绘图类
 */
public class LaserPenGraphic extends BaseGraphic
{
    public Bitmap mLaserBmp;

    /**
     * 当前点
     */
    public Point mPoint = new Point();

    public LaserPenGraphic(Context context)
    {
        // The bitmap is decoded once from a drawable resource when the graphic is created; the
        // Context is not kept.
        mLaserBmp = BitmapFactory.decodeResource(context.getResources(),
                R.drawable.board_lase_indicatorr);
    }

    @Override
    public void onTouchEvent(MotionEvent event)
    {
        super.onTouchEvent(event);
        mPoint.set((int) event.getX(), (int) event.getY());
    }

    @Override
    public void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        canvas.drawBitmap(mLaserBmp, mPoint.x, mPoint.y, mPaint);
    }
}
