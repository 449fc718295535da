package com.talletia.softda.util.chose;

import android.app.Activity;

import com.talletia.softda.sdk_ucsp.bean.BookMeetingMember;
import com.talletia.softda.sdk_ucsp.event.MeetingMemberEvent;
import com.talletia.softda.util.UcsLog;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Choosing people for a meeting. The contact picker library is not part of this build: a request
 * is kept (its id and the display ids already in the meeting) until the members chosen for it are
 * handed back, which posts them as a MeetingMemberEvent under the request's id.
 */
public class ChoseUtil
{
    private static final String TAG = "ChoseUtil";
    private static final ChoseUtil INSTANCE = new ChoseUtil();

    private String pendingReqId;
    private final List<String> exceptDisplayIds = new ArrayList<>();

    public static ChoseUtil getInstance()
    {
        return INSTANCE;
    }

    /** Asks for members to add to the meeting; those in exceptDisplayIds are in it already. */
    public synchronized void orderMeeting(String reqId, ArrayList<String> exceptDisplayIds, Activity activity)
    {
        UcsLog.d(TAG, "orderMeeting reqId:" + reqId + " except:" + exceptDisplayIds);
        this.pendingReqId = reqId;
        this.exceptDisplayIds.clear();
        if (exceptDisplayIds != null)
        {
            this.exceptDisplayIds.addAll(exceptDisplayIds);
        }
    }

    /** The members chosen for the pending request; those already in the meeting are left out. */
    public synchronized void meetingMembersChosen(List<BookMeetingMember> members)
    {
        if (pendingReqId == null || members == null)
        {
            return;
        }
        List<BookMeetingMember> chosen = new ArrayList<>();
        for (BookMeetingMember member : members)
        {
            if (!exceptDisplayIds.contains(member.userId))
            {
                chosen.add(member);
            }
        }
        String reqId = pendingReqId;
        pendingReqId = null;
        EventBus.getDefault().post(new MeetingMemberEvent(MeetingMemberEvent.TYPE.ADD_MEMBER, reqId, chosen));
    }
}
