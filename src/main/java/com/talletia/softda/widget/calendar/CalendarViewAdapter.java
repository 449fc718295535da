package com.talletia.softda.widget.calendar;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;

/**
 * Pages of a MonthPager: three Calendar views reused for the pages, each showing the month of its
 * page. Holds the selected day and tells the listener when the user picks one.
 */
public class CalendarViewAdapter extends PagerAdapter implements OnAdapterSelectListener
{
    /** Told when the calendar switches between showing a month and a week. */
    public interface OnCalendarTypeChanged
    {
        void onCalendarTypeChanged(CalendarAttribute.CalendarType type);
    }

    private static final int PAGE_COUNT = MonthPager.CURRENT_DAY_INDEX * 2;

    private final ArrayList<Calendar> calendars = new ArrayList<Calendar>();
    private final OnSelectDateListener onSelectDateListener;
    private final CalendarDate today = new CalendarDate();
    private CalendarDate selectedDate = new CalendarDate();
    private OnCalendarTypeChanged onCalendarTypeChangedListener;

    public CalendarViewAdapter(Context context, OnSelectDateListener onSelectDateListener,
                               CalendarAttribute.WeekArrayType weekType, IDayRenderer dayRenderer)
    {
        this.onSelectDateListener = onSelectDateListener;
        for (int i = 0; i < 3; i++)
        {
            calendars.add(new Calendar(context, weekType, dayRenderer, this));
        }
    }

    public void setOnCalendarTypeChangedListener(OnCalendarTypeChanged listener)
    {
        onCalendarTypeChangedListener = listener;
    }

    /** The Calendar views of the pages (page p uses view p % 3). */
    public ArrayList<Calendar> getPagers()
    {
        return calendars;
    }

    public CalendarDate getSelectedDate()
    {
        return selectedDate;
    }

    /** Selects date and tells the listener. */
    public void setSelectedDate(CalendarDate date)
    {
        selectedDate = date;
        if (onSelectDateListener != null)
        {
            onSelectDateListener.onSelectDate(date);
        }
    }

    /** Redraws the calendars (after the selection or the renderer's settings changed). */
    public void invalidateCurrentCalendar()
    {
        for (Calendar calendar : calendars)
        {
            calendar.updateSelectState();
        }
    }

    @Override
    public void updateSelectState()
    {
        invalidateCurrentCalendar();
    }

    @Override
    public void cancelSelectState()
    {
        selectedDate = null;
        invalidateCurrentCalendar();
    }

    @Override
    public int getCount()
    {
        return PAGE_COUNT;
    }

    @Override
    public boolean isViewFromObject(View view, Object object)
    {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position)
    {
        Calendar calendar = calendars.get(position % calendars.size());
        calendar.showDate(today.modifyMonth(position - MonthPager.CURRENT_DAY_INDEX));
        calendar.setTag(position);
        if (calendar.getParent() instanceof ViewGroup)
        {
            ((ViewGroup) calendar.getParent()).removeView(calendar);
        }
        container.addView(calendar, 0);
        return calendar;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object)
    {
        View view = (View) object;
        // A view reused for a newer page keeps showing that page.
        if (Integer.valueOf(position).equals(view.getTag()))
        {
            container.removeView(view);
        }
    }
}
