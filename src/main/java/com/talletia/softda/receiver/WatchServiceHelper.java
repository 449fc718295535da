package com.talletia.softda.receiver;

import android.content.Context;
import android.content.Intent;

import com.talletia.softda.LogService;

/**
 * Sends an operation ("restart", ...) to the service that runs the file log.
 */
public class WatchServiceHelper
{
    public static void sendAction(Context context, String action)
    {
        if (context == null)
        {
            return;
        }
        Intent intent = new Intent(context, LogService.class);
        intent.putExtra(LogService.EXTRA_OPER_TYPE, action);
        context.startService(intent);
    }
}
