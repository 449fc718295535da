/*
 * Reads screen size and density from the context's resources DisplayMetrics.
 */
package cn.com.talletia.app.base.commonutils.soft;

import android.content.Context;

/**
 * The screen's size in pixels.
 */
public final class ViewsUtil {
    private ViewsUtil() {
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int dip2px(Context context, float dp) {
        // Adding 0.5 before the cast rounds: 10dp at density 2.75 is 27.5, plus 0.5 is 28.0,
        // giving 28.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
