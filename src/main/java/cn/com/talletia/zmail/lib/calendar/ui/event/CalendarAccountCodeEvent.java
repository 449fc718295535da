package cn.com.talletia.zmail.lib.calendar.ui.event;

/** The calendar shown changed (a screen of [accountNo]'s calendar closed). */
public class CalendarAccountCodeEvent {
    public final String accountNo;

    public CalendarAccountCodeEvent(String accountNo) {
        this.accountNo = accountNo;
    }
}
