/*
 * Converts dp to pixels and back by the display density, using the app context's display metrics
 * when one is set and the system's otherwise.
 */
package com.talletia.softda.util;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * dp and pixel conversions, with the app's screen (or the given context's).
 */
public class DisplayUtil
{
    private static DisplayMetrics metrics()
    {
        Context context = MoaGlobalVarManager.getAppContext();
        return context != null ? context.getResources().getDisplayMetrics() : Resources.getSystem().getDisplayMetrics();
    }

    public static int dip2px(float dp)
    {
        // Adding 0.5 before the cast rounds the result: 10 dp at density 2.75 gives 27.5 + 0.5,
        // which truncates to 28.
        return (int) (dp * metrics().density + 0.5f);
    }

    public static int dip2px(Context context, float dp)
    {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int px2dip(float px)
    {
        return (int) (px / metrics().density + 0.5f);
    }
}
