package com.talletia.softda.sdk_ucsp.event;

/**
 * The user chose to join a conference from the meeting list: its number and name.
 */
public class ConfClickJoinMeetingEvent
{
    private final String confNumber;

    private final String confName;

    public ConfClickJoinMeetingEvent(String confNumber, String confName)
    {
        this.confNumber = confNumber;
        this.confName = confName;
    }

    public String getConfNumber()
    {
        return confNumber;
    }

    public String getConfName()
    {
        return confName;
    }
}
