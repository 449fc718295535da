package cn.com.talletia.zmail.lib.calendar.commonutils;

import cn.com.talletia.lib.log.LogTools;
import cn.com.talletia.lib.zm.base.module.ModuleManager;
import cn.com.talletia.lib.zm.module.account.entity.EMailAccountInfo;
import cn.com.talletia.zmail.lib.calendar.business.syncdata.calendar.CalendarSyncDataUtil;
import cn.com.talletia.zmail.lib.calendar.module.ICalendarManager;

/**
 * Drops the calendar data the device no longer keeps.
 */
public class CleanInvalidCacheUtil {

    /** Drops the events of [account] that ended before the earliest time the device keeps. */
    public static void cleanCalendarCache(EMailAccountInfo account) {
        String earliest = CalendarSyncDataUtil.getLocalValidEarliestDateTime(account);
        int removed = ModuleManager.get(account, ICalendarManager.class).removeEventsEndedBefore(earliest);
        LogTools.i("CleanInvalidCache", "cleanCalendarCache(before %s): %d", earliest, removed);
    }
}
