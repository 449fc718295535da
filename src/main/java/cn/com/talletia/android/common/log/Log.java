/*
 * Level gate in front of android.util.Log. Levels compare by the platform's priority numbers,
 * VERBOSE lowest up to ERROR, so setLevel(WARN) lets only w and e through, and the VERBOSE default
 * lets every call through.
 */
package cn.com.talletia.android.common.log;

/**
 * The common library's log: every call goes to android.util.Log under the same tag, and only
 * levels at or above {@link #setLevel(int)} are written.
 */
public final class Log
{
    /**
     * Static, so one setLevel call changes what every class using this log writes.
     */
    private static int level = android.util.Log.VERBOSE;

    private Log()
    {
    }

    public static void setLevel(int minLevel)
    {
        // Any int is accepted; a value above ERROR (6), e.g. ASSERT (7), silences every method
        // here.
        level = minLevel;
    }

    public static boolean isLoggable(int priority)
    {
        // The tag plays no part; e.g. DEBUG (3) passes with the level at VERBOSE (2) but not at
        // INFO (4).
        return priority >= level;
    }

    public static void v(String tag, String msg)
    {
        if (isLoggable(android.util.Log.VERBOSE))
        {
            // String.valueOf turns a null message into the text "null" rather than passing null to
            // the platform log.
            android.util.Log.v(tag, String.valueOf(msg));
        }
    }

    public static void v(String tag, String msg, Throwable tr)
    {
        if (isLoggable(android.util.Log.VERBOSE))
        {
            // The platform log adds the throwable's stack trace after the message.
            android.util.Log.v(tag, String.valueOf(msg), tr);
        }
    }

    public static void d(String tag, String msg)
    {
        if (isLoggable(android.util.Log.DEBUG))
        {
            android.util.Log.d(tag, String.valueOf(msg));
        }
    }

    public static void d(String tag, String msg, Throwable tr)
    {
        if (isLoggable(android.util.Log.DEBUG))
        {
            android.util.Log.d(tag, String.valueOf(msg), tr);
        }
    }

    public static void i(String tag, String msg)
    {
        if (isLoggable(android.util.Log.INFO))
        {
            android.util.Log.i(tag, String.valueOf(msg));
        }
    }

    public static void i(String tag, String msg, Throwable tr)
    {
        if (isLoggable(android.util.Log.INFO))
        {
            android.util.Log.i(tag, String.valueOf(msg), tr);
        }
    }

    public static void w(String tag, String msg)
    {
        if (isLoggable(android.util.Log.WARN))
        {
            android.util.Log.w(tag, String.valueOf(msg));
        }
    }

    public static void w(String tag, String msg, Throwable tr)
    {
        if (isLoggable(android.util.Log.WARN))
        {
            android.util.Log.w(tag, String.valueOf(msg), tr);
        }
    }

    public static void e(String tag, String msg)
    {
        if (isLoggable(android.util.Log.ERROR))
        {
            android.util.Log.e(tag, String.valueOf(msg));
        }
    }

    public static void e(String tag, String msg, Throwable tr)
    {
        if (isLoggable(android.util.Log.ERROR))
        {
            android.util.Log.e(tag, String.valueOf(msg), tr);
        }
    }
}
