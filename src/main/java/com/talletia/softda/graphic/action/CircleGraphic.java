/*
 * Draws a circle that follows a touch gesture: the press fixes the centre, and each move sets the
 * radius to the distance from the centre. The base class sees every event first. ACTION_UP changes
 * nothing, so the circle keeps the radius from the last move.
 */
package com.talletia.softda.graphic.action;

import android.graphics.Canvas;
import android.graphics.Point;
import android.view.MotionEvent;

/**
 * 圆形绘图类：按下点为圆心，移动距离为半径
 */
public class CircleGraphic extends BaseGraphic
{
    /**
     * 圆心
     */
    public Point rDotsPoint = new Point();

    public int radius = 0;

    public CircleGraphic()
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
                rDotsPoint.set(downPoint.x, downPoint.y);
                // Clears the previous radius so that a new press starts from a single point.
                radius = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                movePoint.set((int) event.getX(), (int) event.getY());
                int dx = movePoint.x - rDotsPoint.x;
                int dy = movePoint.y - rDotsPoint.y;
                // Straight-line distance, truncated to an int. For example, a move 30 right and 40
                // down gives 50.
                radius = (int) Math.sqrt(dx * dx + dy * dy);
                break;
            default:
                break;
        }
    }

    @Override
    public void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        canvas.drawCircle(rDotsPoint.x, rDotsPoint.y, radius, mPaint);
    }
}
