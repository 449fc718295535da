/*
 * Builds calendar day marks for one account from its locally cached events. fetchBy copies the
 * account's read-only event cache and groups the events into CalendarDayEvent buckets keyed by
 * date string. It passes the buckets to CalUtils.setMarkDataNew and then runs the callback on the
 * calling thread. Title and footer rows and events without an order time are left out of the
 * grouping.
 */
package cn.com.talletia.zmail.lib.calendar.ui.summarylist;

import android.text.TextUtils;

import cn.com.talletia.app.base.commonutils.DateFormatUtil;
import cn.com.talletia.app.base.commonutils.TimeZoneUtil;
import cn.com.talletia.framework.data.utils.JsonUtil;
import cn.com.talletia.lib.log.LogTools;
import cn.com.talletia.zmail.lib.calendar.base.listener.IEvent;
import cn.com.talletia.zmail.lib.calendar.data.entity.CalendarAccount;
import cn.com.talletia.zmail.lib.calendar.entity.information.FooterEvent;
import cn.com.talletia.zmail.lib.calendar.entity.information.TitleEvent;
import cn.com.talletia.zmail.lib.calendar.module.cload.CalEventMonthProvider;
import cn.com.talletia.zmail.lib.calendar.ui.view.calview.CalUtils;
import cn.com.talletia.zmail.lib.calendar.ui.view.calview.vo.CalendarDayEvent;
import cn.com.talletia.zmail.lib.calendar.ui.view.calview.vo.CalendarEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * fetch local cached events by {@link CalendarAccount}
 */
public class EventSummaryMonthEventsDelegate {
    static final String TAG = "EventsDelegate";

    /**
     * fetch local cached events, store them as day marks and run the callback
     */
    public static void fetchBy(CalendarAccount account, Runnable callback) {
        LogTools.i(TAG, "fetch: ");
        // The cache is looked up by the account's role account number, and its read-only view is
        // copied into a new list before grouping.
        ArrayList<IEvent> events = new ArrayList<>(CalEventMonthProvider.getEventCache(CalUtils.getRoleAccountNo(account))
                .getReadOnlyCache());
        HashMap<String, CalendarDayEvent> titleEventHashMap = transformIEvent2CalendarEventVO(account, events);

        LogTools.i(TAG, "transformIEvent2CalendarEventVO result titles: " + titleEventHashMap.size());
        // Marks are stored before the callback runs, so the callback executes after the new marks
        // are set; callback must be non-null.
        CalUtils.setMarkDataNew(titleEventHashMap);
        callback.run();
    }

    private static HashMap<String, CalendarDayEvent> transformIEvent2CalendarEventVO(CalendarAccount account,
            List<IEvent> events) {

        // group events by their date, converted from server to app time zone
        HashMap<String, CalendarDayEvent> markDateDbResultHashMap = new HashMap<>();
        // Both zone ids are read once per call and reused for every event.
        String       serverTimeZoneId = TimeZoneUtil.getServerTimeZoneId();
        final String appTimeZoneId    = TimeZoneUtil.getAppTimeZoneId();
        for (IEvent event : events) {
            if (event instanceof TitleEvent)    {  //  去除标题数据
                continue;
            }

            if (event instanceof FooterEvent)   {  //  去除表尾数据
                continue;
            }

            // An event without an order time cannot be placed on a day, so it is logged with its
            // class and JSON and skipped.
            if (TextUtils.isEmpty(event.getOrderTimeValue())) {
                LogTools.e(TAG, "OrderTimeEmpty: " + event.getClass() + " = " +
                        JsonUtil.Companion.toJson(event));
                continue;
            }
            // The order time is converted from server to app time zone before the date is taken,
            // so an event near midnight may land on a different day than its server-side date.
            String              date                = DateFormatUtil.getDate(TimeZoneUtil.formatWithTimeZone (
                    serverTimeZoneId, appTimeZoneId, event.getOrderTimeValue()));
            CalendarDayEvent dayEvent = markDateDbResultHashMap.get(date);
            // First event for a date creates the bucket, titled with that date string; later
            // events on the same date reuse it.
            if (dayEvent == null) {
                dayEvent = new CalendarDayEvent();
                dayEvent.title = date;
            }
            CalendarEvent calendarEvent = CalendarEvent.from(account, event);
            dayEvent.putEvent(calendarEvent);
            // Re-putting an existing bucket is harmless; it is required only for a newly created
            // one.
            markDateDbResultHashMap.put(date, dayEvent);
        }
        // An empty or fully filtered input yields an empty map.
        return markDateDbResultHashMap;
    }
}
