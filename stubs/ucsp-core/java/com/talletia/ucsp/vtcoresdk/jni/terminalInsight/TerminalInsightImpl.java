package com.talletia.ucsp.vtcoresdk.jni.terminalInsight;

import android.content.Context;

/**
 * Stand-in for the video core's device monitor (part of the native SDK): keeps whether its
 * receivers are registered.
 */
public class TerminalInsightImpl
{
    private static TerminalInsightImpl instance;
    private boolean registered;

    public static synchronized TerminalInsightImpl shareInstance(Context context)
    {
        if (instance == null)
        {
            instance = new TerminalInsightImpl();
        }
        return instance;
    }

    public void registerReceiver()
    {
        registered = true;
    }

    public void unregisterReceiver()
    {
        registered = false;
    }
}
