/*
 * Fires once and acts on its integer type, which the caller must set before scheduling, along with
 * owner for types 1 and 2. Type 0 reports a forced logout success (what -100, arg1 1) straight to
 * MainService.mainHandler. Types 1 and 2 report a login timeout (what -1, arg1 5) to every handler
 * through the owner's sendAllMessage, unless the shared NetWorkConstant.loginFlag shows the
 * attempt has already ended. Any other type does nothing.
 */
package com.talletia.softda.uiimpl;

import android.os.Message;

import com.talletia.softda.MainService;
import com.talletia.softda.receiver.NetWorkConstant;
import com.talletia.softda.util.UcsLog;

import java.util.TimerTask;

final class LoginTimeoutTask extends TimerTask {
    int type;
    /**
     * Dereferenced only for types 1 and 2, so it may stay null for a type 0 task.
     */
    UCSLoginCallbackInterfaceImpl owner;

    @Override
    public void run() {
        UcsLog.log("UCSLoginCallbackInterfaceImpl", "type=" + this.type + ", NetWorkConstant.loginFlag=" + NetWorkConstant.loginFlag);

        if (0 == this.type) {
            UcsLog.log("UCSLoginCallbackInterfaceImpl", "Logout timeout, MainService.mainHandler.sendMessage msg.what=ConstMsgType.MSG_LOGOUT_SUCCESS, msg.arg1=1");

            Message msg1 = Message.obtain();
            msg1.what = -100; // 退出成功
            
            UcsLog.log("UCSLoginCallbackInterfaceImpl", "LogoutStartTimer START");
            msg1.arg1 = 1; // 防止UI在一直等logout，超过了10秒未收到回复，主动置为logout成功
            
            MainService.mainHandler.sendMessage(msg1);
        } else if (1 == this.type) {
            // Type 1 treats both EXIT and HAS_LOGIN as "already settled" and stays silent.
            if ((NetWorkConstant.EXIT == NetWorkConstant.loginFlag) || (NetWorkConstant.HAS_LOGIN == NetWorkConstant.loginFlag))
            {
                UcsLog.log("UCSLoginCallbackInterfaceImpl", "Because NetWorkConstant.loginFlag==NetWorkConstant.EXIT || NetWorkConstant.loginFlag==NetWorkConstant.HAS_LOGIN, so return.");
            } else {
                UcsLog.log("UCSLoginCallbackInterfaceImpl", "Login timeout, sendAllMessage msg.what=ConstMsgType.MSG_LOGIN_FAIL, msg.arg1=SystemUtil.LOGIN_TIMEOUT");
                // 登录超时
                Message msg = Message.obtain();
                msg.what = -1; // 登录失败
                msg.arg1 = 5; // 登录超时
                this.owner.sendAllMessage(msg);
            }
        } else if (2 == this.type) {
            // Type 2 skips only on EXIT, so it still reports a timeout when loginFlag is
            // HAS_LOGIN.
            if (NetWorkConstant.EXIT == NetWorkConstant.loginFlag) { // 已退出
                UcsLog.log("UCSLoginCallbackInterfaceImpl", "Because NetWorkConstant.loginFlag == NetWorkConstant.EXIT, so return.");
            }else {
                UcsLog.log("UCSLoginCallbackInterfaceImpl", "Simple login timeout, sendAllMessage msg.what = ConstMsgType.MSG_LOGIN_FAIL, msg.arg1 = SystemUtil.LOGIN_TIMEOUT");
                Message msg1 = Message.obtain();
                msg1.what = -1; // 登录失败
                msg1.arg1 = 5; // 登录超时
                this.owner.sendAllMessage(msg1);
            }
        }
    }
}
