package cn.com.talletia.zmail.lib.calendar.entity.information.track;

import cn.com.talletia.zmail.lib.calendar.data.entity.ICalendarRole;

/** Why a calendar sync was asked for, and for whose calendar. */
public class SyncFlag {
    public final String reason;
    public final ICalendarRole role;

    SyncFlag(String reason, ICalendarRole role) {
        this.reason = reason;
        this.role = role;
    }

    /** The user asked for a refresh. */
    public static SyncFlag clickRefresh(ICalendarRole role) {
        return new SyncFlag("clickRefresh", role);
    }
}
