package com.talletia.softda.sdk.ucsp.bean;

import java.util.ArrayList;

/**
 * A change of the conference list the conference server reports: what kind, and the
 * conferences made, removed or changed.
 */
public class CallConfInfoMattersNotifyPara
{
    public int aNotifyType;
    public ConfCallBriefInfo correspondingConfCall;
    public ArrayList<ConfCallBriefInfo> needCreateCallList;
    public ArrayList<ConfCallBriefInfo> needDeleteCallList;
    public ArrayList<ConfCallBriefInfo> needUpdateAllCallList;
    public ArrayList<ConfCallBriefInfo> needUpdateMembersCallList;
    public ArrayList<ConfCallBriefInfo> needUpdateBaseInfoCallList;
}
