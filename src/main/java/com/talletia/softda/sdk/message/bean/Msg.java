package com.talletia.softda.sdk.message.bean;

import com.talletia.softda.sdk.util.TimeUtil;

/**
 * A message of the message SDK.
 */
public class Msg
{
    /** A GMT time text of the SDK as milliseconds since 1970; 0 when it is not one. */
    public static long gmtConvertLong(String gmtTime)
    {
        return TimeUtil.gmtConvertLong(gmtTime);
    }
}
