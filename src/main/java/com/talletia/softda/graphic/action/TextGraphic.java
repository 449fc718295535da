/*
 * Draws a fixed string whose position follows the finger: press and move events put the start of
 * its baseline at the touch point.
 */
package com.talletia.softda.graphic.action;

import android.graphics.Canvas;
import android.graphics.Point;
import android.view.MotionEvent;

/**
 * 文字绘图类：在指定点绘制一段文字
 */
public class TextGraphic extends BaseGraphic
{
    public String drawText = "";

    public Point drawPoint = new Point();

    public TextGraphic(String text, Point point)
    {
        super();
        // Null arguments keep the defaults, which are empty text and the point (0,0).
        if (text != null)
        {
            drawText = text;
        }
        if (point != null)
        {
            drawPoint.set(point.x, point.y);
        }
    }

    @Override
    public void onTouchEvent(MotionEvent event)
    {
        super.onTouchEvent(event);
        // ACTION_UP does not move the text, so it stays where the last move left it.
        if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE)
        {
            drawPoint.set((int) event.getX(), (int) event.getY());
        }
    }

    @Override
    public void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        if (drawText != null)
        {
            canvas.drawText(drawText, drawPoint.x, drawPoint.y, mPaint);
        }
    }
}
