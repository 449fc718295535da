package cn.com.talletia.zmail.lib.calendar.entity;

import android.text.format.DateFormat;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import cn.com.talletia.app.base.commonutils.DateFormatUtil;
import cn.com.talletia.app.base.commonutils.TimeZoneUtil;

import cn.com.talletia.zmail.lib.calendar.base.listener.IEvent;

/**
 * Base of the entries of the ordered event lists (an event, a title row ...).
 */
public abstract class BaseListDataOrderEventEntity<T> implements IEvent, Serializable {

    /** Whether two field values are the same; a missing value and an empty one count as the same. */
    protected static boolean isEqual(String one, String other) {
        String a = one == null ? "" : one;
        String b = other == null ? "" : other;
        return a.equals(b);
    }

    /** An entry without an invitation keeps no invitation state. */
    @Override
    public void updateInviteStatus(String status) {
    }

    /**
     * The entry's day (its order time, shown in app time) in the device's language: the month
     * alone without a flag, month and day for "1", year, month and day for "2".
     */
    protected String getNationalValue(String... flag) {
        String skeleton = flag.length == 0 ? "MMMM" : ("2".equals(flag[0]) ? "yyyyMMMd" : "MMMd");
        Locale locale = Locale.getDefault();
        long time = DateFormatUtil.getLongTime(TimeZoneUtil.getServer2AppTime(getOrderTimeValue()));
        return new SimpleDateFormat(DateFormat.getBestDateTimePattern(locale, skeleton), locale).format(new Date(time));
    }
}
