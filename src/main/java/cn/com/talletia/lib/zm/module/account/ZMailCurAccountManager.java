package cn.com.talletia.lib.zm.module.account;

import cn.com.talletia.lib.zm.module.account.entity.EMailAccountInfo;

/**
 * Holds the mail account of the signed-in user once the account init has set it up.
 */
public class ZMailCurAccountManager {

    private static final ZMailCurAccountManager INS = new ZMailCurAccountManager();

    private volatile EMailAccountInfo account;

    public static ZMailCurAccountManager getIns() {
        return INS;
    }

    public EMailAccountInfo getAccount() {
        return account;
    }

    public void setAccount(EMailAccountInfo account) {
        this.account = account;
    }
}
