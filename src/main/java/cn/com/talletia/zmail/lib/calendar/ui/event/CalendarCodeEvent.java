package cn.com.talletia.zmail.lib.calendar.ui.event;

/** A change of an account's calendar data; code 1 says the data changed. */
public class CalendarCodeEvent {
    public static final int DATA_HAS_CHANGE = 1;
    private final String accountNo;
    private final int code;

    public CalendarCodeEvent(String accountNo, int code) {
        this.accountNo = accountNo;
        this.code = code;
    }

    public String getAccountNo() {
        return accountNo;
    }

    public int getCode() {
        return code;
    }

    public boolean isDataHasChange() {
        return code == DATA_HAS_CHANGE;
    }
}
