package cn.com.talletia.zmail.lib.calendar.data.entity;

/**
 * Whose calendar a screen shows, and how the signed-in user sees it (owner, admin, visitor).
 */
public interface ICalendarRole {

    /** The user number of the calendar shown. */
    String getAccountNo();

    /** The name of the calendar's owner, as shown. */
    String getDisplayName();

    /** Whether the calendar shown is the signed-in user's own. */
    boolean isMain();

    /** Whether the signed-in user manages the calendar shown for its owner. */
    boolean isAdmin();

    /** How the calendar is visited, as the trackers name it. */
    String visitType();
}
