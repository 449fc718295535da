/*
 * Implements the role checks shared by the calendar roles. Each role holds a Role constant plus
 * the shown calendar's user number and name, all fixed at construction. Every is* method compares
 * that constant, so a subclass only picks the constant and the two strings. isOnline is true for
 * every role except Owner, and isVip is always false.
 */
package cn.com.talletia.zmail.lib.calendar.data.entity;

import cn.com.talletia.lib.zm.module.account.entity.EMailAccountInfo;
import cn.com.talletia.zmail.lib.calendar.data.Role;

/**
 * The parts the calendar roles share: the calendar shown is [accountNo]'s, named [displayName].
 */
import cn.com.talletia.lib.zm.module.contact.entity.data.T_ZM_ContactInfo;
import cn.com.talletia.lib.zm.view.ListItemView;
import cn.com.talletia.zmail.lib.calendar.ui.adapter.type.CalendarEventAdapter;

abstract class CalendarRole implements ICalendarRole {

    final Role role;
    final String accountNo;
    final String displayName;

    CalendarRole(Role role, String accountNo, String displayName) {
        this.role = role;
        this.accountNo = accountNo;
        this.displayName = displayName;
    }

    /**
     * These null-tolerant readers return null when the account or its user info is missing,
     * instead of throwing.
     */
    static String userNo(EMailAccountInfo info) {
        return info == null || info.getUserInfo() == null ? null : info.getUserInfo().getUserNO();
    }

    static String userName(EMailAccountInfo info) {
        return info == null || info.getUserInfo() == null ? null : info.getUserInfo().getUserName();
    }

    public Role getRoleType() {
        return role;
    }

    @Override
    public String getAccountNo() {
        return accountNo;
    }

    @Override
    public String getDisplayName() {
        return displayName;
    }

    @Override
    public boolean isMain() {
        return role == Role.Owner;
    }

    @Override
    public boolean isAdmin() {
        return role == Role.Admin;
    }

    @Override
    public String visitType() {
        return role.visitType();
    }

    @Override
    public boolean isVisitor() {
        return role == Role.Visitor;
    }

    @Override
    public boolean isVisitorDetail() {
        return role == Role.VisitorDetail;
    }

    @Override
    public boolean isOnline() {
        return role != Role.Owner;
    }

    @Override
    public boolean isVip() {
        return false;
    }

    /**
     * The contact carries only the user number and name; unlike BaseRoleInfo.getContactInfo, no
     * mail address is set.
     */
    @Override
    public T_ZM_ContactInfo getContactInfo() {
        T_ZM_ContactInfo info = new T_ZM_ContactInfo();
        info.userID = accountNo;
        info.userName = displayName;
        return info;
    }

    /** Rows open on a tap; swiping (delete) and answering invitations only on one's own calendar. */
    @Override
    public void getListItemTypeAdapter(CalendarEventAdapter adapter, ListItemView.ItemChildChangedListener childChangedListener,
                                       CalendarEventAdapter.ItemClick itemClick, CalendarEventAdapter.InviteClick inviteClick) {
        // The invite listener is passed only for Owner, and the last flag is true for Owner and
        // Admin but false for both visitor roles.
        adapter.setListeners(childChangedListener, itemClick, isMain() ? inviteClick : null, isMain() || isAdmin());
    }
}
