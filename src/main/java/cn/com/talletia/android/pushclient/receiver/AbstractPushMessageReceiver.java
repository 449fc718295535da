/*
 * Receives push-message broadcasts, unpacks the parcelable PushMessage and either posts a system
 * notification or hands the message to background hooks. The choice turns on the message's notify
 * part: a non-empty alert goes to the notification path, anything else goes to the Pre, main and
 * After content hooks in that order. The notification path is a fixed chain of overridable steps:
 * target intent, its flags, the Notification, the PendingIntent, title and text, then posting.
 * Subclasses supply the abstract icon, target intent, ticker text and background-content methods.
 */
package cn.com.talletia.android.pushclient.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import cn.com.talletia.android.common.util.JsonUtil;
import cn.com.talletia.android.pushclient.model.MessageData;
import cn.com.talletia.android.pushclient.model.MessageNotify;
import cn.com.talletia.android.pushclient.model.PushMessage;

/**
 * 推送消息接收广播
 *
 */
public abstract class AbstractPushMessageReceiver extends BroadcastReceiver {
    
    private static final String TAG = AbstractPushMessageReceiver.class.getSimpleName();
    
    /**
     * action macros
     */
    public final static String ACTION = "cn.com.talletia.emm.push.service.action.MESSAGE";
    
    /**
     * 通知唯一标识码请求码基数
     */
    private int mRequestCode = 0;
    
    protected boolean debugFlag = true;
    
    @Override
    public void onReceive(Context context, Intent intent)
    {
        // The action is only logged and never checked, so any intent delivered to this receiver is
        // handled as a push message.
        String action = intent.getAction();
        Log.d(TAG, "onReceive action " + action);
        Log.d(TAG, "onReceive action categories" + JsonUtil.toJson(intent.getCategories()));
        
        // The extra key "PushMessage" is the same key that showNotify uses to put the message back
        // onto the target intent.
        PushMessage message = intent.getParcelableExtra("PushMessage");
        // Intents without the parcelable are dropped quietly, and no hook is called.
        if (null == message)
        {
            Log.d(TAG, "onReceive PushMessage = null ");
            return;
        }
        
        onMessage(context, message);
    }
    
    protected void onMessage(final Context context, final PushMessage message)
    {
        Log.d(TAG, "onMessage: " + JsonUtil.toJson(message));
        String mct = null;
        MessageNotify nct = null;
        // When data is null, mct and nct both stay null, so the message takes the background path
        // with a null mct.
        MessageData messageData = message.getData();
        if (null != messageData)
        {
            mct = messageData.getMCT();
            nct = messageData.getNCT();
        }
        
        /**
         * 通过NCT判断
         */
        if (null != nct && null != nct.getAlert() && !nct.getAlert().equals(""))
        {
            // A non-null, non-empty alert sends the message to the notification path and returns,
            // so the background hooks are skipped. An alert of null or "" falls through to them.
            onMessageNotify(context, message, nct);
            return;
        }
        
        /**
         * 后台执行推送消息内容
         */
        onMessageContentInBackgroundPre(context, message, mct);
        // The three hooks run one after another on the calling thread. Only the middle one is
        // abstract; Pre and After are empty unless overridden.
        onMessageContentInBackground(context, message, mct);
        onMessageContentInBackgroundAfter(context, message, mct);
    }
    
    /**
     * Synchronized on the receiver instance. The step order matters: the PendingIntent wraps the
     * target intent only after its extra and flags are set, and onNotifyCreateLatestEventInfo
     * needs both the Notification and the PendingIntent.
     */
    protected synchronized void showNotify(Context context, PushMessage message, MessageNotify nct)
    {
        Log.d(TAG, "showNotify");
        if (null == nct)
        {
            Log.i(TAG, "showNotify MessageNotify is null, skip");
            return;
        }
        // 设置intent
        Intent targetIntent = onNotifyCreateTargetIntent(context, message, nct);
        // A subclass that returns null here gets no notification at all.
        if (targetIntent == null)
        {
            Log.w(TAG, "Target Intent is null, please implements generateTargetIntent method");
            return;
        }
        
        // 设置intent携带的参数
        targetIntent.putExtra("PushMessage", message);
        // The default implementation calls setFlags, which replaces any flags that
        // onNotifyCreateTargetIntent already set on the intent.
        onNotifyCreateTargetIntentFlags(context, message, nct, targetIntent);
        
        /** 初始化封装数据的Notification **/
        Notification notification = onNotifyCreateNotification(context, message, nct);
        
        PendingIntent contentIntent =
                onNotifyCreateNotificationPendingIntent(context, message, nct, targetIntent);
        
        onNotifyCreateLatestEventInfo(context, message, nct, notification, contentIntent);
        
        // 开始通知客户端
        startNotify(context, message, nct, notification);
        
    }
    
    protected abstract void onMessageContentInBackground(Context context,
            PushMessage message,
            String mct);
    
    protected void onMessageContentInBackgroundPre(Context context,
            PushMessage message,
            String mct)
    {
        
    }
    
    protected void onMessageContentInBackgroundAfter(Context context,
            PushMessage message,
            String mct)
    {
        
    }
    
    protected void onMessageNotify(Context context, PushMessage message, MessageNotify nct)
    {
        showNotify(context, message, nct);
    }
    
    /**
     * The default gives only sound; overriding can return other Notification.DEFAULT_* bits ORed
     * together.
     */
    protected int onCreateNotifyDefault(Context context, PushMessage message, MessageNotify nct)
    {
        return Notification.DEFAULT_SOUND;
    }
    
    /**
     * 默认设置targetIntent的Flags
     * 
     * @param context
     * @param message
     * @param nct
     * @param targetIntent
     */
    protected void onNotifyCreateTargetIntentFlags(Context context,
            PushMessage message,
            MessageNotify nct,
            Intent targetIntent)
    {
        /**
         * 默认targetIntent已位于栈顶时不再新建实例
         */
        targetIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
    }
    
    protected abstract int onNotifyCreateIconResId(Context context,
            PushMessage message,
            MessageNotify nct);
    
    /**
     * 默认开始传递Intent,如果需要自己控制，请子类重载此方法
     * 
     * @param context
     * @param message
     * @param nct
     * @param targetIntent
     * @return
     */
    protected PendingIntent onNotifyCreateNotificationPendingIntent(Context context,
            PushMessage message,
            MessageNotify nct,
            Intent targetIntent)
    {
        // The request code is the same value that startNotify uses as the notification id. With
        // mRequestCode 0 and a message hash of 12345 it is 12345. With FLAG_UPDATE_CURRENT, an
        // existing matching PendingIntent keeps its identity but gets the new intent's extras.
        return PendingIntent.getActivity(context,
                mRequestCode + message.hashCode(),
                targetIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);
    }
    
    protected abstract Intent onNotifyCreateTargetIntent(Context context,
            PushMessage message,
            MessageNotify nct);
    
    protected abstract String onNotifyCreateTickerText(Context context,
            PushMessage message,
            MessageNotify nct);
    
    protected void onNotifyCreateLatestEventInfo(Context context,
            PushMessage message,
            MessageNotify nct,
            Notification notification,
            PendingIntent contentIntent)
    {
        // The ticker-text hook is called a second time here, so the title matches the ticker only
        // if the hook returns the same text on both calls.
        notification.extras.putCharSequence(Notification.EXTRA_TITLE, onNotifyCreateTickerText(context, message, nct));
        // nct is not null here because showNotify returns early on a null nct.
        notification.extras.putCharSequence(Notification.EXTRA_TEXT, nct.getAlert());
        notification.contentIntent = contentIntent;
    }
    
    /**
     * 获取 Notification 通知对象
     * 
     * @param context
     * @param message
     * @return
     */
    protected Notification onNotifyCreateNotification(Context context,
            PushMessage message,
            MessageNotify nct)
    {
        Notification notification = new Notification();
        /** 编辑通知栏上的文字、图标、铃声等 **/
        notification.icon = onNotifyCreateIconResId(context, message, nct);
        notification.tickerText = onNotifyCreateTickerText(context, message, nct);
        notification.defaults = onCreateNotifyDefault(context, message, nct);
        // ORing keeps any existing flags and adds auto-cancel, so tapping the notification removes
        // it.
        notification.flags = notification.flags | Notification.FLAG_AUTO_CANCEL;
        return notification;
    }
    
    /**
     * 开始创建Notification
     * 
     * @param context
     * @param message
     */
    protected void startNotify(Context context,
            PushMessage message,
            MessageNotify nct,
            Notification notification)
    {
        // 通过通知管理器来发起通知，参数id表示给通知定义一个ID作为唯一标识
        NotificationManager nm =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification is keyed by the pair (msgId tag, this id). A later message with the
        // same msgId and the same hash replaces the earlier notification instead of adding a new
        // one.
        int requestCode = mRequestCode + message.hashCode();
        nm.notify(message.getMsgId(), requestCode, notification);
    }
    
}
