package com.talletia.softda.timepickselect;

import android.content.Context;
import android.view.View;

import com.talletia.softda.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * How meeting times show in the conference screens (local time).
 */
public class TimePickerUtils
{
    /** How long a tapped control stays off, so a double tap acts once. */
    private static final long CLICK_DELAY = 1000L;

    /** The device's time zone as "GMT+08:00". */
    public static String getCurrentTimeZone()
    {
        return TimeZone.getDefault().getDisplayName(false, TimeZone.SHORT);
    }

    public static String getShowHHmm(long time)
    {
        return new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date(time));
    }

    public static String getHHssFromLong(long time)
    {
        return getShowHHmm(time);
    }

    public static int getNowYear()
    {
        return Calendar.getInstance().get(Calendar.YEAR);
    }

    public static int getShowYear(long time)
    {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        return calendar.get(Calendar.YEAR);
    }

    /** "Today" or "Tomorrow" for those days, else the month and day. */
    public static String getShowMMdd(long time, Context context)
    {
        int days = daysBetween(System.currentTimeMillis(), time);
        if (days == 0 && daysBetween(time, System.currentTimeMillis()) == 0)
        {
            return context.getString(R.string.conf_appointment_meeting_today);
        }
        if (days == 1)
        {
            return context.getString(R.string.conf_appointment_meeting_tomorrow);
        }
        return new SimpleDateFormat("MM-dd", Locale.getDefault()).format(new Date(time));
    }

    /** "+N" when the meeting ends N days after the day it starts, else "". */
    public static String getMoreDay(long startTime, long endTime)
    {
        int days = daysBetween(startTime, endTime);
        return days > 0 ? "+" + days : "";
    }

    /** A booked duration in minutes as hours and minutes ("1:30"); the text itself when it is no number. */
    public static String getTimeInterval(String minutes)
    {
        if (minutes == null)
        {
            return "";
        }
        try
        {
            int total = Integer.parseInt(minutes.trim());
            return String.format(Locale.US, "%d:%02d", total / 60, total % 60);
        }
        catch (NumberFormatException e)
        {
            return minutes;
        }
    }

    /** Sets whether the view takes taps, and turns that back after a moment. */
    public static void setViewClickableDelayed(View view, boolean clickable)
    {
        if (view == null)
        {
            return;
        }
        view.setClickable(clickable);
        view.postDelayed(() -> view.setClickable(!clickable), CLICK_DELAY);
    }

    private static int daysBetween(long from, long to)
    {
        Calendar start = Calendar.getInstance();
        start.setTimeInMillis(from);
        Calendar end = Calendar.getInstance();
        end.setTimeInMillis(to);
        int days = 0;
        while (start.get(Calendar.YEAR) < end.get(Calendar.YEAR)
                || (start.get(Calendar.YEAR) == end.get(Calendar.YEAR)
                    && start.get(Calendar.DAY_OF_YEAR) < end.get(Calendar.DAY_OF_YEAR)))
        {
            start.add(Calendar.DAY_OF_YEAR, 1);
            days++;
        }
        return days;
    }
}
