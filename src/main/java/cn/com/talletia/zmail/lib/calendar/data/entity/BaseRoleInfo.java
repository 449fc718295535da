package cn.com.talletia.zmail.lib.calendar.data.entity;

import java.io.Serializable;

/**
 * The user whose calendar another user opens: user number, name and mail address.
 */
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
}
