package cn.com.talletia.zmail.lib.calendar.ui.view.calview;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import cn.com.talletia.app.base.commonutils.TimeZoneUtil;
import cn.com.talletia.zmail.lib.calendar.base.listener.IEvent;
import cn.com.talletia.zmail.lib.calendar.entity.information.TitleEvent;
import cn.com.talletia.zmail.lib.calendar.ui.view.calview.vo.CalendarDayEvent;

import cn.com.talletia.lib.zm.module.account.entity.EMailAccountInfo;
import cn.com.talletia.zmail.lib.calendar.data.entity.CalendarAccount;
import cn.com.talletia.zmail.lib.calendar.ui.view.calview.vo.CalendarDate;

/**
 * Helpers of the calendar views: month keys and bounds, the key a calendar's caches are kept
 * under, and the day marks of the month views.
 */
public class CalUtils {

    /** Days marked in the month views (with events), by "yyyy-MM-dd". */
    private static final HashMap<String, Integer> MARK_DATA = new HashMap<>();

    /** "yyyy-MM" of [date]. */
    public static String getMonthKey(CalendarDate date) {
        return String.format("%04d-%02d", date.getYear(), date.getMonth());
    }

    /** The first day of [date]'s month, "yyyy-MM-dd". */
    public static CalendarDate getMonthStartDate(CalendarDate date) {
        return new CalendarDate(date.getYear(), date.getMonth(), 1);
    }

    /** The last day of [date]'s month, "yyyy-MM-dd". */
    public static CalendarDate getMonthEndDate(CalendarDate date) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(date.getYear(), date.getMonth() - 1, 1);
        return new CalendarDate(date.getYear(), date.getMonth(), c.getActualMaximum(Calendar.DAY_OF_MONTH));
    }

    /** Whether [date] lies in another month than [visible] (or only one of them is known). */
    public static boolean checkHasMonthChanged(CalendarDate visible, CalendarDate date) {
        if (visible == null || date == null) {
            return visible != date;
        }
        return visible.getYear() != date.getYear() || visible.getMonth() != date.getMonth();
    }

    /** Whether [event] is the date title row of a day in [date]'s month (app time). */
    public static boolean isSameMonthEventTitle(CalendarDate date, IEvent event) {
        if (date == null || !(event instanceof TitleEvent) || event.getOrderTimeValue() == null) {
            return false;
        }
        String appDate = TimeZoneUtil.getServer2AppTime(event.getOrderTimeValue());
        return appDate != null && appDate.startsWith(getMonthKey(date));
    }

    /** Marks each day of [days] ("yyyy-MM-dd") with its count of events, in place of the old marks. */
    public static synchronized void setMarkDataNew(Map<String, CalendarDayEvent> days) {
        MARK_DATA.clear();
        for (Map.Entry<String, CalendarDayEvent> day : days.entrySet()) {
            MARK_DATA.put(day.getKey(), day.getValue().events.size());
        }
    }

    /** The key a calendar's caches are kept under: the user number of the calendar shown. */
    public static String getAccountKey(CalendarAccount account) {
        return getRoleAccountNo(account);
    }

    /**
     * The user number of the calendar [account] shows: its role's for a calendar account, the
     * account user's otherwise; null without one.
     */
    public static String getRoleAccountNo(EMailAccountInfo account) {
        if (account == null) {
            return null;
        }
        if (account instanceof CalendarAccount && ((CalendarAccount) account).getRole() != null) {
            return ((CalendarAccount) account).getRole().getAccountNo();
        }
        return account.getUserInfo() == null ? null : account.getUserInfo().getUserNO();
    }

    public static synchronized void markData(String day, int count) {
        MARK_DATA.put(day, count);
    }

    public static synchronized Integer getMarkData(String day) {
        return MARK_DATA.get(day);
    }

    public static synchronized void cleanMarkData() {
        MARK_DATA.clear();
    }
}
