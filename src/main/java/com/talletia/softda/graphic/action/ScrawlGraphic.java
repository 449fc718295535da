/*
 * Freehand graphic that builds a smoothed Path from touch events and draws it with the shared
 * paint. It also records each accepted point in mPointList.
 */
package com.talletia.softda.graphic.action;

import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Point;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * 涂鸦绘图类
 */

public class ScrawlGraphic extends BaseGraphic
{

    /**
     * 绘制的路径
     */
    public Path mPath = new Path();

    /**
     * 当前点
     */
    public Point mCurrentPoint = new Point();

    /**
     * 绘制的点集
     */
    public List<Point> mPointList = new ArrayList<Point>();

    // 移动阈值，手指移动超过该距离才记录新的点
    private static final float TOUCH_TOLERANCE = 4;

    public ScrawlGraphic()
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
                mCurrentPoint.set((int) event.getX(), (int) event.getY());
                mPath.moveTo(mCurrentPoint.x, mCurrentPoint.y);
                break;
            case MotionEvent.ACTION_MOVE:
                // Moves of under 4 pixels on both axes are ignored. Otherwise the path curves to
                // the midpoint of the old and new points, with the old point as control. From
                // (10,10) to (16,11) it runs quadTo(10,10, 13,10.5) and records (16,11).
                float lDx = Math.abs(event.getX() - mCurrentPoint.x);
                float lDy = Math.abs(event.getY() - mCurrentPoint.y);
                if ((lDx >= TOUCH_TOLERANCE) || (lDy >= TOUCH_TOLERANCE))
                {
                    mPath.quadTo(mCurrentPoint.x, mCurrentPoint.y,
                            (event.getX() + mCurrentPoint.x) / 2, (event.getY() + mCurrentPoint.y) / 2);
                    // mCurrentPoint is reused on every move, so the list stores a copy. The down
                    // point itself is never added to the list.
                    mCurrentPoint.set((int) event.getX(), (int) event.getY());

                    // 保存绘制的点
                    mPointList.add(new Point(mCurrentPoint));
                }

                break;
            case MotionEvent.ACTION_UP:
                // Closes the gap between the last curve end, which is a midpoint, and the last
                // accepted point.
                mPath.lineTo(mCurrentPoint.x, mCurrentPoint.y);
                break;
            default:
                break;
        }
    }

    @Override
    public void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        canvas.drawPath(mPath, mPaint);
    }
}
