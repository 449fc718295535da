package com.talletia.softda.sdk_ucsp.util;

import com.talletia.softda.util.UcsLog;

/**
 * The conference module's log (it goes to the softda log); t() logs how long a step took since
 * the given System.nanoTime() value.
 */
public class ConfLog
{
    public static void d(String tag, String msg)
    {
        UcsLog.d(tag, msg);
    }

    public static void i(String tag, String msg)
    {
        UcsLog.i(tag, msg);
    }

    public static void e(String tag, String msg)
    {
        UcsLog.e(tag, msg);
    }

    public static void t(String tag, String step, long startTime)
    {
        UcsLog.d(tag, step + " took " + (System.nanoTime() - startTime) / 1000000 + " ms");
    }
}
