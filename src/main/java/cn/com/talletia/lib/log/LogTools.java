package cn.com.talletia.lib.log;

import com.google.gson.Gson;

import cn.com.talletia.framework.data.logger.ZLogger;
import cn.com.talletia.framework.data.utils.TraceUtil;

/**
 * The log of the mail and calendar libraries, on the app's logger. A message with arguments is a
 * format ({@link String#format}); the track methods add where the call came from, [depth] frames.
 */
public final class LogTools {
    private static final Gson GSON = new Gson();

    private LogTools() {
    }

    public static void v(String tag, String msg, Object... args) {
        ZLogger.v(tag, format(msg, args));
    }

    public static void d(String tag, String msg, Object... args) {
        ZLogger.d(tag, format(msg, args));
    }

    public static void i(String tag, String msg, Object... args) {
        ZLogger.i(tag, format(msg, args));
    }

    public static void w(String tag, String msg, Object... args) {
        ZLogger.w(tag, format(msg, args));
    }

    public static void e(String tag, String msg, Object... args) {
        ZLogger.e(tag, format(msg, args));
    }

    /** [msg] followed by [obj] as JSON. */
    public static void jsonD(String tag, String msg, Object obj) {
        ZLogger.d(tag, msg + GSON.toJson(obj));
    }

    public static void trackI(int depth, String tag, String msg) {
        ZLogger.i(tag, msg + " " + TraceUtil.of(depth));
    }

    public static void trackW(int depth, String tag, String msg) {
        ZLogger.w(tag, msg + " " + TraceUtil.of(depth));
    }

    public static void trackW(String tag, String msg) {
        ZLogger.w(tag, msg + " " + TraceUtil.of(3));
    }

    private static String format(String msg, Object... args) {
        if (args == null || args.length == 0) {
            return msg;
        }
        try {
            return String.format(msg, args);
        } catch (RuntimeException e) {
            return msg;
        }
    }
}
