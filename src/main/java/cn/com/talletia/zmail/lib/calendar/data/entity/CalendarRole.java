package cn.com.talletia.zmail.lib.calendar.data.entity;

import cn.com.talletia.lib.zm.module.account.entity.EMailAccountInfo;
import cn.com.talletia.zmail.lib.calendar.data.Role;

/**
 * The parts the calendar roles share: the calendar shown is [accountNo]'s, named [displayName].
 */
abstract class CalendarRole implements ICalendarRole {

    final Role role;
    final String accountNo;
    final String displayName;

    CalendarRole(Role role, String accountNo, String displayName) {
        this.role = role;
        this.accountNo = accountNo;
        this.displayName = displayName;
    }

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
}
