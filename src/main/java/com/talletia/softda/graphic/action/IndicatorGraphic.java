/*
 * Pointer graphic that shows a hand bitmap where the finger is. Every touch event, whatever its
 * action, moves mPoint, and onDraw draws the bitmap with its top-left corner at that point.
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
 * 强调器绘图类
 */
public class IndicatorGraphic extends BaseGraphic
{
    /**
     * 手形图片
     */
    public Bitmap mIndicatorBmp;

    /**
     * 当前点
     */
    public Point mPoint = new Point();

    public IndicatorGraphic(Context context)
    {
        // The bitmap is decoded once from a drawable resource, so the Context is needed only here
        // and is not kept.
        mIndicatorBmp = BitmapFactory.decodeResource(context.getResources(),
                R.drawable.board_indicate_hand_normal);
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
        canvas.drawBitmap(mIndicatorBmp, mPoint.x, mPoint.y, mPaint);
    }
}
