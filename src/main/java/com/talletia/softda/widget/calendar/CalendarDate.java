/*
 * Holds a date as plain year, month 1-12 and day fields, and gives number and text forms of it.
 * Month steps and weekday names are worked out through java.util.Calendar. equals and hashCode use
 * all three fields, so dates can serve as map keys.
 */
package com.talletia.softda.widget.calendar;

import android.content.Context;

import com.talletia.softda.R;

import java.io.Serializable;

/**
 * A day of the calendar (year, month 1-12, day of month).
 */
public class CalendarDate implements Serializable
{
    private static final long serialVersionUID = 1L;

    public int year;
    public int month;
    public int day;

    /** Today. */
    public CalendarDate()
    {
        java.util.Calendar c = java.util.Calendar.getInstance();
        year = c.get(java.util.Calendar.YEAR);
        // java.util.Calendar months start at 0, so 1 is added.
        month = c.get(java.util.Calendar.MONTH) + 1;
        day = c.get(java.util.Calendar.DAY_OF_MONTH);
    }

    public CalendarDate(int year, int month, int day)
    {
        this.year = year;
        this.month = month;
        this.day = day;
    }

    public int getYear()
    {
        return year;
    }

    public int getMonth()
    {
        return month;
    }

    public int getDay()
    {
        return day;
    }

    /** yyyyMMdd as a number, so later days compare greater. */
    public int getIntDate()
    {
        // Month 3 and day 5 contribute 305, so dates whose years have the same number of digits
        // sort in the same order as their numbers.
        return year * 10000 + month * 100 + day;
    }

    /** "yyyyMMdd". */
    public String getStrDate()
    {
        return String.valueOf(getIntDate());
    }

    /** "yyyy-M-d". */
    public String getStringDate()
    {
        return year + "-" + month + "-" + day;
    }

    /** The same day in the month delta months away (the day is kept within that month). */
    public CalendarDate modifyMonth(int delta)
    {
        java.util.Calendar c = java.util.Calendar.getInstance();
        // clear removes the current time of day and other leftover fields before the date is set.
        c.clear();
        // Starting from day 1 keeps month addition from spilling into a later month; the day is
        // then capped, so day 31 plus one month into a 30-day month gives day 30. December plus
        // one month gives January of the next year.
        c.set(year, month - 1, 1);
        c.add(java.util.Calendar.MONTH, delta);
        int max = c.getActualMaximum(java.util.Calendar.DAY_OF_MONTH);
        return new CalendarDate(c.get(java.util.Calendar.YEAR), c.get(java.util.Calendar.MONTH) + 1, Math.min(day, max));
    }

    /** The name of this day's weekday ("Monday", ...) in the app's language. */
    public String getDayOfWeek(Context context)
    {
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, day);
        String[] names = context.getResources().getStringArray(R.array.softda_week_days);
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so the array must list seven names
        // starting with Sunday.
        return names[c.get(java.util.Calendar.DAY_OF_WEEK) - 1];
    }

    /** The weekday name of the day "yyyyMMdd". */
    public String getDayOfWeek(Context context, String yyyyMMdd)
    {
        // The string needs at least seven digits: the first four are the year, the next two the
        // month and the rest the day; otherwise parsing throws.
        CalendarDate date = new CalendarDate(Integer.parseInt(yyyyMMdd.substring(0, 4)),
                Integer.parseInt(yyyyMMdd.substring(4, 6)), Integer.parseInt(yyyyMMdd.substring(6)));
        return date.getDayOfWeek(context);
    }

    @Override
    public boolean equals(Object o)
    {
        if (this == o)
        {
            return true;
        }
        if (!(o instanceof CalendarDate))
        {
            return false;
        }
        CalendarDate other = (CalendarDate) o;
        return year == other.year && month == other.month && day == other.day;
    }

    @Override
    public int hashCode()
    {
        // Equal dates give equal yyyyMMdd numbers, which keeps hashCode consistent with equals.
        return getIntDate();
    }

    @Override
    public String toString()
    {
        return getStringDate();
    }
}
