package cn.com.talletia.zmail.lib.calendar.ui.event;

import java.util.List;

import cn.com.talletia.zmail.lib.calendar.base.listener.IEvent;

/** The list rows of an account's visible range, fetched anew ([isReloaded]) or kept. */
public class CalendarSelectDateChange {
    public final String accountNo;
    private final List<IEvent> data;
    private final boolean reloaded;

    public CalendarSelectDateChange(List<IEvent> data, String accountNo, boolean reloaded) {
        this.data = data;
        this.accountNo = accountNo;
        this.reloaded = reloaded;
    }

    public List<IEvent> getData() {
        return data;
    }

    public boolean isReloaded() {
        return reloaded;
    }
}
