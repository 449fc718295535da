package com.talletia.softda.moa.gesture.api;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Tells its listener when the user presses HOME or opens the recent apps: the system closes its
 * dialogs then (ACTION_CLOSE_SYSTEM_DIALOGS) and names the key in the "reason" extra.
 */
public class HomeKeyObserver
{
    public interface OnHomeKeyListener
    {
        /** HOME was pressed. */
        void onHomeKeyPressed();

        /** The recent apps key (or a long HOME press) was pressed. */
        void onHomeKeyEvent();
    }

    private final Context context;
    private OnHomeKeyListener listener;
    private BroadcastReceiver receiver;

    public HomeKeyObserver(Context context)
    {
        this.context = context;
    }

    public void setHomeKeyListener(OnHomeKeyListener listener)
    {
        this.listener = listener;
    }

    public void startListen()
    {
        if (receiver != null)
        {
            return;
        }
        receiver = new BroadcastReceiver()
        {
            @Override
            public void onReceive(Context c, Intent intent)
            {
                String reason = intent.getStringExtra("reason");
                if (listener == null || reason == null)
                {
                    return;
                }
                if ("homekey".equals(reason))
                {
                    listener.onHomeKeyPressed();
                }
                else if ("recentapps".equals(reason) || "assist".equals(reason))
                {
                    listener.onHomeKeyEvent();
                }
            }
        };
        context.registerReceiver(receiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
    }

    public void stopListen()
    {
        if (receiver != null)
        {
            context.unregisterReceiver(receiver);
            receiver = null;
        }
    }
}
