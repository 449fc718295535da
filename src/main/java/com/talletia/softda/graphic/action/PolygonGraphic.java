/*
 * Polygon graphic whose touch and draw methods only call the empty base hooks, so it tracks no
 * input and draws nothing.
 */
package com.talletia.softda.graphic.action;

import android.graphics.Canvas;
import android.view.MotionEvent;

/**
 * 多边形绘图类
 */
public class PolygonGraphic extends BaseGraphic
{
    @Override
    public void onTouchEvent(MotionEvent event)
    {
        super.onTouchEvent(event);
    }

    @Override
    public void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
    }
}
