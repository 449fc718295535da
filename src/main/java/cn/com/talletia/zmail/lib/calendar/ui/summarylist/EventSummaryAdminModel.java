package cn.com.talletia.zmail.lib.calendar.ui.summarylist;

import cn.com.talletia.zmail.lib.calendar.data.entity.CalendarAccount;
import cn.com.talletia.zmail.lib.calendar.entity.information.track.SyncFlag;

/**
 * The month list's data on another user's calendar (managed or visited): read like one's own,
 * but nothing of it is sent to the server from here.
 */
public class EventSummaryAdminModel extends EventSummaryModel {

    public EventSummaryAdminModel(CalendarAccount account) {
        super(account);
    }

    @Override
    public void postSyncData(SyncFlag syncFlag) {
    }
}
