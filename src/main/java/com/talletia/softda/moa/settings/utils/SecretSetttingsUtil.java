package com.talletia.softda.moa.settings.utils;

import com.talletia.softda.util.PreferenceUtil;

/** The user's privacy settings, kept in the app's preferences. */
public class SecretSetttingsUtil
{
    /** Whether a QR code in a viewed picture may be recognised (on unless the user turned it off). */
    public static final String KEY_QR_CODE_ENABLED = "secret_qr_code_enabled";

    public static boolean isQrCodeEnabled()
    {
        return PreferenceUtil.getBoolean(KEY_QR_CODE_ENABLED, true);
    }
}
