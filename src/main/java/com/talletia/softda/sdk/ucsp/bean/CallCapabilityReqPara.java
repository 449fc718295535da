package com.talletia.softda.sdk.ucsp.bean;

import java.util.ArrayList;

/**
 * A question to the conference server about what a call can do (media, encryption ...).
 */
public class CallCapabilityReqPara
{
    public int aReqType;
    public String reqId;
    public String loginUri;
    public String myName;
    public String remoteNumber;
    public String confUri;
    public String confName;
    public String chatRoomUri;
    public int mediaType;
    public boolean isAll;
    public boolean isEndCall;
    public boolean isServerMediaEncry;
    public ArrayList<String> memberList;
    public CallServerInfo callServerInfo;
}
