package com.talletia.softda;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.DisplayMetrics;

import cn.com.talletia.app.base.ui.BaseApp;
import com.talletia.egroup.SDKInitManager;

/**
 * The application of the softda modules: follows which activity is in front and reports the
 * screen size and the app's package, and starts the softda SDK (SDKInitManager: settings, paths,
 * log, database and the IM engine's MainService). It is the iCenter application (BaseApp) with
 * these duties added; ICenterApp extends it.
 */
public class UCSClientApplication extends BaseApp
{
    private static volatile String topActivityName = "";
    private static volatile boolean appForeground = false;
    private static int startedActivities = 0;

    @Override
    public void onCreate()
    {
        super.onCreate();
        registerActivityLifecycleCallbacks(new ForegroundTracker());
        SDKInitManager.init(this, null);
    }

    /** Records that the activity named name came to front (visible) or left it. */
    public static synchronized void setActivityVisible(boolean visible, String name)
    {
        if (visible)
        {
            topActivityName = name;
            appForeground = true;
        }
        else if (name != null && name.equals(topActivityName))
        {
            appForeground = false;
        }
    }

    public static boolean isAppForeground()
    {
        return appForeground;
    }

    /** The simple class name of the activity last in front. */
    public static String getTopActivityName()
    {
        return topActivityName;
    }

    public int getScreenWidth(Context context)
    {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

    public int getScreenHeight(Context context)
    {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.heightPixels;
    }

    /** This app's package info, null if the system does not know it. */
    public PackageInfo getPackageInfo()
    {
        try
        {
            return getPackageManager().getPackageInfo(getPackageName(), 0);
        }
        catch (PackageManager.NameNotFoundException e)
        {
            return null;
        }
    }

    private static class ForegroundTracker implements ActivityLifecycleCallbacks
    {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState)
        {
        }

        @Override
        public void onActivityStarted(Activity activity)
        {
            synchronized (UCSClientApplication.class)
            {
                startedActivities++;
            }
        }

        @Override
        public void onActivityResumed(Activity activity)
        {
            setActivityVisible(true, activity.getClass().getSimpleName());
        }

        @Override
        public void onActivityPaused(Activity activity)
        {
        }

        @Override
        public void onActivityStopped(Activity activity)
        {
            synchronized (UCSClientApplication.class)
            {
                startedActivities--;
                if (startedActivities <= 0)
                {
                    startedActivities = 0;
                    appForeground = false;
                }
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState)
        {
        }

        @Override
        public void onActivityDestroyed(Activity activity)
        {
        }
    }
}
