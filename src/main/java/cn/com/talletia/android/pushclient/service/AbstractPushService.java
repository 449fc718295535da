/*
 * Runs an Android service that keeps a WebSocket connection to a push server and turns each
 * received text message into a status-bar notification. onCreate loads settings through
 * PushManager and builds a first client without connecting it. onStartCommand starts a Handler
 * loop that, every ten seconds, reconnects when the client is missing or not open. The loop tries
 * the outer-network URL on its first attempt and the inner-network URL on every later attempt.
 * Each connect needs saved SSO data and rebuilds the client with deviceType, appId, deviceId and
 * userId query parameters. Subclasses supply the app id, the config XML id, the icon, the ticker
 * text, message parsing and the Intent opened on tap.
 */
package cn.com.talletia.android.pushclient.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import cn.com.talletia.android.common.util.DeviceUtil;
import cn.com.talletia.android.common.util.JsonUtil;
import cn.com.talletia.android.pushclient.PushManager;
import cn.com.talletia.android.pushclient.model.PushMessage;
import cn.com.talletia.android.securityauth.manager.SSOAuthDataFileManager;
import cn.com.talletia.android.securityauth.model.SSOAuthResultData;

import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URLEncoder;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.drafts.Draft;
import org.java_websocket.drafts.Draft_17;
import org.java_websocket.handshake.ServerHandshake;

public abstract class AbstractPushService extends Service
{
    private static final String TAG = AbstractPushService.class.getSimpleName();

    /**
     * 固定值:服务名
     */
    public static final String PUSH_SERVICE = "cn.com.talletia.emm.push.service";

    /**
     * 消息传送的Key
     */
    public static final String PUSH_MESSAGE_DATA_KEY = "PushMessage";

    private int pushServerConfgXmlID;
    /**
     * Pre-incremented for each notification, so the first one uses 1001, the next 1002. The same
     * number is both the notification id and the PendingIntent request code.
     */
    private int noticeId = 1000;
    protected String appId;
    private WebSocketClient wsc;
    private PushManager pushManager;

    private Draft df;
    protected Handler myHandler;
    protected Runnable loopChekRunnable;
    /**
     * Milliseconds; it is both the delay before the first reconnect check and the period between
     * checks.
     */
    protected int loopChekTime = 10 * 1000;
    /**
     * Gates the connection and message logs; the lifecycle and connect-attempt logs are written
     * regardless.
     */
    protected boolean debugFlag = true;

    /*
     * (non-Javadoc)
     * 
     * @see android.app.Service#onCreate()
     */
    @Override
    public void onCreate()
    {
        Log.d(TAG, "onCreate");
        super.onCreate();
        // appId must be set before initWebSocketClient at the end, because addSSOParamsToUrl reads
        // it when building the query string. pushManager is assigned first too, since the no-arg
        // init reads its server URL.
        this.appId = this.getPushClientAppID();
        this.pushServerConfgXmlID = this.getPushServerConfgXmlID();
        this.pushManager = PushManager.getInstance(this, this.pushServerConfgXmlID);
        this.pushManager.config(this.pushServerConfgXmlID);
        // Only builds the client; connecting happens later in openWebSocketClient, driven by the
        // loop started in onStartCommand.
        this.initWebSocketClient();

    }

    /*
     * (non-Javadoc)
     * 
     * @see android.app.Service#onDestroy()
     */
    @Override
    public void onDestroy()
    {
        Log.d(TAG, "onDestroy");
        // Removes the pending loop callback before closing the client; otherwise the posted
        // Runnable would keep firing and reopen a connection for a destroyed service.
        if (myHandler != null && loopChekRunnable != null)
        {
            myHandler.removeCallbacks(loopChekRunnable);
        }
        this.closeWebSocketClient();
        super.onDestroy();
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.app.Service#onBind(android.content.Intent)
     */
    @Override
    public IBinder onBind(Intent intent)
    {
        Log.d(TAG, "onBind");
        // Returning null means clients cannot bind; the service is driven only through start
        // commands.
        return null;
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.app.Service#onStartCommand(android.content.Intent, int, int)
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        Log.d(TAG, "onStartCommand, try to openWebSocketClient");
        // Repeated start commands do not stack loops, because loopOpenSocketClient creates the
        // Handler and the Runnable only once; the intent itself is not read by the loop.
        loopOpenSocketClient(intent);
        return super.onStartCommand(intent, flags, startId);
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.app.Service#onStart(android.content.Intent, int)
     */
    @Override
    public void onStart(Intent intent, int startId)
    {
        Log.d(TAG, "onStart");
        super.onStart(intent, startId);
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.app.Service#onUnbind(android.content.Intent)
     */
    @Override
    public boolean onUnbind(Intent intent)
    {
        Log.d(TAG, "onUnbind");
        return super.onUnbind(intent);
    }

    private synchronized void loopOpenSocketClient(final Intent intent)
    {
        if (myHandler == null)
        {
            // A Handler created with no arguments posts to the looper of the calling thread, here
            // the thread that delivers onStartCommand.
            myHandler = new Handler();
        }
        if (loopChekRunnable == null)
        {
            loopChekRunnable = new Runnable()
            {
                // Kept inside the single Runnable instance, so it survives across ticks; false
                // means the first reconnect attempt goes to the outer-network URL.
                boolean switchFlag = false;

                @Override
                public void run()
                {
                    // When the client is open, a tick does nothing but reschedule itself.
                    if (wsc == null || !wsc.isOpen())
                    {
                        if (switchFlag) // 内网
                        {
                            String strUrl = pushManager.getPushServerInnerNetUrl();
                            if (debugFlag)
                            {
                                Log.d(TAG, "try to connect WebSocket server with url: " + strUrl);
                            }
                            openWebSocketClient(strUrl);
                        }
                        else
                        // 外网
                        {
                            String strUrl = pushManager.getPushServerOuterNetUrl();
                            if (debugFlag)
                            {
                                Log.d(TAG, "try to connect WebSocket server with url: " + strUrl);
                            }
                            openWebSocketClient(strUrl);
                        }

                        // 首次连接外网，之后改为连接内网
                        switchFlag = true;
                    }
                    // The Runnable reposts itself on every tick, so the loop runs until onDestroy
                    // removes it. Example: a check at 10 s tries the outer URL; if the client is
                    // still not open, the check at 20 s tries the inner URL, and so on.
                    myHandler.postDelayed(this, loopChekTime);
                }
            };
            // The first check runs ten seconds after the first start, not immediately.
            myHandler.postDelayed(loopChekRunnable, loopChekTime);
        }
    }

    /**
     * 方法描述：创建WebSocketClient
     * 
     * @param serverUrl
     */
    private synchronized void initWebSocketClient(String serverUrl)
    {
        df = new Draft_17();
        String wsAddr = serverUrl;
        try
        {
            // Query parameters are appended before URI parsing. A malformed address makes new URI
            // throw, which lands in the catch below.
            String strParamsAddr = addSSOParamsToUrl(wsAddr);

            wsc = new WebSocketClient(new URI(strParamsAddr), df)
            {
                @Override
                public void onMessage(String message)
                {
                    // Each text frame is parsed by the subclass and handed straight to showNotify.
                    PushMessage objPushMessage = onCreatePushMessage(message);

                    if (debugFlag)
                    {
                        Log.d(TAG, AbstractPushService.this.hashCode() + " get PushMessage: " + JsonUtil.toJson(objPushMessage));
                    }
                    showNotify(objPushMessage);
                }

                @Override
                public void onOpen(ServerHandshake handshake)
                {
                    if (debugFlag)
                    {
                        Log.d(TAG, "You are connected to WebSocket server: " + getURI());
                    }
                }

                @Override
                public void onClose(int code, String reason, boolean remote)
                {
                    if (debugFlag)
                    {
                        Log.d(TAG, "You have been disconnected from: " + getURI() + "; Code: " + code + " " + reason);
                    }
                }

                @Override
                public void onError(Exception ex)
                {
                    if (debugFlag)
                    {
                        Log.w(TAG, "Exception occured ...\n", ex);
                    }
                }
            };
        }
        catch (Exception ex)
        {
            // A null client marks a failed build. openWebSocketClient skips connect in that case,
            // and the loop retries on its next tick.
            wsc = null;
            if (debugFlag)
            {
                Log.w(TAG, "WebSocketClient error", ex);
            }
        }
    }

    private synchronized void initWebSocketClient()
    {
        // Uses whichever URL pushManager currently selects, unlike the loop, which names the inner
        // or outer URL itself.
        this.initWebSocketClient(pushManager.getPushServerUrl());
    }

    private synchronized void showNotify(PushMessage objPushMessage)
    {
        Log.d(TAG, "showNotify");
        // 通过Intent传递消息
        Intent resultIntent = this.createTargetIntent(objPushMessage);
        // With no target Intent, the message is only logged and no notification is shown.
        if (resultIntent == null)
        {
            Log.w(TAG, "Target Intent is null, please implements generateTargetIntent method");
        }
        else
        {
            resultIntent.putExtra(PUSH_MESSAGE_DATA_KEY, objPushMessage);

            // 添加action，是为了即便有多条消息传递过来，Intent.filterEquals(action)也可以区分各自不同的意图。
            resultIntent.setAction("" + System.currentTimeMillis());
            // 设置启动标识
            resultIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

            // 创建通知
            Notification notice = this.createNotification();

            // 创建PendingIntent
            // 设置唯一通知ID(noticeId)
            int newNoticeId = ++noticeId;
            // Each message gets a distinct request code; for example, the third message uses 1003.
            // Combined with the unique action, this keeps the PendingIntents from sharing extras.
            PendingIntent resultPendingIntent = this.createPendingIntent(newNoticeId, resultIntent);

            // 设置通知的一些属性
            notice.extras.putCharSequence(Notification.EXTRA_TITLE, objPushMessage.getTitle());
            // Title and text come from the parsed message and go into the notification extras, not
            // into fixed layout fields.
            notice.extras.putCharSequence(Notification.EXTRA_TEXT, objPushMessage.getContent());
            notice.contentIntent = resultPendingIntent;
            // Routed through the overridable notify, so a subclass can change how the notification
            // is posted.
            this.notify(newNoticeId, notice);
        }
    }

    /**
     * 方法描述：构造通知
     */
    protected Notification createNotification()
    {
        // The default notification uses the subclass icon and ticker text, plays the default
        // sound, and is removed when tapped; subclasses may override it.
        Notification notice = new Notification();
        // 设置通知图标
        notice.icon = this.getPushIconResId();
        // 状态栏消息
        notice.tickerText = this.getPushTickerText();
        // 设置声音
        notice.defaults = Notification.DEFAULT_SOUND;

        // 在点击后通知栏中自动消失
        notice.flags |= Notification.FLAG_AUTO_CANCEL;

        return notice;
    }

    /**
     * 方法描述：构造PendingIntent
     */
    protected PendingIntent createPendingIntent(int newId, Intent resultIntent)
    {
        // FLAG_UPDATE_CURRENT replaces the extras of a matching PendingIntent. Because the request
        // code and action differ per message, each message still gets its own PendingIntent.
        return PendingIntent.getActivity(this, newId, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * 方法描述：发送消息
     */
    protected void notify(int newNoticeId, Notification notice)
    {
        // 得到通知管理器
        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        // The tag is the current time in milliseconds, and Android identifies a notification by
        // tag and id together. Cancelling one later needs both values.
        manager.notify("" + System.currentTimeMillis(), newNoticeId, notice);
    }

    /**
     * 方法描述：关闭WebSocketClient
     */
    protected void closeWebSocketClient()
    {
        Log.i(TAG, "WebSocketClient onDestroy...");
        if (wsc != null)
        {
            // The field is not cleared here, so later checks see a client that is no longer open
            // rather than null.
            wsc.close();
        }
    }

    /**
     * 方法描述：打开WebSocketClient(创建最新的连接)
     */
    protected void openWebSocketClient()
    {
        // Connects to the URL that pushManager currently selects.
        this.openWebSocketClient(pushManager.getPushServerUrl());
    }

    /**
     * 方法描述：根据指定的serverUrl打开WebSocketClient(创建最新的连接)
     */
    protected void openWebSocketClient(String serverUrl)
    {
        SSOAuthDataFileManager objSsoAuthDataFileManager = new SSOAuthDataFileManager(this);
        SSOAuthResultData objSSOAuthResultData = objSsoAuthDataFileManager.readAuthDataFromFile();
        // Without saved SSO data, no connection is attempted; the loop keeps checking on every
        // tick until the data exists.
        if (null == objSSOAuthResultData)
        {
            Log.i(TAG, "need  SSO  before openWebSocketClient...");
        }
        else if (wsc == null || !wsc.isOpen())
        {
            Log.i(TAG, "WebSocketClient try to connect to server ...");
            // 连接前关闭旧的WebSocketClient并重新初始化
            this.closeWebSocketClient();
            this.initWebSocketClient(serverUrl);
            // The client is null when the build failed in initWebSocketClient.
            if (wsc != null)
            {
                wsc.connect();
            }
        }
        else
        {
            Log.i(TAG, "WebSocketClient is already connected");
        }
    }

    /**
     * 方法描述：创建新的连接并重入打开WebSocketClient
     */
    protected void reOpenWebSocketClient()
    {
        this.reOpenWebSocketClient(pushManager.getPushServerUrl());
    }

    /**
     * 方法描述：创建新的连接并重入打开WebSocketClient
     */
    protected void reOpenWebSocketClient(String serverUrl)
    {
        // openWebSocketClient below closes and rebuilds again whenever the client is not open, so
        // the client built here is replaced before connect in that case.
        closeWebSocketClient();
        this.initWebSocketClient(serverUrl);
        openWebSocketClient(serverUrl);
    }

    /**
     * 方法描述：连接WebSocket服务器的时候需要appId参数，以及SSO的userId参数
     * 
     * @param strAppAccUrl
     * @return
     */
    private String addSSOParamsToUrl(String strAppAccUrl)
    {
        StringBuffer sbfUrl = new StringBuffer();
        sbfUrl.append(strAppAccUrl);

        StringBuffer sbfParam = new StringBuffer();

        // 设备类型
        String strTabletType = "2";
        addParams(sbfUrl, sbfParam, "deviceType", strTabletType);

        addParams(sbfUrl, sbfParam, "appId", appId);

        // deviceId
        String udid = DeviceUtil.getUDID(this);
        addParams(sbfUrl, sbfParam, "deviceId", udid);

        // userId
        SSOAuthDataFileManager objSsoAuthDataFileManager = new SSOAuthDataFileManager(this);
        SSOAuthResultData objSSOAuthResultData = objSsoAuthDataFileManager.readAuthDataFromFile();
        if (null != objSSOAuthResultData)
        {
            addParams(sbfUrl, sbfParam, "userId", objSSOAuthResultData.getUserId());
        }

        sbfUrl.append(sbfParam.toString());

        return sbfUrl.toString();
    }

    /**
     * 将参于拼接到URL
     * 
     * @param urlSbf
     * @param paramSbf
     * @param key
     * @param value
     */
    private void addParams(StringBuffer urlSbf, StringBuffer paramSbf, String key, String value)
    {
        // Uses "?" only when neither the base URL nor the parameters built so far contain one, and
        // "&" otherwise. For example, a base that already has ?x=1 gets &deviceType=2 as its first
        // addition.
        if (!urlSbf.toString().contains("?") && !paramSbf.toString().contains("?"))
        {
            paramSbf.append("?");
        }
        else
        {
            paramSbf.append("&");
        }
        paramSbf.append(key);
        paramSbf.append("=");
        String strEncodeParamsValue = null;

        try
        {
            // Values are form-encoded, so an appId of "a b" is sent as a+b.
            strEncodeParamsValue = URLEncoder.encode(value, "utf-8");
        }
        catch (UnsupportedEncodingException e)
        {
            Log.w(TAG, "encode error", e);
            // The fallback overload encodes with the platform default charset.
            strEncodeParamsValue = URLEncoder.encode(value);
        }

        paramSbf.append(strEncodeParamsValue);
    }

    /**
     * 方法描述：返回消息推送服务器配置管理器
     * 
     * @return the pushManager
     */
    public PushManager getPushManager()
    {
        // Returns the instance created in onCreate; it is null before onCreate runs.
        return pushManager;
    }

    /**
     * 方法描述：创建点击Notification后跳转到目标页面的Intent
     * 
     * @param objPushMessage
     */
    protected abstract Intent createTargetIntent(PushMessage objPushMessage);

    /**
     * 方法描述:定义WebSocket连接后，所属应用的appId
     * 
     * @return
     */
    protected abstract String getPushClientAppID();

    /**
     * 方法描述：定义资源图片ID
     * 
     * @return
     */
    protected abstract int getPushIconResId();

    /**
     * 方法描述：定义状态栏提示文字
     * 
     * @return
     */
    protected abstract String getPushTickerText();

    /**
     * 方法描述：定义消息推送服务器配置文件的XML ID
     * 
     * @return
     */
    protected abstract int getPushServerConfgXmlID();

    /**
     * 方法描述：根据WebSocket协议定义的数据结构，自定义解析服务器推送过来的消息
     * 
     * @param strJsonPushMessage
     * @return
     */
    protected abstract PushMessage onCreatePushMessage(String strJsonPushMessage);
}
