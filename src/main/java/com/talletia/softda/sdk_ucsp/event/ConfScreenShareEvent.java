package com.talletia.softda.sdk_ucsp.event;

/**
 * A screen-sharing state change of the conference and the engine's result code.
 */
public class ConfScreenShareEvent
{
    private int eventType;

    private int resultCode;

    public ConfScreenShareEvent(int eventType)
    {
        this.eventType = eventType;
    }

    public int getEventType()
    {
        return eventType;
    }

    public int getResultCode()
    {
        return resultCode;
    }

    public void setResultCode(int resultCode)
    {
        this.resultCode = resultCode;
    }
}
