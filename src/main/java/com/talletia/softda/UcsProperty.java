package com.talletia.softda;

import com.talletia.softda.util.PropertiesUtil;

/**
 * Which optional modules this installation offers (1 yes, 0 no), from softda.properties.
 */
public class UcsProperty
{
    public static int getScheduleAccess()
    {
        return readFlag("ScheduleAccess");
    }

    public static int getEmailAccess()
    {
        return readFlag("EmailAccess");
    }

    private static int readFlag(String key)
    {
        return "1".equals(PropertiesUtil.getProperty(key, "0")) ? 1 : 0;
    }
}
