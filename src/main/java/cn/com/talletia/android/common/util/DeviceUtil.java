package cn.com.talletia.android.common.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import java.util.UUID;

public final class DeviceUtil
{
    private static final String PREFS_NAME = "device_util";

    private static final String KEY_UDID = "udid";

    private DeviceUtil()
    {
    }

    /**
     * The device's id: ANDROID_ID where the system has one, else a random id made once and kept in
     * the app's preferences, so it stays the same across calls and restarts.
     */
    public static String getUDID(Context context)
    {
        String androidId = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);
        if (StringUtil.isNotEmpty(androidId))
        {
            return androidId;
        }
        SharedPreferences prefs = context.getApplicationContext().getSharedPreferences(PREFS_NAME,
                Context.MODE_PRIVATE);
        String udid = prefs.getString(KEY_UDID, null);
        if (StringUtil.isEmpty(udid))
        {
            udid = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString(KEY_UDID, udid).apply();
        }
        return udid;
    }
}
