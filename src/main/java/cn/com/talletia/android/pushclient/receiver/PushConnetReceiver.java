/*
 * Maps incoming broadcasts to push-service control through PushManager: explicit start, stop and
 * restart actions, a set of system events that all just start the service, and package removal.
 * Before dispatch, each action is appended with a timestamp to a disk log through
 * FileStorageManager; most branches then log again. Package removal first clears registrations of
 * uninstalled apps and then starts the service. Restart is a stop followed by a start.
 */
package cn.com.talletia.android.pushclient.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import cn.com.talletia.android.common.util.DateUtil;
import cn.com.talletia.android.common.util.JsonUtil;
import cn.com.talletia.android.filestorage.FileStorageManager;
import cn.com.talletia.android.pushclient.PushManager;

import java.util.Date;

/**
 * 消息连接配置接收器
 * 
 */
public class PushConnetReceiver extends BroadcastReceiver {
    /**
     * tag
     */
    private final static String TAG = PushConnetReceiver.class.getSimpleName();
    
    /**
     * ACTION_START
     */
    public final static String ACTION_START = "cn.com.talletia.emm.push.receiver.action.START";
    
    /**
     * ACTION_STOP
     */
    public final static String ACTION_STOP = "cn.com.talletia.emm.push.receiver.action.STOP";
    
    /**
     * ACTION_RESTART
     */
    public final static String ACTION_RESTART = "cn.com.talletia.emm.push.receiver.action.RESTART";
    
    /**
     * ACTION_BOOT_COMPLETED
     */
    public final static String ACTION_BOOT_COMPLETED = "android.intent.action.BOOT_COMPLETED";
    
    /**
     * ACTION_CONNECTIVITY_CHANGE
     */
    public final static String ACTION_CONNECTIVITY_CHANGE =
            "android.net.conn.CONNECTIVITY_CHANGE";
    
    /**
     * ACTION_MEDIA_MOUNTED
     */
    public final static String ACTION_MEDIA_MOUNTED = "android.intent.action.MEDIA_MOUNTED";
    
    /**
     * ACTION_USER_PRESENT
     */
    public final static String ACTION_USER_PRESENT = "android.intent.action.USER_PRESENT"; 
    
    /**
     * 电源接入广播
     */
    public final static String ACTION_POWER_CONNECTED = "android.intent.action.ACTION_POWER_CONNECTED";
    
    /**
     * 电源断开广播
     */
    public final static String ACTION_POWER_DISCONNECTED = "android.intent.action.ACTION_POWER_DISCONNECTED";
    
    /**
     * app卸载广播
     */
    public final static String ACTION_APP_REMOVED = "android.intent.action.PACKAGE_REMOVED";

    @Override
    public void onReceive(Context context, Intent intent)
    {
        String action = intent.getAction();
        
        Log.d(TAG, "onReceive action " + action);
        Log.d(TAG, "onReceive action categories" + JsonUtil.toJson(intent.getCategories()));
        
        // Timestamps use a 24-hour "yyyy-MM-dd HH:mm:ss" format, for example 2000-01-02 13:04:05,
        // and are recomputed before each disk write.
        String logTime = DateUtil.formatDate(new Date(), "yyyy-MM-dd HH:mm:ss");
        // Written for every broadcast, including actions that none of the branches recognise.
        FileStorageManager.writeFileToDisk(logTime
                + " onReceive action "
                + action
                + " "
                + JsonUtil.toJson(intent.getCategories()));
        
        // The custom start, stop and restart actions are tested before the system broadcasts. Each
        // has its own branch, but only ACTION_START ends in a plain start.
        if (ACTION_START.equals(action))
        {
            Log.d(TAG, "startPushService on action " + action);
            logTime = DateUtil.formatDate(new Date(), "yyyy-MM-dd HH:mm:ss");
            FileStorageManager.writeFileToDisk(logTime
                    + " startPushService on action "
                    + ACTION_START);
            startPushService(context);
            
        }
        else if (ACTION_STOP.equals(action))
        {
            Log.d(TAG, "stopPushService on action " + action);
            
            logTime = DateUtil.formatDate(new Date(), "yyyy-MM-dd HH:mm:ss");
            FileStorageManager.writeFileToDisk(logTime
                    + " stopPushService on action "
                    + action);
            stopPushService(context);
            
        }
        else if (ACTION_RESTART.equals(action))
        {
            Log.d(TAG, "restartPushService on action " + action);
            
            logTime = DateUtil.formatDate(new Date(), "yyyy-MM-dd HH:mm:ss");
            FileStorageManager.writeFileToDisk(logTime
                    + " restartPushService on action "
                    + action);
            restartPushService(context);
        }
        else if (ACTION_BOOT_COMPLETED.equals(action)
                || ACTION_CONNECTIVITY_CHANGE.equals(action)
                || ACTION_MEDIA_MOUNTED.equals(action)
                || ACTION_USER_PRESENT.equals(action)
                || ACTION_POWER_CONNECTED.equals(action)
                || ACTION_POWER_DISCONNECTED.equals(action))
        {
            // Boot, connectivity, media, unlock and power changes all lead to the same start call,
            // with nothing passed from the intent.
            Log.d(TAG, "startPushService on action " + action);
            
            logTime = DateUtil.formatDate(new Date(), "yyyy-MM-dd HH:mm:ss");
            FileStorageManager.writeFileToDisk(logTime
                    + " startPushService on action "
                    + action);
            startPushService(context);
        }
        else if (ACTION_APP_REMOVED.equals(action))
        {
            Log.d(TAG, "clear uninstalled reg app on action " + action);
            // Registrations of uninstalled apps are cleared before the service is started, the
            // same way the system-event branch starts it.
            PushManager pushManager = PushManager.getInstance(context);
            pushManager.clearUninstalledRegApps(context);
            
            Log.d(TAG, "startPushService on action " + action);
            logTime = DateUtil.formatDate(new Date(), "yyyy-MM-dd HH:mm:ss");
            FileStorageManager.writeFileToDisk(logTime
                    + " startPushService on action "
                    + action);
            startPushService(context);
        }
        else
        {
            // Any other action, including a null one, still starts the service. This branch logs
            // only to logcat and does not add a second disk entry.
            Log.d(TAG, "startPushService on action " + action);
            startPushService(context);
        }
    }
    
    /**
     * The PushManager instance is fetched fresh from the context on every call instead of being
     * kept in a field.
     */
    private void startPushService(Context context)
    {
        Log.d(TAG, "startPushService");
        PushManager pushManager = PushManager.getInstance(context);
        pushManager.startPushService();
    }
    
    private void stopPushService(Context context)
    {
        Log.d(TAG, "stopPushService");
        PushManager pushManager = PushManager.getInstance(context);
        pushManager.stopPushService();
    }
    
    private void restartPushService(Context context)
    {
        Log.d(TAG, "restartPushService");
        String logTime = DateUtil.formatDate(new Date(), "yyyy-MM-dd HH:mm:ss");
        FileStorageManager.writeFileToDisk(logTime + " restartPushService");
        // Stop runs before start. Reversing the order would leave the service stopped after a
        // restart.
        stopPushService(context);
        startPushService(context);
    }
}
