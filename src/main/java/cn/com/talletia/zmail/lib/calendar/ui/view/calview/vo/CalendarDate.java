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
        month = c.get(Calendar.MONTH) + 1;
        day = c.get(Calendar.DAY_OF_MONTH);
    }

    public CalendarDate(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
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
