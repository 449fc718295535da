/*
 * Gathers one conference's identity, creator, join details, subject, start time, status, server
 * and soft-phone connection values, on top of the inherited result code and failure reason. Every
 * string starts empty except mstrType, which starts as "audio", and every int starts at 0.
 */
package com.talletia.softda.conference.bean;

public class WebConfInfoBean extends WebConfHttpResultBean
{
    public String mstrUserAccount = "";

    public String mstrConfUri = "";

    public String mstrCreator = "";

    public String mstrHttpUserId = "";

    public String mstrConfID = "";

    public int miConfType = 0;

    public int miJoinType = 0;

    public String mstrUserName = "";

    public String mstrUserID = "";

    public String mstrMemberUri = "";

    public String mstrType = "audio";
    public String mstrSubject = "";

    public String mstrStartTime = "";

    public int miStatus = 0;

    public String mstrServer = "";
    
    public String mstrPhone = "";
    public String mstrPhonePwd = "";
    public String mstrIPAddr = "";
    public String mstrPort = "";
    
    @Override
    public String toString() {
        return "WebConfInfoBean{" +
                "mstrUserAccount='" + mstrUserAccount + '\'' +
                ", mstrConfUri='" + mstrConfUri + '\'' +
                ", mstrCreator='" + mstrCreator + '\'' +
                ", mstrHttpUserId='" + mstrHttpUserId + '\'' +
                ", mstrConfID='" + mstrConfID + '\'' +
                ", miConfType=" + miConfType +
                ", miJoinType=" + miJoinType +
                ", mstrUserName='" + mstrUserName + '\'' +
                ", mstrUserID='" + mstrUserID + '\'' +
                ", mstrMemberUri='" + mstrMemberUri + '\'' +
                ", mstrType='" + mstrType + '\'' +
                ", mstrSubject='" + mstrSubject + '\'' +
                ", mstrStartTime='" + mstrStartTime + '\'' +
                ", miStatus=" + miStatus +
                ", mstrServer='" + mstrServer + '\'' +
                ", mstrPhone='" + mstrPhone + '\'' +
                ", mstrPhonePwd='" + mstrPhonePwd + '\'' +
                ", mstrIPAddr='" + mstrIPAddr + '\'' +
                ", mstrPort=" + mstrPort +
                '}';
    }
}
