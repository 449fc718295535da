/*
 * Broken-line graphic whose touch and draw methods only call the empty base hooks, so it tracks no
 * input and draws nothing.
 */
package com.talletia.softda.graphic.action;

import android.graphics.Canvas;
import android.view.MotionEvent;

/**
 * 折线绘图类
 */
public class BrokenLineGraphic extends BaseGraphic
{
    public BrokenLineGraphic()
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
        super.onDraw(canvas);
    }
}
