/*
 * Logs the opening of an event's details under a fresh transaction id for the caller to reuse. The
 * event id is empty, so the base class writes only the log line and never an SDK event.
 */
package cn.com.talletia.zmail.lib.calendar.entity.information.track.edit;

import cn.com.talletia.app.base.track.AppTracker;
import cn.com.talletia.lib.zm.module.calendar.enums.EventType;
import cn.com.talletia.zmail.lib.calendar.data.entity.ICalendarRole;
import cn.com.talletia.zmail.lib.calendar.entity.information.track.BaseCalendarTracker;

/** Tracks opening an event's details; the returned transaction id follows the detail screen. */
public class EventDetailTracker extends BaseCalendarTracker {

    public EventDetailTracker(String behavior) {
        super("", behavior);
    }

    /**
     * The operation text joins the type and bid with spaces; a null bid shows up as the text
     * "null".
     */
    public static String enter(EventType type, String bid, ICalendarRole role) {
        String transId = AppTracker.newTransId();
        track(new EventDetailTracker("detail " + type + " " + bid), role, transId);
        return transId;
    }

    public static String enterTakeUp(String bid, ICalendarRole role) {
        return enter(EventType.TAKEUP, bid, role);
    }
}
