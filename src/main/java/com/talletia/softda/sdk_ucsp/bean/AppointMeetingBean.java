/*
 * Holds a booked meeting's ids, settings, chair and creator names in both languages, times and
 * members as public fields. The setters write those fields directly. Two flags record whether the
 * start time or the member list was changed.
 */
package com.talletia.softda.sdk_ucsp.bean;

import java.util.List;

/**
 * A booked meeting as the booking screens show and edit it; times are local, in milliseconds.
 */
public class AppointMeetingBean
{
    public String callID;
    public String confID;
    public String confUri;
    /** 1 audio, 2 video. */
    public int meetingType;
    /** Minutes before the start that the members are reminded. */
    public int meetingRemindTime;
    public String meetingPassword;
    public String meetingTheme;
    public String chairManID;
    public String chairManName;
    public String chairManNameEn;
    public String createrID;
    public String createrName;
    public String createrNameEn;
    public String createrDeptName;
    public String createrDeptNameEn;
    public long meetingStartTime;
    public long meetingEndTime;
    public List<BookMeetingMember> members;

    /**
     * False until set. Nothing in this class sets it on its own when meetingStartTime changes.
     */
    private boolean startTimeChange;

    private boolean memberChange;

    /**
     * Sets both times together, with no check that the end comes after the start.
     */
    public void setShowOnUITime(long startTime, long endTime)
    {
        meetingStartTime = startTime;
        meetingEndTime = endTime;
    }

    public void setShowOnUIRemidTime(int remindTime)
    {
        meetingRemindTime = remindTime;
    }

    public void setMembers(List<BookMeetingMember> members)
    {
        this.members = members;
    }

    public boolean isStartTimeChange()
    {
        return startTimeChange;
    }

    public void setStartTimeChange(boolean startTimeChange)
    {
        this.startTimeChange = startTimeChange;
    }

    public boolean isMemberChange()
    {
        return memberChange;
    }

    public void setMemberChange(boolean memberChange)
    {
        this.memberChange = memberChange;
    }
}
