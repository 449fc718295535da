/*
 * Holds the parameters of one query of the locally kept events. It is built by one of two factory
 * methods and then completed through chained setters that return the same object. The code is
 * fixed at creation; the day, kinds, account key and time range stay null unless the caller sets
 * them.
 */
package cn.com.talletia.zmail.lib.calendar.data.domain;

import java.util.List;

/**
 * A query of the locally kept events: which query ([code]) and the time range, server time
 * "yyyy-MM-dd HH:mm:ss".
 */
public class EventSummaryFetchObject {

    /**
     * Final, so which query this is cannot change after create.
     */
    private final int code;
    private String startDateTime;
    private String endDateTime;

    private EventSummaryFetchObject(int code) {
        this.code = code;
    }

    /**
     * Sets only the code; currentDay, filterTypes and accountKey stay null.
     */
    public static EventSummaryFetchObject create(int code) {
        return new EventSummaryFetchObject(code);
    }

    private String currentDay;
    private List<String> filterTypes;
    private String accountKey;

    /** A query of [currentDay]'s list with the kinds [filterTypes] and filter [code]. */
    public static EventSummaryFetchObject create(String currentDay, List<String> filterTypes, int code) {
        EventSummaryFetchObject object = new EventSummaryFetchObject(code);
        object.currentDay = currentDay;
        object.filterTypes = filterTypes;
        return object;
    }

    /**
     * Returns this so calls chain, e.g. create(day, kinds,
     * code).accountKey(key).startDateTime(start).
     */
    public EventSummaryFetchObject accountKey(String accountKey) {
        this.accountKey = accountKey;
        return this;
    }

    public String getCurrentDay() {
        return currentDay;
    }

    public List<String> getFilterTypes() {
        return filterTypes;
    }

    public String getAccountKey() {
        return accountKey;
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
