package cn.com.talletia.zmail.lib.calendar.data.entity;

import java.io.Serializable;

/**
 * The user whose calendar another user opens: user number, name and mail address.
 */
import cn.com.talletia.lib.zm.module.contact.entity.data.T_ZM_ContactInfo;

public class BaseRoleInfo implements Serializable {

    private String userNo;
    private String name;
    private String email;

    public BaseRoleInfo() {
    }

    public BaseRoleInfo(String userNo, String name, String email) {
        this.userNo = userNo;
        this.name = name;
        this.email = email;
    }

    public String getUserNo() {
        return userNo;
    }

    public String getName() {
        return name;
    }

    public String getEmail() {
        return email;
    }

    /** The user as a contact. */
    public T_ZM_ContactInfo getContactInfo() {
        T_ZM_ContactInfo info = new T_ZM_ContactInfo();
        info.userID = userNo;
        info.userName = name;
        info.Email = email;
        return info;
    }

    /** The user's VIP mark, "" for none. */
    public String getVIP() {
        return "";
    }
}
