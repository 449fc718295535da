/*
 * Formats and parses dates and times: current-time strings for logs and display, conversions
 * between epoch milliseconds, fixed text patterns and Calendar values, HTTP Date header parsing,
 * and calendar range helpers. Several fixed patterns live in shared static SimpleDateFormat
 * instances, and every use of them here sits inside a synchronized block on that same instance.
 * Most other methods build a fresh formatter per call and so need no lock. Most parsing methods
 * catch failures and return a fallback instead, which may be null, 0, -1 or the current time, so
 * callers must know which one a method uses. Parsing and formatting use the device's default time
 * zone unless a method sets a zone explicitly.
 */
package cn.com.talletia.ztetask.utils;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * 日期相关工具类
 */
@SuppressLint("SimpleDateFormat")
public class DateFormatUtil {

    private static final String TAG = "DateFormatUtil";

    /**
     * Durations in seconds: a month is counted as 30 days (2,592,000) and a year as 12 such
     * months, that is 360 days (31,104,000).
     */
    private static final long HALF_HOUR = 1800L;
    private static final long HALF_MINUTE = 30L;
    private static final long ONE_DAY = 86400L;
    private static final long ONE_HOUR = 3600L;
    private static final long ONE_MINUTE = 60L;
    private static final long ONE_MONTH = 2592000L;
    private static final long ONE_YEAR = 31104000L;

    /**
     * Shared formatter for log timestamps with milliseconds; SimpleDateFormat keeps mutable
     * internal state, so each use in this class locks on the instance itself.
     */
    private static SimpleDateFormat recordDateFormat = new SimpleDateFormat(
            "yyyy-MM-dd HH:mm:ss.SSS");
    /**
     * Shared and locked the same way as recordDateFormat; each of these shared formatters is used
     * by one method.
     */
    private static SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
    private static SimpleDateFormat simpleMonthFormat = new SimpleDateFormat("MM-dd");
    private static SimpleDateFormat simpleTimeFormat = new SimpleDateFormat("HH:mm:ss");
    private static SimpleDateFormat currDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    public static final String FORMAT_FULL_DATE_TIME = "yyyy-MM-dd HH:mm:ss";
    private static SimpleDateFormat dateFormat = new SimpleDateFormat();
    /**
     * Minute-precision pattern used by getDafaultSelectEndTime and getBetweenDays; it matches what
     * getLongFromyyyyMMdd parses, so their output can be fed back in.
     */
    public final static String FORMAT_FULL_DATE_TIME2 = "yyyy-MM-dd HH:mm";
    private static final String FORMAT_MM_dd_HH_mm = "MM-dd HH:mm";

    /**
     * Date默认格式
     */
    public static final String styleDate = "yyyy-MM-dd";

    /**
     * 斜线
     */
    public static final String FORMAT_FULL_DATE_TIME3 = "yyyy/MM/dd";
    /**
     * 设置日历时间 %04d-%02d-%02d
     */
    public static final String FORMAT_MONTH_YEAR = "%04d-%02d-%02d";

    /**
     * 返回当前时间格式的字符串
     */
    public static String getCurrDateStr() {
        // Stays null if formatting throws, so callers may receive null.
        String date = null;
        try {
            Date currentDate = new Date();
            synchronized (currDateFormat) {
                date = currDateFormat.format(currentDate);
            }
        } catch (Exception e) {
            TaskLogger.INSTANCE.e(TAG, "getCurrDateStr() exception: " + e.getMessage());
        }

        return date;
    }

    /**
     * 获取performance日志显示时间格式
     */
    public static String getRecordDateStr() {
        String date = null;
        try {
            Date currentDate = new Date();
            synchronized (recordDateFormat) {
                date = recordDateFormat.format(currentDate);
            }
        } catch (Exception e) {
            TaskLogger.INSTANCE.e(TAG, "getRecordDateStr() exception: " + e.getMessage());
        }

        return date;
    }

    /**
     * 获取performance日志显示时间格式
     */
    public static String getRecordDateStr(long now) {
        // now is taken as epoch milliseconds and rendered in the default zone with milliseconds,
        // so a value whose last three digits are 123 yields a string ending in .123.
        String date = null;
        try {
            synchronized (recordDateFormat) {
                date = recordDateFormat.format(new Date(now));
            }
        } catch (Exception e) {
            TaskLogger.INSTANCE.e(TAG, "getRecordDateStr() exception: " + e.getMessage());
        }

        return date;
    }

    public static String timeStamp2Date(String seconds) {
        String date = null;
        try {
            // The string is read as decimal epoch milliseconds; a null or non-numeric string makes
            // Long.valueOf throw, which is logged and leaves the result null.
            long timeLong = Long.valueOf(seconds).longValue();
            Date now = new Date(timeLong);
            synchronized (simpleDateFormat) {
                date = simpleDateFormat.format(now);
            }
        } catch (Exception e) {
            TaskLogger.INSTANCE.e(TAG, "getRecordDateStr() exception: " + e.getMessage());
        }

        return date;
    }

    public static String timeStamp2Month(String seconds) {
        String date = null;
        try {
            // Same conversion as timeStamp2Date, keeping only month and day.
            long timeLong = Long.valueOf(seconds).longValue();
            Date now = new Date(timeLong);
            synchronized (simpleMonthFormat) {
                date = simpleMonthFormat.format(now);
            }
        } catch (Exception e) {
            TaskLogger.INSTANCE.e(TAG, "getRecordDateStr() exception: " + e.getMessage());
        }

        return date;
    }

    public static String timeStamp2Time(String seconds) {
        String date = null;
        try {
            // Same conversion, keeping only the 24-hour time of day.
            long timeLong = Long.valueOf(seconds).longValue();
            Date now = new Date(timeLong);
            synchronized (simpleTimeFormat) {
                date = simpleTimeFormat.format(now);
            }
        } catch (Exception e) {
            TaskLogger.INSTANCE.e(TAG, "getRecordDateStr() exception: " + e.getMessage());
        }

        return date;
    }

    /**
     * 获取自定义时间
     */
    public static String getRecordDateStr(String format, long now) {
        String date = null;
        try {
            // A new formatter per call needs no lock; an invalid or null pattern throws inside the
            // try and yields null.
            date = new SimpleDateFormat(format).format(new Date(now));
        } catch (Exception e) {
            TaskLogger.INSTANCE.e(TAG, "getRecordDateStr() exception: " + e.getMessage());
        }
        return date;
    }

    /**
     * 获取performance日志记录时间戳
     */
    public static String getCompleteTimeStr() {
        // Epoch milliseconds as a decimal string, unlike getCompleteTimeStr1, which returns a
        // 14-digit local date-time.
        long time = System.currentTimeMillis();
        return String.valueOf(time);
    }

    /**
     * 获取performance日志记录时间戳
     */
    public static String getCompleteTimeStr1() {
        Date date = new Date(System.currentTimeMillis());
        // Fourteen digits from year to second in the default zone; convertGMTToyyyyMMddhh24mmss
        // falls back to this.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
        //获取当前时间
        return simpleDateFormat.format(date);
    }

    /**
     * @return String 当前时间
     */
    public static String getLogTimeStamp() {
        // Unlike getRecordDateStr, nothing is caught here, so a formatting exception reaches the
        // caller.
        synchronized (recordDateFormat) {
            return recordDateFormat.format(new Date());
        }
    }

    /**
     * 将time转成yyyyMMddhhmmss
     *
     * @return String yyyyMMddhhmmss
     */
    public static String getyyyyMMddHHmmssFromTime(long time) {
        Date date = new Date(time);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        return sdf.format(date);
    }

    /**
     * 将日期格式 yyyy.MM.dd -> yyyy-MM-dd
     */
    public static String formatDateYearString(String date) {
        // Only the separator character changes: every '.' becomes '-', including any in a time
        // part.
        return date.replace('.', '-');
    }

    /**
     * 将日期格式yyyy-MM-dd -> yyyy.MM.dd
     */
    public static String formatDateYearStr(String date) {
        // Inverse of formatDateYearString; formatDateAndTime uses it to build the dot-separated
        // date that getEndTime parses.
        return date.replace('-', '.');
    }

    public static String getCompleteTime() {
        Date date = new Date();// 获取当前时间
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return simpleDateFormat.format(date);
    }

    /**
     * 根据开始时间和差值（秒）计算结束时间
     */
    public static String getEndTime(int difference, String startTime) {
        // Stays empty if startTime does not match the dotted pattern.
        String resEndTime = "";
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss");
        try {
            Date dtStartTime = simpleDateFormat.parse(startTime);
            int hour = dtStartTime.getHours();
            int min = dtStartTime.getMinutes();
            int second = dtStartTime.getSeconds();
            // Seconds overflow into minutes and minutes into hours by integer division; e.g.
            // 10:59:50 plus 75 gives 125 s, so 5 s with a carry of 2, then 61 min, so 1 min with a
            // carry of 1, ending at 11:01:05.
            int resSecond = second + difference;
            int iCarrySecond = resSecond / 60;
            resSecond = resSecond % 60;
            int resMin = min + iCarrySecond;
            int iCarryMin = resMin / 60;
            resMin = resMin % 60;
            // Hours are not wrapped here; Date.setHours normalizes values of 24 or more into the
            // following day, e.g. 23:30:00 plus 3600 ends at 00:30:00 of the next day.
            int resHour = hour + iCarryMin;
            dtStartTime.setHours(resHour);
            dtStartTime.setMinutes(resMin);
            dtStartTime.setSeconds(resSecond);

            resEndTime = simpleDateFormat.format(dtStartTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return resEndTime;
    }

    /**
     * 获取格式：yyyy.MM.dd HH:mm:ss
     */
    public static String formatDateAndTime(String date, String time) {
        // Keeps only the text before the first space, so any time part of date is dropped; time is
        // expected as HH:mm, since ":00" is appended for the seconds.
        String[] stringSp = date.split(" ");
        String resDate = stringSp[0];
        resDate = formatDateYearStr(resDate);
        return resDate + " " + time + ":00";
    }

    /**
     * server 到client 时间转换
     */
    public static String convertServerTime(String servertime) {
        long resTime;
        SimpleDateFormat localSimpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
        SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        try {
            // A null input falls back to now, which still goes through the UTC+8 formatting below.
            if (servertime == null) {
                resTime = System.currentTimeMillis();
            } else {
                // The 14-digit server string is interpreted as GMT.
                localSimpleDateFormat.setTimeZone(TimeZone.getTimeZone("GMT00:00"));
                resTime = (localSimpleDateFormat.parse(servertime)).getTime();
            }

            // Output is rendered at UTC+8 whatever the device zone, e.g. a server time of 00:30
            // shows as 08:30 on the same day.
            mSimpleDateFormat.setTimeZone(TimeZone.getTimeZone("GMT+08:00"));
            return mSimpleDateFormat.format(resTime);
        } catch (Exception e) {
            // On any failure the current time is shown, but in the device's default zone rather
            // than UTC+8.
            resTime = System.currentTimeMillis();
            mSimpleDateFormat.setTimeZone(TimeZone.getDefault());
            return mSimpleDateFormat.format(resTime);
        }
    }

    /**
     * 将http header中的Date转为时间戳
     */
    public static String convertGMT(String gmt) {
        TaskLogger.INSTANCE.d("convertGMT", "gmt[" + gmt + "]");
        // This initial value is never returned: success gives the parsed value, and any exception
        // gives the current epoch milliseconds.
        String resTime = "0";
        try {
            resTime = convertGMTIfHasExceptionThrow(gmt);
        } catch (Exception e) {
            e.printStackTrace();
            TaskLogger.INSTANCE.e("convertGMT", "gmt[" + gmt + "] exception[" + e.toString() + "]");
            resTime = String.valueOf(System.currentTimeMillis());
        }
        TaskLogger.INSTANCE.d("convertGMT", "resTime[" + resTime + "]");
        return resTime;
    }

    /**
     * 将http header中的Date转为时间戳
     */
    public static String convertGMTIfHasExceptionThrow(String gmt) throws ParseException {
        TaskLogger.INSTANCE.d("convertGMTIfHasExceptionThrow", "gmt[" + gmt + "]");
        String resTime = "0";
        // Null or empty input is treated as now rather than as an error.
        if (gmt == null || "".equals(gmt)) {
            resTime = String.valueOf(System.currentTimeMillis());
        } else {
            // Locale.US lets the English day and month abbreviations of an HTTP Date header parse
            // whatever the device language.
            SimpleDateFormat formatter = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss z", Locale.US);
            formatter.setTimeZone(TimeZone.getTimeZone("GMT"));

            Date gmtDate = formatter.parse(gmt);
            // Epoch milliseconds as a decimal string; a ParseException propagates to the caller.
            resTime = String.valueOf(gmtDate.getTime());
        }
        TaskLogger.INSTANCE.d("convertGMTIfHasExceptionThrow", "resTime[" + resTime + "]");
        return resTime;
    }

    /**
     * 将http header中的Date GMT时间转为yyyyMMddhhmmss格式
     */
    public static String convertGMTToyyyyMMddhh24mmss(String gmt) {
        TaskLogger.INSTANCE.d("convertGMTToyyyyMMddhh24mmss", "gmt[" + gmt + "]");
        String resTime = "0";
        try {
            // Empty input and, in the catch, any failure both yield the current local time in the
            // same 14-digit form.
            if (gmt == null || "".equals(gmt)) {
                resTime = getCompleteTimeStr1();
            } else {
                SimpleDateFormat formatter = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss z", Locale.US);
                formatter.setTimeZone(TimeZone.getTimeZone("GMT"));

                Date gmtDate = formatter.parse(gmt);
                // This formatter has no zone set, so the GMT instant is written in the device's
                // default zone, e.g. 12:00 GMT becomes 20:00 on a UTC+8 device.
                SimpleDateFormat formatter2 = new SimpleDateFormat("yyyyMMddHHmmss");
                resTime = formatter2.format(gmtDate);
            }
        } catch (Exception e) {
            e.printStackTrace();
            TaskLogger.INSTANCE.e("convertGMTToyyyyMMddhh24mmss", "gmt[" + gmt + "] exception[" + e.toString() + "]");
            resTime = getCompleteTimeStr1();
        }

        TaskLogger.INSTANCE.d("convertGMTToyyyyMMddhh24mmss", "resTime[" + resTime + "]");
        return resTime;
    }

    /**
     * 将yyyyMMddHHmmss转为时间戳字符串
     */
    public static String convertYyyyMMddHHmmssToTime(String yyyyMMddHHmmss) {
        String resTime = "0";
        try {
            // Parsed in the device's default zone; on failure the current time is returned, so the
            // initial "0" is never the result.
            SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
            Date gmtDate = formatter.parse(yyyyMMddHHmmss);
            resTime = String.valueOf(gmtDate.getTime());
        } catch (Exception e) {
            e.printStackTrace();
            TaskLogger
                    .INSTANCE.e(TAG, "convertYyyyMMddHHmmssToTime yyyyMMddHHmmss[" + yyyyMMddHHmmss + "] exception["
                    + e.toString() + "]");
            resTime = String.valueOf(System.currentTimeMillis());
        }

        return resTime;
    }

    /**
     * 将yyyyMMddHHmmss转为时间戳
     */
    public static long convertYyyyMMddHHmmssToTimeLong(String yyyyMMddHHmmss) {
        long resTime = 0;
        try {
            // Same as convertYyyyMMddHHmmssToTime but returns the number; a failure also yields
            // the current time rather than 0.
            SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
            Date gmtDate = formatter.parse(yyyyMMddHHmmss);
            resTime = gmtDate.getTime();
        } catch (Exception e) {
            e.printStackTrace();
            TaskLogger
                    .INSTANCE.e(TAG, "convertYyyyMMddHHmmssToTime yyyyMMddHHmmss[" + yyyyMMddHHmmss + "] exception["
                    + e.toString() + "]");
            resTime = System.currentTimeMillis();
        }

        return resTime;
    }

    /**
     * 将yyyyMMddHHmmss转为Date型
     */
    public static Date convertYyyyMMddHHmmssToDate(String yyyyMMddHHmmss) {
        TaskLogger.INSTANCE.d(TAG, "yyyyMMddHHmmss[" + yyyyMMddHHmmss + "]");
        Date resTime = null;
        try {
            SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
            // Read as UTC+8, unlike the two methods above, which use the device zone; a failure
            // returns null, so callers must check.
            formatter.setTimeZone(TimeZone.getTimeZone("GMT+8"));
            resTime = formatter.parse(yyyyMMddHHmmss);
        } catch (Exception e) {
            e.printStackTrace();
            TaskLogger.INSTANCE.e(TAG, "convertTime exception[" + e.toString() + "]");
            resTime = null;
        }
        return resTime;
    }

    /**
     * 根据天数得到自定义的时间，例如如果是资源的下载期限为7天的话，这样得到的时间就是，当前时间加7天
     *
     * @param valideDate 起始时间
     * @param day 增加的天数
     */
    public static Date addDay(Date valideDate, int day) {
        Date tempDate = valideDate;
        try {
            Calendar c = Calendar.getInstance();
            // Calendar.add carries across month and year ends, e.g. the 30th of a 31-day month
            // plus 3 days is the 2nd of the next month, and a negative day moves backwards; if
            // anything throws, the original date is returned.
            c.setTime(valideDate);
            c.add(Calendar.DAY_OF_MONTH, day);
            tempDate = c.getTime();
        } catch (Exception e) {
            e.printStackTrace();
        }
        TaskLogger.INSTANCE.d(TAG, "addDay date:" + valideDate + " tempDate:" + tempDate);
        return tempDate;
    }

    /**
     * 得到本地日历，不同时区，不同语言之间的转换
     */
    public static Calendar getCalendar() {
        // A new Calendar on each call, set to now in the default zone and locale, so callers may
        // change it freely.
        return Calendar.getInstance();
    }

    /**
     * 得到当前时间信息
     */
    public static String getCurrentTime() {
        return getDateTime(getCalendar());
    }

    /**
     * 私有公用方法，请勿调用
     */
    public static String getDateTime(Calendar calendar) {
        // Calendar.MONTH is zero-based, hence the + 1 here and in the sibling formatters; fields
        // are zero-padded, e.g. month index 0 at 9:05:07 gives 01 and 09:05:07.
        return String.format("%04d-%02d-%02d %02d:%02d:%02d", calendar.get(Calendar.YEAR), calendar.get
                (Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH), calendar.get(Calendar.HOUR_OF_DAY),
                calendar.get(Calendar.MINUTE), calendar.get(Calendar.SECOND));
    }

    /**
     * 私有公用方法，请勿调用
     */
    public static String getDate(Calendar calendar) {
        return String.format("%04d-%02d-%02d", calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1,
                calendar.get(Calendar.DAY_OF_MONTH));
    }

    /**
     * 得到 yyyy/MM/dd
     */
    public static String getDateType2(Calendar calendar) {
        return String.format("%04d/%02d/%02d", calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1,
                calendar.get(Calendar.DAY_OF_MONTH));
    }

    /**
     * 得到当前年月
     */
    public static String getYearMonth(Calendar calendar) {
        return String.format("%04d-%02d", calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1);
    }

    /**
     * 得到当前时分
     */
    public static String getHourMin(Calendar calendar) {
        return String.format("%02d:%02d", calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE));
    }

    /**
     * 得到当前日期的年月日时分信息
     */
    public static String getDateTimeNoSecond(Calendar calendar) {
        return String.format("%04d-%02d-%02d %02d:%02d", calendar.get(Calendar.YEAR), calendar.get
                (Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH), calendar.get(Calendar.HOUR_OF_DAY),
                calendar.get(Calendar.MINUTE));
    }

    public static String getDateTimeNoSecond() {
        Calendar calendar = getCalendar();
        return getDateTimeNoSecond(calendar);
    }

    /**
     * 得到日程的结束默认时间，默认是当前时间加1小时
     */
    public static String getEndDateTime() {
        Calendar calendar = getCalendar();
        // Adding one hour after 23:00 carries into the next day; seconds are dropped, as in
        // getDateTimeNoSecond.
        calendar.add(Calendar.HOUR, 1);
        return String.format("%04d-%02d-%02d %02d:%02d", calendar.get(Calendar.YEAR), calendar.get
                (Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH), calendar.get(Calendar.HOUR_OF_DAY),
                calendar.get(Calendar.MINUTE));
    }

    /**
     * 通过选中的开始时间得到默认结束时间
     */
    public static String getDafaultSelectEndTime(String startTime) {
        // On a failed parse getLongFromyyyyMMdd returns -1, and the current time is then used
        // without the extra hour.
        long originalTime = getLongFromyyyyMMdd(startTime);
        Calendar endTime = getCalendar();
        if (originalTime != -1) {
            endTime.setTimeInMillis(originalTime);
            endTime.add(Calendar.HOUR, 1);
        }
        return new SimpleDateFormat(DateFormatUtil.FORMAT_FULL_DATE_TIME2).format(endTime.getTime());
    }

    /**
     * 根据yyyy-MM-dd HH:mm得到对应的Long类型
     */
    public static long getLongFromyyyyMMdd(String dateTime) {
        // Only ParseException is caught; -1 marks a failed parse, and callers compare against it.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
        Date date = null;
        try {
            date = sdf.parse(dateTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date != null ? date.getTime() : -1;
    }

    /**
     * 根据yyyy-MM-dd HH:mm:ss得到对应的Long类型
     */
    public static long getLongFromyyyyMMddss(String dateTime) {
        // Seconds variant with the same -1 convention.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        Date date = null;
        try {
            date = sdf.parse(dateTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date != null ? date.getTime() : -1;
    }

    /**
     * 根据yyyy-MM-dd得到对应的Long类型
     */
    public static long getLongFromYMD(String dateTime) {
        // Date-only variant; the time becomes midnight in the default zone.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        Date date = null;
        try {
            date = sdf.parse(dateTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date != null ? date.getTime() : -1;
    }

    /**
     * 根据年月日得到对应的Long类型
     */
    public static long getLongFromYMD(int year, int month, int day) {
        Calendar calendar = getCalendar();
        // month is zero-based as in Calendar (0 is January); set leaves hour, minute, second and
        // milliseconds at the current time, so the result is not midnight.
        calendar.set(year, month, day);
        return calendar.getTimeInMillis();
    }

    /**
     * 根据yyyy-MM-dd HH:mm得到对应的Calendar类型
     */
    public static Calendar getCalendarFromyyyyMMdd(String dateTime) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
        Date date = null;
        try {
            date = sdf.parse(dateTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Stays null when parsing fails, so callers get null rather than a Calendar set to now.
        Calendar calendar = null;
        if (date != null) {
            calendar = getCalendar();
            calendar.setTimeInMillis(date.getTime());
        }
        return calendar;
    }

    /**
     * 根据yyyy-MM-dd HH:mm:ss得到该时间的时间戳
     */
    public static long getLongTimeSecond(String time) {
        // Empty or null input returns 0 before any parsing.
        if (TextUtils.isEmpty(time)) {
            return 0;
        }
        long timeSecond = 0;
        try {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            // The result is in seconds, not milliseconds.
            timeSecond = simpleDateFormat.parse(time).getTime() / 1000;
        } catch (Exception e) {
            try {
                // A string without seconds fails the first pattern and is retried here; if both
                // fail, 0 is returned.
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                timeSecond = simpleDateFormat.parse(time).getTime() / 1000;
            } catch (Exception e1) {
                e1.printStackTrace();
                TaskLogger.INSTANCE.e(TAG, "字符串时间转为时间戳异常！！" + e1.getMessage());
            }
        }
        return timeSecond;
    }

    /**
     * 根据yyyy-MM-dd HH:mm:ss得到该时间的时间戳，精确到毫秒
     */
    public static long getLongTimeMillis(String time) {
        // Only the full pattern with seconds is accepted; empty input or a failed parse gives 0.
        if (TextUtils.isEmpty(time)) {
            return 0;
        }
        long timeMillis = 0;
        try {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            timeMillis = simpleDateFormat.parse(time).getTime();
        } catch (Exception e) {
            e.printStackTrace();
            TaskLogger.INSTANCE.e(TAG, "字符串时间转为时间戳异常！！" + e.getMessage());
        }
        return timeMillis;
    }

    /**
     * 得到1年前的
     */
    public static Calendar getMinDate() {
        Calendar calendar = getCalendar();
        // One year before now, keeping the current time of day.
        calendar.add(Calendar.YEAR, -1);
        return calendar;
    }

    /**
     * 得到3年之后的
     */
    public static Calendar getMaxDate() {
        Calendar calendar = getCalendar();
        calendar.add(Calendar.YEAR, 3);
        return calendar;
    }

    /**
     * 得到默认的一个月之前的（上个月的第一天）
     *
     * @return Calendar
     */
    public static Calendar getMinDateByWeek() {
        Calendar calendar = getCalendar();

        //星期天为每周第一天
        calendar.setFirstDayOfWeek(Calendar.SUNDAY);

        // Moving to day 1 before subtracting a month gives the first day of the previous month
        // from any start day; the Sunday setting only affects week fields that callers read later.
        calendar.set(Calendar.DAY_OF_MONTH, 1);

        calendar.add(Calendar.MONTH, -1);
        return calendar;
    }

    /**
     * 得到默认的一个月之后的（先定位到本月最后一天，再加一个月）
     *
     * @return Calendar
     */
    public static Calendar getMaxDateByWeek() {
        Calendar calendar = getCalendar();
        //星期天为每周第一天
        calendar.setFirstDayOfWeek(Calendar.SUNDAY);

        int actualMaximum = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        TaskLogger.INSTANCE.i("pj", "actualMaximum : " + actualMaximum);

        calendar.set(Calendar.DAY_OF_MONTH, actualMaximum);


        // add clamps the day to the next month's length, so from a 30-day month the result is the
        // 30th of a 31-day next month rather than its last day, while from a 31st it lands on the
        // next month's last day.
        calendar.add(Calendar.MONTH, 1);
        return calendar;
    }

    public static List<String> getBetweenDays(String start, String end) {

        // Both ends must be yyyy-MM-dd HH:mm; if either fails to parse, the list is empty.
        SimpleDateFormat sdf = new SimpleDateFormat(FORMAT_FULL_DATE_TIME2);

        Date date_start = null;

        Date date_end = null;

        try {

            date_start = sdf.parse(start);
            date_end = sdf.parse(end);
        } catch (ParseException e) {

            e.printStackTrace();
        }

        Calendar calendar = Calendar.getInstance();
        List<String> list = new ArrayList<>();
        if (date_start != null && date_end != null) {


            // The range includes end, and each entry keeps start's time of day; e.g. start at
            // 10:00 and end at 09:00 two days later give two entries, because the third step
            // passes end. An end before start gives an empty list.
            while (date_start.getTime() <= date_end.getTime()) {

                list.add(sdf.format(date_start));
                System.out.println(sdf.format(date_start));

                calendar.setTime(date_start);

                // Adding to Calendar.DATE carries over month and year ends.
                calendar.add(Calendar.DATE, 1);

                date_start = calendar.getTime();

            }

        }
        return list;
    }


    /**
     * 得到yyyy-MM-dd HH:mm:ss的当前时间格式
     *
     * @return String
     */
    public static String getCurrentDateTime() {

        Calendar calendar = getCalendar();

        calendar.setTimeInMillis(System.currentTimeMillis());

        // Same output as getCurrentTime.
        return getDateTime(calendar);
    }


    /**
     * 判断这两个时间是不是同一天
     *
     * @param date1 yyyy-MM-dd HH:mm
     * @param date2 yyyy-MM-dd HH:mm
     */
    public static boolean isSameDay(String date1, String date2) {
        // An unparseable string becomes -1 and is compared as that instant.
        long timeA = getLongFromyyyyMMdd(date1);
        long timeB = getLongFromyyyyMMdd(date2);
        return isSameDay(timeA, timeB);
    }


    /**
     * 判断这两个时间是不是同一天
     *
     * @param timeA 时间
     * @param timeB 时间
     */
    public static boolean isSameDay(long timeA, long timeB) {
        // Compares calendar year, month and day in the default zone, so 23:59 and 00:01 of the
        // next day differ while 00:00 and 23:59 of one day match.
        Calendar calendarA = getCalendar();
        calendarA.setTimeInMillis(timeA);
        int yearA = calendarA.get(Calendar.YEAR);
        int monthA = calendarA.get(Calendar.MONTH) + 1;
        int dayA = calendarA.get(Calendar.DAY_OF_MONTH);
        Calendar calendarB = getCalendar();
        calendarB.setTimeInMillis(timeB);
        int yearB = calendarB.get(Calendar.YEAR);
        int monthB = calendarB.get(Calendar.MONTH) + 1;
        int dayB = calendarB.get(Calendar.DAY_OF_MONTH);
        return yearB == yearA && monthB == monthA && dayB == dayA;
    }

}
