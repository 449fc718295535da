package com.talletia.ucsp.vtcoresdk.jni;

import android.content.Context;

/**
 * Stand-in for the video core's JNI helper (a native library that does not load on the JVM):
 * keeps the class loader the core would resolve its callback classes with.
 */
public class JniHelperNative
{
    private static ClassLoader classLoader;

    public static void setClassLoader(Context context)
    {
        classLoader = context == null ? null : context.getClassLoader();
    }
}
