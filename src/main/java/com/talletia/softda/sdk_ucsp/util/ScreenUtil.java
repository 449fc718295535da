/*
 * Static helpers that paint the window's system bars with a colour int, not a resource id. Each
 * helper does nothing when the activity has no window.
 */
package com.talletia.softda.sdk_ucsp.util;

import android.app.Activity;
import android.view.Window;

/**
 * Colours of the system bars on the conference screens.
 */
public class ScreenUtil
{
    /**
     * Changes only the navigation bar; the status bar keeps its colour.
     */
    public static void setNavigationColor(Activity activity, int color)
    {
        Window window = activity.getWindow();
        if (window != null)
        {
            window.setNavigationBarColor(color);
        }
    }

    public static void setStatusAndNavigationColor(Activity activity, int color)
    {
        Window window = activity.getWindow();
        if (window != null)
        {
            window.setStatusBarColor(color);
            window.setNavigationBarColor(color);
        }
    }
}
