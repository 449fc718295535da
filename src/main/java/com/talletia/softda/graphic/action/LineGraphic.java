/*
 * Straight-line graphic that can be drawn, moved or reshaped by touch. ACTION_DOWN picks a mode
 * from where the finger lands: start handle, end handle, the line itself, or elsewhere.
 * ACTION_MOVE then acts on that mode, and ACTION_UP rebuilds the handle squares around both
 * endpoints.
 */
package com.talletia.softda.graphic.action;

import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.MotionEvent;

/**
 * 直线绘图类
 */
public class LineGraphic extends BaseGraphic
{
    public Point centerPoint = new Point();

    public Point startPoint = new Point();

    public Point endPoint = new Point();

    public Rect startPointRect = new Rect();

    public Rect endPointRect = new Rect();

    public LineGraphic()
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
                // A new Rect is empty and contains no point. Until the first ACTION_UP sets the
                // handles, only the on-line test or the new-line case can match.
                if (startPointRect.contains(downPoint.x, downPoint.y))
                {
                    downState = 1;
                }
                else if (endPointRect.contains(downPoint.x, downPoint.y))
                {
                    downState = 2;
                }
                else if (determinePointIsOnLine())
                {
                    downState = 3;
                }
                else
                {
                    downState = 0;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                movePoint.set((int) event.getX(), (int) event.getY());
                switch (downState)
                {
                    case 1:
                        startPoint.set(movePoint.x, movePoint.y);
                        moveState = 1;
                        break;
                    case 2:
                        endPoint.set(movePoint.x, movePoint.y);
                        break;
                    // The line is shifted so its midpoint lands on the finger, not moved by the
                    // finger's delta. With start (0,0), end (100,0) and the finger at (60,10), the
                    // center is (50,0) and the shift is (10,10). That gives (10,10) and (110,10).
                    case 3:
                        centerPoint.x = (endPoint.x + startPoint.x) / 2;
                        centerPoint.y = (endPoint.y + startPoint.y) / 2;
                        int movedX = movePoint.x - centerPoint.x;
                        int movedY = movePoint.y - centerPoint.y;
                        startPoint.x = startPoint.x + movedX;
                        startPoint.y = startPoint.y + movedY;
                        endPoint.x = endPoint.x + movedX;
                        endPoint.y = endPoint.y + movedY;
                        break;
                    // A down away from the handles and the line starts a fresh line from the down
                    // point to the current finger position.
                    default:
                        startPoint.set(downPoint.x, downPoint.y);
                        endPoint.set(movePoint.x, movePoint.y);
                        break;
                }
                break;
            case MotionEvent.ACTION_UP:
                // Each handle spans 25 pixels on every side of its endpoint, so a later down
                // inside either square grabs that end.
                startPointRect.set(startPoint.x - 25, startPoint.y - 25, startPoint.x + 25,
                        startPoint.y + 25);
                endPointRect.set(endPoint.x - 25, endPoint.y - 25, endPoint.x + 25,
                        endPoint.y + 25);
                break;
            default:
                break;
        }
    }

    @Override
    public void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        canvas.drawLine(startPoint.x, startPoint.y, endPoint.x, endPoint.y, mPaint);
    }

    /**
     * 判断按下的点是否在线段上
     */
    private boolean determinePointIsOnLine()
    {
        // Uses the triangle inequality: the distances from the down point to both ends add up to
        // the segment length only on the segment, and up to 5 pixels more is accepted. For
        // (0,0)-(100,0), a down at (50,3) sums to about 100.2 and matches. A down at (50,20) sums
        // to about 107.7 and does not.
        double lDis = Math.sqrt((startPoint.x - endPoint.x) * (startPoint.x - endPoint.x)
                + (startPoint.y - endPoint.y) * (startPoint.y - endPoint.y));
        double lDis1 = Math.sqrt((downPoint.x - startPoint.x) * (downPoint.x - startPoint.x)
                + (downPoint.y - startPoint.y) * (downPoint.y - startPoint.y));
        double lDis2 = Math.sqrt((downPoint.x - endPoint.x) * (downPoint.x - endPoint.x)
                + (downPoint.y - endPoint.y) * (downPoint.y - endPoint.y));

        return lDis1 + lDis2 >= lDis + 0 && lDis1 + lDis2 <= lDis + 5;
    }
}
