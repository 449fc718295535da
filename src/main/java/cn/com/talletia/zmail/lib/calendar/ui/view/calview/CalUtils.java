package cn.com.talletia.zmail.lib.calendar.ui.view.calview;

import java.util.Calendar;
import java.util.HashMap;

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
    public static String getMonthStartDate(CalendarDate date) {
        return String.format("%04d-%02d-01", date.getYear(), date.getMonth());
    }

    /** The last day of [date]'s month, "yyyy-MM-dd". */
    public static String getMonthEndDate(CalendarDate date) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(date.getYear(), date.getMonth() - 1, 1);
        return String.format("%04d-%02d-%02d", date.getYear(), date.getMonth(), c.getActualMaximum(Calendar.DAY_OF_MONTH));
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
