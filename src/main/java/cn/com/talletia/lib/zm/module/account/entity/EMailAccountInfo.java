package cn.com.talletia.lib.zm.module.account.entity;

import cn.com.talletia.lib.zm.module.account.entity.net.UserBaseInfo;

/**
 * A signed-in mail account; the module registries keep each account's managers by its address.
 */
public class EMailAccountInfo {

    private String eMail;
    private UserBaseInfo userInfo;

    public EMailAccountInfo() {
    }

    public EMailAccountInfo(String eMail) {
        this.eMail = eMail;
    }

    public String getEMail() {
        return eMail;
    }

    public void setEMail(String eMail) {
        this.eMail = eMail;
    }

    public UserBaseInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserBaseInfo userInfo) {
        this.userInfo = userInfo;
    }
}
