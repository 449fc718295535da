package com.talletia.softda.sdk_ucsp.event;

/**
 * The conference layer loaded the conferences it kept.
 */
public class CallLoadCacheEvent
{
    public CallLoadCacheEvent()
    {
    }
}
