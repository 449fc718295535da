package cn.com.talletia.zmail.lib.calendar.data.entity;

/**
 * Whose calendar a screen shows, and how the signed-in user sees it (owner, admin, visitor).
 */
import cn.com.talletia.lib.zm.module.contact.entity.data.T_ZM_ContactInfo;
import cn.com.talletia.lib.zm.view.ListItemView;
import cn.com.talletia.zmail.lib.calendar.ui.adapter.type.CalendarEventAdapter;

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

    /** Whether the calendar shown is only seen (busy times), not opened in detail. */
    boolean isVisitor();

    /** Whether another user's events are seen in detail. */
    boolean isVisitorDetail();

    /** Whether the calendar shown is read from the server alone (not one's own kept calendar). */
    boolean isOnline();

    boolean isVip();

    /** The owner of the calendar shown, as a contact. */
    T_ZM_ContactInfo getContactInfo();

    /** Sets up the event list's rows for this role: what a row does when tapped, swiped or answered. */
    void getListItemTypeAdapter(CalendarEventAdapter adapter, ListItemView.ItemChildChangedListener childChangedListener,
                                CalendarEventAdapter.ItemClick itemClick, CalendarEventAdapter.InviteClick inviteClick);
}
