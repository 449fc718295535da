/*
 * Names the ways a calendar can be opened, each with the visit-type string that is written to
 * JSON, and turns a role into its ICalendarRole object through
 * EMailAccountProvider.getCurrCalendarRole.
 */
package cn.com.talletia.zmail.lib.calendar.data;

import cn.com.talletia.lib.zm.module.account.entity.EMailAccountInfo;
import cn.com.talletia.zmail.lib.calendar.data.entity.BaseRoleInfo;
import cn.com.talletia.zmail.lib.calendar.data.entity.ICalendarRole;

/**
 * How the signed-in user opens a calendar.
 */
public enum Role {
    Owner("owner"),
    Admin("admin"),
    Visitor("visitor"),
    VisitorDetail("visitorDetail");

    private final String visitType;

    Role(String visitType) {
        this.visitType = visitType;
    }

    public String visitType() {
        return visitType;
    }

    public ICalendarRole getCurrCalendarRole(EMailAccountInfo infoMain, BaseRoleInfo accountInfo, String userNo) {
        return EMailAccountProvider.getCurrCalendarRole(infoMain, accountInfo, userNo, this);
    }

    /**
     * A null or unknown visit type falls back to Owner; e.g. "visitorDetail" gives VisitorDetail,
     * while "guest" gives Owner.
     */
    public static Role fromVisitType(String visitType) {
        for (Role role : values()) {
            if (role.visitType.equals(visitType)) {
                return role;
            }
        }
        return Owner;
    }
}
