package com.talletia.softda.sdk.ucsp;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.talletia.softda.sdk.exception.SdkException;
import com.talletia.softda.sdk.ucsp.bean.CallCapabilityReqPara;
import com.talletia.softda.sdk.ucsp.bean.CallConfManageNotifyPara;
import com.talletia.softda.sdk.ucsp.bean.CallConfMemberInfo;
import com.talletia.softda.sdk.ucsp.bean.CallConferenceBook;
import com.talletia.softda.sdk.ucsp.bean.CallEventNotifyPara;
import com.talletia.softda.sdk.ucsp.bean.CallModel;
import com.talletia.softda.sdk.ucsp.bean.CallONEMemberInfo;
import com.talletia.softda.sdk.ucsp.bean.CallServerInfo;
import com.talletia.softda.sdk.ucsp.bean.CmdSenderName;
import com.talletia.softda.sdk.ucsp.bean.ConfCallBriefInfo;
import com.talletia.softda.sdk.ucsp.bean.ConfCallMemberBriefInfo;
import com.talletia.softda.sdk.ucsp.bean.CreateCallAPITrans;
import com.talletia.softda.sdk.ucsp.observer.UcspCallObserver;
import com.talletia.softda.sdk.util.StringUtils;
import com.talletia.softda.sdk.util.TimeUtil;
import com.talletia.softda.sdk_login.LoginUtil;
import com.talletia.softda.util.SystemUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Stand-in for the conference SDK's call manager (a native engine that does not load on the JVM):
 * a plain call engine with no media, sound or network. It keeps the calls and conferences made in
 * this process with their members, and reports each step on its own thread through the observer
 * the app registers, as a copy of the call each time, the way the engine does: 2 the call is set
 * up, 4 the other side rings, 6 connected, 8 ended, 9 released, 16 on hold, 22 the members
 * changed, 7 the media switched, 24 the own microphone changed. Once it has the conference servers
 * and a signed-in user it asks the app to sign in the conference side (capability request 1). A
 * call that cannot be made is refused one round trip after it is set up (ROUND_TRIP_MS), as the
 * server's answer comes, once its screen has opened. It plays the other terminals: a called member
 * (or the other side of a one-to-one call) answers one round trip after being rung; whoever creates
 * or joins a conference is in it at once. A conference stays open, joinable by its number, until
 * its host ends it or no member but the one leaving is left. It keeps the members' and the own
 * mute, the host and the call's media as the app sets them. Booked conferences are not done here.
 */
public class UcspCallManager
{
    private static final int EVENT_BEGIN = 2;
    private static final int EVENT_RINGING = 4;
    private static final int EVENT_CONNECTED = 6;
    private static final int EVENT_ENDED = 8;
    private static final int EVENT_RELEASED = 9;
    private static final int EVENT_ON_HOLD = 16;
    private static final int EVENT_MEMBERS = 22;
    private static final int EVENT_MEDIA_SWITCHED = 7;
    private static final int EVENT_SELF_MIC = 24;

    private static final int MEMBER_CALLED = 1;
    private static final int MEMBER_IN_CALL = 3;
    private static final int MEMBER_LEFT = 4;

    private static final int STEP_DIALING = 1;
    private static final int STEP_RINGING = 2;
    private static final int STEP_IN_CALL = 4;

    private static final long ROUND_TRIP_MS = 1500;

    /** A conference's end, after its start (the engine does not end it then), until it is extended. */
    private static final int CONFERENCE_MINUTES = 60;

    /** The answers to conference requests: details (4), extension (11). */
    private static final int ANSWER_DETAILS = 4;
    private static final int ANSWER_PROLONGED = 11;

    /** The result of a request about a conference the engine does not hold. */
    private static final int NO_SUCH_CONFERENCE = 404;

    /** How long before its end the users in a conference are told that it is ending. */
    private static final int ENDING_NOTICE_MINUTES = 15;

    /** Several conference notices in one report (here: the meeting is ending, it was extended). */
    private static final int EVENT_CONFERENCE_NOTICES = 27;

    private static final UcspCallManager INSTANCE = new UcspCallManager();

    private static final Gson GSON = new Gson();

    private final ScheduledExecutorService engine = Executors.newSingleThreadScheduledExecutor(task -> {
        Thread thread = new Thread(task, "conference-engine");
        thread.setDaemon(true);
        return thread;
    });

    private final Map<String, CallModel> calls = new HashMap<>();

    /** The open conferences, by number. */
    private final Map<String, CallModel> conferences = new HashMap<>();

    private UcspCallObserver observer;

    private int lastConferenceNumber = 880000;

    public static UcspCallManager getInstance()
    {
        return INSTANCE;
    }

    private static SdkException notDone()
    {
        return new SdkException("not done by the stand-in of the conference engine");
    }

    /** The app's receiver of the engine's reports. */
    public synchronized void setObserver(UcspCallObserver observer)
    {
        this.observer = observer;
    }

    /** The conference servers; with the one in use (index 0) the conference side signs in. */
    public synchronized void setCallServerInfo(ArrayList<CallServerInfo> servers, int index) throws SdkException
    {
        String account = LoginUtil.getLoginUserId();
        if (index != 0 || servers == null || servers.isEmpty() || account.isEmpty() || observer == null)
        {
            return;
        }
        CallCapabilityReqPara signIn = new CallCapabilityReqPara();
        signIn.aReqType = 1;
        signIn.reqId = StringUtils.getUniqueStrId();
        signIn.loginUri = account;
        signIn.callServerInfo = servers.get(0);
        UcspCallObserver to = observer;
        engine.execute(() -> to.onCallCapabilityReq(signIn));
    }

    /**
     * Types 1 (a call to remoteUri), 2, 3 and 5 (a new conference calling memberList) and 6 and 7
     * (joining the conference of the number confUri or of the group chatRoomUri). A call with no one
     * to call, or a join of no open conference, is set up and refused; false then.
     */
    public synchronized boolean createCall(String callId, CreateCallAPITrans para) throws SdkException
    {
        if (TextUtils.isEmpty(callId) || para == null)
        {
            return false;
        }
        String self = LoginUtil.getLoginUserId();
        CallModel call;
        if (para.theCallType == 6 || para.theCallType == 7)
        {
            call = para.theCallType == 6 ? conferences.get(number(para.confUri)) : conferenceOf(para.chatRoomUri);
            if (call == null)
            {
                return refuse(newCall(callId, para), 10013, 30053);
            }
            call.callID = callId;
            call.callType = para.theCallType;
            call.endReason = 0;
            call.endBySelf = false;
            call.canResumeCall = false;
            call.displayStatus = 71;
            putMember(call, self, MEMBER_IN_CALL);
        }
        else if (para.theCallType == 1)
        {
            call = newCall(callId, para);
            call.callee = account(para.remoteUri);
            if (call.callee.isEmpty() || call.callee.equals(self))
            {
                return refuse(call, 10014, 0);
            }
            putMember(call, call.callee, MEMBER_CALLED);
            call.isCallOwner = true;
            call.displayStatus = 1;
        }
        else
        {
            call = newCall(callId, para);
            call.confUri = String.valueOf(++lastConferenceNumber);
            call.isCallOwner = true;
            call.ownerUri = self;
            call.createrUri = self;
            call.inviterUri = self;
            putMember(call, self, MEMBER_IN_CALL).owner = true;
            for (CallONEMemberInfo member : para.memberList == null ? new ArrayList<CallONEMemberInfo>() : para.memberList)
            {
                String invited = account(member.memberUri);
                if (!invited.isEmpty() && !invited.equals(self))
                {
                    ring(call, invited);
                    call.memberCountWhenInvite++;
                }
            }
            if (call.memberCountWhenInvite == 0 && para.theCallType != 3)
            {
                return refuse(call, 10014, 0);
            }
            call.displayStatus = 52;
            call.createrName = name(para.myName, para.myNameEn);
            call.endTime = TimeUtil.getGmtStr(TimeUtil.gmtConvertLong(call.startTime) + CONFERENCE_MINUTES * 60000L);
            conferences.put(call.confUri, call);
            noticeEnding(call);
        }
        call.callStep = STEP_DIALING;
        calls.put(callId, call);
        report(EVENT_BEGIN, call, null);
        return true;
    }

    /** The app shows the call: the engine goes on (the other side rings, or the conference takes us in). */
    public synchronized boolean continueCall(String callId, boolean again) throws SdkException
    {
        CallModel call = calls.get(callId);
        if (call == null || call.callStep != STEP_DIALING)
        {
            return false;
        }
        if (call.callType == 1)
        {
            call.callStep = STEP_RINGING;
            call.displayStatus = 4;
            report(EVENT_RINGING, call, null);
            ring(call, call.callee);
        }
        else
        {
            connect(call, call.callType == 6 || call.callType == 7 ? 72 : 53);
        }
        return true;
    }

    public synchronized boolean acceptCall(String callId, int mediaType) throws SdkException
    {
        CallModel call = calls.get(callId);
        if (call == null || call.callDirection != 2 || call.callStep == STEP_IN_CALL)
        {
            return false;
        }
        call.mediaType = mediaType;
        connect(call, call.callType == 1 ? 5 : 72);
        return true;
    }

    public synchronized boolean rejectCall(String callId) throws SdkException
    {
        CallModel call = calls.remove(callId);
        if (call == null)
        {
            return false;
        }
        end(call, 10012);
        return true;
    }

    /**
     * Ends the user's part of the call: declined while ringing, ended for all by the host
     * (endAll), else left; a conference that others are still called to stays open.
     */
    public synchronized boolean endCall(String callId, boolean inRinging, boolean leave, boolean hostLeave,
                                        boolean endAll) throws SdkException
    {
        CallModel call = calls.remove(callId);
        if (call == null)
        {
            return false;
        }
        String self = LoginUtil.getLoginUserId();
        putMember(call, self, MEMBER_LEFT);
        boolean othersLeft = false;
        for (CallConfMemberInfo member : call.memberInfo.values())
        {
            othersLeft |= !member.memberUri.equals(self) && member.memberStatus != MEMBER_LEFT;
        }
        if (endAll || inRinging || !othersLeft)
        {
            conferences.values().remove(call);
        }
        end(call, inRinging ? 10012 : endAll ? 10006 : 10004);
        return true;
    }

    /** Back from hold. */
    public synchronized boolean backToCall(String callId) throws SdkException
    {
        CallModel call = calls.get(callId);
        if (call == null || !call.canResumeCall)
        {
            return false;
        }
        call.canResumeCall = false;
        connect(call, 203);
        return true;
    }

    /** The app's state (front or back); the engine has no media to pause for it. */
    public void onClientStatusNotify(String callId, int status) throws SdkException
    {
    }

    /** Another call (a phone call) takes the device: the call is held until it is over. */
    public synchronized void onMediaSessionInterruptNotify(String callId, int mediaType, boolean begin,
                                                           boolean byPhone) throws SdkException
    {
        CallModel call = calls.get(callId);
        if (call == null || call.callStep != STEP_IN_CALL || begin == call.canResumeCall)
        {
            return;
        }
        if (begin)
        {
            call.hadPauseCall = true;
            call.canResumeCall = true;
            report(EVENT_ON_HOLD, call, null);
        }
        else
        {
            backToCall(callId);
        }
    }

    public synchronized boolean addMember(String callId, String uri) throws SdkException
    {
        CallModel call = calls.get(callId);
        String member = account(uri);
        if (call == null || call.callType == 1 || member.isEmpty() || member.equals(LoginUtil.getLoginUserId()))
        {
            return false;
        }
        ring(call, member);
        report(EVENT_MEMBERS, call, null);
        return true;
    }

    /** Calls the member again, or (all) every member who is not in the call. */
    public synchronized boolean callMember(String callId, String uri, boolean all) throws SdkException
    {
        CallModel call = calls.get(callId);
        if (call == null)
        {
            return false;
        }
        String self = LoginUtil.getLoginUserId();
        for (CallConfMemberInfo member : call.memberInfo.values())
        {
            if (!member.memberUri.equals(self) && member.memberStatus != MEMBER_IN_CALL
                    && (all || member.memberUri.equals(account(uri))))
            {
                ring(call, member.memberUri);
            }
        }
        report(EVENT_MEMBERS, call, null);
        return true;
    }

    /** Takes the member out of the call; delete drops it from the member list too. */
    public synchronized boolean endCallMember(String callId, String uri, boolean delete) throws SdkException
    {
        CallModel call = calls.get(callId);
        String member = account(uri);
        if (call == null || !call.memberInfo.containsKey(member) || member.equals(LoginUtil.getLoginUserId()))
        {
            return false;
        }
        if (delete)
        {
            call.memberInfo.remove(member);
            call.memberListManager.remove(member);
            call.curMemberList.remove(member);
            call.memberListTalking.remove(member);
        }
        else
        {
            putMember(call, member, MEMBER_LEFT);
        }
        report(EVENT_MEMBERS, call, new ArrayList<>(Arrays.asList(member)));
        return true;
    }

    /** Answers with the call's members. */
    public synchronized boolean getMemberStatus(String reqId, String callId) throws SdkException
    {
        CallModel call = calls.get(callId);
        if (call == null)
        {
            return false;
        }
        report(EVENT_MEMBERS, call, null);
        return true;
    }

    /** Mutes the member, or (all) every member but the user. */
    public synchronized boolean muteMember(String callId, String uri, boolean all) throws SdkException
    {
        return setMuted(calls.get(callId), uri, all, true);
    }

    public synchronized boolean unMuteMember(String callId, String uri, boolean all) throws SdkException
    {
        return setMuted(calls.get(callId), uri, all, false);
    }

    /** The user's own microphone: off (mute) or on. */
    public synchronized boolean setMuteStatus(String callId, boolean mute) throws SdkException
    {
        CallModel call = calls.get(callId);
        if (call == null)
        {
            return false;
        }
        call.selfMic = mute;
        putMember(call, LoginUtil.getLoginUserId(), MEMBER_IN_CALL).isMuted = mute;
        report(EVENT_SELF_MIC, call, null);
        return true;
    }

    public boolean applyToBeChairman(String reqId, CallConferenceBook book) throws SdkException
    {
        return false;
    }

    /** Hands the host role to the member (the user's request reqId). */
    public synchronized boolean transferConferenceChairman(String reqId, String callId, String uri) throws SdkException
    {
        CallModel call = calls.get(callId);
        CallConfMemberInfo host = call == null ? null : call.memberInfo.get(account(uri));
        if (host == null || host.memberStatus != MEMBER_IN_CALL)
        {
            return false;
        }
        for (CallConfMemberInfo member : call.memberInfo.values())
        {
            member.owner = member == host;
        }
        call.ownerUri = host.memberUri;
        call.isCallOwner = false;
        CallEventNotifyPara para = notice(EVENT_MEMBERS, call, null);
        para.chairManChanged = true;
        send(para, 0);
        return true;
    }

    public synchronized boolean jniAudio2Video(String callId) throws SdkException
    {
        return switchMedia(calls.get(callId), 2);
    }

    public synchronized boolean video2Audio(String callId) throws SdkException
    {
        return switchMedia(calls.get(callId), 1);
    }

    public boolean jniBookConference(CallConferenceBook book, String reqId) throws SdkException
    {
        throw notDone();
    }

    public boolean jniModifyReservedConference(CallConferenceBook book, String reqId) throws SdkException
    {
        throw notDone();
    }

    public boolean jniCancelReservedConference(CallConferenceBook book, String reqId) throws SdkException
    {
        throw notDone();
    }

    /**
     * Answers with the details of the open conference of the book's number (else of its call):
     * name, number, creator, start and end, members; a conference it does not hold is refused.
     */
    public synchronized boolean jniGetConfDetail(CallConferenceBook book, String reqId) throws SdkException
    {
        CallModel conference = conferenceOf(book);
        answer(ANSWER_DETAILS, reqId, conference);
        return conference != null;
    }

    /**
     * Moves the end of the book's conference by its prolongTime minutes, answers the request, and
     * tells the user's call of the new end and who extended it.
     */
    public synchronized boolean jniProlongConf(CallConferenceBook book, String reqId) throws SdkException
    {
        CallModel conference = conferenceOf(book);
        if (conference == null)
        {
            answer(ANSWER_PROLONGED, reqId, null);
            return false;
        }
        conference.endTime = TimeUtil.getGmtStr(TimeUtil.gmtConvertLong(conference.endTime) + book.prolongTime * 60000L);
        answer(ANSWER_PROLONGED, reqId, conference);
        CallEventNotifyPara para = notices(conference);
        para.hadCallProlongNotify = true;
        para.prolongConfOpeartor = LoginUtil.getLoginUserId();
        para.prolongConfOpeartorName = name(LoginUtil.getLoginUserName(), LoginUtil.getLoginUserNameEn());
        UcspCallObserver to = observer;
        if (to != null && calls.get(conference.callID) == conference)
        {
            engine.execute(() -> to.onCallEventNotify(para));
        }
        noticeEnding(conference);
        return true;
    }

    public boolean jniGetMyConfList(String reqId) throws SdkException
    {
        throw notDone();
    }

    private boolean setMuted(CallModel call, String uri, boolean all, boolean muted)
    {
        if (call == null || !all && !call.memberInfo.containsKey(account(uri)))
        {
            return false;
        }
        for (CallConfMemberInfo member : call.memberInfo.values())
        {
            if (all ? !member.memberUri.equals(LoginUtil.getLoginUserId()) : member.memberUri.equals(account(uri)))
            {
                member.isMuted = muted;
            }
        }
        report(EVENT_MEMBERS, call, null);
        return true;
    }

    private boolean switchMedia(CallModel call, int mediaType)
    {
        if (call == null || call.callStep != STEP_IN_CALL)
        {
            return false;
        }
        call.mediaType = mediaType;
        report(EVENT_MEDIA_SWITCHED, call, null);
        return true;
    }

    /** Calls the member, whose terminal answers one round trip later (while the call still calls it). */
    private void ring(CallModel call, String account)
    {
        putMember(call, account, MEMBER_CALLED);
        engine.schedule(() -> pickUp(call, account), ROUND_TRIP_MS, TimeUnit.MILLISECONDS);
    }

    private synchronized void pickUp(CallModel call, String account)
    {
        CallConfMemberInfo member = call.memberInfo.get(account);
        if (!calls.containsValue(call) || member == null || member.memberStatus != MEMBER_CALLED)
        {
            return;
        }
        putMember(call, account, MEMBER_IN_CALL);
        if (call.callType == 1)
        {
            connect(call, 5);
            return;
        }
        CallEventNotifyPara para = notice(EVENT_MEMBERS, call, null);
        para.newConnectedMembers.add(account);
        send(para, 0);
    }

    private static CallModel newCall(String callId, CreateCallAPITrans para)
    {
        CallModel call = new CallModel();
        call.callID = callId;
        call.callType = para.theCallType;
        call.mediaType = para.theMediaType;
        call.originalMediaType = para.theMediaType;
        call.callDirection = 1;
        call.caller = LoginUtil.getLoginUserId();
        call.chatRoomUri = para.chatRoomUri;
        call.confName = para.confName;
        call.startTime = TimeUtil.getGmtStr(System.currentTimeMillis());
        call.selfMic = true;
        call.memberInfo = new HashMap<>();
        call.curMemberList = new ArrayList<>();
        call.memberListManager = new ArrayList<>();
        call.memberListTalking = new ArrayList<>();
        return call;
    }

    /** A number or URI as the account the engine keeps members by ("" for none). */
    private static String account(String uri)
    {
        return SystemUtil.getAccountFromUri(uri);
    }

    /** A conference number without its password ("number*password"). */
    private static String number(String confUri)
    {
        String number = account(confUri);
        return number.contains("*") ? number.substring(0, number.indexOf('*')) : number;
    }

    private CallModel conferenceOf(String groupUri)
    {
        for (CallModel conference : conferences.values())
        {
            if (!TextUtils.isEmpty(groupUri) && groupUri.equals(conference.chatRoomUri))
            {
                return conference;
            }
        }
        return null;
    }

    /** The open conference of the book's number, else the one of its call (null: none). */
    private CallModel conferenceOf(CallConferenceBook book)
    {
        CallModel conference = book == null || TextUtils.isEmpty(book.confUri) ? null : conferences.get(number(book.confUri));
        if (conference == null && book != null && !TextUtils.isEmpty(book.callID) && conferences.containsValue(calls.get(book.callID)))
        {
            conference = calls.get(book.callID);
        }
        return conference;
    }

    private static CmdSenderName name(String name, String nameEn)
    {
        CmdSenderName senderName = new CmdSenderName();
        senderName.senderName = name;
        senderName.senderNameEn = nameEn;
        return senderName;
    }

    /** A report of conference notices to the user's call; the caller sets which. */
    private static CallEventNotifyPara notices(CallModel conference)
    {
        CallEventNotifyPara para = new CallEventNotifyPara();
        para.aNotifyEvent = EVENT_CONFERENCE_NOTICES;
        para.theCallModelInfo = GSON.fromJson(GSON.toJson(conference), CallModel.class);
        para.success = true;
        para.selfMicStatus = conference.selfMic ? 0 : 1;
        return para;
    }

    /**
     * ENDING_NOTICE_MINUTES before the conference's end (as it stands then), tells the user's call
     * that it is ending; the conference is not ended at its end.
     */
    private void noticeEnding(CallModel conference)
    {
        long notice = ENDING_NOTICE_MINUTES * 60000L;
        engine.schedule(() -> {
            CallEventNotifyPara para;
            UcspCallObserver to;
            synchronized (this)
            {
                if (!conferences.containsValue(conference) || calls.get(conference.callID) != conference
                        || TimeUtil.gmtConvertLong(conference.endTime) - notice > System.currentTimeMillis())
                {
                    return;
                }
                para = notices(conference);
                para.hadCallWillEndNotify = true;
                to = observer;
            }
            if (to != null)
            {
                to.onCallEventNotify(para);
            }
        }, Math.max(0, TimeUtil.gmtConvertLong(conference.endTime) - notice - System.currentTimeMillis()), TimeUnit.MILLISECONDS);
    }

    /** Answers the request with the conference as the server lists it (none: refused). */
    private void answer(int type, String reqId, CallModel conference)
    {
        CallConfManageNotifyPara para = new CallConfManageNotifyPara();
        para.aNotifyType = type;
        para.streamingNO = reqId;
        para.success = conference != null;
        para.result = conference == null ? NO_SUCH_CONFERENCE : 0;
        if (conference != null)
        {
            ConfCallBriefInfo info = new ConfCallBriefInfo();
            info.callID = conference.callID;
            info.confID = conference.confUri;
            info.confUri = conference.confUri;
            info.confName = conference.confName;
            info.chatRoomUri = conference.chatRoomUri;
            info.createrUri = conference.createrUri;
            info.createrName = conference.createrName;
            info.creatTime = conference.startTime;
            info.endTime = conference.endTime;
            info.reservStatus = "2";
            info.memberInfoList = new ArrayList<>();
            info.connectedMemberMap = new HashMap<>();
            for (CallConfMemberInfo member : conference.memberInfo.values())
            {
                ConfCallMemberBriefInfo brief = new ConfCallMemberBriefInfo();
                brief.memberIdMsg = member.memberUri;
                brief.userId = member.memberUri;
                brief.displayMemberID = member.displayMemberID;
                brief.memberStatus = member.memberStatus;
                brief.owner = member.owner;
                info.memberInfoList.add(brief);
                if (member.memberStatus == MEMBER_IN_CALL)
                {
                    info.connectedMemberMap.put(member.memberUri, member.displayMemberID);
                }
            }
            para.confInfoList = new ArrayList<>(Arrays.asList(GSON.fromJson(GSON.toJson(info), ConfCallBriefInfo.class)));
        }
        UcspCallObserver to = observer;
        if (to != null)
        {
            engine.execute(() -> to.onCallConfManageNotify(para));
        }
    }

    /** Adds the member or sets its state; with no signed-in user ("") the user is no member. */
    private static CallConfMemberInfo putMember(CallModel call, String account, int status)
    {
        CallConfMemberInfo member = call.memberInfo.get(account);
        if (member == null && account.isEmpty())
        {
            return new CallConfMemberInfo();
        }
        if (member == null)
        {
            member = new CallConfMemberInfo();
            member.memberUri = account;
            member.displayMemberID = account;
            member.inputNumber = account;
            member.isAPP = true;
            member.hasAppNumberAttribute = true;
            call.memberInfo.put(account, member);
            call.memberListManager.add(account);
            call.curMemberList.add(account);
            call.memberListTalking.add(account);
        }
        member.memberStatus = status;
        member.lastMemberStatus = status;
        return member;
    }

    private void connect(CallModel call, int displayStatus)
    {
        call.callStep = STEP_IN_CALL;
        call.displayStatus = displayStatus;
        report(EVENT_CONNECTED, call, null);
    }

    private void end(CallModel call, int endReason)
    {
        call.endReason = endReason;
        call.endBySelf = true;
        report(EVENT_ENDED, call, null);
        report(EVENT_RELEASED, call, null);
    }

    /** A call that cannot be made: set up (so its screen opens) and ended with the reason. */
    private boolean refuse(CallModel call, int endReason, int extendEndReason)
    {
        call.endReason = endReason;
        call.extendEndReason = extendEndReason;
        report(EVENT_BEGIN, call, null);
        reportAfter(ROUND_TRIP_MS, EVENT_ENDED, call, null);
        return false;
    }

    private void report(int event, CallModel call, ArrayList<String> leftMembers)
    {
        reportAfter(0, event, call, leftMembers);
    }

    private void reportAfter(long delayMs, int event, CallModel call, ArrayList<String> leftMembers)
    {
        send(notice(event, call, leftMembers), delayMs);
    }

    private static CallEventNotifyPara notice(int event, CallModel call, ArrayList<String> leftMembers)
    {
        CallEventNotifyPara para = new CallEventNotifyPara();
        para.aNotifyEvent = event;
        para.theCallModelInfo = GSON.fromJson(GSON.toJson(call), CallModel.class);
        para.success = true;
        para.memberStatusChanged = event == EVENT_MEMBERS;
        para.newConnectedMembers = new ArrayList<>();
        para.newDisConnectedMembers = leftMembers == null ? new ArrayList<>() : leftMembers;
        return para;
    }

    private void send(CallEventNotifyPara para, long delayMs)
    {
        UcspCallObserver to = observer;
        if (to != null)
        {
            engine.schedule(() -> to.onCallEventNotify(para), delayMs, TimeUnit.MILLISECONDS);
        }
    }
}
