/*
 * Holds a day as a year, a month from 1 to 12 and a day, and steps to neighbouring months through
 * java.util.Calendar, converting between its 1-based month and Calendar's 0-based one. Its
 * zero-padded "yyyy-MM-dd" text drives equality, hashing and ordering, so two instances with the
 * same fields count as equal.
 */
package cn.com.talletia.zmail.lib.calendar.ui.view.calview.vo;

import java.io.Serializable;
import java.util.Calendar;

/**
 * A day of the calendar views (month 1-12).
 */
public class CalendarDate implements Serializable {

    private int year;
    private int month;
    private int day;

    /** Today, in the app's time zone. */
    public CalendarDate() {
        Calendar c = Calendar.getInstance();
        year = c.get(Calendar.YEAR);
        // Calendar counts months from 0, so adding 1 gives the 1-12 month that this class keeps.
        month = c.get(Calendar.MONTH) + 1;
        day = c.get(Calendar.DAY_OF_MONTH);
    }

    public CalendarDate(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }

    /** The day of [calendar]. */
    public CalendarDate(Calendar calendar) {
        this(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));
    }

    /** The last day of the month before this one. */
    public CalendarDate lastMonthEnd() {
        Calendar c = Calendar.getInstance();
        c.clear();
        // Subtracting 1 turns the 1-based month back into Calendar's index, and clear() beforehand
        // drops the current time of day.
        c.set(year, month - 1, 1);
        // Going back one day from the 1st lands on the previous month's last day; for example,
        // 2024-03 gives 2024-02-29.
        c.add(Calendar.DAY_OF_MONTH, -1);
        return new CalendarDate(c);
    }

    /** The first day of the month after this one. */
    public CalendarDate nextMonthStart() {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, 1);
        // December rolls over into the next year; for example, 2024-12 gives 2025-01-01.
        c.add(Calendar.MONTH, 1);
        return new CalendarDate(c);
    }

    public boolean before(CalendarDate other) {
        // Zero padding makes the text sort in date order for years 0 to 9999, so a string compare
        // orders the dates.
        return toString().compareTo(other.toString()) < 0;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof CalendarDate && toString().equals(o.toString());
    }

    @Override
    public int hashCode() {
        return toString().hashCode();
    }

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }

    public int getDay() {
        return day;
    }

    @Override
    public String toString() {
        return String.format("%04d-%02d-%02d", year, month, day);
    }
}
