/*
 * Checks the TimePickerUtils text helpers under Robolectric by building fixed instants in the
 * default time zone and comparing the strings they return. One test covers the day-overflow
 * marker, the HH:mm clock text, the minutes-to-hours duration text and the Today and Tomorrow
 * labels. The other checks that an earlier day falls back to MM-dd. The day-label checks read the
 * real clock, so their expected values are derived from the current time rather than from fixed
 * dates.
 */
package com.talletia.softda.timepickselect;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TimePickerUtilsTest
{
    /**
     * Builds epoch milliseconds for a wall-clock time in the default zone; the month is
     * zero-based, so callers pass Calendar month constants.
     */
    private static long at(int year, int month, int day, int hour, int minute)
    {
        Calendar calendar = Calendar.getInstance();
        // Without clear() the instance keeps the current seconds and milliseconds, and two calls
        // with the same arguments could differ.
        calendar.clear();
        calendar.set(year, month, day, hour, minute);
        return calendar.getTimeInMillis();
    }

    @Test
    public void meetingTimesShowDaysPassedDurationAndDayName()
    {
        // A meeting past midnight is marked with the days it runs into; one within a day is not.
        assertEquals("+1", TimePickerUtils.getMoreDay(at(2026, Calendar.DECEMBER, 31, 23, 0),
                at(2027, Calendar.JANUARY, 1, 0, 30)));
        // An end at 23:59 on the same day as a 09:00 start yields an empty marker, not "+0".
        assertEquals("", TimePickerUtils.getMoreDay(at(2026, Calendar.MARCH, 3, 9, 0),
                at(2026, Calendar.MARCH, 3, 23, 59)));
        assertEquals("09:05", TimePickerUtils.getShowHHmm(at(2026, Calendar.MARCH, 3, 9, 5)));

        // A booked duration in minutes shows as hours and minutes; text that is no number stays.
        assertEquals("1:30", TimePickerUtils.getTimeInterval("90"));
        // Surrounding spaces are tolerated: " 5 " gives 0 hours and 5 minutes, with the minutes
        // padded to two digits.
        assertEquals("0:05", TimePickerUtils.getTimeInterval(" 5 "));
        assertEquals("unknown", TimePickerUtils.getTimeInterval("unknown"));

        Context context = RuntimeEnvironment.getApplication();
        long now = System.currentTimeMillis();
        assertEquals("Today", TimePickerUtils.getShowMMdd(now, context));
        // Exactly 24 hours after now, which the helper labels as the next day.
        assertEquals("Tomorrow", TimePickerUtils.getShowMMdd(now + 24L * 3600 * 1000, context));
    }

    @Test
    public void aMeetingOnAnEarlierDayShowsItsMonthAndDayNotToday()
    {
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_YEAR, -1);
        // The expected text is formatted with the same default locale the helper runs under, so
        // the check holds for any locale.
        assertEquals(new SimpleDateFormat("MM-dd", Locale.getDefault()).format(yesterday.getTime()),
                TimePickerUtils.getShowMMdd(yesterday.getTimeInMillis(), RuntimeEnvironment.getApplication()));
    }
}
