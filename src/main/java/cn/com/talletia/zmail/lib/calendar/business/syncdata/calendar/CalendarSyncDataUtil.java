package cn.com.talletia.zmail.lib.calendar.business.syncdata.calendar;

import java.util.Calendar;

import cn.com.talletia.app.base.commonutils.DateFormatUtil;
import cn.com.talletia.app.base.commonutils.TimeZoneUtil;
import cn.com.talletia.lib.zm.module.account.entity.EMailAccountInfo;

/**
 * Rules of which calendar data is kept on the device.
 */
public class CalendarSyncDataUtil {

    /** How many months back from the current one the device keeps events. */
    public static final int VALID_MONTHS = 12;

    /**
     * The earliest time the device keeps events for (server time): the first day of the month
     * VALID_MONTHS before the current one, 00:00:00.
     */
    public static String getLocalValidEarliestDateTime(EMailAccountInfo accountInfo) {
        Calendar c = TimeZoneUtil.getServerCalendar();
        c.add(Calendar.MONTH, -VALID_MONTHS);
        c.set(Calendar.DAY_OF_MONTH, 1);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        return DateFormatUtil.getDateTime(c);
    }
}
