/*
 * Draws a rectangle, optionally with rounded corners, spanning the press point and the latest move
 * point. The base class sees each event first. The rect is rebuilt on every move, so dragging in
 * any direction gives a rectangle with left at most right and top at most bottom.
 */
package com.talletia.softda.graphic.action;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;

/**
 * 矩形绘图类（空心、实心、圆角）
 */
public class RectangleGraphic extends BaseGraphic
{
    /**
     * Corner radius in pixels on both axes; used only when bRoundRect is true.
     */
    private static final float ROUND_RADIUS = 20;

    public Rect rect = new Rect();

    public boolean bRoundRect = false;

    public RectangleGraphic()
    {
        super();
    }

    @Override
    public void onTouchEvent(MotionEvent event)
    {
        super.onTouchEvent(event);
        switch (event.getAction())
        {
            case MotionEvent.ACTION_DOWN:
                downPoint.set((int) event.getX(), (int) event.getY());
                // Collapses the rect to zero size at the press, so the previous shape is not drawn
                // before the first move.
                rect.set(downPoint.x, downPoint.y, downPoint.x, downPoint.y);
                break;
            case MotionEvent.ACTION_MOVE:
                movePoint.set((int) event.getX(), (int) event.getY());
                // min and max normalise the corners. For example, press (100,50) and move (40,90)
                // give left 40, top 50, right 100 and bottom 90.
                rect.set(Math.min(downPoint.x, movePoint.x), Math.min(downPoint.y, movePoint.y),
                        Math.max(downPoint.x, movePoint.x), Math.max(downPoint.y, movePoint.y));
                break;
            case MotionEvent.ACTION_UP:
                // upPoint is recorded, but the rect keeps the corners from the last move.
                upPoint.set((int) event.getX(), (int) event.getY());
                break;
            default:
                break;
        }
    }

    @Override
    public void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        if (bRoundRect)
        {
            canvas.drawRoundRect(new RectF(rect), ROUND_RADIUS, ROUND_RADIUS, mPaint);
        }
        else
        {
            canvas.drawRect(rect, mPaint);
        }
    }
}
