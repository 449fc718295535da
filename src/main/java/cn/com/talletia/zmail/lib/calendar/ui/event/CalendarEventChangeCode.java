package cn.com.talletia.zmail.lib.calendar.ui.event;

/** One event of an account changed: [code] says how (an invitation answered ...). */
public class CalendarEventChangeCode {
    public static final int MODIFY_INVITE = 1;
    public final int code;
    public final String accountNo;
    public final String eventId;
    public final int value;

    public CalendarEventChangeCode(int code, String accountNo, String eventId, int value) {
        this.code = code;
        this.accountNo = accountNo;
        this.eventId = eventId;
        this.value = value;
    }

    /** An invitation of [eventId] answered with [value]. */
    public static CalendarEventChangeCode modifyInvite(String accountNo, String eventId, int value) {
        return new CalendarEventChangeCode(MODIFY_INVITE, accountNo, eventId, value);
    }

    /** Whether only the event's state changed, not its place in the list. */
    public boolean isEventModifyWithoutPosition() {
        return code == MODIFY_INVITE;
    }
}
