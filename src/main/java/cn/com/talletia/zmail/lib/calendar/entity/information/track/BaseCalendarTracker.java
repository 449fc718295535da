package cn.com.talletia.zmail.lib.calendar.entity.information.track;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import cn.com.talletia.android.track.TrackAgent;
import cn.com.talletia.framework.base.ContextProviderKt;
import cn.com.talletia.zmail.lib.calendar.data.entity.ICalendarRole;

/**
 * One tracked calendar operation. An operation given a tracking event (event()) goes to the
 * tracking SDK under its event id, path, tag and action; every operation is written to the log with
 * its transaction id, the calendar's account and name, status and description.
 */
public class BaseCalendarTracker {

    private static final String TAG = "CalendarTracker";

    /** The tracking event id, "" when the operation sends no tracking event. */
    private final String eventId;
    private final String operateDesc;
    private String action;
    private String tag;
    private String path;
    private String status = "";
    private String desc = "";

    public BaseCalendarTracker(String eventId, String operateDesc) {
        this.eventId = eventId;
        this.operateDesc = operateDesc;
    }

    public BaseCalendarTracker event(String action, String tag, String path) {
        this.action = action;
        this.tag = tag;
        this.path = path;
        return this;
    }

    public void setSTATUS(String status) {
        this.status = status;
    }

    public void setDESC(String desc) {
        this.desc = desc;
    }

    protected static void track(BaseCalendarTracker tracker, ICalendarRole role, String transId) {
        track(tracker, role == null ? "" : role.getAccountNo(), role == null ? "" : role.getDisplayName(), transId);
    }

    protected static void track(BaseCalendarTracker tracker, String emlac, String emlaName, String transId) {
        JSONObject custom = new JSONObject();
        try {
            custom.put("transId", transId);
            custom.put("operate", tracker.operateDesc);
            custom.put("emlac", emlac);
            custom.put("emlaName", emlaName);
            custom.put("status", tracker.status);
            custom.put("desc", tracker.desc);
        } catch (JSONException e) {
            Log.w(TAG, "track", e);
        }
        Log.i(TAG, custom.toString());
        if (tracker.eventId != null && !tracker.eventId.isEmpty() && tracker.path != null) {
            TrackAgent.onEventEndCustom(ContextProviderKt.context(), tracker.eventId, tracker.path, tracker.tag,
                    tracker.action, custom.toString());
        }
    }
}
