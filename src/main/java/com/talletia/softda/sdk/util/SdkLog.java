package com.talletia.softda.sdk.util;

import com.talletia.softda.util.UcsLog;

/**
 * The log of the SDK layer (it goes to the softda log).
 */
public class SdkLog
{
    public static void i(String tag, String msg)
    {
        UcsLog.i(tag, msg);
    }
}
