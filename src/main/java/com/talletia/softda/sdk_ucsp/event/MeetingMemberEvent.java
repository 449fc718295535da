/*
 * Immutable holder whose public final fields are read directly. The list is kept as passed, not
 * copied, so later changes to it by the sender show through.
 */
package com.talletia.softda.sdk_ucsp.event;

import com.talletia.softda.sdk_ucsp.bean.BookMeetingMember;

import java.util.List;

/**
 * Members chosen for a conference, answering the request reqId.
 */
public class MeetingMemberEvent
{
    /**
     * Only one kind exists, but receivers can still branch on mType.
     */
    public enum TYPE
    {
        ADD_MEMBER
    }

    public final TYPE mType;

    public final String reqId;

    public final List<BookMeetingMember> list;

    public MeetingMemberEvent(TYPE type, String reqId, List<BookMeetingMember> list)
    {
        this.mType = type;
        this.reqId = reqId;
        this.list = list;
    }

    @Override
    public String toString()
    {
        return "MeetingMemberEvent{mType=" + mType + ", reqId='" + reqId + "', list=" + list + "}";
    }
}
