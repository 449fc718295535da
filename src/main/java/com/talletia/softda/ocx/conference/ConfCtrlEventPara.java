/*
 * Public fields for a conference-control event, defaulted by the constructor and copied field by
 * field into FireConfControlEvent by ConfEventPara.toFireConfEvent; toString dumps them all.
 */
package com.talletia.softda.ocx.conference;

import java.util.Arrays;

public class ConfCtrlEventPara {

    public int iType;	/*  探测操作(0: 删除会话, 1:创建会话失败, 2:删除成员) */
    public int iResult; /* 探测结果(1: 成功, 0: 失败)*/
    public String cConfURI;
    public String cSubject;
    public int iConfType;
    public String cMemberURI;
    public int iStatus;
    public String cMasterURI;
    public int iMaxNum;
    public int iPeriod;
    public String cStartTime;
    public String cDConfID;
    public String cDConfPassword;
    public int iDestType;
    public String cSubXconID;
    public String c183Reason;
    /**
     * Starts null, and iSubConfNum is a separate count that nothing here keeps equal to this
     * array's length.
     */
    public int[] iSubConfType;
    public int iSubConfNum;
    public String cSubConfWBID;
    public String cSubConfAppShareID;
    public String cServer;
    public String cHttpServerPath;

    /**
     * Every string starts as "" and every int as 0, so by the codes noted on iType and iResult a
     * fresh object reads as a failed delete-session operation until its fields are set.
     */
    public ConfCtrlEventPara() {
        super();
        iType = 0;
        iResult = 0;
        cConfURI = "";
        cSubject = "";
        iConfType = 0;
        cMemberURI = "";
        iStatus = 0;
        cMasterURI = "";
        iMaxNum = 0;
        iPeriod = 0;
        cStartTime = "";
        cDConfID = "";
        cDConfPassword = "";
        iDestType = 0;
        cSubXconID = "";
        c183Reason = "";
        // Left null rather than set to an empty array, so code that reads iSubConfType must check
        // for null first.
        iSubConfType = null;
        iSubConfNum = 0;
        cSubConfWBID = "";
        cSubConfAppShareID = "";
        cServer = "";
        cHttpServerPath = "";
    }

    @Override
    public String toString() {
        // Arrays.toString prints iSubConfType as "null" when it is unset, or like "[1, 3]" when it
        // is set; strings appear in single quotes, cDConfPassword included.
        return "ConfCtrlEventPara{" +
                "iType=" + iType +
                ", iResult=" + iResult +
                ", cConfURI='" + cConfURI + '\'' +
                ", cSubject='" + cSubject + '\'' +
                ", iConfType=" + iConfType +
                ", cMemberURI='" + cMemberURI + '\'' +
                ", iStatus=" + iStatus +
                ", cMasterURI='" + cMasterURI + '\'' +
                ", iMaxNum=" + iMaxNum +
                ", iPeriod=" + iPeriod +
                ", cStartTime='" + cStartTime + '\'' +
                ", cDConfID='" + cDConfID + '\'' +
                ", cDConfPassword='" + cDConfPassword + '\'' +
                ", iDestType=" + iDestType +
                ", cSubXconID='" + cSubXconID + '\'' +
                ", c183Reason='" + c183Reason + '\'' +
                ", iSubConfType=" + Arrays.toString(iSubConfType) +
                ", iSubConfNum=" + iSubConfNum +
                ", cSubConfWBID='" + cSubConfWBID + '\'' +
                ", cSubConfAppShareID='" + cSubConfAppShareID + '\'' +
                ", cServer='" + cServer + '\'' +
                ", cHttpServerPath='" + cHttpServerPath + '\'' +
                '}';
    }

}
