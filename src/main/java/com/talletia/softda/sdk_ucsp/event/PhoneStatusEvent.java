package com.talletia.softda.sdk_ucsp.event;

/**
 * The phone's call state changed (a phone call came in, was taken or ended).
 */
public class PhoneStatusEvent
{
    private final int status;

    public PhoneStatusEvent(int status)
    {
        this.status = status;
    }

    public int getStatus()
    {
        return status;
    }

    @Override
    public String toString()
    {
        return "PhoneStatusEvent{status=" + status + "}";
    }
}
