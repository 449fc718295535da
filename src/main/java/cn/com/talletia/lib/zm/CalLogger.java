package cn.com.talletia.lib.zm;

import cn.com.talletia.lib.log.LogTools;

/**
 * The calendar module's log: each line goes to the app log under the "Calendar-" tag prefix.
 */
public class CalLogger {

    static final String PREFIX = "Calendar-";

    public static void d(String tag, String msg) {
        LogTools.d(PREFIX + tag, msg);
    }

    public static void i(String tag, String msg) {
        LogTools.i(PREFIX + tag, msg);
    }

    public static void w(String tag, String msg) {
        LogTools.w(PREFIX + tag, msg);
    }

    public static void e(String tag, String msg) {
        LogTools.e(PREFIX + tag, msg);
    }
}
