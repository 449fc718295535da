/*
 * Reloads that calendar by posting a CalendarCodeEvent for accountNo with DATA_HAS_CHANGE, so
 * receivers see isDataHasChange() return true.
 */
package cn.com.talletia.zmail.lib.calendar.ui.summarylist;

import cn.com.talletia.app.EventExtKt;
import cn.com.talletia.zmail.lib.calendar.ui.eventcreate.EventCreatePresenter;
import cn.com.talletia.zmail.lib.calendar.ui.event.CalendarCodeEvent;

/**
 * After a meeting was created from another user's calendar: that calendar ([accountNo]) reloads.
 */
public class EventVisitorOtherCreateMeetingCallback implements EventCreatePresenter.CreateCallback {
    /**
     * A String field keeps the callback serializable, which EventCreatePresenter.addCallback needs
     * to put it into an intent.
     */
    private final String accountNo;

    public EventVisitorOtherCreateMeetingCallback(String accountNo) {
        this.accountNo = accountNo;
    }

    @Override
    public void onCreated() {
        EventExtKt.postEvent(new CalendarCodeEvent(accountNo, CalendarCodeEvent.DATA_HAS_CHANGE));
    }
}
