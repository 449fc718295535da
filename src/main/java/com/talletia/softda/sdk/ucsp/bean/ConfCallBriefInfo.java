package com.talletia.softda.sdk.ucsp.bean;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * A conference as the conference server lists it: booked or held, with its creator and members.
 */
public class ConfCallBriefInfo
{
    public String callID;
    public String confID;
    public String confUri;
    public String confName;
    public String confPassword;
    public String chatRoomUri;
    public String createrUri;
    public CmdSenderName createrName;
    public CmdSenderName createrDeptName;
    /** GMT times of the server. */
    public String creatTime;
    public String endTime;
    public int notifyTime;
    public String bookDuration;
    /** The state of a booked conference. */
    public String reservStatus;
    public ArrayList<ConfCallMemberBriefInfo> memberInfoList;
    /** The members in the conference now, by URI. */
    public HashMap<String, String> connectedMemberMap;
}
