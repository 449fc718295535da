package cn.com.talletia.lib.zm.module.account;

import cn.com.talletia.lib.zm.module.account.entity.EMailAccountInfo;

/**
 * The signed-in user's main mail account, as the calendar screens ask for it.
 */
public class CurrUserManager {

    private static final CurrUserManager INS = new CurrUserManager();

    public static CurrUserManager getIns() {
        return INS;
    }

    public EMailAccountInfo getCurrMainEMailAccountInfo() {
        return ZMailCurAccountManager.getIns().getAccount();
    }
}
