/*
 * Describes one conference member. Unlike the result beans it does not extend
 * WebConfHttpResultBean, and its fields start null or 0. Several query beans hold lists of it.
 */
package com.talletia.softda.conference.bean;

public class WebConfMemberInfoBean
{
    public String mstrMemberName;
    public String mstrMemberUri;
    public int miLegID;                     // legid
    public int miStatus;
    public String mstrJoinTime;
    public String mstrLeftTime;
    public int miSpeak;
    public int miListen;
    public String mstrMemberId;
    public int miMemberFlag;
    public int miChairmanFlag;
    public int miDualFlowFlag;
    public int miDualFlowCapacity;
    public int miVideoCapacity;
}
