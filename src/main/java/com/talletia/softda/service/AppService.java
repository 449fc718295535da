package com.talletia.softda.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.talletia.softda.MainService;
import com.talletia.softda.util.UcsLog;

/**
 * Started once the signed-in user's info is there: runs the work that waits for a session (the
 * server's pending message tasks), then stops.
 */
public class AppService extends Service
{
    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        UcsLog.i("AppService", "start post-login tasks");
        MainService.startPostLoginTasks();
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent)
    {
        return null;
    }
}
