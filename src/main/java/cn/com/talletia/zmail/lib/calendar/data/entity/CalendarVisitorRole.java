/*
 * Builds the visitor role for user userNo, shown with the viewed user's name, or with userNo
 * itself when no viewed user info is given; infoMain is not read.
 */
package cn.com.talletia.zmail.lib.calendar.data.entity;

import cn.com.talletia.lib.zm.module.account.entity.EMailAccountInfo;
import cn.com.talletia.zmail.lib.calendar.data.Role;

/**
 * The signed-in user looking at another user's busy times.
 */
public class CalendarVisitorRole extends CalendarRole {

    public CalendarVisitorRole(EMailAccountInfo infoMain, BaseRoleInfo accountInfo, String userNo) {
        super(Role.Visitor, userNo, accountInfo == null ? userNo : accountInfo.getName());
    }
}
