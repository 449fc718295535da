/*
 * Hooks the calendar module into app startup and teardown. init registers CalendarInitConfig.
 * initFinish starts the mail sync service, registers four broadcast receivers and an activity
 * lifecycle callback on the application, and keeps each receiver in a field. The network and time
 * receivers are registered on the Context, while the user-action and alarm receivers go through
 * LocalBroadcastManager, so destroy has to unregister each through the matching API. destroy also
 * stops the scheduled mail and alarm services and clears the month event cache and the account
 * cache.
 */
package cn.com.talletia.zmail.lib.calendar.business.calendar;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import cn.com.talletia.app.base.application.SimpleActivityLifecycle;
import cn.com.talletia.framework.base.ContextProviderKt;
import cn.com.talletia.lib.log.LogTools;
import cn.com.talletia.lib.zm.action.UserActionReceiver;
import cn.com.talletia.lib.zm.base.module.config.ModuleInitConfig;
import cn.com.talletia.lib.zm.module.account.init.ifs.IInit;
import cn.com.talletia.zmail.lib.calendar.base.activity.CalendarAccountCommonActivity;
import cn.com.talletia.zmail.lib.calendar.data.EMailAccountProvider;
import cn.com.talletia.zmail.lib.calendar.data.entity.ICalendarRole;
import cn.com.talletia.zmail.lib.calendar.module.cload.CalEventMonthProvider;
import cn.com.talletia.zmail.lib.calendar.service.AlarmService;
import cn.com.talletia.zmail.lib.calendar.service.ZMailService;
import cn.com.talletia.zmail.lib.calendar.ui.CalendarApp;
import cn.com.talletia.zmail.lib.calendar.ui.activity.AlarmScreenOnActivity;
import cn.com.talletia.zmail.lib.calendar.ui.broadcast.AlarmRemindReceiver;
import cn.com.talletia.zmail.lib.calendar.ui.broadcast.NetworkBroadcast;
import cn.com.talletia.zmail.lib.calendar.ui.broadcast.TimeZoneChangeReceiver;

public class CalendarInit implements IInit {
    /**
     * The receivers are held so destroy can unregister the exact instances. destroy sets the two
     * Context-registered ones back to null.
     */
    TimeZoneChangeReceiver zoneChangeReceiver;
    UserActionReceiver userActionReceiver;
    NetworkBroadcast networkBroadcast;
    AlarmRemindReceiver alarmReceiver;

    @Override
    public void init() {
        Log.d("Network", " CalendarInit  : init()");
        initCalendarConfig();
    }

    @Override
    public void initFinish() {
        Log.d("Network", " NetworkType  : initFinish()");
        // Cast to Application because registerActivityLifecycleCallbacks exists only on
        // Application.
        Application application = (Application) ContextProviderKt.context().getApplicationContext();
        ZMailService.startMailSyncService(application);
            //获得手机网络变化状态
        listenerNetWork(application);
            //时间、时区变化
        listenerDateChanged(application);
            //用户操作相关
        listenerUserAction(application);
            //Alarm 日历闹钟
        listenerAlarm(application);
        listenerActivityLifeCycle(application);

    }


    private void initCalendarConfig() {
        ModuleInitConfig.addModuleInitConfig(new CalendarInitConfig());
    }

    /**
     * The flags are set on every resume. A CalendarAccountCommonActivity with a main role sets
     * both to true, a non-main or null role sets only isEventEditOrCreating, and any other
     * activity clears both.
     */
    private SimpleActivityLifecycle calActivityLifecycle = new SimpleActivityLifecycle() {
        @Override
        public void onActivityResumed(Activity activity) {
            // Returning early lets an alarm screen resumed over an edit screen leave the flags as
            // they were.
            if (activity instanceof AlarmScreenOnActivity) return;
            if (activity instanceof CalendarAccountCommonActivity) {
                ICalendarRole role = ((CalendarAccountCommonActivity) activity).getRole();
                CalendarApp.isEventEditOrCreatingByMain = role != null && role.isMain();
                CalendarApp.isEventEditOrCreating = true;
            } else {
                CalendarApp.isEventEditOrCreatingByMain = false;
                CalendarApp.isEventEditOrCreating = false;
            }
        }
    };

    private void listenerActivityLifeCycle(Application application) {
        application.registerActivityLifecycleCallbacks(calActivityLifecycle);
    }


    private void listenerNetWork(Context context) {
        networkBroadcast = new NetworkBroadcast();
        // Connectivity changes and both Wi-Fi state actions all go to the same NetworkBroadcast
        // instance.
        IntentFilter filter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
        filter.addAction("android.net.wifi.WIFI_STATE_CHANGED");
        filter.addAction("android.net.wifi.STATE_CHANGE");
        context.registerReceiver(networkBroadcast, filter);
    }

    private void listenerDateChanged(Context context) {
        zoneChangeReceiver = new TimeZoneChangeReceiver();
        IntentFilter intentFilter = new IntentFilter("android.intent.action.TIMEZONE_CHANGED");
        // TIME_TICK reaches only receivers registered at runtime, which this registerReceiver call
        // provides.
        intentFilter.addAction("android.intent.action.TIME_TICK");
        intentFilter.addAction("android.intent.action.TIME_SET");
        context.registerReceiver(zoneChangeReceiver, intentFilter);
    }

    private void listenerUserAction(Context context) {
        userActionReceiver = new UserActionReceiver();
        IntentFilter userFilter = new IntentFilter();
        // Registered with LocalBroadcastManager, so only local in-process broadcasts of these
        // actions reach the receiver.
        userFilter.addAction("cn.com.talletia.zmail.app.ui.fragment.SetFragment_cleaning_cache_data");
        userFilter.addAction("cn.com.talletia.zmail.app.ui.fragment.SetFragment_clean_cache_data");
        LocalBroadcastManager.getInstance(context).registerReceiver(userActionReceiver, userFilter);
    }

    private void listenerAlarm(Context context) {
        LogTools.w("process-alarm", "CalendarInit listenerAlarm: %s", "cn.com.talletia.zmail.lib.calendar.ui.broadcast.AlarmRemindReceiver");
        alarmReceiver = new AlarmRemindReceiver();
        IntentFilter alarmFilter = new IntentFilter();
        // The action string is the receiver's own class name, matching the log line above.
        alarmFilter.addAction("cn.com.talletia.zmail.lib.calendar.ui.broadcast.AlarmRemindReceiver");
        LocalBroadcastManager.getInstance(context).registerReceiver(alarmReceiver, alarmFilter);
    }

    @Override
    public void destroy() {
        // Serializes concurrent destroy calls. Because the Context-registered receivers are set
        // back to null, a later call skips them instead of unregistering them twice, which
        // Context.unregisterReceiver rejects with IllegalArgumentException.
        synchronized (this) {
            Application application = (Application) ContextProviderKt.context().getApplicationContext();
            ZMailService.stopSchedulec(application);
            AlarmService.stopSchedulec(application);
            if (zoneChangeReceiver != null) {
                // Receivers registered on the Context must be removed through the Context, not
                // through LocalBroadcastManager.
                application.unregisterReceiver(zoneChangeReceiver);
                zoneChangeReceiver = null;
            }
            unregisterReceiver(application, userActionReceiver);
            if (networkBroadcast != null) {
                application.unregisterReceiver(networkBroadcast);
                networkBroadcast = null;
            }
            unregisterReceiver(application, alarmReceiver);
            application.unregisterActivityLifecycleCallbacks(calActivityLifecycle);

            CalEventMonthProvider.cleanAllEventCache();
            EMailAccountProvider.cacheRelease();
        }
    }

    private void unregisterReceiver(Context context, BroadcastReceiver receiver) {
        // Skips null, so calling destroy before initFinish leaves LocalBroadcastManager untouched
        // for these receivers.
        if (receiver != null) {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
        }
    }

}
