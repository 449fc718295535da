/*
 * Runs one pass of the service's connection check on its handler and reposts itself every
 * loopChekTime milliseconds. Each pass refreshes the registration cache, then keeps the existing
 * client alive or builds one when none exists.
 */
package cn.com.talletia.android.pushclient.service;

import android.util.Log;

class CheckRunnable implements Runnable {
    final PushService service;

    CheckRunnable(PushService pushservice) {
        service = pushservice;
    }

    /*
     * (no Javadoc)
     * @see java.lang.Runnable#run()
     */
    @Override
    public void run() {
        // refresh app reg list
        service.pushManager.refreshCacheRegList();
        // Flipped before keepWebSocketClientAlive reads it, so successive reconnect attempts
        // alternate between the inner and outer server URL.
        service.switchFlag = !service.switchFlag;
        if (service.webSocketClient != null) {
            if (service.debugFlag) {
                Log.d(PushService.TAG, (new StringBuilder())
                        .append(service.hashCode())
                        .append(" wsc is not null,  keepWebSocketClientAlive")
                        .toString());
            }
            service.keepWebSocketClientAlive();
        }
        else {
            if (service.debugFlag) {
                Log.d(PushService.TAG, (new StringBuilder()).append(service.hashCode()).append("  initWebSocketClient").toString());
            }
            service.initWebSocketClient();
        }
        // duration checking
        service.myHandler.postDelayed(this, service.loopChekTime);
    }
}
