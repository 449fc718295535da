package cn.com.talletia.zmail.lib.calendar.entity.information.track.admin;

import cn.com.talletia.zmail.lib.calendar.entity.information.track.BaseCalendarTracker;

/**
 * Tracks a user opening a calendar they manage for its owner.
 */
public class AdminOtherTracker extends BaseCalendarTracker {

    public AdminOtherTracker(String operateDesc) {
        super("", operateDesc);
    }

    public static void personEnter(String transId, String visitType, String userNo) {
        track(new AdminOtherTracker("AdminPersonEnter"), userNo, visitType, transId);
    }
}
