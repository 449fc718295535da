package cn.com.talletia.zmail.lib.calendar.data.entity;

import cn.com.talletia.lib.zm.module.account.entity.EMailAccountInfo;
import cn.com.talletia.zmail.lib.calendar.data.Role;

/**
 * The signed-in user looking at another user's events in detail.
 */
public class CalendarVisitorDetailRole extends CalendarRole {

    public CalendarVisitorDetailRole(EMailAccountInfo infoMain, BaseRoleInfo accountInfo, String userNo) {
        super(Role.VisitorDetail, userNo, accountInfo == null ? userNo : accountInfo.getName());
    }
}
