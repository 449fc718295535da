/*
 * Gives the display's width and height in pixels, as the context's resource display metrics report
 * them.
 */
package cn.com.talletia.android.cordova.util;

import android.content.Context;

public final class ScreenUtil {

    private ScreenUtil() {
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
