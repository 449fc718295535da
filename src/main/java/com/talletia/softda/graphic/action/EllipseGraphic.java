/*
 * Ellipse graphic that keeps its parent's touch handling and draws an oval filling the inherited
 * rect with the shared stroke paint.
 */
package com.talletia.softda.graphic.action;

import android.graphics.Canvas;
import android.graphics.RectF;
import android.view.MotionEvent;

/**
 * 椭圆绘图类
 */
public class EllipseGraphic extends RectangleGraphic
{
    public EllipseGraphic()
    {
    }

    @Override
    public void onTouchEvent(MotionEvent event)
    {
        super.onTouchEvent(event);
    }

    @Override
    public void onDraw(Canvas canvas)
    {
        RectF ellipse = new RectF(rect);
        canvas.drawOval(ellipse, mPaint);
    }
}
