package com.talletia.softda.widget.calendar;

/**
 * Settings of the calendar: the first day of a week row, and whether a month or one week shows.
 */
public class CalendarAttribute
{
    public static final int ROW_COUNT = 6;
    public static final int COLUMN_COUNT = 7;

    public enum WeekArrayType
    {
        Sunday,
        Monday
    }

    public enum CalendarType
    {
        WEEK,
        MONTH
    }
}
