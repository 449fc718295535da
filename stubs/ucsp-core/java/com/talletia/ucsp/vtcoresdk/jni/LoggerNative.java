package com.talletia.ucsp.vtcoresdk.jni;

import android.util.Log;

/**
 * Stand-in for the video core's native logger (a JNI library that does not load on the JVM):
 * writes each line to the Android log.
 */
public class LoggerNative
{
    private static final String TAG = "VTCore";

    public static void info(String msg)
    {
        Log.i(TAG, String.valueOf(msg));
    }
}
