package cn.com.talletia.zmail.lib.calendar.base.listener;

/**
 * One entry of a calendar's event list: found by its unique value (the event's BID) or its id,
 * ordered by its start time.
 */
public interface IEvent {

    String getID();

    /** The key an event keeps across its versions (the event's BID). */
    String getUniqueValue();

    /** Start time, "yyyy-MM-dd HH:mm:ss". */
    String getOrderTimeValue();

    String getTitle();

    boolean isFolder();

    String getType();

    void updateInviteStatus(String status);

    /** Whether [event] shows the same state as this one. */
    boolean isEqualsStatus(IEvent event);
}
