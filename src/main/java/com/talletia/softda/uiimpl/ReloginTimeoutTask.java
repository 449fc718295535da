/*
 * Runs one relogin attempt when fired. This happens only while loginFlag is LINK_LOST, at least
 * one attempt remains in NetWorkConstant.reloginTimesLeft, and a network is available. It then
 * posts message 3000 to MainService.serviceHandler and uses up one attempt.
 */
package com.talletia.softda.uiimpl;

import android.os.Message;

import com.talletia.softda.MainService;
import com.talletia.softda.receiver.NetWorkConstant;
import com.talletia.softda.receiver.NetWorkReceiver;
import com.talletia.softda.util.UcsLog;

import java.util.TimerTask;

final class ReloginTimeoutTask extends TimerTask {

    @Override
    public void run() {
        if ((NetWorkConstant.EXIT != NetWorkConstant.loginFlag) && (NetWorkConstant.LINK_LOST == NetWorkConstant.loginFlag)) { // 是否已退出
            UcsLog.log("UCSLoginCallbackInterfaceImpl", "reloginStartTimer,TIMEOUT");
            UcsLog.log("UCSLoginCallbackInterfaceImpl", "NetWorkConstant.loginFlag change 2002:" + NetWorkConstant.loginFlag);

            // When the counter has reached zero or below, nothing is posted.
            if (NetWorkConstant.reloginTimesLeft <= 0) {
            } else {
                boolean networkExist = NetWorkReceiver.isNetworkAvailable();
                if (networkExist) {
                    Message msg = Message.obtain();
                    msg.what = 3000;
                    MainService.serviceHandler.sendMessage(msg);
                    // Decremented only after a request was actually posted, so an offline run uses
                    // up no attempt.
                    NetWorkConstant.reloginTimesLeft--;// 剩余续登次数减1
                }
            }
        }
    }
}
