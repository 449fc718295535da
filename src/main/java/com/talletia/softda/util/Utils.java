package com.talletia.softda.util;

import android.content.Context;
import android.graphics.Point;
import android.util.DisplayMetrics;

/**
 * Screen sizes and the app's settings.
 */
public class Utils
{
    public static int dip2px(Context context, float dp)
    {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** The width and height of the screen in pixels. */
    public static Point getSize(Context context)
    {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return new Point(dm.widthPixels, dm.heightPixels);
    }

    /** A value of the app's settings file (softda.properties), "" when it is not set. */
    public static String getAppConfigProperty(String key)
    {
        return PropertiesUtil.getProperty(key, "");
    }
}
