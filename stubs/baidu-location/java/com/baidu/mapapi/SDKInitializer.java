/*
 * Stand-in for the Baidu map SDK's SDKInitializer (com.baidu.mapapi, not on Maven Central): the
 * native map engine is not loaded; it only keeps the application context.
 */
package com.baidu.mapapi;

import android.content.Context;

public final class SDKInitializer {
    private static Context appContext;

    private SDKInitializer() {
    }

    public static void initialize(Context context) {
        appContext = context.getApplicationContext();
    }

    public static Context getContext() {
        return appContext;
    }
}
