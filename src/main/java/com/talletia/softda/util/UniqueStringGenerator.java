package com.talletia.softda.util;

import java.util.UUID;

/**
 * Ids that differ on every call.
 */
public class UniqueStringGenerator
{
    public static String getRandUniqueString()
    {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
