package com.talletia.softda.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.PowerManager;
import android.provider.Settings;

import java.lang.ref.WeakReference;
import java.util.Locale;

/**
 * Values the softda modules share for the whole process: the application context, the activity in
 * front, the softphone registration result and the click-to-dial call state.
 */
public class MoaGlobalVarManager
{
    private static Context appContext;

    private static WeakReference<Activity> currentActivity = new WeakReference<Activity>(null);

    private static final Object softPhoneRegLock = new Object();

    /** -1 until the softphone registration reports: 0 success, 2 failure. */
    private static int softPhoneRegResultCode = -1;

    private static int ctdCallState = 0;

    public static void setAppContext(Context context)
    {
        appContext = context == null ? null : context.getApplicationContext();
        if (appContext == null)
        {
            appContext = context;
        }
    }

    public static Context getAppContext()
    {
        return appContext;
    }

    public static void setCurrentActivity(Activity activity)
    {
        currentActivity = new WeakReference<Activity>(activity);
    }

    public static Activity getCurrentActivity()
    {
        return currentActivity.get();
    }

    /** The app's version name, "" when it cannot be read. */
    public static String getCurrMoaVersion()
    {
        if (appContext == null)
        {
            return "";
        }
        try
        {
            PackageInfo info = appContext.getPackageManager().getPackageInfo(appContext.getPackageName(), 0);
            return info.versionName == null ? "" : info.versionName;
        }
        catch (Exception e)
        {
            return "";
        }
    }

    public static String getClientVersion()
    {
        return getCurrMoaVersion();
    }

    public static String getDeviceId()
    {
        if (appContext == null)
        {
            return "";
        }
        String id = Settings.Secure.getString(appContext.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    /** "zh" for Chinese, "en" otherwise, following the language the user picked. */
    public static String getLanguage()
    {
        String saved = PreferenceUtil.getString("language", "0");
        if ("1".equals(saved))
        {
            return "zh";
        }
        if ("2".equals(saved))
        {
            return "en";
        }
        return Locale.getDefault().getLanguage().startsWith("zh") ? "zh" : "en";
    }

    public static int getSoftPhoneRegResultCode()
    {
        return softPhoneRegResultCode;
    }

    public static void setSoftPhoneRegResultCode(int code)
    {
        softPhoneRegResultCode = code;
    }

    /** Wakes the threads waiting in waitSoftPhoneRegResult. */
    public static void notifySoftPhoneRegResult()
    {
        synchronized (softPhoneRegLock)
        {
            softPhoneRegLock.notifyAll();
        }
    }

    /** Waits up to timeoutMs for the registration result and returns the code then held. */
    public static int waitSoftPhoneRegResult(long timeoutMs) throws InterruptedException
    {
        synchronized (softPhoneRegLock)
        {
            if (softPhoneRegResultCode < 0)
            {
                softPhoneRegLock.wait(timeoutMs);
            }
            return softPhoneRegResultCode;
        }
    }

    public static int getCtdCallState()
    {
        return ctdCallState;
    }

    public static void setCtdCallState(int state)
    {
        ctdCallState = state;
    }

    public static boolean isNetworkConnected()
    {
        NetworkInfo info = activeNetwork();
        return info != null && info.isConnected();
    }

    /** The same state as isNetworkConnected(): it is read from the system on every call, so a fresh look needs nothing more. */
    public static boolean isNetworkConnected(boolean refresh)
    {
        return isNetworkConnected();
    }

    public static boolean isWifi()
    {
        NetworkInfo info = activeNetwork();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    private static NetworkInfo activeNetwork()
    {
        if (appContext == null)
        {
            return null;
        }
        ConnectivityManager cm = (ConnectivityManager) appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static boolean isScreenLightOn()
    {
        if (appContext == null)
        {
            return false;
        }
        PowerManager pm = (PowerManager) appContext.getSystemService(Context.POWER_SERVICE);
        return pm != null && pm.isInteractive();
    }

    /** The wake lock held while logging in can be turned off with the property WakeLockDisabled=1. */
    public static boolean isWakeLockDisabled()
    {
        return "1".equals(PropertiesUtil.getProperty("WakeLockDisabled", "0"));
    }

    public static boolean isXiaoMiPhone()
    {
        return "xiaomi".equalsIgnoreCase(Build.MANUFACTURER);
    }
}
