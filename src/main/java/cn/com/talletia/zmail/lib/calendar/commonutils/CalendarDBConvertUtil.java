package cn.com.talletia.zmail.lib.calendar.commonutils;

import java.util.Calendar;

import cn.com.talletia.app.base.commonutils.DateFormatUtil;
import cn.com.talletia.app.base.commonutils.TimeZoneUtil;

/**
 * Conversions of the calendar's stored values.
 */
public class CalendarDBConvertUtil {

    /** The current time in server time, "yyyy-MM-dd HH:mm:ss". */
    public static String getCurrentDate() {
        Calendar now = TimeZoneUtil.getServerCalendar();
        return DateFormatUtil.getDateTime(now);
    }
}
