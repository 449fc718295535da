/*
 * Logs the start of creating an event under a fresh transaction id, which the caller keeps for the
 * rest of the creation. The event id is empty, so the base class writes only the log line and
 * sends nothing to the tracking SDK.
 */
package cn.com.talletia.zmail.lib.calendar.entity.information.track.create;

import cn.com.talletia.app.base.track.AppTracker;
import cn.com.talletia.lib.zm.module.calendar.enums.EventType;
import cn.com.talletia.zmail.lib.calendar.data.entity.ICalendarRole;
import cn.com.talletia.zmail.lib.calendar.entity.information.track.BaseCalendarTracker;

/** Tracks the start of creating an event; the returned transaction id follows the creation. */
public class EventCreateTracker extends BaseCalendarTracker {

    public EventCreateTracker(String behavior) {
        super("", behavior);
    }

    /**
     * A null role logs an empty account and name.
     */
    public static String enter(EventType type, ICalendarRole role) {
        String transId = AppTracker.newTransId();
        track(new EventCreateTracker("create " + type), role, transId);
        return transId;
    }

    public static String enterTakeUp(ICalendarRole role) {
        return enter(EventType.TAKEUP, role);
    }
}
