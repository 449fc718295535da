/*
 * Pairs an optional control event with an optional status event and converts them into one
 * FireIMSConfEventPara. toFireConfEvent builds the result, then for each non-null input it creates
 * the matching Fire object and copies the fields across, turning int flags into booleans and
 * bSpeak into text. Either input, both or neither may be set. A null input leaves its side of the
 * result unassigned by this method.
 */
package com.talletia.softda.ocx.conference;

import com.talletia.softda.ocx.FireConfControlEvent;
import com.talletia.softda.ocx.FireConfStatusEvent;
import com.talletia.softda.ocx.FireIMSConfEventPara;

public class ConfEventPara
{

    /**
     * Stays null unless a caller assigns it, and toFireConfEvent then skips the control side.
     */
    public ConfCtrlEventPara confCtrlEventPara = null;

    /**
     * Follows the same rule, for the status side.
     */
    public ConfStatusEventPara confStatusEventPara = null;

    /**
     * Builds a new object on each call, so later changes to this object's int fields do not reach
     * an earlier result; shared references such as strings and the iSubConfType array still point
     * to the same objects.
     */
    public FireIMSConfEventPara toFireConfEvent()
    {
        FireIMSConfEventPara eventPara = new FireIMSConfEventPara();

        // All 22 of ConfCtrlEventPara's fields are copied under the same names.
        if (this.confCtrlEventPara != null)
        {
            // A fresh FireConfControlEvent is made on each call, so two results never share it.
            eventPara.fireConfControlEvent = new FireConfControlEvent();

            eventPara.fireConfControlEvent.iType = this.confCtrlEventPara.iType;
            eventPara.fireConfControlEvent.iResult = this.confCtrlEventPara.iResult;
            eventPara.fireConfControlEvent.cConfURI = this.confCtrlEventPara.cConfURI;
            eventPara.fireConfControlEvent.cSubject = this.confCtrlEventPara.cSubject;
            eventPara.fireConfControlEvent.iConfType = this.confCtrlEventPara.iConfType;
            eventPara.fireConfControlEvent.cMemberURI = this.confCtrlEventPara.cMemberURI;
            eventPara.fireConfControlEvent.iStatus = this.confCtrlEventPara.iStatus;
            eventPara.fireConfControlEvent.cMasterURI = this.confCtrlEventPara.cMasterURI;
            eventPara.fireConfControlEvent.iMaxNum = this.confCtrlEventPara.iMaxNum;
            eventPara.fireConfControlEvent.iPeriod = this.confCtrlEventPara.iPeriod;
            eventPara.fireConfControlEvent.cStartTime = this.confCtrlEventPara.cStartTime;
            eventPara.fireConfControlEvent.cDConfID = this.confCtrlEventPara.cDConfID;
            eventPara.fireConfControlEvent.cDConfPassword = this.confCtrlEventPara.cDConfPassword;
            eventPara.fireConfControlEvent.iDestType = this.confCtrlEventPara.iDestType;
            eventPara.fireConfControlEvent.cSubXconID = this.confCtrlEventPara.cSubXconID;
            eventPara.fireConfControlEvent.c183Reason = this.confCtrlEventPara.c183Reason;
            // Copies the array reference, so both objects see later changes to its elements.
            eventPara.fireConfControlEvent.iSubConfType = this.confCtrlEventPara.iSubConfType;
            eventPara.fireConfControlEvent.iSubConfNum = this.confCtrlEventPara.iSubConfNum;
            eventPara.fireConfControlEvent.cSubConfWBID = this.confCtrlEventPara.cSubConfWBID;
            eventPara.fireConfControlEvent.cSubConfAppShareID = this.confCtrlEventPara.cSubConfAppShareID;
            eventPara.fireConfControlEvent.cServer = this.confCtrlEventPara.cServer;
            eventPara.fireConfControlEvent.cHttpServerPath = this.confCtrlEventPara.cHttpServerPath;
        }

        // Only some status fields carry over; cConfServerPath, bListen and cNickName have no
        // assignment below.
        if (this.confStatusEventPara != null)
        {
            // Built only when the status input exists, so a control-only event gets no status
            // object here.
            eventPara.fireConfStatusEvent = new FireConfStatusEvent();

            // iType is copied unchanged, and no status code is translated.
            eventPara.fireConfStatusEvent.iType = this.confStatusEventPara.iType;
            eventPara.fireConfStatusEvent.cConfURI = this.confStatusEventPara.cConfURI;
            eventPara.fireConfStatusEvent.cSubject = this.confStatusEventPara.cSubject;
            eventPara.fireConfStatusEvent.iMax = this.confStatusEventPara.iMax;
            eventPara.fireConfStatusEvent.iCurrentNum = this.confStatusEventPara.iCurrentNum;
            // Any nonzero int becomes true, not just 1; for example, bActive 2 gives true and 0
            // gives false. The same rule holds for every other b flag below except bSpeak.
            eventPara.fireConfStatusEvent.bActive = this.confStatusEventPara.bActive == 0 ? false : true;
            eventPara.fireConfStatusEvent.bLocked = this.confStatusEventPara.bLocked == 0 ? false : true;
            eventPara.fireConfStatusEvent.cCtrlMode = this.confStatusEventPara.cCtrlMode;
            eventPara.fireConfStatusEvent.bMute = this.confStatusEventPara.bMute == 0 ? false : true;
            eventPara.fireConfStatusEvent.bRecord = this.confStatusEventPara.bRecord == 0 ? false : true;
            eventPara.fireConfStatusEvent.bFile = this.confStatusEventPara.bFile == 0 ? false : true;
            eventPara.fireConfStatusEvent.bLayout = this.confStatusEventPara.bLayout == 0 ? false : true;
            eventPara.fireConfStatusEvent.cVideoSync = this.confStatusEventPara.cVideoSync;
            eventPara.fireConfStatusEvent.bRevolve = this.confStatusEventPara.bRevolve == 0 ? false : true;
            // The names differ here: iMaxVideoNum feeds the target's iVideoMaxNum.
            eventPara.fireConfStatusEvent.iVideoMaxNum = this.confStatusEventPara.iMaxVideoNum;
            eventPara.fireConfStatusEvent.iVideoNum = this.confStatusEventPara.iVideoNum;
            eventPara.fireConfStatusEvent.iVideoLayout = this.confStatusEventPara.iVideoLayout;
            eventPara.fireConfStatusEvent.bVideoMode = this.confStatusEventPara.bVideoMode == 0 ? false : true;
            eventPara.fireConfStatusEvent.iCycleStatus = this.confStatusEventPara.iCycleStatus;
            eventPara.fireConfStatusEvent.iCyclePolicy = this.confStatusEventPara.iCyclePolicy;
            eventPara.fireConfStatusEvent.iRemainTime = this.confStatusEventPara.iRemainTime;
            eventPara.fireConfStatusEvent.iExtendTime = this.confStatusEventPara.iExtendTime;
            eventPara.fireConfStatusEvent.iPeriod = this.confStatusEventPara.iPeriod;
            eventPara.fireConfStatusEvent.iBKMusicIndex = this.confStatusEventPara.iBKMusicIndex;
            eventPara.fireConfStatusEvent.iReleaseMode = this.confStatusEventPara.iReleaseMode;
            eventPara.fireConfStatusEvent.cUserURI = this.confStatusEventPara.cUserURI;
            eventPara.fireConfStatusEvent.cRoles = this.confStatusEventPara.cRoles;
            // bSpeak becomes numeric text rather than a boolean, so 1 becomes "1" and 0 becomes
            // "0".
            eventPara.fireConfStatusEvent.bSpeak = String.valueOf(this.confStatusEventPara.bSpeak);
            eventPara.fireConfStatusEvent.cEndpointURI = this.confStatusEventPara.cEndpointURI;
            eventPara.fireConfStatusEvent.cStatus = this.confStatusEventPara.cStatus;
            eventPara.fireConfStatusEvent.cShow = this.confStatusEventPara.cShow;
            eventPara.fireConfStatusEvent.iOnline = this.confStatusEventPara.iOnline;
            eventPara.fireConfStatusEvent.cRealMedias = this.confStatusEventPara.cRealMedias;
            eventPara.fireConfStatusEvent.iSubContrlRight = this.confStatusEventPara.iSubContrlRight;
            eventPara.fireConfStatusEvent.iUserID = this.confStatusEventPara.iUserID;
        }

        // When both inputs are null, the result comes back without either sub-event assigned here.
        return eventPara;
    }
}
