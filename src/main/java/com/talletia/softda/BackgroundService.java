package com.talletia.softda;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.talletia.softda.util.UcsLog;

/**
 * Keeps the softda modules' process running in the background while a user is signed in. It ends
 * itself once the user exits (EXIT_FLAG) or logs out.
 */
public class BackgroundService extends Service
{
    private static final String TAG = "BackgroundService";

    /** Set when the user exits the app: the service then stops. */
    public static volatile boolean EXIT_FLAG = false;

    /** Set while the user logs out. */
    public static volatile boolean isLoggingOut = false;

    /** Starts the service for the app of context. */
    public static void init(Context context)
    {
        EXIT_FLAG = false;
        isLoggingOut = false;
        context.startService(new Intent(context, BackgroundService.class));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        if (EXIT_FLAG || isLoggingOut)
        {
            UcsLog.i(TAG, "exit[" + EXIT_FLAG + "] logout[" + isLoggingOut + "]: stop");
            stopSelf();
            return START_NOT_STICKY;
        }
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent)
    {
        return null;
    }
}
