/*
 * Draws a triangle traced by a drag. The apex sits on the press row, midway between the two x
 * positions, and the base runs along the row of the latest move point. The path is rebuilt on each
 * move, after the base class sees the event; ACTION_UP leaves it as the last move set it.
 */
package com.talletia.softda.graphic.action;

import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Point;
import android.view.MotionEvent;

/**
 * 三角形绘图类：按下点与当前点围成的矩形内的等腰三角形（顶点在上边中点）
 */
public class TriangleGraphic extends BaseGraphic
{
    public Point point1 = new Point();

    public Point point2 = new Point();

    public Point point3 = new Point();

    public Path path = new Path();

    public TriangleGraphic()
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
                break;
            case MotionEvent.ACTION_MOVE:
                movePoint.set((int) event.getX(), (int) event.getY());
                // Example: press (0,0) and move (100,80) give apex (50,0) and a base from (0,80)
                // to (100,80). Integer division rounds an odd midpoint toward zero.
                point1.set((downPoint.x + movePoint.x) / 2, downPoint.y);
                point2.set(downPoint.x, movePoint.y);
                point3.set(movePoint.x, movePoint.y);
                // Clearing first keeps only the current outline. Before any move the path is
                // empty, so nothing is drawn.
                path.reset();
                path.moveTo(point1.x, point1.y);
                path.lineTo(point2.x, point2.y);
                path.lineTo(point3.x, point3.y);
                path.close();
                break;
            default:
                break;
        }
    }

    @Override
    public void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        canvas.drawPath(path, mPaint);
    }
}
