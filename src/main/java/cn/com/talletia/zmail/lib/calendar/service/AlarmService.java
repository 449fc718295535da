package cn.com.talletia.zmail.lib.calendar.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import cn.com.talletia.lib.zm.module.account.entity.EMailAccountInfo;
import cn.com.talletia.zmail.lib.calendar.ui.view.calview.CalUtils;

/**
 * The calendar's reminders. Events that changed are announced in the app (ACTION_EVENT_CHANGE,
 * with the changed event ids and the calendar's user number) so the reminders are set again.
 */
public class AlarmService extends Service {

    public static final String ACTION_EVENT_CHANGE = "cn.com.talletia.zmail.lib.calendar.service.EVENT_CHANGE";
    public static final String EXTRA_EVENT_IDS = "eventIds";
    public static final String EXTRA_ACCOUNT_NO = "accountNo";

    public static void sendEventChangeBroadCast(Context context, String[] eventIds, EMailAccountInfo account) {
        Intent intent = new Intent(ACTION_EVENT_CHANGE);
        intent.putExtra(EXTRA_EVENT_IDS, eventIds);
        intent.putExtra(EXTRA_ACCOUNT_NO, CalUtils.getRoleAccountNo(account));
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        stopSelf(startId);
        return START_NOT_STICKY;
    }
}
