/*
 * Receives an account setup's outcome; AccountInitManager calls it on the main thread.
 */
package cn.com.talletia.lib.zm.module.account.init.ifs;

import cn.com.talletia.lib.zm.commonutils.enums.enumAccountInit;

public interface IAccountInitCallBack {
    void callback(enumAccountInit init);
}
