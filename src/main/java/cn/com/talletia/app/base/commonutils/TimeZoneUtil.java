package cn.com.talletia.app.base.commonutils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

import cn.com.talletia.framework.data.logger.ZLogger;

/**
 * The calendar's two time zones: the server's (GMT+8, the zone of the times it stores) and the
 * app's (the device's), and conversions of "yyyy-MM-dd HH:mm:ss" texts between them.
 */
public final class TimeZoneUtil {
    private static final String TAG = "TimeZone";
    public static final String SERVER_TIME_ZONE_ID = "GMT+08:00";

    private TimeZoneUtil() {
    }

    public static String getServerTimeZoneId() {
        return SERVER_TIME_ZONE_ID;
    }

    public static String getAppTimeZoneId() {
        return TimeZone.getDefault().getID();
    }

    /** Now, in the server's zone. */
    public static Calendar getServerCalendar() {
        return Calendar.getInstance(TimeZone.getTimeZone(SERVER_TIME_ZONE_ID));
    }

    /** The server time [time] as the app's zone shows it; [time] itself when it is not a date time. */
    public static String getServer2AppTime(String time) {
        return convert(time, SERVER_TIME_ZONE_ID, getAppTimeZoneId());
    }

    /** The app time [time] in the server's zone. */
    public static String getApp2ServerTime(String time) {
        return convert(time, getAppTimeZoneId(), SERVER_TIME_ZONE_ID);
    }

    /** [time] of zone [fromZoneId] as a calendar of zone [toZoneId]. */
    public static Calendar formatWithTimeZone(String fromZoneId, String toZoneId, String time) {
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone(toZoneId));
        try {
            SimpleDateFormat format = new SimpleDateFormat(DateFormatUtil.FULL_FORMAT, Locale.US);
            format.setTimeZone(TimeZone.getTimeZone(fromZoneId));
            calendar.setTime(format.parse(time));
        } catch (ParseException | RuntimeException e) {
            catError("unreadable time " + time, e.toString());
        }
        return calendar;
    }

    private static String convert(String time, String fromZoneId, String toZoneId) {
        if (time == null || time.isEmpty()) {
            return time;
        }
        try {
            SimpleDateFormat from = new SimpleDateFormat(DateFormatUtil.FULL_FORMAT, Locale.US);
            from.setTimeZone(TimeZone.getTimeZone(fromZoneId));
            SimpleDateFormat to = new SimpleDateFormat(DateFormatUtil.FULL_FORMAT, Locale.US);
            to.setTimeZone(TimeZone.getTimeZone(toZoneId));
            return to.format(from.parse(time));
        } catch (ParseException | RuntimeException e) {
            return time;
        }
    }

    /**
     * A UTC offset in hours ("8", "-5.5") as a time zone id ("GMT+08:00", "GMT-05:30"); the value
     * itself when it is no number.
     */
    public static String getCustomUTCTimeZoneStr(String value) {
        try {
            double hours = Double.parseDouble(value.trim());
            int minutes = (int) Math.round(Math.abs(hours) * 60);
            return String.format(Locale.US, "GMT%s%02d:%02d", hours < 0 ? "-" : "+", minutes / 60, minutes % 60);
        } catch (RuntimeException e) {
            return value;
        }
    }

    /** The zone of [utcTime] (an id such as "GMT+08:00"), or the device's when it is unknown. */
    public static TimeZone getValidTimeZone(String utcTime) {
        TimeZone zone = TimeZone.getTimeZone(utcTime);
        if ("GMT".equals(zone.getID()) && !"GMT".equals(utcTime)) {
            return TimeZone.getDefault();
        }
        return zone;
    }

    public static void catError(String msg, String info) {
        ZLogger.e(TAG, msg + " " + info);
    }
}
