package cn.com.talletia.zmail.lib.calendar.data.domain;

/**
 * A query of the locally kept events: which query ([code]) and the time range, server time
 * "yyyy-MM-dd HH:mm:ss".
 */
public class EventSummaryFetchObject {

    private final int code;
    private String startDateTime;
    private String endDateTime;

    private EventSummaryFetchObject(int code) {
        this.code = code;
    }

    public static EventSummaryFetchObject create(int code) {
        return new EventSummaryFetchObject(code);
    }

    public EventSummaryFetchObject startDateTime(String startDateTime) {
        this.startDateTime = startDateTime;
        return this;
    }

    public EventSummaryFetchObject endDateTime(String endDateTime) {
        this.endDateTime = endDateTime;
        return this;
    }

    public int getCode() {
        return code;
    }

    public String getStartDateTime() {
        return startDateTime;
    }

    public String getEndDateTime() {
        return endDateTime;
    }
}
