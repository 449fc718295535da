/*
 * Runs a long-lived Android service that holds one WebSocket channel to a push server, relays
 * pushed messages to local apps by broadcast, and reports delivery results and app registrations
 * back. onCreate builds the client, takes a wake lock, arms a repeating alarm and starts the ping
 * loop; onStartCommand starts the check loop, which reconnects a closed channel and, on an open
 * one, syncs registrations and closes it if the last heartbeat time is stale. PushWebSocketClient
 * calls back into the onWS methods and stamps the shared heartbeat time that the check reads. Both
 * loops post on myHandler, and onDestroy clears them and starts the service again.
 */
package cn.com.talletia.android.pushclient.service;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.PowerManager;
import android.util.Log;

import cn.com.talletia.android.common.util.DateUtil;
import cn.com.talletia.android.common.util.DeviceUtil;
import cn.com.talletia.android.common.util.JsonUtil;
import cn.com.talletia.android.common.util.LocaleUtil;
import cn.com.talletia.android.common.util.StringUtil;
import cn.com.talletia.android.filestorage.FileStorageManager;
import cn.com.talletia.android.pushclient.PushManager;
import cn.com.talletia.android.pushclient.biz.appreg.req.RegAppContent;
import cn.com.talletia.android.pushclient.biz.appreg.resp.RegAppFeedbackContent;
import cn.com.talletia.android.pushclient.biz.appreg.resp.RegAppFeedbackContent.RegAppItem;
import cn.com.talletia.android.pushclient.config.PushConfig;
import cn.com.talletia.android.pushclient.model.CheckPushMessageResult;
import cn.com.talletia.android.pushclient.model.MessageCode;
import cn.com.talletia.android.pushclient.model.MessageData;
import cn.com.talletia.android.pushclient.model.MessageHeader;
import cn.com.talletia.android.pushclient.model.PushAppReg;
import cn.com.talletia.android.pushclient.model.PushMessage;
import cn.com.talletia.android.resource.util.ResourceUtil;
import cn.com.talletia.android.securityauth.config.SSOAuthConfig;
import cn.com.talletia.android.securityauth.manager.SSOAuthDataFileManager;
import cn.com.talletia.android.securityauth.model.SSOAuthResultData;

import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URLEncoder;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.drafts.Draft;
import org.java_websocket.drafts.Draft_17;
import org.java_websocket.framing.Framedata;
import org.java_websocket.framing.FramedataImpl1;
import org.java_websocket.handshake.ServerHandshake;

/**
 * @ClassName: PushService
 * @Description: Push Service
 * 
 */
public class PushService extends Service {
    /**
     * Intent Action : receive message from server
     */
    public final static String ACTION_MESSAGE = "cn.com.talletia.emm.push.service.action.MESSAGE";

    /**
     * Intent Action : Push Service
     */
    public final static String ACTION = "cn.com.talletia.emm.push.service.action.PUSH_SERVICE";

    /**
     * Intent extra key under which sendBroadcastToTargetApp stores the PushMessage; receiving apps
     * must read it with the same key.
     */
    public static final String PUSH_MESSAGE_DATA_KEY = "PushMessage";

    /**
     * Shared with CheckRunnable and PushWebSocketClient, so all push log lines carry the same tag.
     */
    static final String TAG = PushService.class.getSimpleName();

    public static final int STATE_START = 1;

    public static final int STATE_STOP = 0;

    /**
     * last alive time for push service
     */
    private static long lastHeartbeatAliveTime = 0l;

    /**
     * Push Manager
     */
    PushManager pushManager;

    /**
     * Push Message Binder
     */
    private IPushService.Stub mBinder = new PushBinder(this);

    /**
     * package access, for innner access
     */
    WebSocketClient webSocketClient;

    /**
     * WebSocket protocol draft
     */
    private Draft draft;

    private int mState;

    private Notification notification;

    /**
     * Null means no lock is held; acquireWakeLock does nothing while this is set and
     * releaseWakeLock clears it.
     */
    private PowerManager.WakeLock wakeLock;

    /**
     * Created lazily by whichever of loopSendPingMessage and loopOpenSocketClient runs first; both
     * loops post here, and onDestroy removes everything posted to it.
     */
    protected Handler myHandler;

    /**
     * 30 000 ms, used as the check-loop period, the alarm repeat interval and the connect timeout
     * given to each PushWebSocketClient.
     */
    protected int loopChekTime = 30 * 1000;

    /**
     * Non-null while the check loop is scheduled; loopOpenSocketClient uses it to avoid posting a
     * second loop, and onDestroy clears it.
     */
    protected Runnable loopChekRunnable;

    /**
     * Non-null while the ping loop is scheduled; guards loopSendPingMessage the same way.
     */
    protected Runnable loopSendPingRunnable;

    // for develop
    protected boolean debugFlag = true;

    /**
     * Makes SSOAuthConfig.config run only once per service instance before any auth data is read.
     */
    private boolean ssoConfigFlag = false;

    /**
     * Toggled by every CheckRunnable pass; keepWebSocketClientAlive picks the inner URL when true
     * and the outer URL when false.
     */
    boolean switchFlag = false;

    /**
     * Takes a partial wake lock so the CPU keeps running while the screen is off; a call while the
     * lock is already held does nothing, and failures are only logged.
     */
    @SuppressLint("InvalidWakeLockTag")
    private void acquireWakeLock() {
        try {
            if (wakeLock == null) {
                // 令CPU保持唤醒状态,以便任务正常执行。
                PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);

                wakeLock = pm.newWakeLock(
                    PowerManager.PARTIAL_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, "PostLocationService");

                if (wakeLock != null)
                    wakeLock.acquire();
            }
        }
        catch (Exception e) {
            if (debugFlag) {
                Log.e(TAG,
                    (new StringBuilder()).append(hashCode()).append(" acquireWakeLock error").toString(),
                    e);
            }
        }
    }

    /**
     * Appends key=value to strParams, URL-encoded as UTF-8, choosing the separator from what has
     * been built so far. For a base URL with no '?', the first call writes "?LangId=..." and the
     * next sees the '?' in strParams and writes "&DT=2"; if the base URL already has a query, even
     * the first parameter starts with '&'.
     */
    private void addParams(StringBuffer strUrl, StringBuffer strParams, String key, String value) {
        if (debugFlag) {
            Log.d(TAG, new StringBuilder().append(hashCode())
                    .append(" addParams key: ").append(key)
                    .toString());
        }
        if (strUrl.toString().contains("?") || strParams.toString().contains("?")) {
            strParams.append("&");
        }
        else {
            strParams.append("?");
        }
        strParams.append(key);
        strParams.append("=");
        try {
            strParams.append(URLEncoder.encode(value, "utf-8"));
        }
        catch (UnsupportedEncodingException e) {
            if (debugFlag) {
                Log.w(TAG, new StringBuilder().append(hashCode()).append(" encode error").toString(), e);
            }
            // Fallback to the platform default encoding, reached only if UTF-8 is reported as
            // unsupported.
            strParams.append(URLEncoder.encode(value));
        }
    }

    /**
     * Builds the connect URL by appending LangId, DT, APPID and DID in that order, then UID and
     * STK only when a stored SSO result can be read. Without auth data the URL carries only the
     * first four parameters.
     */
    private String addSSOParamsToUrl(String url) {
        StringBuffer urlBuffer = new StringBuffer();
        urlBuffer.append(url);
        StringBuffer strParams = new StringBuffer();
        addParams(urlBuffer, strParams, "LangId", LocaleUtil.getLocaleID());
        addParams(urlBuffer, strParams, "DT", "2");
        addParams(urlBuffer, strParams, "APPID", pushManager.getPushMasterAppId());
        addParams(urlBuffer, strParams, "DID", DeviceUtil.getUDID(this));
        // SSO settings must be configured before SSOAuthDataFileManager reads the stored result.
        configSSOAuthConfig();
        SSOAuthResultData authData = (new SSOAuthDataFileManager(this)).readAuthDataFromFile();
        if (authData != null) {
            addParams(urlBuffer, strParams, "UID", authData.getUserId());
            addParams(urlBuffer, strParams, "STK", authData.getToken());
        }

        // Parameters are collected apart from the base URL so addParams can still tell whether the
        // base already held a '?'.
        urlBuffer.append(strParams.toString());

        return urlBuffer.toString();
    }

    private Notification buildNotification() {
        Notification nt = new Notification();
        nt.icon = android.R.drawable.stat_notify_sync;
        nt.tickerText = "";
        nt.when = 0;
        ResourceUtil resource = new ResourceUtil(this);
        nt.extras.putCharSequence(Notification.EXTRA_TITLE, resource.getResourceString("push_nt_title"));
        nt.extras.putCharSequence(Notification.EXTRA_TEXT, resource.getResourceString("push_nt_content"));
        nt.flags = Notification.FLAG_NO_CLEAR;
        return nt;
    }

    private void cancelForegroundNT() {
        Log.d(TAG, (new StringBuilder()).append(hashCode()).append(" cancelForegroundNT").toString());
        NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        nm.cancel(1);
    }

    /**
     * Configures SSOAuthConfig once per instance; addSSOParamsToUrl and openWebSocketClient both
     * call this before reading auth data.
     */
    private void configSSOAuthConfig() {
        if (!ssoConfigFlag) {
            ResourceUtil resourceUtil = new ResourceUtil(this);
            SSOAuthConfig.config(this, resourceUtil);
            ssoConfigFlag = true;
        }
    }

    /**
     * Arms a repeating RTC_WAKEUP alarm that first fires loopChekTime from now and then every
     * loopChekTime, broadcasting the START action with the push environment as its category;
     * failures are only logged.
     */
    private void initAlarmManagerTask() {
        try {
            AlarmManager am = (AlarmManager) getSystemService(Service.ALARM_SERVICE);
            Intent bootIntent = new Intent("cn.com.talletia.emm.push.receiver.action.START");
            bootIntent.addCategory(pushManager.getPushEnv());
            if (android.os.Build.VERSION.SDK_INT >= 12) {
                bootIntent.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
            }
            else {
                bootIntent.setFlags(32); // android3.1以下没有FLAG_INCLUDE_STOPPED_PACKAGES字段
            }
            // Uses request code 0 and the same intent as stopAlarmManagerTask, so the
            // PendingIntent built there matches this one and cancel removes the alarm.
            PendingIntent pi = PendingIntent.getBroadcast(this, 0, bootIntent, 0);
            am.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + loopChekTime, loopChekTime, pi);
        }
        catch (Exception e) {
            if (debugFlag) {
                Log.e(TAG,
                    (new StringBuilder()).append(hashCode()).append(" initAlarmManagerTask error").toString(),
                    e);
            }
        }
    }

    /**
     * Builds a client for the default server URL without connecting; connecting is left to
     * openWebSocketClient.
     */
    final synchronized void initWebSocketClient() {
        String serverUrl = pushManager.getPushServerUrl();
        initWebSocketClient(serverUrl);
    }

    /**
     * Replaces webSocketClient with a new, unconnected client for serverUrl with SSO parameters
     * appended. If building the URI or the client throws, the field keeps its previous value.
     */
    private synchronized void initWebSocketClient(String serverUrl) {
        draft = new Draft_17();
        try {
            serverUrl = addSSOParamsToUrl(serverUrl);
            webSocketClient = new PushWebSocketClient(this, new URI(serverUrl), draft, null, loopChekTime);
        }
        catch (Exception e) {
            if (debugFlag) {
                Log.w(TAG, (new StringBuilder()).append(hashCode()).append(" WebSocketClient error").toString(), e);
            }
        }
    }

    /**
     * Schedules the check loop on first call, with the first pass after loopChekTime; later calls
     * only log, so repeated service starts do not run loops in parallel.
     */
    private synchronized void loopOpenSocketClient(Intent intent) {
        if (myHandler == null) {
            if (debugFlag) {
                Log.d(TAG, (new StringBuilder()).append(hashCode()).append(" loopOpenSocketClient init myHandler").toString());
            }
            // Bound to the looper of the calling thread; service lifecycle callbacks run on the
            // main thread, so both loops run there.
            myHandler = new Handler();
        }
        if (loopChekRunnable == null) {
            if (debugFlag) {
                Log.d(TAG, (new StringBuilder()).append(hashCode()).append(" loopOpenSocketClient init loopChekRunnable").toString());
            }
            loopChekRunnable = new CheckRunnable(this);
            myHandler.postDelayed(loopChekRunnable, loopChekTime);
        }
        else {
            if (debugFlag) {
                Log.d(TAG, (new StringBuilder()).append(hashCode())
                        .append(" loopChekRunnable is not null, loopOpenSocketClient skip init loopChekRunnable ... ")
                        .toString());
            }
        }
    }

    /**
     * Schedules the ping loop on first call, with the first ping after the heartbeat interval;
     * later calls only log and write a disk-log line in debug mode.
     */
    private synchronized void loopSendPingMessage() {
        if (myHandler == null) {
            if (debugFlag) {
                Log.d(TAG, (new StringBuilder()).append(hashCode()).append(" loopSendPingMessage init myHandler").toString());
            }
            myHandler = new Handler();
        }
        if (loopSendPingRunnable == null) {
            if (debugFlag) {
                Log.d(TAG, (new StringBuilder()).append(hashCode()).append(" loopSendPingMessage init loopSendPingRunnable").toString());
            }
            loopSendPingRunnable = new PingRunnable(this);
            myHandler.postDelayed(loopSendPingRunnable, PushManager.getHeartbeatInterval());
        }
        else {
            if (debugFlag) {
                Log.d(TAG, (new StringBuilder()).append(hashCode())
                        .append("loopSendPingMessage loopSendPingRunnable is not null, skip init  ... ")
                        .toString());
                Date date = new Date();
                String dateString = DateUtil.formatDate(date, "yyyy-MM-dd HH:mm:ss");
                FileStorageManager.writeFileToDisk(new StringBuilder().append(dateString)
                        .append(" loopSendPingMessage loopSendPingRunnable is not null, skip init... ").toString());
            }
        }
    }

    /**
     * Error results go straight to onWSMessageFeedBack, which still sends nothing unless the
     * message asks for feedback.
     */
    private void onWSMessageErrorFeedBack(PushMessage msg, CheckPushMessageResult checkResult) {
        if (debugFlag) {
            Log.d(TAG, (new StringBuilder()).append(hashCode()).append(" onWSMessageErrorFeedBack").toString());
        }
        onWSMessageFeedBack(msg, checkResult);
    }

    /**
     * When the incoming message asks for feedback, builds a MsgFeedback reply carrying the check
     * result code and message, the original content's MCT and the original header, and sends it;
     * otherwise only logs.
     */
    private void onWSMessageFeedBack(PushMessage msg, CheckPushMessageResult checkResult) {
        if (msg.needFeedBack()) {
            if (msg.getData() == null && debugFlag) {
                Log.d(TAG, (new StringBuilder()).append(hashCode()).append(" msg.getData() is null, skip").toString());
            }

            MessageHeader msgHeader = msg.getMsgHeader();
            if (msgHeader != null) {
                // Modifies the incoming message's own header; the same object is reused below, so
                // the reply echoes every other header field unchanged.
                msgHeader.setISFB("0");
            }

            MessageCode code = new MessageCode();
            code.setCC(checkResult.getRC());
            code.setCM(checkResult.getRM());

            MessageData feedbackData = new MessageData();
            // A message without data still gets a reply, with an empty MessageData.
            if (msg.getData() != null) {
                feedbackData.setMCT(msg.getData().getMCT());
            }

            PushMessage feedbackMsg = new PushMessage();
            feedbackMsg.setCNM("MsgFeedback");
            feedbackMsg.setCode(code);
            feedbackMsg.setData(feedbackData);
            feedbackMsg.setMsgHeader(msg.getMsgHeader());
            sendMessageToServer(feedbackMsg);
        }
        else {
            if (debugFlag) {
                Log.d(TAG, (new StringBuilder()).append(hashCode()).append(" needFeedBack = false, skip").toString());
            }
        }
    }

    /**
     * The needFeedBack test here repeats the one in onWSMessageFeedBack; either way nothing is
     * sent when it is false.
     */
    private void onWSMessageSuccessFeedBack(PushMessage msg, CheckPushMessageResult checkResult) {
        if (debugFlag) {
            Log.d(TAG, (new StringBuilder()).append(hashCode()).append(" onWSMessageSuccessFeedBack").toString());
        }
        if (msg.needFeedBack()) {
            onWSMessageFeedBack(msg, checkResult);
        }
        else {
            if (debugFlag) {
                Log.d(TAG, (new StringBuilder()).append(hashCode()).append(" needFeedBack = false, skip").toString());
            }
        }
    }

    /**
     * Clears the field after release so a later acquireWakeLock can take a new lock; failures are
     * only logged.
     */
    private void releaseWakeLock() {
        try {
            if (wakeLock != null) {
                wakeLock.release();
                wakeLock = null;
            }
        }
        catch (Exception e) {
            if (debugFlag)
                Log.e(TAG, new StringBuilder().append(hashCode()).append(" releaseWakeLock error").toString(), e);
        }
    }

    /**
     * Broadcasts the message to the single package of the check result's target app, also reaching
     * stopped packages; the receiver's filter must accept ACTION_MESSAGE plus the push environment
     * category.
     */
    private void sendBroadcastToTargetApp(PushMessage message, CheckPushMessageResult checkResult) {

        Intent msgIntent = new Intent(ACTION_MESSAGE);
        msgIntent.setPackage(checkResult.getTargetApp().getPackageName());
        if (android.os.Build.VERSION.SDK_INT >= 12) {
            msgIntent.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        }
        else {
            msgIntent.setFlags(32); // android3.1以下没有FLAG_INCLUDE_STOPPED_PACKAGES字段
        }
        msgIntent.putExtra(PUSH_MESSAGE_DATA_KEY, message);
        msgIntent.addCategory(pushManager.getPushEnv());
        sendBroadcast(msgIntent);
    }

    @SuppressLint("NewApi")
    private void startOnForeground() {
        try {
            Log.d(TAG, (new StringBuilder()).append(hashCode()).append(" startOnForeground start").toString());
            // 如果原有Notification，先移除
            cancelForegroundNT();

            mState = STATE_START;
            notification = buildNotification();

            startForeground(1, notification);
            Log.d(TAG, (new StringBuilder()).append(hashCode()).append(" startOnForeground  finish").toString());
        }
        catch (Exception e) {
            Log.e(TAG, (new StringBuilder()).append(hashCode()).append(" startOnForeground error").toString(), e);
        }
    }

    /**
     * Cancels the repeating alarm by rebuilding the same broadcast intent used in
     * initAlarmManagerTask; failures are only logged.
     */
    private void stopAlarmManagerTask() {
        try {
            AlarmManager am = (AlarmManager) getSystemService(Service.ALARM_SERVICE);
            Intent bootIntent = new Intent("cn.com.talletia.emm.push.receiver.action.START");
            bootIntent.addCategory(pushManager.getPushEnv());
            if (android.os.Build.VERSION.SDK_INT >= 12) {
                bootIntent.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
            }
            else {
                bootIntent.setFlags(32); // android3.1以下没有FLAG_INCLUDE_STOPPED_PACKAGES字段
            }
            PendingIntent restartPi = PendingIntent.getBroadcast(this, 0, bootIntent, 0);
            am.cancel(restartPi);
        }
        catch (Exception e) {
            if (debugFlag) {
                Log.e(TAG,
                    (new StringBuilder()).append(hashCode()).append(" stopAlarmManagerTask error").toString(),
                    e);
            }
        }
    }

    private void stopOnForeground() {
        try {
            Log.d(TAG, (new StringBuilder()).append(hashCode()).append(" stopOnForeground").toString());
            mState = STATE_STOP;
            cancelForegroundNT();
            stopForeground(true);
        }
        catch (Exception e) {
            Log.e(TAG, (new StringBuilder()).append(hashCode()).append(" stopOnForeground error").toString(), e);
        }
    }

    /**
     * Sends every registration the manager reports as unsynced as one RegisterMsgService message
     * whose MCT holds the list as JSON, with ISFB "1" and the device id in the header. It is
     * called from register, onWSOpen and every open check pass, so an entry still reported
     * unsynced is sent again each time, and nothing goes out while the channel is closed.
     */
    final void syncAppRegData() {

        ArrayList<PushAppReg> pushAppRegList = pushManager.readUnSyncAppRegData();

        if (StringUtil.isNotEmptyObj(pushAppRegList)) {
            if (debugFlag) {
                Log.d(TAG,
                    (new StringBuilder()).append(hashCode()).append(" UnSyncAppRegData is ")
                            .append(JsonUtil.toJson(pushAppRegList))
                            .toString());
            }
            RegAppContent regAppContent = new RegAppContent();
            regAppContent.setRegAPPList(pushAppRegList);

            MessageHeader regMsgHeader = new MessageHeader();
            regMsgHeader.setISFB("1");
            regMsgHeader.setDID(DeviceUtil.getUDID(this));

            MessageData regMsgData = new MessageData();
            regMsgData.setMCT(JsonUtil.toJson(regAppContent));

            PushMessage pushMessage = new PushMessage();
            pushMessage.setCNM("RegisterMsgService");
            pushMessage.setData(regMsgData);
            pushMessage.setMsgHeader(regMsgHeader);
            sendMessageToServer(pushMessage);
        }
        else {
            if (debugFlag) {
                Log.i(TAG,
                    (new StringBuilder()).append(hashCode())
                            .append(" UnSyncAppRegData is empty, skip syncAppRegData")
                            .toString());
            }
        }
    }

    /**
     * 通过判断最近活动时间来判断心跳通道是否正常
     */
    public synchronized boolean checkAliveByLastHeartbeatAliveTime() {
        // Reads the shared heartbeat stamp and reports alive when the time since it, less a 10 s
        // allowance, does not exceed the heartbeat interval. With a 60 000 ms interval, a stamp at
        // 100 000 and the clock at 165 000 give 55 000, which is alive; at 175 000 the result is
        // 65 000, which is not.
        boolean isAlive = false;
        long lastHeartbeatAliveTime = readLastHeartbeatAliveTime();

        // The 10 s allowance tolerates a heartbeat that arrives a little later than one interval
        // after the previous one.
        long interval = System.currentTimeMillis() - lastHeartbeatAliveTime - 10 * 1000;
        Log.i(TAG, "interval: " + interval);

        if (interval > PushManager.getHeartbeatInterval()) {
            isAlive = false;
            Log.i(TAG, "checkAliveByLastHeartbeatAliveTime is alive: " + isAlive);
        }
        else {
            isAlive = true;
            Log.i(TAG, "checkAliveByLastHeartbeatAliveTime is alive: " + isAlive);
        }
        return isAlive;
    }

    /**
     * Closes the channel but keeps the reference, so later checks see a closed client and
     * reconnect rather than building a client from scratch.
     */
    protected void closeWebSocketClient() {
        Log.i(TAG, (new StringBuilder()).append(hashCode()).append(" WebSocketClient onDestroy...").toString());
        if (webSocketClient != null)
            webSocketClient.close();
    }

    /**
     * The action onBind requires before handing out the binder; subclasses can override it to bind
     * under another action.
     */
    protected String getAction() {
        return ACTION;
    }

    public PushManager getPushManager() {
        return pushManager;
    }

    /**
     * for override
     */
    protected int getVersion() {
        return 1;
    }

    /**
     * Requires a non-null webSocketClient, which CheckRunnable checks first. A closed channel is
     * reopened on the inner or outer URL chosen by switchFlag; an open one gets the health check.
     */
    protected void keepWebSocketClientAlive() {
        if (webSocketClient.isOpen() == false) {
            if (switchFlag) {
                String innerNetUrl = pushManager.getPushServerInnerNetUrl();
                if (debugFlag) {
                    Log.d(TAG, (new StringBuilder())
                            .append(hashCode())
                            .append(" try to connect WebSocket server with url: ")
                            .append(innerNetUrl)
                            .toString());
                }
                openWebSocketClient(innerNetUrl);
            }
            else {
                String outerNetUrl = pushManager.getPushServerOuterNetUrl();
                if (debugFlag) {
                    Log.d(TAG, (new StringBuilder())
                            .append(hashCode())
                            .append(" try to connect WebSocket server with url: ")
                            .append(outerNetUrl)
                            .toString());
                }
                openWebSocketClient(outerNetUrl);
            }
        }
        else {
            onLoopChekWscIsOpen();
        }
    }

    /*
     * (no Javadoc)
     * @see android.app.Service#onBind(android.content.Intent)
     */
    @Override
    public IBinder onBind(Intent intent) {
        // Refreshes the registration cache and returns the binder only for intents carrying
        // getAction(); any other action gets null and the bind is refused.
        IBinder ibinder = null;

        if (debugFlag) {
            Log.d(TAG, (new StringBuilder()).append(hashCode()).append(" onBind").toString());
            Log.d(TAG,
                (new StringBuilder()).append(hashCode()).append(" intent action ").append(intent.getAction()).toString());
            Log.d(TAG, (new StringBuilder())
                    .append(hashCode())
                    .append(" intent categories ")
                    .append(JsonUtil.toJson(intent.getCategories()))
                    .toString());
        }

        if (getAction().equals(intent.getAction())) {
            pushManager.refreshCacheRegList();
            ibinder = mBinder;
        }
        return ibinder;
    }

    /*
     * (no Javadoc)
     * @see android.app.Service#onCreate()
     */
    @Override
    public void onCreate() {
        // Sets up the service in dependency order: the PushManager first, since building the
        // client, the alarm and the loops all read from it.
        if (debugFlag) {
            Log.d(TAG, (new StringBuilder()).append(hashCode()).append(" onCreate").toString());
        }
        super.onCreate();

        pushManager = PushManager.getInstance(this);

        Date date = new Date();
        String dateString = DateUtil.formatDate(date, "yyyy-MM-dd HH:mm:ss");
        FileStorageManager.writeFileToDisk(new StringBuilder().append(dateString)
                .append(" PushService onCreate()....").toString());
        // Builds the client without connecting; the first connection attempt comes from a check
        // pass, which reaches openWebSocketClient because the new client is not open.
        initWebSocketClient();
        acquireWakeLock();
        initAlarmManagerTask();
        // Only the ping loop starts here; the check loop is started by onStartCommand.
        loopSendPingMessage();
    }

    /*
     * (no Javadoc)
     * @see android.app.Service#onDestroy()
     */
    @Override
    public void onDestroy() {
        // Closes the channel, stops both loops, releases the wake lock, cancels the alarm, then
        // starts the service again with ACTION and, when set, the environment category.
        if (debugFlag) {
            Log.d(TAG, (new StringBuilder()).append(hashCode()).append(" onDestroy").toString());
        }

        Date date = new Date();
        String dateString = DateUtil.formatDate(date, "yyyy-MM-dd HH:mm:ss");
        FileStorageManager.writeFileToDisk(new StringBuilder().append(dateString).append(" PushService onDestory()... ")
                .toString());

        try {
            closeWebSocketClient();

            myHandler.removeCallbacks(loopChekRunnable);
            loopChekRunnable = null;

            releaseWakeLock();

            stopAlarmManagerTask();

            myHandler.removeCallbacks(loopSendPingRunnable);
            loopSendPingRunnable = null;
            // Drops anything else still posted to the handler, including a pass that was already
            // queued.
            myHandler.removeCallbacksAndMessages(null);

            // start the push service again
            Intent autoStartIntent = new Intent(ACTION);
            String env = PushConfig.getPushEnv();
            if (StringUtil.isNotEmpty(env)) {
                autoStartIntent.addCategory(env);
            }
            // Asks the system to start this service again after teardown, so stopping it does not
            // end the push channel.
            startService(autoStartIntent);
        }
        catch (Throwable ex) {
            if (debugFlag) {
                Log.e(TAG, (new StringBuilder()).append(hashCode()).append(" onDestroy error").toString(), ex);
            }
        }

        // Runs after the catch, so a Throwable thrown during teardown still lets the framework's
        // own destroy logic run.
        super.onDestroy();
    }

    /**
     * Runs on a check pass when the channel is open: resends unsynced registrations, then closes
     * the channel if the heartbeat stamp is stale so the next pass reconnects.
     */
    protected void onLoopChekWscIsOpen() {
        Log.d(TAG, "onLoopChekWscIsOpen ...");
        syncAppRegData();
        boolean isAlive = checkAliveByLastHeartbeatAliveTime();
        if (!isAlive) {
            Log.d(TAG, "onLoopChekWscIsOpen , isAlive = " + isAlive + ", close wsc...");
            // After this close isOpen reports false, so the next check pass goes through
            // keepWebSocketClientAlive to reconnect.
            if (webSocketClient != null)
                webSocketClient.close();
        }
    }

    /*
     * (no Javadoc)
     * @see android.app.Service#onStart(android.content.Intent, int)
     */
    @Override
    public void onStart(Intent intent, int startId) {
        // Logs the start to disk and refreshes the registration cache.
        if (debugFlag) {
            Log.d(TAG, (new StringBuilder()).append(hashCode()).append(" onStart").toString());
        }

        Date date = new Date();
        String dateString = DateUtil.formatDate(date, "yyyy-MM-dd HH:mm:ss");
        FileStorageManager.writeFileToDisk(new StringBuilder().append(dateString).append(" PushService onStart...")
                .toString());

        pushManager.refreshCacheRegList();
        super.onStart(intent, startId);
    }

    /*
     * (no Javadoc)
     * @see android.app.Service#onStartCommand(android.content.Intent, int, int)
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The intent can be null when the system restarts this START_STICKY service, hence the
        // null check before logging it.
        if (debugFlag && intent != null) {
            Log.d(TAG, (new StringBuilder()).append(hashCode()).append(" onStartCommand, try to openWebSocketClient")
                    .toString());
            Log.d(TAG,
                (new StringBuilder()).append(hashCode()).append(" intent action ").append(intent.getAction()).toString());
            Log.d(TAG, (new StringBuilder())
                    .append(hashCode())
                    .append(" intent categories ")
                    .append(JsonUtil.toJson(intent.getCategories()))
                    .toString());
        }

        Date date = new Date();
        String dateString = DateUtil.formatDate(date, "yyyy-MM-dd HH:mm:ss");
        FileStorageManager.writeFileToDisk(new StringBuilder().append(dateString)
                .append(" PushService onStartCommand...")
                .toString());

        pushManager.refreshCacheRegList();
        // Starts the check loop on the first start; later starts leave the running loop as it is.
        loopOpenSocketClient(intent);
        // Asks the system to recreate the service after it is killed, which delivers a null
        // intent.
        return START_STICKY;
    }

    /*
     * (no Javadoc)
     * @see android.app.Service#onUnbind(android.content.Intent)
     */
    @Override
    public boolean onUnbind(Intent intent) {
        // Only logs the unbind; the result is the framework default.
        if (debugFlag) {
            Log.d(TAG, (new StringBuilder()).append(hashCode()).append(" onUnbind").toString());
            Log.d(TAG,
                (new StringBuilder()).append(hashCode()).append(" intent action ").append(intent.getAction()).toString());
            Log.d(TAG, (new StringBuilder())
                    .append(hashCode())
                    .append(" intent categories ")
                    .append(JsonUtil.toJson(intent.getCategories()))
                    .toString());
        }

        Date date = new Date();
        String dateString = DateUtil.formatDate(date, "yyyy-MM-dd HH:mm:ss");
        FileStorageManager.writeFileToDisk(new StringBuilder().append(dateString).append(" PushService onUnbind...")
                .toString());

        return super.onUnbind(intent);

    }

    /**
     * Called from PushWebSocketClient.onClose after the heartbeat stamp is updated; empty here, so
     * subclasses can react to a close.
     */
    protected void onWSClose(int code, String reason, boolean remote) {

    }

    /**
     * Called from PushWebSocketClient.onError; empty here.
     */
    protected void onWSError(Exception ex) {

    }

    /**
     * 
     * @param message
     */
    protected void onWSMessage(PushMessage message) {
        // Handles a parsed PushMsg: marks the first registration for the message's user as synced
        // if it is not yet, checks the message, then broadcasts it to the target app and reports
        // success, or reports the error, to the server. Null input is logged and dropped.
        if (message == null) {
            if (debugFlag) {
                Log.w(TAG, (new StringBuilder()).append(hashCode()).append(" onWSMessage msg is null").toString());
            }
            return;
        }
        // mark the first registration of the message's user as synced with the server
        List<PushAppReg> pushAppRegList = PushManager.getInstance(this).readAppRegData();
        if (StringUtil.isNotEmptyObj(pushAppRegList)) {
            boolean hasUserId = false;
            for (PushAppReg temp : pushAppRegList) {
                // Once a registration for the message's user is found, the break below ends the
                // loop, so only the first match is examined.
                if (temp.getUserId().equals(message.getMsgUserId())) {
                    hasUserId = true;
                }

                if (hasUserId) {
                    // 判断是否已经同步给服务端
                    boolean has = temp.hasSyncWithServer();

                    if (has) {
                        Log.i(TAG, "appid hasSyncWithServer,,,");
                    }
                    else {
                        List<RegAppItem> syncList = new ArrayList<RegAppItem>();
                        RegAppFeedbackContent feedbackContent = new RegAppFeedbackContent();
                        // RegAppItem is an inner class, so it is built through a
                        // RegAppFeedbackContent instance.
                        RegAppItem regApp = feedbackContent.new RegAppItem();
                        // The app id comes from the message's target app, not from the matched
                        // registration.
                        regApp.setAPPID(message.getTargetAppId());
                        regApp.setUID(message.getMsgUserId());

                        syncList.add(regApp);

                        PushManager.getInstance(this).updateRegAppsStatus(syncList);
                        Log.i(TAG,
                            "appid register msg succ,update local appid statu,, appid = " + regApp.getAPPID() + " uid = " +
                                    regApp.getUID());
                    }
                    break;
                }
            }
        }

        // The check result decides both whether the app receives the message and which result code
        // goes back to the server.
        CheckPushMessageResult checkResult = pushManager.checkPushMessage(message);
        // 检查没有错误，发送到客户端APP，成功反馈
        if (checkResult.isCheckSuccess()) {
            // 发送Intent到适配的应用
            sendBroadcastToTargetApp(message, checkResult);
            // 反馈给服务器
            onWSMessageSuccessFeedBack(message, checkResult);
        }
        else {
            // 反馈给服务器
            onWSMessageErrorFeedBack(message, checkResult);
        }
    }

    /**
     * Parses a text frame as JSON and dispatches on its command name: PushMsg goes to
     * onWSMessage(PushMessage), RegMsgSerFeedback to the PushManager, and any other name is
     * ignored.
     */
    protected void onWSMessage(String message) {
        Log.w(TAG, message);

        // 解析Message，如果没错，发送Intent到客户端；如果有错，生成错误码消息发送到服务器

        PushMessage objMessage = JsonUtil.fromJson(message, PushMessage.class);

        // Text that does not parse is logged and dropped with no feedback to the server.
        if (objMessage == null) {
            Log.w(TAG, (new StringBuilder()).append(hashCode()).append(" onWSMessage objMessage is null").toString());
            Date date = new Date();
            String dateString = DateUtil.formatDate(date, "yyyy-MM-dd HH:mm:ss");
            FileStorageManager.writeFileToDisk(new StringBuilder().append(dateString)
                    .append("  onWSMessage objMessage is null...")
                    .toString());

            return;
        }
        String commondName = objMessage.getCNM();
        if ("PushMsg".equals(commondName)) {
            Log.i(TAG, "客户端APP收到消息...");

            Date date = new Date();
            String dateString = DateUtil.formatDate(date, "yyyy-MM-dd HH:mm:ss");
            FileStorageManager.writeFileToDisk(new StringBuilder().append(dateString).append(" accept message = ")
                    .append(message).toString());

            onWSMessage(objMessage);
        }
        else if ("RegMsgSerFeedback".equals(commondName)) {
            Log.i(TAG, "客户端注册APP消息到服务端,服务端反馈消息的CommandName...");
            Date date = new Date();
            String dateString = DateUtil.formatDate(date, "yyyy-MM-dd HH:mm:ss");
            FileStorageManager.writeFileToDisk(new StringBuilder().append(dateString)
                    .append(" accept register message = ")
                    .append(message)
                    .toString());

            pushManager.onRegAppFromServerFeedback(objMessage);
        }
    }

    /**
     * 
     * @param handshake
     */
    protected void onWSOpen(ServerHandshake handshake) {
        // 心跳保活建立连接后发送注册APP消息
        syncAppRegData();
    }

    /**
     * Opens the channel on the default server URL.
     */
    protected void openWebSocketClient() {
        String serverUrl = pushManager.getPushServerUrl();
        openWebSocketClient(serverUrl);
    }

    /**
     * @param serverUrl
     */
    protected void openWebSocketClient(String serverUrl) {
        // Connects only when a stored SSO result exists, since the connect URL carries the user id
        // and token. Requires a non-null webSocketClient. A closed client is closed, dropped and
        // replaced by a fresh one for serverUrl before connect is called; an open one is left as
        // it is.
        configSSOAuthConfig();
        SSOAuthResultData authData = (new SSOAuthDataFileManager(this)).readAuthDataFromFile();
        if (authData == null) {
            Log.i(TAG,
                (new StringBuilder()).append(hashCode()).append(" need  SSO  before openWebSocketClient...").toString());
            Date date = new Date();
            String dateString = DateUtil.formatDate(date, "yyyy-MM-dd HH:mm:ss");
            FileStorageManager.writeFileToDisk(new StringBuilder().append(dateString)
                    .append(" need  SSO  before openWebSocketClient...")
                    .toString());

            return;
        }
        // 判断WebSocket通道是否建立
        if (webSocketClient.isOpen() == false) {
            try {
                Log.w(TAG, "openWebSocketClient, pre close");
                webSocketClient.close();
                webSocketClient = null;
            }
            catch (Exception e) {
                Log.w(TAG, "openWebSocketClient, pre close error");
            }

            Log.i(TAG, (new StringBuilder()).append(hashCode()).append(" WebSocketClient try to connect to server ...").toString());
            Date date = new Date();
            String dateString = DateUtil.formatDate(date, "yyyy-MM-dd HH:mm:ss");
            FileStorageManager.writeFileToDisk(new StringBuilder().append(dateString)
                    .append(" WebSocketClient try to connect to server ...")
                    .toString());

            Log.i(TAG, serverUrl);
            // Adds the SSO parameters to serverUrl; if building the client fails the field stays
            // null from the step above and no connect is attempted.
            initWebSocketClient(serverUrl);
            if (webSocketClient != null)
                webSocketClient.connect();
        }
        // WebSocket连接已经正常了
        else {
            Log.i(TAG, (new StringBuilder()).append(hashCode()).append(" WebSocketClient is already connected").toString());
        }
    }

    protected void reOpenWebSocketClient() {
        String serverUrl = pushManager.getPushServerUrl();
        reOpenWebSocketClient(serverUrl);
    }

    /**
     * @param serverUrl
     */
    protected void reOpenWebSocketClient(String serverUrl) {
        // Closes the current channel, builds a client for serverUrl, then opens it, so the
        // connection restarts on the given URL.
        closeWebSocketClient();
        initWebSocketClient(serverUrl);
        openWebSocketClient(serverUrl);
    }

    /**
     * The stamp is static, so every instance of the service reads and writes the same value.
     */
    public synchronized long readLastHeartbeatAliveTime() {
        return lastHeartbeatAliveTime;
    }

    /**
     *
     * @param message
     */
    public void sendMessageToServer(PushMessage message) {
        // Serializes the message to JSON and sends it as a text frame.
        sendMessageToServer(JsonUtil.toJson(message));

    }

    /**
     * sendMessageToServer
     * 
     * @param message
     */
    public void sendMessageToServer(String message) {
        // Sends only when the channel is open; otherwise the message is dropped, not queued, and
        // only the disk-log line is written. Send errors are logged and swallowed.
        Date date = new Date();
        String dateString = DateUtil.formatDate(date, "yyyy-MM-dd HH:mm:ss");
        FileStorageManager.writeFileToDisk(new StringBuilder().append(dateString)
                .append(" send message to server: ...")
                .toString());

        try {
            if (webSocketClient != null && webSocketClient.isOpen()) {
                webSocketClient.send(message);
                if (debugFlag)
                    Log.d(TAG, (new StringBuilder()).append(hashCode()).append(" sendMessageToServer finish").toString());
            }
        }
        catch (Throwable ex) {
            if (debugFlag) {
                Log.e(TAG,
                    (new StringBuilder()).append(hashCode()).append(" send sendMessageToServer error").toString(),
                    ex);
            }
        }
    }

    /**
     * Sends one WebSocket ping frame when the channel is open; the server's pong then updates the
     * heartbeat stamp through PushWebSocketClient.
     */
    public void sendPingMessageToServer() {
        // send heartbeat to server
        if (webSocketClient != null && webSocketClient.isOpen()) {
            try {
                Log.i(TAG, "sendPingMessageToServer...");
                ByteBuffer b = ByteBuffer.allocate(10);

                int pos = b.capacity();

                b.put((byte) 0xFF);

                b.position(5);

                b.put((byte) 0xFF);

                pos = b.position();
                pos = b.remaining();

                // After the limit and rewind the buffer exposes positions 0 to 6, so the payload
                // is 7 bytes: 0xFF at indexes 0 and 5, zero elsewhere.
                b.limit(7);

                b.rewind();

                FramedataImpl1 f = FramedataImpl1.get(Framedata.Opcode.PING);
                // FIN set, so the ping goes out as one complete frame.
                f.setFin(true);
                f.setPayload(b);

                webSocketClient.sendFrame(f);
            }
            catch (Exception e) {
                if (debugFlag) {
                    Log.e(TAG, "sendPingMessageToServer error", e);

                }
            }
        }
        else {
            if (debugFlag) {
                Log.i(TAG, "sendPingMessageToServer fail(wsc is close)");
            }
        }
    }

    /**
     * Called by PushWebSocketClient on open, on each text message, on ping, on pong and on close;
     * checkAliveByLastHeartbeatAliveTime compares against this stamp.
     */
    public synchronized void setLastHeartbeatAliveTime(long lastHeartbeatAliveTime) {
        Log.i(TAG, "setLastHeartbeatAliveTime : " + lastHeartbeatAliveTime);
        PushService.lastHeartbeatAliveTime = lastHeartbeatAliveTime;
    }
}
