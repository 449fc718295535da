package cn.com.talletia.android.common.util;

import java.util.Locale;

public final class LocaleUtil
{
    private LocaleUtil()
    {
    }

    /**
     * The language id the servers take (the LangId field): "zh" for a Chinese default locale, "en"
     * for any other, as the app center and the web apps get it.
     */
    public static String getLocaleID()
    {
        return "zh".equalsIgnoreCase(Locale.getDefault().getLanguage()) ? "zh" : "en";
    }
}
