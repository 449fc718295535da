package cn.com.talletia.zmail.lib.calendar.ui.summarylist;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import cn.com.talletia.app.EventExtKt;
import cn.com.talletia.app.base.commonutils.DateFormatUtil;
import cn.com.talletia.app.base.commonutils.TimeZoneUtil;
import cn.com.talletia.lib.zm.base.module.ModuleManager;
import cn.com.talletia.lib.zm.entity.net.ResponseInfo;
import cn.com.talletia.zmail.lib.calendar.base.listener.IEvent;
import cn.com.talletia.zmail.lib.calendar.business.synccommit.ICalendarCommitManager;
import cn.com.talletia.zmail.lib.calendar.data.domain.EventSummaryFetchObject;
import cn.com.talletia.zmail.lib.calendar.data.entity.CalendarAccount;
import cn.com.talletia.zmail.lib.calendar.entity.dataentity.T_CAL_EventInfo;
import cn.com.talletia.zmail.lib.calendar.entity.information.TitleEvent;
import cn.com.talletia.zmail.lib.calendar.entity.information.track.SyncFlag;
import cn.com.talletia.zmail.lib.calendar.entity.netentity.SimpleEventInfo;
import cn.com.talletia.zmail.lib.calendar.module.cload.CalDataLoader;
import cn.com.talletia.zmail.lib.calendar.module.cload.CalEventMonthProvider;
import cn.com.talletia.zmail.lib.calendar.serverproxy.ifs.icallback.ICalendarOperateCallBack;
import cn.com.talletia.zmail.lib.calendar.serverproxy.ifs.icallback.IDelTakeupCallBack;
import cn.com.talletia.zmail.lib.calendar.ui.event.CalendarSelectDateChange;
import cn.com.talletia.zmail.lib.calendar.ui.view.calview.CalUtils;

/**
 * The month list's data on one's own calendar: the account's kept events in the queried range
 * (server time), of the kinds and handling state asked for, in time order, each day's events under
 * a title row of that day (app time).
 */
public class EventSummaryModel implements IEventSummaryListContract.Model {
    /** Filter codes: all events, handled ones, ones waiting for an answer. */
    static final int FILTER_ALL = 6401;
    static final int FILTER_HANDLED = 6402;
    static final int FILTER_UNHANDLED = 6403;

    final CalendarAccount account;

    public EventSummaryModel(CalendarAccount account) {
        this.account = account;
    }

    @Override
    public void fetchViewDataWith(EventSummaryFetchObject fetchObject) {
        String accountKey = fetchObject.getAccountKey() != null ? fetchObject.getAccountKey() : CalUtils.getAccountKey(account);
        List<IEvent> rows = listRows(CalEventMonthProvider.getEventCache(accountKey).getReadOnlyCache(), fetchObject);
        EventExtKt.postEvent(new CalendarSelectDateChange(rows, accountKey, true));
    }

    /** The rows of [events] that [fetchObject] asks for. */
    static List<IEvent> listRows(List<IEvent> events, EventSummaryFetchObject fetchObject) {
        String start = TimeZoneUtil.getApp2ServerTime(fetchObject.getStartDateTime());
        String end = TimeZoneUtil.getApp2ServerTime(fetchObject.getEndDateTime());
        List<IEvent> found = new ArrayList<>();
        for (IEvent event : events) {
            if (!(event instanceof SimpleEventInfo)) {
                continue;
            }
            SimpleEventInfo info = (SimpleEventInfo) event;
            String sd = info.getOrderTimeValue();
            if (sd == null || sd.compareTo(end) > 0) {
                continue;
            }
            String ed = info.getED() == null ? sd : info.getED();
            if (ed.compareTo(start) < 0) {
                continue;
            }
            List<String> types = fetchObject.getFilterTypes();
            if (types != null && !types.contains(info.getT())) {
                continue;
            }
            boolean waiting = info.hasInvitationAndAvailable() && !info.isInvitationHandled();
            if ((fetchObject.getCode() == FILTER_HANDLED && waiting)
                    || (fetchObject.getCode() == FILTER_UNHANDLED && !waiting)) {
                continue;
            }
            found.add(info);
        }
        Collections.sort(found, new Comparator<IEvent>() {
            @Override
            public int compare(IEvent a, IEvent b) {
                return a.getOrderTimeValue().compareTo(b.getOrderTimeValue());
            }
        });
        List<IEvent> rows = new ArrayList<>();
        String lastDay = null;
        for (IEvent event : found) {
            String appTime = TimeZoneUtil.getServer2AppTime(event.getOrderTimeValue());
            String day = appTime.substring(0, 10);
            if (!day.equals(lastDay)) {
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(DateFormatUtil.getLongTime(day + " 00:00:00"));
                rows.add(new TitleEvent(calendar));
                lastDay = day;
            }
            rows.add(event);
        }
        return rows;
    }

    /** The calendar server here has no call to delete an event, so a delete is refused. */
    @Override
    public void deleteEvent(T_CAL_EventInfo event, ICalendarOperateCallBack callBack) {
        callBack.callback(new ResponseInfo(false, "", "delete not offered by the calendar server", null));
    }

    @Override
    public void deleteTakeup(String itemId, IDelTakeupCallBack callBack) {
        callBack.callback(new ResponseInfo(false, "", "delete not offered by the calendar server", null));
    }

    /** Forgets which months were loaded, so they are fetched again. */
    @Override
    public void releaseAccountCache() {
        CalDataLoader.cacheRelease(account);
    }

    /** Sends the events kept here but not yet on the server. */
    @Override
    public void postSyncData(SyncFlag syncFlag) {
        ModuleManager.get(account, ICalendarCommitManager.class).commitCalendarDataToServer(null);
    }

    /** No event is copied into the device's own calendar here, so there is none to remove. */
    @Override
    public void deleteSystemCalendar(String eid) {
    }
}
