/*
 * Pins the device's default zone to Europe/Berlin for each test and checks TimeZoneUtil's
 * conversions between the server zone and the device zone, its parsing of offsets into zone IDs,
 * and DateFormatUtil's comparisons and parsing of full date-time strings. The @Before and @After
 * pair changes the JVM-wide default zone and then puts back the saved one, so tests run later in
 * the same JVM see the original zone.
 */
package cn.com.talletia.app.base.commonutils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.util.Calendar;
import java.util.TimeZone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The calendar's times: between the server's zone (GMT+8) and the device's, and compared. */
public class TimeRulesTest {
    /**
     * The default zone from before the test, put back in restore so the change does not outlive
     * the test.
     */
    private TimeZone saved;

    @Before
    public void deviceInBerlinWinter() {
        saved = TimeZone.getDefault();
        // Berlin is GMT+1 in January, so a server time at GMT+8 moves back seven hours.
        TimeZone.setDefault(TimeZone.getTimeZone("Europe/Berlin"));
    }

    @After
    public void restore() {
        TimeZone.setDefault(saved);
    }

    @Test
    public void serverTimesShowInTheDevicesZoneAndGoBack() {
        // 09:30 at GMT+8 minus seven hours is 02:30 in Berlin, and the reverse call adds the seven
        // hours back.
        assertEquals("2024-01-15 02:30:00", TimeZoneUtil.getServer2AppTime("2024-01-15 09:30:00"));
        assertEquals("2024-01-15 09:30:00", TimeZoneUtil.getApp2ServerTime("2024-01-15 02:30:00"));
        // Across midnight the date changes too.
        assertEquals("2024-01-14 23:00:00", TimeZoneUtil.getServer2AppTime("2024-01-15 06:00:00"));
        // Text that is no date time is left as it is.
        assertEquals("soon", TimeZoneUtil.getServer2AppTime("soon"));
        // formatWithTimeZone returns a Calendar; 06:00 at GMT+8 is 23:00 of the previous day in
        // Berlin, so getDate reports the earlier day.
        Calendar shown = TimeZoneUtil.formatWithTimeZone(TimeZoneUtil.getServerTimeZoneId(),
                TimeZoneUtil.getAppTimeZoneId(), "2024-01-15 06:00:00");
        assertEquals("2024-01-14", DateFormatUtil.getDate(shown));
    }

    @Test
    public void offsetsBecomeZoneIds() {
        // A decimal hour offset becomes hours and minutes: -5.5 is five hours thirty minutes
        // behind, written GMT-05:30.
        assertEquals("GMT+08:00", TimeZoneUtil.getCustomUTCTimeZoneStr("8"));
        assertEquals("GMT-05:30", TimeZoneUtil.getCustomUTCTimeZoneStr("-5.5"));
        assertEquals("GMT+05:45", TimeZoneUtil.getValidTimeZone("GMT+05:45").getID());
        // An ID that TimeZone cannot resolve falls back to the device default, which here is
        // Berlin.
        assertEquals("Europe/Berlin", TimeZoneUtil.getValidTimeZone("nowhere").getID());
    }

    @Test
    public void timesCompareByTheirInstant() {
        assertTrue(DateFormatUtil.isBefore("2024-01-15 09:30:00", "2024-01-15 09:30:01"));
        // isBefore is strict, so two equal times are not before each other.
        assertFalse(DateFormatUtil.isBefore("2024-01-15 09:30:00", "2024-01-15 09:30:00"));
        // The one-second gap crosses a month end, so this only holds if the comparison is made on
        // the whole parsed time.
        assertTrue(DateFormatUtil.compareDate("2024-01-31 23:59:59", "2024-02-01 00:00:00"));
        assertEquals(0, DateFormatUtil.compareTo("2024-01-15 09:30:00", "2024-01-15 09:30:00", DateFormatUtil.FULL_FORMAT));
        assertEquals("09:30", DateFormatUtil.getHourTime("2024-01-15 09:30:00"));
        assertEquals("2024-01-15 09:30:00", DateFormatUtil.checkDateTimeValid(null, "2024-01-15 09:30:00"));
        // Month 13 and day 45 with no time part give null rather than a rolled-over date.
        assertNull(DateFormatUtil.checkDateTimeValid(null, "2024-13-45"));
    }
}
