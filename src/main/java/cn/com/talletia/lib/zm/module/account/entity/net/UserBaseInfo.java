/*
 * Plain holder of a user's number, name and mail address. It can be filled field by field through
 * the empty constructor and setters, or built in one step with the full constructor.
 */
package cn.com.talletia.lib.zm.module.account.entity.net;

/**
 * The user behind a mail account, as the server returns it.
 */
public class UserBaseInfo {

    private String userNO;
    private String userName;
    private String eMail;

    public UserBaseInfo() {
    }

    /**
     * AccountInitManager passes the account's own address as eMail, so both hold the same value.
     */
    public UserBaseInfo(String userNO, String userName, String eMail) {
        this.userNO = userNO;
        this.userName = userName;
        this.eMail = eMail;
    }

    public String getUserNO() {
        return userNO;
    }

    public void setUserNO(String userNO) {
        this.userNO = userNO;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getEMail() {
        return eMail;
    }

    public void setEMail(String eMail) {
        this.eMail = eMail;
    }
}
