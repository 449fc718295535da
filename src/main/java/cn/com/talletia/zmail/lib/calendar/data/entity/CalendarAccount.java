/*
 * Pairs the signed-in user's mail account with the role that says whose calendar is shown, and
 * converts both to and from a JSONObject so the pair can be stored as text. toJsonObject writes
 * the mail address, the user number and name, and the role's visit type, account number and name.
 * from reads the same keys back and rebuilds the role through Role.
 */
package cn.com.talletia.zmail.lib.calendar.data.entity;

import org.json.JSONException;
import org.json.JSONObject;

import cn.com.talletia.lib.zm.module.account.entity.EMailAccountInfo;
import cn.com.talletia.lib.zm.module.account.entity.net.UserBaseInfo;
import cn.com.talletia.zmail.lib.calendar.data.Role;

/**
 * A calendar as a screen shows it: the signed-in user's mail account (whose servers are asked) and
 * the role that says whose calendar it is.
 */
public class CalendarAccount extends EMailAccountInfo {

    private ICalendarRole role;

    public CalendarAccount() {
    }

    public CalendarAccount(EMailAccountInfo accountInfo, ICalendarRole role) {
        // A null accountInfo gives an account with a null mail address and no user info, but the
        // role is still kept.
        super(accountInfo == null ? null : accountInfo.getEMail());
        if (accountInfo != null) {
            setUserInfo(accountInfo.getUserInfo());
        }
        this.role = role;
    }

    public ICalendarRole getRole() {
        return role;
    }

    /** The name of the calendar's owner. */
    public String getName() {
        return role == null ? null : role.getDisplayName();
    }

    public JSONObject toJsonObject() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("email", getEMail());
        if (getUserInfo() != null) {
            json.put("userNo", getUserInfo().getUserNO());
            json.put("userName", getUserInfo().getUserName());
        }
        if (role != null) {
            json.put("visitType", role.visitType());
            json.put("roleAccountNo", role.getAccountNo());
            json.put("roleName", role.getDisplayName());
        }
        return json;
    }

    public CalendarAccount from(JSONObject json) throws JSONException {
        setEMail(json.optString("email", null));
        // The user info reuses the mail address read just above, so setEMail has to run first.
        setUserInfo(new UserBaseInfo(json.optString("userNo", null), json.optString("userName", null), getEMail()));
        // Without visitType the role is left as it was, e.g. null for a new object. With it,
        // roleAccountNo must also be present, or getString throws JSONException.
        if (json.has("visitType")) {
            String roleNo = json.getString("roleAccountNo");
            BaseRoleInfo viewed = new BaseRoleInfo(roleNo, json.optString("roleName", null), null);
            role = Role.fromVisitType(json.getString("visitType")).getCurrCalendarRole(this, viewed, roleNo);
        }
        return this;
    }

    @Override
    public String toString() {
        return "CalendarAccount{" + getEMail() + ", " + (role == null ? null : role.visitType() + ":" + role.getAccountNo()) + "}";
    }
}
