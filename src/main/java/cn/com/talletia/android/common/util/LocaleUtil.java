package cn.com.talletia.android.common.util;

import java.util.Locale;

public final class LocaleUtil
{
    /** Language ids the servers take: 1 Chinese, 2 English. */
    public static final String LOCALE_ID_ZH = "1";

    public static final String LOCALE_ID_EN = "2";

    private LocaleUtil()
    {
    }

    /**
     * The server's language id of the device's default locale: Chinese gives "1", any other "2".
     */
    public static String getLocaleID()
    {
        Locale locale = Locale.getDefault();
        return "zh".equalsIgnoreCase(locale.getLanguage()) ? LOCALE_ID_ZH : LOCALE_ID_EN;
    }
}
