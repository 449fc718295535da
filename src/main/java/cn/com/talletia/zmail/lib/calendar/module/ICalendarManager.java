package cn.com.talletia.zmail.lib.calendar.module;

import java.util.List;

import cn.com.talletia.lib.zm.base.module.IModuleAccountManager;
import cn.com.talletia.zmail.lib.calendar.data.domain.EventSummaryFetchObject;
import cn.com.talletia.zmail.lib.calendar.entity.netentity.SimpleEventInfo;

/**
 * The events of one account kept on the device: those synced from the server and those created
 * here and not yet sent.
 */
public interface ICalendarManager extends IModuleAccountManager {

    /** The kept events in the query's time range, by start time. */
    List<SimpleEventInfo> getEventsByFilterFromCache(EventSummaryFetchObject fetchObject);

    /** Keeps [events] as the server sent them (replacing older copies of the same events). */
    void saveEvents(List<SimpleEventInfo> events);

    /** Keeps [event], created on the device, until it is sent to the server. */
    void addLocalEvent(SimpleEventInfo event);

    /** The events created on the device and not yet sent. */
    List<SimpleEventInfo> getUncommittedEvents();

    /** [local] was stored by the server as [stored]. */
    void markCommitted(SimpleEventInfo local, SimpleEventInfo stored);

    /** Drops the kept events that ended before [dateTime]; returns how many. */
    int removeEventsEndedBefore(String dateTime);
}
