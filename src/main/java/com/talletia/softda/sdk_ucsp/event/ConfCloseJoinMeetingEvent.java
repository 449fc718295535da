package com.talletia.softda.sdk_ucsp.event;

/**
 * Asks the join-meeting screen to close (sent once the conference screen has taken over).
 */
public class ConfCloseJoinMeetingEvent
{
    private final boolean close;

    public ConfCloseJoinMeetingEvent(boolean close)
    {
        this.close = close;
    }

    public boolean isClose()
    {
        return close;
    }
}
