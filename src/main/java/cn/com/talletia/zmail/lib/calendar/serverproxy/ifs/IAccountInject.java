package cn.com.talletia.zmail.lib.calendar.serverproxy.ifs;

import cn.com.talletia.lib.zm.module.account.entity.EMailAccountInfo;

/**
 * A screen part that is told whose calendar it shows: the signed-in (main) account and the
 * account of the calendar shown.
 */
public interface IAccountInject {
    void inject(String mainAccountNo, String accountNo);

    EMailAccountInfo getCurrMailAccount();
}
