package com.talletia.softda.widget.calendar;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * Pages of months: page CURRENT_DAY_INDEX shows this month, the pages before and after it the
 * months before and after.
 */
public class MonthPager extends ViewPager
{
    public static final int CURRENT_DAY_INDEX = 1000;

    private int viewHeight;

    public MonthPager(Context context)
    {
        super(context);
    }

    public MonthPager(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    /** The height, in pixels, the pager takes. */
    public void setViewHeight(int viewHeight)
    {
        this.viewHeight = viewHeight;
        requestLayout();
    }

    public int getViewHeight()
    {
        return viewHeight;
    }

    public int getCurrentPosition()
    {
        return getCurrentItem();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        if (viewHeight > 0)
        {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(viewHeight, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /** Told when the pages move. */
    public interface OnPageChangeListener extends ViewPager.OnPageChangeListener
    {
    }
}
