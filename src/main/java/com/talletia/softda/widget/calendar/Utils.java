package com.talletia.softda.widget.calendar;

import android.content.Context;

import java.util.Date;

/**
 * Helpers of the calendar widget.
 */
public class Utils
{
    public static int dpi2px(Context context, float dp)
    {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** The date of year, month (1-12) and day given as texts ("2018", "08", "30"). */
    public static Date getDateFromString(String year, String month, String day)
    {
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.clear();
        c.set(Integer.parseInt(year), Integer.parseInt(month) - 1, Integer.parseInt(day));
        return c.getTime();
    }

    /** The first day of the month (1-12) of year. */
    public static Date getDateFromString(int year, int month)
    {
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, 1);
        return c.getTime();
    }

    /** How many days the month (1-12) of year has. */
    public static int getMonthDays(int year, int month)
    {
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, 1);
        return c.getActualMaximum(java.util.Calendar.DAY_OF_MONTH);
    }

    /** The column (0-6) of the first day of the month in a week row starting on weekType's day. */
    public static int getFirstDayColumn(int year, int month, CalendarAttribute.WeekArrayType weekType)
    {
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, 1);
        int dow = c.get(java.util.Calendar.DAY_OF_WEEK) - 1; // 0 = Sunday
        return weekType == CalendarAttribute.WeekArrayType.Monday ? (dow + 6) % 7 : dow;
    }
}
