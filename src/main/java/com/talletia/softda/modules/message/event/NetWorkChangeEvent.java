package com.talletia.softda.modules.message.event;

/**
 * Posted on the event bus when the network changes: 200201 it came back, 200202 it was lost.
 */
public class NetWorkChangeEvent
{
    private final int changeStatus;

    public NetWorkChangeEvent(int changeStatus)
    {
        this.changeStatus = changeStatus;
    }

    public int getChangeStatus()
    {
        return changeStatus;
    }

    @Override
    public String toString()
    {
        return "NetWorkChangeEvent{changeStatus=" + changeStatus + "}";
    }
}
