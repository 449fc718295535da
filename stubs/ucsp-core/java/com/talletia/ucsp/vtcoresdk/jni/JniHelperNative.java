package com.talletia.ucsp.vtcoresdk.jni;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the video core's JNI helper (a native library that does not load on the JVM):
 * keeps the class loader the core would resolve its callback classes with, and loads the core's
 * native library (stubs/ucsp-core/vtcore.c) the first time the core is handed its context.
 */
public class JniHelperNative
{
    private static ClassLoader classLoader;

    public static synchronized void setClassLoader(Context context)
    {
        if (classLoader == null)
        {
            try
            {
                System.loadLibrary("vtcore");
            }
            catch (UnsatisfiedLinkError e)
            {
                Log.e("JniHelperNative", "no video core: " + e.getMessage());
            }
        }
        classLoader = context == null ? null : context.getClassLoader();
    }
}
