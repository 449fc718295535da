package cn.com.talletia.lib.zm.commonutils;

import java.util.Locale;

/**
 * The mail and calendar modules' app settings: their server address and the language their
 * screens and server requests use.
 */
public class ZMAppConfigUtil {

    /** Where the mail and calendar servers are (the calendar stand-in on this machine). */
    public static volatile String serverUrl = "http://127.0.0.1:18430/";

    private static volatile Locale language = Locale.getDefault();

    public static void setLanguage(Locale locale) {
        if (locale != null) {
            language = locale;
        }
    }

    public static Locale getLanguage() {
        return language;
    }

    /** The language as the calendar server takes it ("zh" / "en"). */
    public static String getLanguageCode() {
        return language.getLanguage();
    }
}
