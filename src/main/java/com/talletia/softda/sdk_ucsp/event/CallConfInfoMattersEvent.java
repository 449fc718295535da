package com.talletia.softda.sdk_ucsp.event;

/**
 * The conference list changed (booked, changed or cancelled conferences).
 */
public class CallConfInfoMattersEvent
{
    public CallConfInfoMattersEvent()
    {
    }
}
