package com.talletia.softda.widget.calendar;

import android.content.Context;
import android.graphics.Canvas;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

/**
 * Draws the day cells of a calendar from a layout: for each cell the day is set, the content
 * refreshed, and the laid-out view drawn onto the calendar's canvas.
 */
public abstract class DayView extends RelativeLayout implements IDayRenderer
{
    protected Day day;

    private int cellWidth;
    private int cellHeight;

    public DayView(Context context, int layoutResource)
    {
        super(context);
        LayoutInflater.from(context).inflate(layoutResource, this, true);
    }

    public Day getDay()
    {
        return day;
    }

    /** The size, in pixels, of one day cell of the calendar being drawn. */
    public void setCellSize(int width, int height)
    {
        cellWidth = width;
        cellHeight = height;
    }

    /** Lays the content out again for the cell size (after the day's texts changed). */
    @Override
    public void refreshContent()
    {
        measure(MeasureSpec.makeMeasureSpec(cellWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(cellHeight, MeasureSpec.EXACTLY));
        layout(0, 0, cellWidth, cellHeight);
    }

    /** Renders day and draws it into the canvas at the day's cell. */
    @Override
    public void drawDay(Canvas canvas, Day day)
    {
        prepare(day);
        int save = canvas.save();
        canvas.translate(day.getPosCol() * cellWidth, day.getPosRow() * cellHeight);
        draw(canvas);
        canvas.restoreToCount(save);
    }

    /** Renders day without drawing it (to ask isDayEnabled). */
    public void prepare(Day day)
    {
        this.day = day;
        refreshContent();
    }

    /** Whether the day last drawn can be picked: false when its content is shown disabled. */
    public boolean isDayEnabled()
    {
        return allEnabled(this);
    }

    private static boolean allEnabled(View view)
    {
        if (!view.isEnabled())
        {
            return false;
        }
        if (view instanceof ViewGroup)
        {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++)
            {
                if (!allEnabled(group.getChildAt(i)))
                {
                    return false;
                }
            }
        }
        return true;
    }
}
