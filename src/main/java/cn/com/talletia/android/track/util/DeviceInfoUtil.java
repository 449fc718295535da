/*
 * Static helpers that read device facts as strings: model, OS release, the app's versionName, the
 * active network's type and the current local time. Nothing is cached, so every call reads afresh.
 */
package cn.com.talletia.android.track.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Device facts that go with each tracked event.
 */
public final class DeviceInfoUtil
{
    /**
     * A private constructor, so the class is used only through its static methods.
     */
    private DeviceInfoUtil()
    {
    }

    public static String getSystemModel()
    {
        return Build.MODEL;
    }

    public static String getSystemVersion()
    {
        return Build.VERSION.RELEASE;
    }

    /** The app's versionName, "" when the package cannot be read. */
    public static String getVersion(Context context)
    {
        try
        {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            // versionName can be null; null is returned as "".
            return name == null ? "" : name;
        }
        catch (PackageManager.NameNotFoundException e)
        {
            return "";
        }
    }

    /** "WIFI", "MOBILE", another network's type name, or "NONE" when nothing is connected. */
    @SuppressWarnings("deprecation")
    public static String getDeviceConnectType(Context context)
    {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager counts the same as having no network.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected())
        {
            return "NONE";
        }
        // The ROOT locale keeps the upper-casing the same everywhere: in a Turkish locale "wifi"
        // would otherwise turn into "WİFİ".
        return info.getTypeName() == null ? "" : info.getTypeName().toUpperCase(Locale.ROOT);
    }

    public static String getDeviceCurrentTime()
    {
        // SimpleDateFormat is not thread-safe, so each call makes its own. The pattern is
        // year-month-day with 24-hour time, in the device's default time zone.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date());
    }
}
