package com.talletia.softda.sdk.util;

import java.util.UUID;

/**
 * Text helpers of the SDK layer.
 */
public class StringUtils
{
    /** A new id, different on every call (a UUID without dashes). */
    public static String getUniqueStrId()
    {
        return UUID.randomUUID().toString().replace("-", "");
    }

    public static boolean isEmpty(String s)
    {
        return s == null || s.length() == 0;
    }
}
