package com.talletia.softda.sdk_ucsp.event;

/**
 * Tells the conference title how to show: mode 1 shows its icon, mode 3 hides it.
 */
public class MeetingTitleEvent
{
    public final int mode;

    public MeetingTitleEvent(int mode)
    {
        this.mode = mode;
    }

    @Override
    public String toString()
    {
        return "MeetingTitleEvent{mode=" + mode + "}";
    }
}
