package com.talletia.softda;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.talletia.softda.util.UcsLog;

/**
 * Runs the file log: each start opens it, and a start with "opertype" "restart" opens it again
 * (after the log rank changed).
 */
public class LogService extends Service
{
    public static final String EXTRA_OPER_TYPE = "opertype";
    public static final String OPER_RESTART = "restart";

    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        String oper = intent == null ? null : intent.getStringExtra(EXTRA_OPER_TYPE);
        if (OPER_RESTART.equals(oper))
        {
            UcsLog.restart();
        }
        else
        {
            UcsLog.start();
        }
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy()
    {
        UcsLog.stop();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent)
    {
        return null;
    }
}
