/*
 * Forms the ping loop: each pass sends a WebSocket ping through the service, appends a timestamped
 * line to the disk log, and reposts itself on the service's handler.
 */
package cn.com.talletia.android.pushclient.service;

import cn.com.talletia.android.common.util.DateUtil;
import cn.com.talletia.android.filestorage.FileStorageManager;
import cn.com.talletia.android.pushclient.PushManager;

import java.util.Date;

class PingRunnable implements Runnable {
    final PushService service;

    PingRunnable(PushService pushservice) {
        service = pushservice;
    }

    /*
     * (no Javadoc)
     * @see java.lang.Runnable#run()
     */
    @Override
    public void run() {
        service.sendPingMessageToServer();
        Date date = new Date();
        String dateString = DateUtil.formatDate(date, "yyyy-MM-dd HH:mm:ss");
        FileStorageManager.writeFileToDisk(new StringBuilder().append(dateString)
                .append(" PushService sendPingMessageToServer...")
                .toString());
        // The delay is read from PushManager on every pass rather than fixed when
        // loopSendPingMessage first schedules this runnable.
        service.myHandler.postDelayed(this, PushManager.getHeartbeatInterval());
    }
}
