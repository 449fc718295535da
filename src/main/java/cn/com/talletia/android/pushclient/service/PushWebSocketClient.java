/*
 * Adapts the Java-WebSocket client to the push service: each library callback writes debug and
 * disk logs, stamps the service's heartbeat time where traffic or a state change occurs, and
 * passes the event on to the matching onWS method. The service creates a new instance for every
 * connection attempt, with the check period as connect timeout, and shares its debug flag and log
 * tag with it. Open, text message, ping, pong and close all refresh the heartbeat stamp that the
 * service's health check reads, while an error only logs and forwards. send is overridden to log
 * each text frame and keep send failures from reaching the caller.
 */
package cn.com.talletia.android.pushclient.service;

import android.util.Log;

import cn.com.talletia.android.common.util.DateUtil;
import cn.com.talletia.android.filestorage.FileStorageManager;

import java.net.URI;
import java.util.Date;
import java.util.Map;

import org.java_websocket.WebSocket;
import org.java_websocket.client.WebSocketClient;
import org.java_websocket.drafts.Draft;
import org.java_websocket.framing.Framedata;
import org.java_websocket.handshake.ServerHandshake;

class PushWebSocketClient extends WebSocketClient {
    final PushService service;

    /**
     * The header map may be null; PushService passes null and its loopChekTime as the connect
     * timeout.
     */
    PushWebSocketClient(PushService pushservice, URI serverUri, Draft draft, Map httpHeaders, int connecttimeout) {
        super(serverUri, draft, httpHeaders, connecttimeout);
        service = pushservice;
    }

    /*
     * (no Javadoc)
     * @see org.java_websocket.client.WebSocketClient#onClose(int, java.lang.String, boolean)
     */
    @Override
    public void onClose(int code, String reason, boolean remote) {
        if (service.debugFlag) {
            // 连接关闭
            Log.d(PushService.TAG, (new StringBuilder())
                    .append(service.hashCode())
                    .append(" You have been disconnected from: ")
                    .append(getURI().getHost())
                    .append("; Code: ")
                    .append(code)
                    .append(" ")
                    .append(reason)
                    .toString());
        }

        // A close also counts as activity, so a health check soon after sees a fresh stamp;
        // reconnecting still happens because the check first tests whether the channel is open.
        service.setLastHeartbeatAliveTime(System.currentTimeMillis());

        Date date = new Date();
        String dateString = DateUtil.formatDate(date, "yyyy-MM-dd HH:mm:ss");
        FileStorageManager.writeFileToDisk(new StringBuilder().append(dateString)
                .append(" You have been disconnected from: ")
                .append(getURI().getHost())
                .append("; Code: ")
                .append(code)
                .append(" ")
                .append(reason)
                .toString());

        // Forwarded after logging, so a subclass of the service sees each close with its code,
        // reason and remote flag.
        service.onWSClose(code, reason, remote);
    }

    /*
     * (no Javadoc)
     * @see org.java_websocket.client.WebSocketClient#onError(java.lang.Exception)
     */
    @Override
    public void onError(Exception ex) {
        // 异常发生
        if (service.debugFlag) {
            Log.w(PushService.TAG, (new StringBuilder()).append(service.hashCode()).append(" Exception occured ...\n").toString(), ex);
        }
        // Errors are logged to disk with the exception's text and forwarded; the heartbeat stamp
        // is not touched here.
        Date date = new Date();
        String dateString = DateUtil.formatDate(date, "yyyy-MM-dd HH:mm:ss");
        FileStorageManager.writeFileToDisk(new StringBuilder().append(dateString)
                .append(" ").append(service.hashCode())
                .append(" Exception occured ...\n")
                .append(ex)
                .toString());

        service.onWSError(ex);
    }

    /*
     * (no Javadoc)
     * @see org.java_websocket.client.WebSocketClient#onMessage(java.lang.String)
     */
    @Override
    public void onMessage(String message) {
        // 收到消息
        if (service.debugFlag) {
            Log.d(PushService.TAG, (new StringBuilder()).append(service.hashCode()).append(" get PushMessage: ").append(message).toString());
        }

        // Any text frame from the server counts as proof the channel is alive.
        service.setLastHeartbeatAliveTime(System.currentTimeMillis());

        // Parsing and dispatch by command name happen in the service.
        service.onWSMessage(message);
    }

    /**
     * Stamps the heartbeat time and lets the service resend unsynced app registrations on the new
     * connection.
     */
    @Override
    public void onOpen(ServerHandshake handshakedata) {
        // 打开
        if (service.debugFlag) {
            Log.d(PushService.TAG, (new StringBuilder())
                    .append(service.hashCode())
                    .append(" You are connected to WebSocket server: ")
                    .append(getURI().getHost())
                    .toString());
        }

        service.setLastHeartbeatAliveTime(System.currentTimeMillis());
        Date date = new Date();
        String dateString = DateUtil.formatDate(date, "yyyy-MM-dd HH:mm:ss");
        FileStorageManager.writeFileToDisk(new StringBuilder().append(dateString)
                .append(" You are connected to WebSocket server: ...")
                .toString());

        service.onWSOpen(handshakedata);
    }

    /**
     * Stamps the heartbeat time on a server ping; the call to super keeps the library's default
     * handling, which answers with a pong.
     */
    @Override
    public void onWebsocketPing(WebSocket conn, Framedata f) {
        Log.i(PushService.TAG, "onWebsocketPing from server");
        service.setLastHeartbeatAliveTime(System.currentTimeMillis());

        Date date = new Date();
        String dateString = DateUtil.formatDate(date, "yyyy-MM-dd HH:mm:ss");
        FileStorageManager.writeFileToDisk(new StringBuilder().append(dateString).append(" onWebsocketPing from server").toString());
        super.onWebsocketPing(conn, f);
    }

    /**
     * A pong answers this client's own ping from sendPingMessageToServer, so the ping loop keeps
     * the stamp fresh while the server responds.
     */
    @Override
    public void onWebsocketPong(WebSocket conn, Framedata f) {
        Log.i(PushService.TAG, "onWebsocketPong from server");
        service.setLastHeartbeatAliveTime(System.currentTimeMillis());

        Date date = new Date();
        String dateString = DateUtil.formatDate(date, "yyyy-MM-dd HH:mm:ss");
        FileStorageManager.writeFileToDisk(new StringBuilder().append(dateString).append(" onWebsocketPong from server").toString());
        super.onWebsocketPong(conn, f);

    }

    /*
     * (no Javadoc)
     * @see org.java_websocket.client.WebSocketClient#send(java.lang.String)
     */
    @Override
    public void send(String text) {
        // Writes a disk-log line, sends the text frame, and logs and swallows any failure, such as
        // sending on a closed connection, so callers never see it.
        Date date = new Date();
        String dateString = DateUtil.formatDate(date, "yyyy-MM-dd HH:mm:ss");
        FileStorageManager.writeFileToDisk(new StringBuilder().append(dateString).append(" initWebSocketClient send ...").toString());
        try {
            super.send(text);
            if (service.debugFlag)
                Log.d(PushService.TAG, (new StringBuilder()).append(service.hashCode()).append(" send PushMessage : ").append(text).toString());
        }
        catch (Throwable ex) {
            if (service.debugFlag) {
                Log.e(PushService.TAG, (new StringBuilder()).append(service.hashCode()).append(" send PushMessage error").toString(), ex);
            }
        }
    }
}
