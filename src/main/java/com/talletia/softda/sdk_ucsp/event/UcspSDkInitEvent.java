package com.talletia.softda.sdk_ucsp.event;

/**
 * The conference SDK finished starting.
 */
public class UcspSDkInitEvent
{
    public UcspSDkInitEvent()
    {
    }
}
