/*
 * Base type for whiteboard shapes. It owns one stroke Paint and the down, move and up points,
 * which subclasses fill from touch events. It also has empty onTouchEvent and onDraw hooks that
 * subclasses override. Two static helpers turn a point list into an "M x y L x y" path string and
 * parse such a string back into points.
 */
package com.talletia.softda.graphic.action;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.view.MotionEvent;

import com.talletia.softda.util.UcsLog;

import java.util.ArrayList;
import java.util.List;

/**
 * 绘制的基类，包含了画笔对象
 */
public class BaseGraphic
{
    private static final String TAG = "BaseGraphic";

	public int mGraphicType = 0;

	public int colorPos = 0;

	public String mUniqueChannelID = "";

	public Paint mPaint = new Paint();

	/**
	 * 手指落下时的状态
	 */
	protected int downState;

	/**
	 * 手指移动时的状态
	 */
	protected int moveState;

	protected Point downPoint;

	protected Point movePoint;

	protected Point upPoint;

	/**
	 * The Paint is set up once here as an anti-aliased stroke with round joins and square caps.
	 * The three points are allocated here, so subclasses can call set on them without null checks.
	 */
	public BaseGraphic()
	{
		mPaint.setAntiAlias(true);
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeJoin(Paint.Join.ROUND);
		mPaint.setStrokeCap(Paint.Cap.SQUARE);

		downPoint = new Point();
		movePoint = new Point();
		upPoint = new Point();
	}

	public void onTouchEvent(MotionEvent event)
	{
	};

	public void onDraw(Canvas canvas)
	{
	};

	/**
	 * Returns an empty string for a null or empty list. Otherwise it writes "M", then " x y L" for
	 * each point except the last, then the last point without "L". For (1,2),(3,4) this gives "M 1
	 * 2 L 3 4", which pointsFromString parses back into the same two points.
	 */
	public static String stringFromPoints(List<Point> points)
	{
        UcsLog.d(TAG, "[stringFromPoints] points=" + points);
		StringBuffer ret = new StringBuffer();
		if (null == points)
		{
			return ret.toString();
		}
		else
		{
			int pointCount = points.size();
			if (pointCount <= 0)
			{
				return ret.toString();
			}
			else
			{
				ret.append("M");
				for (int i = 0; i < pointCount - 1; i++)
				{
					ret.append(String.format(" %d %d L", points.get(i).x, points.get(i).y));
				}

				// 最后一个点不加"L"
				Point lastPoint = points.get(pointCount - 1);
				ret.append(String.format(" %d %d", lastPoint.x, lastPoint.y));
				return ret.toString();
			}
		}

	}

	public static List<Point> pointsFromString(String points)
	{
		List<Point> ret = new ArrayList<Point>();
		if (null == points)
		{
			return ret;
		}
		else
		{
			// Segments are split on " L ". The first segment keeps its "M " prefix, and a closing
			// segment may end in " z". A segment without exactly two tokens is skipped. A token
			// that fails to parse leaves that point at (0,0), but the point is still added.
			String[] pointList = points.split(" L ");
			for (String eachPoint : pointList)
			{
				if (eachPoint.startsWith("M "))
				{
					String startPoint = eachPoint.substring("M ".length());
					String[] startPointStr = startPoint.split(" ");
					if (startPointStr.length == 2)
					{
						Point firstPoint = new Point(0, 0);
						try
						{
							firstPoint.set(Integer.valueOf(startPointStr[0]), Integer.valueOf(startPointStr[1]));
						}
						catch (Exception e)
						{
							e.printStackTrace();
						}
						ret.add(firstPoint);
					}
				}
				else if (eachPoint.endsWith(" z"))
				{
					String endPoint = eachPoint.substring(0, eachPoint.length() - " z".length());
					String[] endPointStr = endPoint.split(" ");
					if (endPointStr.length == 2)
					{
						Point lastPoint = new Point(0, 0);
						try
						{
							lastPoint.set(Integer.valueOf(endPointStr[0]), Integer.valueOf(endPointStr[1]));
						}
						catch (Exception e)
						{
							e.printStackTrace();
						}
						ret.add(lastPoint);
					}
				}
				else
				{
					String[] otherPointStr = eachPoint.split(" ");
					if (otherPointStr.length == 2)
					{
						Point otherPoint = new Point(0, 0);
						try
						{
							otherPoint.set(Integer.valueOf(otherPointStr[0]), Integer.valueOf(otherPointStr[1]));
						}
						catch (Exception e)
						{
							e.printStackTrace();
						}
						ret.add(otherPoint);
					}
				}
			}
		}

		return ret;
	}
}
