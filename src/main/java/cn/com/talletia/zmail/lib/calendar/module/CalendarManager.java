/*
 * Keeps one account's events in memory in two places. Synced events sit in a map by unique value;
 * device-made events sit in a list until markCommitted moves their stored copies into the map.
 * Range queries read both places, while expiry touches only the map. Every method locks on the
 * manager, so calls from sync loaders and screens on different threads do not interleave.
 */
package cn.com.talletia.zmail.lib.calendar.module;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import cn.com.talletia.app.base.commonutils.DateFormatUtil;
import cn.com.talletia.lib.zm.module.account.entity.EMailAccountInfo;
import cn.com.talletia.zmail.lib.calendar.data.domain.EventSummaryFetchObject;
import cn.com.talletia.zmail.lib.calendar.entity.netentity.SimpleEventInfo;

/**
 * The events of one account kept on the device (in memory while the app runs), by unique value.
 */
public class CalendarManager implements ICalendarManager {

    private final EMailAccountInfo account;
    /**
     * A LinkedHashMap keeps first-insertion order, so saving an event again under the same unique
     * value replaces it without moving it.
     */
    private final Map<String, SimpleEventInfo> events = new LinkedHashMap<>();
    private final List<SimpleEventInfo> uncommitted = new ArrayList<>();

    public CalendarManager(EMailAccountInfo account) {
        this.account = account;
    }

    @Override
    public synchronized List<SimpleEventInfo> getEventsByFilterFromCache(EventSummaryFetchObject fetchObject) {
        long start = DateFormatUtil.getLongTime(fetchObject.getStartDateTime());
        long end = DateFormatUtil.getLongTime(fetchObject.getEndDateTime());
        List<SimpleEventInfo> result = new ArrayList<>();
        List<SimpleEventInfo> all = new ArrayList<>(events.values());
        all.addAll(uncommitted);
        for (SimpleEventInfo event : all) {
            // An event is in the range when it starts before the range ends and ends after it starts.
            long s = DateFormatUtil.getLongTime(event.getSD());
            // An event without an end counts as lasting no time at its start. Both ends are
            // inclusive, so a 10:00–11:00 range includes an event that starts at 11:00.
            long e = event.getED() == null ? s : DateFormatUtil.getLongTime(event.getED());
            if (s <= end && e >= start) {
                result.add(event);
            }
        }
        Collections.sort(result, new Comparator<SimpleEventInfo>() {
            @Override
            public int compare(SimpleEventInfo o1, SimpleEventInfo o2) {
                // Collections.sort is stable, so events with equal starts keep the order they were
                // gathered in: synced ones first, then device-made ones.
                return Long.compare(DateFormatUtil.getLongTime(o1.getSD()), DateFormatUtil.getLongTime(o2.getSD()));
            }
        });
        return result;
    }

    @Override
    public synchronized void saveEvents(List<SimpleEventInfo> list) {
        for (SimpleEventInfo event : list) {
            events.put(event.getUniqueValue(), event);
        }
    }

    @Override
    public synchronized void addLocalEvent(SimpleEventInfo event) {
        uncommitted.add(event);
    }

    @Override
    public synchronized List<SimpleEventInfo> getUncommittedEvents() {
        // Returns a copy, so callers can iterate it while other threads change the list.
        return new ArrayList<>(uncommitted);
    }

    @Override
    public synchronized void markCommitted(SimpleEventInfo local, SimpleEventInfo stored) {
        // remove uses equals and drops only the first match; if local is not in the list, the
        // stored event is still kept.
        uncommitted.remove(local);
        events.put(stored.getUniqueValue(), stored);
    }

    @Override
    public synchronized int removeEventsEndedBefore(String dateTime) {
        long limit = DateFormatUtil.getLongTime(dateTime);
        int count = 0;
        Iterator<SimpleEventInfo> it = events.values().iterator();
        while (it.hasNext()) {
            SimpleEventInfo event = it.next();
            String end = event.getED() == null ? event.getSD() : event.getED();
            // The test is strictly before, so with a 12:00 limit an event ending at 12:00 stays.
            // Removing through the iterator avoids ConcurrentModificationException, and
            // device-made events are never removed here.
            if (DateFormatUtil.getLongTime(end) < limit) {
                it.remove();
                count++;
            }
        }
        return count;
    }
}
