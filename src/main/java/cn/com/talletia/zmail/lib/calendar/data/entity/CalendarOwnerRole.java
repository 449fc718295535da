package cn.com.talletia.zmail.lib.calendar.data.entity;

import cn.com.talletia.lib.zm.module.account.entity.EMailAccountInfo;
import cn.com.talletia.zmail.lib.calendar.data.Role;

/**
 * The signed-in user looking at their own calendar.
 */
public class CalendarOwnerRole extends CalendarRole {

    public CalendarOwnerRole(EMailAccountInfo infoMain) {
        super(Role.Owner, userNo(infoMain), userName(infoMain));
    }
}
