package cn.com.talletia.app.base.commonutils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date and time texts of the form "yyyy-MM-dd HH:mm:ss" (the form the calendar's server uses), and
 * comparisons between them.
 */
public final class DateFormatUtil {
    public static final String FULL_FORMAT = "yyyy-MM-dd HH:mm:ss";
    public static final String DATE_FORMAT = "yyyy-MM-dd";
    public static final String HOUR_FORMAT = "HH:mm";

    private DateFormatUtil() {
    }

    private static SimpleDateFormat format(String pattern) {
        return new SimpleDateFormat(pattern, Locale.US);
    }

    public static Date parse(String time) throws ParseException {
        return format(FULL_FORMAT).parse(time);
    }

    public static String format(Date date) {
        return format(FULL_FORMAT).format(date);
    }

    /** The time's milliseconds; 0 when it is not a date time. */
    public static long getLongTime(String time) {
        try {
            return parse(time).getTime();
        } catch (ParseException | RuntimeException e) {
            return 0L;
        }
    }

    public static String getDateTime(Calendar calendar) {
        return format(FULL_FORMAT).format(calendar.getTime());
    }

    /** "yyyy-MM-dd" of [calendar]. */
    public static String getDate(Calendar calendar) {
        return format(DATE_FORMAT).format(calendar.getTime());
    }

    /** "HH:mm" of the date time [time]; empty when it is not one. */
    public static String getHourTime(String time) {
        try {
            return format(HOUR_FORMAT).format(parse(time));
        } catch (ParseException | RuntimeException e) {
            return "";
        }
    }

    /** [date] moved by [minutes] (earlier when negative). */
    public static Date getDateForReduceMinuter(Date date, int minutes) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(Calendar.MINUTE, minutes);
        return calendar.getTime();
    }

    /** True when [first] is before [second]. */
    public static boolean isBefore(String first, String second) {
        return getLongTime(first) < getLongTime(second);
    }

    /** True when [first] is before [second] (as its callers use it: a range ending before a limit). */
    public static boolean compareDate(String first, String second) {
        return getLongTime(first) < getLongTime(second);
    }

    /** The order of two times of [pattern]: negative, 0 or positive; unreadable times come first. */
    public static int compareTo(String first, String second, String pattern) {
        SimpleDateFormat format = format(pattern);
        long a;
        long b;
        try {
            a = format.parse(first).getTime();
        } catch (ParseException | RuntimeException e) {
            a = Long.MIN_VALUE;
        }
        try {
            b = format.parse(second).getTime();
        } catch (ParseException | RuntimeException e) {
            b = Long.MIN_VALUE;
        }
        return Long.compare(a, b);
    }

    /**
     * [time] when it is a date time, otherwise [defaultTime].
     */
    public static String checkDateTimeValid(String defaultTime, String time) {
        try {
            parse(time);
            return time;
        } catch (ParseException | RuntimeException e) {
            return defaultTime;
        }
    }
}
