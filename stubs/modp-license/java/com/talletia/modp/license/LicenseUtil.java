// Stands in for the maker's licence library (com.talletia.modp.license), which no repository serves.
// The code calls only getDeviceUUID: the id the app sends with device checks and warning mails.
// No licence is granted or checked here.
package com.talletia.modp.license;

import android.content.Context;
import android.provider.Settings;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public final class LicenseUtil
{
    private LicenseUtil()
    {
    }

    /** One id per device and key: the key and the device's ANDROID_ID hashed into a name-based UUID. */
    public static String getDeviceUUID(String key, Context context)
    {
        String androidId = null;
        if (context != null)
        {
            androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        String seed = (key == null ? "" : key) + "|" + (androidId == null ? "" : androidId);
        return UUID.nameUUIDFromBytes(seed.getBytes(StandardCharsets.UTF_8)).toString();
    }
}
