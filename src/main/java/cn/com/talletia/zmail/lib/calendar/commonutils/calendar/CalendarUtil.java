/*
 * Builds the callback that runs after an event is deleted on the server: on a successful response
 * it drops that event from the month cache kept under the calendar account's key, so the month
 * views stop showing it.
 */
package cn.com.talletia.zmail.lib.calendar.commonutils.calendar;

import java.util.Collections;

import cn.com.talletia.lib.zm.entity.net.ResponseInfo;
import cn.com.talletia.zmail.lib.calendar.data.entity.CalendarAccount;
import cn.com.talletia.zmail.lib.calendar.module.cload.CalEventMonthProvider;
import cn.com.talletia.zmail.lib.calendar.serverproxy.ifs.icallback.ICalendarOperateCallBack;
import cn.com.talletia.zmail.lib.calendar.ui.view.calview.CalUtils;

/** Calendar helpers. */
public class CalendarUtil {

    /** What follows a deleted event: it leaves [account]'s kept events. */
    public static ICalendarOperateCallBack getDeleteEventCallBack(final CalendarAccount account, final String eventId) {
        return new ICalendarOperateCallBack() {
            @Override
            public void callback(ResponseInfo respResult) {
                // A null response or a failed one leaves the cache as it is, so the event stays
                // shown.
                if (respResult != null && respResult.isSuccess()) {
                    CalEventMonthProvider.cacheEventRemoveByEventId(CalUtils.getAccountKey(account),
                            Collections.singletonList(eventId));
                }
            }
        };
    }
}
