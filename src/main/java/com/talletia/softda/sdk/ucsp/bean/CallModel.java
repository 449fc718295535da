/*
 * Holds the state of one call or conference as public fields, with toString as its only method.
 * Any code holding a reference reads and writes the fields directly, and nothing here checks that
 * related values agree. There is no constructor, so every field starts at its Java default (null,
 * 0 or false) until a caller assigns it.
 */
package com.talletia.softda.sdk.ucsp.bean;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Model class for call
 *
 */
public class CallModel {
    public String callID;
    /**
     * callMode, callDirection, callStep and callType are bare ints with no range checks or
     * constants in this class, so any int is accepted and each starts at 0.
     */
    public int callMode;
    public int callDirection;
    public int callStep;
    public int callType;
    public int mediaType;//存储呼叫的实时媒体类型，辅流的时候置媒体类型为辅流
    //caller info
    public String caller;
    public String callerVT100;
   //callee info
    public String callee;
    public String calleeVT100;
    //conf info
    public String confUri;

    public String chatRoomUri;
    /**
     * Set independently of vt100LoginResultCode; this class does not keep the flag and the code in
     * step.
     */
    public boolean vt100LoginResult;
    public int vt100LoginResultCode;
    public boolean isUICoutinue;
    public boolean isUserAccept; //记录用户是否已经点击接听的UI
    public int endReason;//呼叫结束的原因值
    public int extendEndReason;//提供给UI使用的呼叫结束提示码
    public boolean endBySelf;//标识该路呼叫是否是由本端主动结束的
    public boolean needClearVT100SDK;
	public boolean needNotifyPeer;//呼叫结束时是否要通知对端
    /**
     * Starts null, so the map must be created before members are put in; toString prints it
     * through HashMap's own toString, whose entry order follows hashing rather than insertion.
     */
    public HashMap<String, CallConfMemberInfo> memberInfo;//通话成员或会议成员
    /**
     * Also null until assigned; as an ArrayList it keeps insertion order and may hold the same
     * member more than once.
     */
    public ArrayList<String> curMemberList;//通话中的成员，不含自己
    public int vt100CallStatus;//虚拟层返回的呼叫状态
    public int displayStatus;//显示状态
    public boolean isHasSecondaryVideo;
    public boolean hadPauseCall;//是否有过暂停通话
    public boolean canResumeCall;//主界面是否能还原通话
    public boolean isCallOwner;
    public String startTime;
    public boolean selfMic;
    /**
     * No bounds are enforced, so any int, including a negative one, can be stored.
     */
    public int selfVolume; //whole call volume
    public boolean videoAudioChanging;//是否正在切换音视频
    public int originalMediaType;
    public String inviterVt100Uri;
    public CmdSenderName inviterName;
    public String inviterUri;
    public int memberCountWhenInvite;

    public String createrVt100Uri;
    public CmdSenderName createrName;
    public String createrUri;
    public String ownerVt100Uri;
    public CmdSenderName ownerName;
    public String ownerUri;

    /**
     * The talking list and its three counters are separate fields: adding to memberListTalking
     * leaves canTalkNumTalking, canNotTalkNumTalking and connectingNumTalking unchanged, and
     * nothing here keeps them in step.
     */
    public ArrayList<String> memberListTalking;
    public int canTalkNumTalking;
    public int canNotTalkNumTalking;
    public int connectingNumTalking;

    /**
     * Same shape for the manager view: the list starts null and its counters start at 0, with no
     * link between them in this class.
     */
    public ArrayList<String> memberListManager;
    public int canTalkNumManager;
    public int canNotTalkNumManager;
    public int notInConferenceManager;

    public boolean isNeedToCloudMeetingServer;//是否需要向云会议服务器上报终端状态

    public String endTime;
    public String thisCallStreamingNo;
    public String serverCallId;              // 预约会议id
    public String confName;//会议名，用于显示
    public int conferenceStreamType;
    public String myVt100UserID;
    @Override
    public String toString() {
        return "CallModel{" +
                "callID='" + callID + '\'' +
                ", callMode=" + callMode +
                ", callDirection=" + callDirection +
                ", callStep=" + callStep +
                ", callType=" + callType +
                ", mediaType=" + mediaType +
                ", caller='" + caller + '\'' +
                ", callerVT100='" + callerVT100 + '\'' +
                ", callee='" + callee + '\'' +
                ", calleeVT100='" + calleeVT100 + '\'' +
                ", confUri='" + confUri + '\'' +
                ", chatRoomUri='" + chatRoomUri + '\'' +
                ", vt100LoginResult=" + vt100LoginResult +
                ", vt100LoginResultCode=" + vt100LoginResultCode +
                ", isUICoutinue=" + isUICoutinue +
                ", isUserAccept=" + isUserAccept +
                ", endReason=" + endReason +
                ", extendEndReason=" + extendEndReason +
                ", endBySelf=" + endBySelf +
                ", needClearVT100SDK=" + needClearVT100SDK +
                ", needNotifyPeer=" + needNotifyPeer +
                ", memberInfo=" + memberInfo +
                ", curMemberList=" + curMemberList +
                ", vt100CallStatus=" + vt100CallStatus +
                ", displayStatus=" + displayStatus +
                ", isHasSecondaryVideo=" + isHasSecondaryVideo +
                ", hadPauseCall=" + hadPauseCall +
                ", canResumeCall=" + canResumeCall +
                ", isCallOwner=" + isCallOwner +
                ", startTime='" + startTime + '\'' +
                ", selfMic=" + selfMic +
                ", selfVolume=" + selfVolume +
                ", videoAudioChanging=" + videoAudioChanging +
                ", originalMediaType=" + originalMediaType +
                ", inviterVt100Uri='" + inviterVt100Uri + '\'' +
                ", inviterName=" + inviterName +
                ", inviterUri='" + inviterUri + '\'' +
                ", memberCountWhenInvite=" + memberCountWhenInvite +
                ", createrVt100Uri='" + createrVt100Uri + '\'' +
                ", createrName=" + createrName +
                ", createrUri='" + createrUri + '\'' +
                ", ownerVt100Uri='" + ownerVt100Uri + '\'' +
                ", ownerName=" + ownerName +
                ", ownerUri='" + ownerUri + '\'' +
                ", memberListTalking=" + memberListTalking +
                ", canTalkNumTalking=" + canTalkNumTalking +
                ", canNotTalkNumTalking=" + canNotTalkNumTalking +
                ", connectingNumTalking=" + connectingNumTalking +
                ", memberListManager=" + memberListManager +
                ", canTalkNumManager=" + canTalkNumManager +
                ", canNotTalkNumManager=" + canNotTalkNumManager +
                ", notInConferenceManager=" + notInConferenceManager +
                ", isNeedToCloudMeetingServer=" + isNeedToCloudMeetingServer +
                ", endTime='" + endTime + '\'' +
                ", thisCallStreamingNo='" + thisCallStreamingNo + '\'' +
                ", serverCallId='" + serverCallId + '\'' +
                ", confName='" + confName + '\'' +
                ", conferenceStreamType=" + conferenceStreamType +
                ", myVt100UserID='" + myVt100UserID + '\'' +
                '}';
    }
}
