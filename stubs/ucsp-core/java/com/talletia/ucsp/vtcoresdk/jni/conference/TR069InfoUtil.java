package com.talletia.ucsp.vtcoresdk.jni.conference;

import android.content.Context;
import android.os.Build;

import com.talletia.ucsp.vtcoresdk.jni.customClass.TR069DeviceInfo;

/**
 * Stand-in for the video core's device-info helper (part of the native SDK): describes this
 * device from android.os.Build.
 */
public class TR069InfoUtil
{
    private static Context context;

    public static void init(Context ctx)
    {
        context = ctx == null ? null : ctx.getApplicationContext();
    }

    public static TR069DeviceInfo getDeviceInfo()
    {
        return new TR069DeviceInfo(Build.MODEL, Build.BRAND, "Android", Build.VERSION.RELEASE);
    }
}
