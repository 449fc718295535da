package com.talletia.softda.sdk_ucsp.bean;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

/**
 * A booked meeting as the booking screens show and edit it; times are local, in milliseconds.
 */
public class AppointMeetingBean
{
    /** How the conference layer writes a local time. */
    private static final String TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";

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

    private boolean startTimeChange;

    private boolean memberChange;

    /** Takes the start and end from local time texts ("yyyy-MM-dd HH:mm:ss"). */
    public void setShowOnUITime(String startTime, String endTime) throws ParseException
    {
        SimpleDateFormat format = new SimpleDateFormat(TIME_FORMAT, Locale.US);
        meetingStartTime = format.parse(startTime).getTime();
        meetingEndTime = format.parse(endTime).getTime();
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
