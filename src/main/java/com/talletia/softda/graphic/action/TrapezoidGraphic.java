/*
 * Draws a trapezoid traced by a drag. The press point and each move point span a box; the bottom
 * edge takes the full width, and the top edge is inset by a quarter of the width on each side. The
 * path is rebuilt on each move, after the base class has handled the event.
 */
package com.talletia.softda.graphic.action;

import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Point;
import android.view.MotionEvent;

/**
 * 梯形绘图类：按下点与当前点围成的矩形内的等腰梯形（上边为下边的一半）
 */
public class TrapezoidGraphic extends BaseGraphic
{
    public Point point1 = new Point();

    public Point point2 = new Point();

    public Point point3 = new Point();

    public Point point4 = new Point();

    public Path path = new Path();

    public TrapezoidGraphic()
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
                // Example: press (0,0) and move (200,100) give quarter 50, so the top runs from
                // (50,0) to (150,0) and the bottom from (0,100) to (200,100). Dragging left makes
                // quarter negative, which still insets both top corners toward the middle.
                int quarter = (movePoint.x - downPoint.x) / 4;
                point1.set(downPoint.x + quarter, downPoint.y);
                point2.set(movePoint.x - quarter, downPoint.y);
                point3.set(movePoint.x, movePoint.y);
                point4.set(downPoint.x, movePoint.y);
                // Clears the outline from the previous move so only the current shape is drawn.
                // Before any move the path is empty and nothing appears.
                path.reset();
                path.moveTo(point1.x, point1.y);
                path.lineTo(point2.x, point2.y);
                path.lineTo(point3.x, point3.y);
                path.lineTo(point4.x, point4.y);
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
