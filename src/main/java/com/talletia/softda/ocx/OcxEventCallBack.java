/*
 * Handles events delivered to the static java_Fire methods, logs most of them, and routes each one
 * to a registered listener or to an Android Handler. IM, presence, group, file-transfer and
 * public-account events go to iuci; login, logout and server-link events go to ulci; address-book
 * search results go to ctci. Call-status and soft-phone registration events become Messages whose
 * what code tells the receiving handler which case applies. Listeners and handlers are static
 * fields set from outside, so most events that arrive before their target is set are logged and
 * dropped. Two static counters keep call-status notices to one per call and are reset when the
 * phone goes idle or a new call arrives.
 */
package com.talletia.softda.ocx;

import com.talletia.softda.conference.interf.ConferenceCallbackInterface;
import android.os.Handler;
import android.os.Message;

import com.talletia.softda.MainService;
import com.talletia.softda.R;
import com.talletia.softda.im.interf.ContactUiCallbackInterface;
import com.talletia.softda.im.interf.ImUiInterface;
import com.talletia.softda.login.LoginRecordInfo;
import com.talletia.softda.login.UnifyFomatTool;
import com.talletia.softda.login.interf.UcsLoginCallbackInterface;
import com.talletia.softda.moa.RegisterUserActivity;
import com.talletia.softda.ocx.confbridge.ConfBridgeControlEvent;
import com.talletia.softda.ocx.conference.ConfEventPara;
import com.talletia.softda.ocx.conference.ConfMrsEventPara;
import com.talletia.softda.receiver.NetWorkConstant;
import com.talletia.softda.uiimpl.ImUiCallbackInterfaceImpl;
import com.talletia.softda.util.Commons;
import com.talletia.softda.util.DateFormatUtil;
import com.talletia.softda.util.MoaGlobalVarManager;
import com.talletia.softda.util.PropertiesUtil;
import com.talletia.softda.util.SystemUtil;
import com.talletia.softda.util.UcsLog;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.Arrays;

public class OcxEventCallBack
{
    private static final String TAG = "OcxEventCallBack";
    /**
     * Receives most IM events. Most forwarding methods check it for null first, so an event that
     * arrives before addImUiCallbackInterface runs is only logged. The public-account methods read
     * this field again inside the threads they start, so those threads use whatever listener is
     * set when they run.
     */
    public static ImUiCallbackInterfaceImpl iuci;
    /**
     * Login-lifecycle listener. It receives loginSuccess, loginFailure with a category code,
     * logoutSuccess, serverLinkLost, notifyOnline and alreadyLogout. Every use in this class is
     * null-checked.
     */
    public static UcsLoginCallbackInterface ulci;
    /**
     * Contact listener. Here it is read only by java_FireIMSSearchAddrListResult.
     */
    public static ContactUiCallbackInterface ctci;
    public static ConferenceCallbackInterface cci;

    private static final int maxNum = 100;

    /**
     * Target for java_FireRegisterSoftPhoneToSSNew. While it is null, that event is logged as a
     * warning and discarded.
     */
    public static Handler handlerRegister = null;

    /**
     * Call-status handler. java_FireIMSCallEvent and java_FireReportMemberStatus return at once
     * while it is null, so even the incoming-call branch, which posts to handlerOneCallMe, needs
     * this field to be set.
     */
    public static Handler handler = null;

    /**
     * java_FireReportMemberStatus posts code 220101 here for an incoming-call status.
     * java_FireSomeOneCallMe checks only that this field is non-null and sends its own message
     * through MainService instead.
     */
    public static Handler handlerOneCallMe = null;// 说明有其他人呼叫自己

    public static Handler handlerJoinDataConference = null;

    /**
     * Counts LEAVE status reports for the current call, so that only the first one posts a
     * message. It is reset to 0 by java_FirePhoneIdle and java_FireSomeOneCallMe, but not when a
     * new BEGIN_CALLING arrives.
     */
    public static int nMemberStatusLeaveCount = 0;

    /**
     * Only the first BEGIN_CALLING per call posts the ringing message. The count is reset by
     * java_FirePhoneIdle, by java_FireSomeOneCallMe, and by the first LEAVE report.
     */
    public static int nCallingTimesCount = 0;// 响应BEGIN_CALLING的次数

    // 注册回调函数
    public static void addUcsLoginCallbackInterface(UcsLoginCallbackInterface ucsLoginCallbackInterface)
    {
        // Replaces any earlier listener. Passing null turns login notifications off, because every
        // read of ulci is null-checked.
        ulci = ucsLoginCallbackInterface;
    }

    /**
     * Takes the concrete implementation type rather than an interface. getIuci hands back this
     * same stored reference.
     */
    public static void addImUiCallbackInterface(ImUiCallbackInterfaceImpl ImUiCallbackInterface)
    {
        iuci = ImUiCallbackInterface;
    }

    /**
     * Stores the contact listener, replacing any earlier one; passing null stops address-book
     * search results from being forwarded.
     */
    public static void addContactCallbackInterface(
            ContactUiCallbackInterface ContactUiCallbackInterface)
    {
        ctci = ContactUiCallbackInterface;
    }

    /**
     * Stores the conference listener in the static field, replacing any earlier one.
     */
    public static void addConferenceCallbackInterface(ConferenceCallbackInterface conferenceCallbackInterface)
    {
        cci = conferenceCallbackInterface;
    }

    public static ImUiCallbackInterfaceImpl getIuci()
    {
        return iuci;
    }

    static long prev = 0;

    /**
     * The log uses a null-safe ternary because the parameter object may be null. The event is
     * forwarded only when both the listener and the parameter are present, so a null parameter is
     * logged and otherwise ignored.
     */
    static void java_FireIMSRuleSetEvent(int iType, FireIMSRuleSetEventPara fireIMSRuleSetEventPara)
    {
        UcsLog.info(TAG, String.format("java_FireIMSRuleSetEvent iType[%d] lOpeType[%d]",
                iType, (null == fireIMSRuleSetEventPara) ? null : fireIMSRuleSetEventPara.lOpeType));

        if ((null != iuci) && (null != fireIMSRuleSetEventPara))
        {
            iuci.onRuleSetEvent(iType, fireIMSRuleSetEventPara);
        }
    }

    /**
     * This result is only logged and is not forwarded to any listener; the next handler works the
     * same way.
     */
    static void java_FireIMSSetPresenceRulesResult(String pURI, int iType)
    {
        UcsLog.info(TAG, String.format("java_FireIMSSetPresenceRulesResult pURI[%s] iType[%d]",
                pURI, iType));
    }

    static void java_FireIMSGotMyPresenceRule(int iType, int iNum, String pDisplayName)
    {
        UcsLog.info(TAG, String.format("java_FireIMSGotMyPresenceRule iType[%d] iNum[%d] pDisplayName[%s]",
                iType, iNum, pDisplayName));
    }

    /**
     * Forwards the delivery report strings unchanged; no parsing of the done time happens here.
     */
    static void java_FireIMSSendMessageReport(String pReportID, String pReportType, String pDoneTime)
    {
        UcsLog.info(TAG, String.format("java_FireIMSSendMessageReport pReportID[%s] pReportType[%s] pDoneTime[%s]",
                pReportID, pReportType, pDoneTime));

        if (iuci != null)
        {
            iuci.onSendMessageReport(pReportID, pReportType, pDoneTime);
        }
    }

    /**
     * A null GroupInfo is logged and then dropped. Otherwise the first argument, which the log
     * labels as the index, is what dealGroupInfo receives next to the object; GroupInfo.iNum is
     * used only in the log line.
     */
    static void java_FireIMSGotGroupInfo(int iNum, FireIMSGotGroupInfoPara GroupInfo)
    {
        String str = "";
        if (GroupInfo == null)
        {
            str = "java_FireIMSGotGroupInfo GroupInfo is null!";
            UcsLog.info(TAG, str);
        }
        else
        {
            // The formatted line is kept in str so the forwarding log below can reuse it with a
            // suffix.
            str = String.format("java_FireIMSGotGroupInfo index:[%d] iNum[%d]", iNum,
                    GroupInfo.iNum);
            UcsLog.info(TAG, str);
            if ((iuci != null) && (GroupInfo != null))
            {
                UcsLog.info(TAG, str + " call iuci.dealGroupInfo(GroupInfo)");
                iuci.dealGroupInfo(iNum, GroupInfo);
            }
        }
    }

    /**
     * Transfer progress is only logged here. The size arrives as an int, so widening it to Long
     * for printing does not extend its range past Integer.MAX_VALUE.
     */
    static void java_FireIMSFileTransRate(String pSessionID, int iRate, int lTransedSize)
    {
        Long ll = (long) lTransedSize;
        UcsLog.info(TAG, String.format("java_FireIMSFileTransRate pSessionID[%s] iRate[%d] lTransedSize[%s]",
                pSessionID, iRate, String.valueOf(ll)));
    }

    /**
     * Passes every search field through unchanged; iPos tells the listener where this user sits in
     * the result set.
     */
    static void java_FireIMSSearchOneUserOnlineResult(int iPos, String pURI,
            String pDName, String pSex, int iAge, String pCity)
    {
        UcsLog.info(TAG, String.format("java_FireIMSSearchOneUserOnlineResult iPos[%d] pURI[%s] pDName[%s] pSex[%s] iAge[%d] pCity[%s]",
                iPos, pURI, pDName, pSex, iAge, pCity));
        if (iuci != null)
        {
            iuci.onSearchOneUserOnlineResult(iPos, pURI, pDName, pSex, iAge, pCity);
        }
    }

    /**
     * This method and the phone, email and display-name variants below all call the same
     * onSearchUserResult with the same arguments. The listener therefore cannot tell from the call
     * which kind of search produced the result.
     */
    static void java_FireIMSSearchUserByURIResult(String pURI, String pDName,
            String pSex, int iAge, String pCity, int iOnline)
    {
        UcsLog.info(TAG, String.format("java_FireIMSSearchUserByURIResult pURI[%s] pDName[%s] pSex[%s] iAge[%d] pCity[%s] iOnline[%d]",
                pURI, pDName, pSex, iAge, pCity, iOnline));
        if (iuci != null)
        {

            iuci.onSearchUserResult(pURI, pDName, pSex, iAge, pCity, iOnline);
        }
    }

    static void java_FireIMSSearchUserByPhoneResult(String pURI, String pDName,
            String pSex, int iAge, String pCity, int iOnline)
    {
        UcsLog.info(TAG, String.format("java_FireIMSSearchUserByPhoneResult pURI[%s] pDName[%s] pSex[%s] iAge[%d] pCity[%s] iOnline[%d]",
                pURI, pDName, pSex, iAge, pCity, iOnline));
        if (iuci != null)
        {

            iuci.onSearchUserResult(pURI, pDName, pSex, iAge, pCity, iOnline);
        }
    }

    static void java_FireIMSSearchUserByEmailResult(String pURI, String pDName,
            String pSex, int iAge, String pCity, int iOnline)
    {
        UcsLog.info(TAG, String.format("java_FireIMSSearchUserByEmailResult pURI[%s] pDName[%s] pSex[%s] iAge[%d] pCity[%s] iOnline[%d]",
                pURI, pDName, pSex, iAge, pCity, iOnline));
        if (iuci != null)
        {

            iuci.onSearchUserResult(pURI, pDName, pSex, iAge, pCity, iOnline);
        }
    }

    static void java_FireIMSSearchUserByDNameResult(String pURI, String pDName,
            String pSex, int iAge, String pCity, int iOnline)
    {
        UcsLog.info(TAG, String.format("java_FireIMSSearchUserByDNameResult pURI[%s] pDName[%s] pSex[%s] iAge[%d] pCity[%s] iOnline[%d]",
                pURI, pDName, pSex, iAge, pCity, iOnline));
        if (iuci != null)
        {

            iuci.onSearchUserResult(pURI, pDName, pSex, iAge, pCity, iOnline);
        }
    }

    /**
     * Only a fixed log line is written; the result code, the URI and the explorer parameter are
     * all ignored.
     */
    static void java_FireIMSSearchPuGroupResult(int iResult, String pSearchResultURI,
            FirePublicGroupExplorerPara fireGroupExplorerpara)
    {
        UcsLog.info(TAG, String.format("java_FireIMSSearchPuGroupResult"));
    }

    /**
     * Forwards the subscription result as received; the code in iResult is not examined here.
     */
    static void java_FireIMSSubResult(int iType, String pURI, int iResult)
    {
        UcsLog.info(TAG, String.format("java_FireIMSSubResult iType[%d] pURI[%s] iResult[%d]",
                iType, pURI, iResult));
        if (iuci != null)
        {
            iuci.onSubResult(iType, pURI, iResult);
        }

    }

    /**
     * The whole list object is forwarded; its toString is what appears in the log.
     */
    static void java_FireIMSGotListInfo(FireIMSGotUserInfoListPara pNotifyList)
    {
        UcsLog.info(TAG, String.format("java_FireIMSGotListInfo pNotifyList[%s]", pNotifyList));
        if (iuci != null)
        {

            iuci.onGotListInfo(pNotifyList);
        }
    }

    /**
     * Presence updates with a null or empty status are dropped even when a listener is set. For
     * example, pStatus "" is logged and goes no further, while any non-empty status is forwarded
     * together with the note and the member status.
     */
    static void java_FireIMSListPresenceArrived(String pSipFromURI, String pListURI,
            String pStatus, String pPersonNote, int iMemberStatus)
    {
        UcsLog.info(TAG, String.format("java_FireIMSListPresenceArrived pSipFromURI[%s] pListURI[%s] pStatus[%s]",
                pSipFromURI, pListURI, pStatus));
        if ((iuci != null) && (pStatus != null) && (pStatus.length() > 0))
        {
            iuci.onListPresenceArrived(pSipFromURI, pListURI, pStatus, pPersonNote, iMemberStatus);
        }
    }

    /**
     * Member add and delete results are only logged; no listener is told.
     */
    static void java_FireIMSAddRLSMemberResult(String pURI, String pListMemberURI, int iResult)
    {
        UcsLog.info(TAG, String.format("java_FireIMSAddRLSMemberResult pURI[%s] pListMemberURI[%s], iResult[%d]",
                pURI, pListMemberURI, iResult));

    }

    static void java_FireIMSDeleteRLSMemberResult(String pURI, String pListMemberURI,
            int iResult)
    {
        UcsLog.info(TAG, String.format("java_FireIMSDeleteRLSMemberResult pURI[%s] pListMemberURI[%s], iResult[%d]",
                pURI, pListMemberURI, iResult));
    }

    /**
     * Forwards the rename result, including failures, because iResult is not examined here.
     */
    static void java_FireIMSModifyOneListDpNameResult(String pURI, String pDisplayName,
            int iResult)
    {
        UcsLog.info(TAG, String.format("java_FireIMSModifyOneListDpNameResult pURI[%s] pDisplayName[%s], iResult[%d]",
                pURI, pDisplayName, iResult));
        if (iuci != null)
        {
            iuci.onModifyOneListDpNameResult(pURI, pDisplayName, iResult);
        }
    }

    /**
     * Only result 200 reaches the listener, and then only pURI is passed on; the group name, list
     * name, count and display name appear only in the log.
     */
    static void java_FireIMSGotOneRLS(int iResult, String pURI, String pGroupName,
            String pListName, int iListNum, String pDisplayName)
    {
        UcsLog.info(TAG, String.format("java_FireIMSGotOneRLS iResult[%d] pURI[%s] pGroupName[%s] pListName[%s] iListNum[%d] pDisplayName[%s]",
                iResult, pURI, pGroupName, pListName, iListNum, pDisplayName));

        if (iResult == 200)
        {
            if (iuci != null)
            {
                iuci.onGotOneRLS(pURI);
            }
        }
    }

    /**
     * The watcher and public-group presence events below are only logged.
     */
    static void java_FireIMSGotOneWatcher(String pWatcherURI, String pStatus)
    {
        UcsLog.info(TAG, String.format("java_FireIMSGotOneWatcher pWatcherURI[%s] pStatus[%s]",
                pWatcherURI, pStatus));
    }

    static void java_FireIMSPGroupListPresenceArrived(String pPublicGroupURI,
            String pListURI, String pStatus, String pListVer)
    {
        UcsLog.info(TAG, String.format("java_FireIMSPGroupListPresenceArrived pPublicGroupURI[%s] pListURI[%s]",
                pPublicGroupURI, pListURI));
    }

    /**
     * The array is forwarded as received, together with iNum; no check ties iNum to the array
     * length.
     */
    static void java_FireIMSLoadAddrListResult(int iType, int iCode, int iNum,
            PersonListInfoList[] personListInfoLists)
    {
        UcsLog.info(TAG, String.format("java_FireIMSLoadAddrListResult iType[%d] iCode[%d], iNum[%d]",
                iType, iCode, iNum));
        if (iuci != null)
        {
            iuci.onLoadAddrListResult(iType, iCode, iNum, personListInfoLists);
        }
    }

    /**
     * The log labels pListName as pURI; the listener receives the list name.
     */
    static void java_FireIMSDelListResult(String pListName, int iResult)
    {
        UcsLog.info(TAG, String.format("java_FireIMSDelListResult pURI[%s] iResult[%d]",
                pListName, iResult));
        if (iuci != null)
        {
            iuci.onDelListResult(pListName, iResult);
        }
    }

    /**
     * pSubInfo may be null: only the log line changes, and the listener is still called with the
     * null object. The argument order changes here to pURI, pSubInfo, iResult.
     */
    static void java_FireIMSGotOneListInfo(FireIMSGotUserInfoPara pSubInfo, int iResult,
            String pURI)
    {
        if (null != pSubInfo)
        {
            UcsLog.info(TAG,
                    String.format("java_FireIMSGotOneListInfo cURI[%s] cPhotoIndex[%s] iReturnCode[%d]",
                            pURI, pSubInfo.cPhotoIndex, iResult));
        }
        else
        {
            UcsLog.info(TAG, String.format("java_FireIMSGotOneListInfo cURI[%s] iReturnCode[%d]",
                    pURI, iResult));
        }

        if (iuci != null)
        {
            iuci.onGotOneListInfo(pURI, pSubInfo, iResult);
        }
    }

    /**
     * Only pURI and iResult are logged, but the list name is also forwarded.
     */
    static void java_FireIMSAddListResult(String pURI, String pListName, int iResult)
    {
        UcsLog.info(TAG, String.format("java_FireIMSAddListResult pURI[%s] iResult[%d]",
                pURI, iResult));

        if (iuci != null)
        {
            iuci.onAddListResult(pURI, pListName, iResult);
        }
    }

    /**
     * Failure to fetch public-group info is only logged; no listener is told.
     */
    static void java_FireIMSGetPublicGroupInfoListFailed(String pGroupURI, int iResult)
    {
        UcsLog.info(TAG,
                String.format("java_FireIMSGetPublicGroupInfoListFailed lpGroupURI[%s] iResult[%d]",
                        pGroupURI, iResult));
    }

    /**
     * The user array goes to the listener as received; only the count is logged.
     */
    static void java_FireIMSGotOnePrivateList(String pListName, int iListNum,
            String[] pUsers)
    {
        UcsLog.info(TAG, String.format("java_FireIMSGotOnePrivateList iListNum[%d] ",
                iListNum));
        if (iuci != null)
        {
            iuci.onGotOnePrivateList(pListName, iListNum, pUsers);
        }
    }

    /**
     * Forwards the delete result for a list inside a private group, unchanged.
     */
    static void java_FireIMSDelPrivateGroupListResult(String pGroupName,
            String pListName, int iResult)
    {
        UcsLog.info(TAG, String.format("java_FireIMSDelPrivateGroupListResult pGroupName[%s] pListURI[%s] iResult[%d]",
                pGroupName, pListName, iResult));

        if (iuci != null)
        {
            iuci.onDelPrivateGroupListResult(pGroupName, pListName, iResult);
        }
    }

    /**
     * Forwards the copy result together with the group type, unchanged.
     */
    static void java_FireIMSCopyPrivateGroupListResult(String pGroupName,
            int iGroupType, String pListName, int iResult)
    {
        UcsLog.info(TAG, String.format("java_FireIMSCopyPrivateGroupListResult pGroupName[%s] iGroupType[%d] pListURI[%s] iResult[%d]",
                pGroupName, iGroupType, pListName, iResult));
        if (iuci != null)
        {
            iuci.onCopyPrivateGroupListResult(pGroupName, iGroupType, pListName, iResult);
        }
    }

    static void java_FireIMSAssociatedIdentifyArrived(FireAssociatedIdentifyPara fireAssociatedIdentifyPara)
    {

    }

    /**
     * Conference events end here: only the type is logged, while iCode and the parameter object
     * are ignored.
     */
    static void java_FireIMSConfEvent(int iType, int iCode,
            FireIMSConfEventPara fireIMSConfEventPara)
    {
        UcsLog.info(TAG, String.format("java_FireIMSConfEvent lType[%d]", iType));
    }

    /**
     * Converts the data-conference parameter with toFireConfEvent and sends it through
     * java_FireIMSConfEvent with code 0, so these events are also only logged. confEventPara is
     * dereferenced, so it must not be null.
     */
    static void java_FireDataConfEvent(int iType, ConfEventPara confEventPara)
    {
        java_FireIMSConfEvent(iType, 0, confEventPara.toFireConfEvent());
    }

    /**
     * The command result is only logged; java_FireDispUICmdForEcp2Result below is the variant that
     * reaches the listener.
     */
    static void java_FireIMSDispUICmdResult(int iType,
            FireIMSDispUICmdResultPara fireIMSDispUICmdResultPara)
    {
        UcsLog.info(TAG, String.format("java_FireIMSDispUICmdResult iType[%d]", iType));
    }

    /**
     * Forwards the result object unchanged; only the type is logged.
     */
    static void java_FireDispUICmdForEcp2Result(int iType,
            FireDispUICmdForEcp2ResultPara fireDispUICmdForEcp2ResultPara)
    {
        UcsLog.info(TAG, String.format("java_FireDispUICmdForEcp2Result iType[%d]", iType));
        if (iuci != null)
        {
            iuci.onDispUICmdForEcp2Result(iType, fireDispUICmdForEcp2ResultPara);
        }
    }

    /**
     * Forwards the private-group delete result unchanged.
     */
    static void java_FireIMSDeletePrivateGroupResult(String szGroupName, int iResult)
    {
        UcsLog.info(TAG, String.format("java_FireIMSDeletePrivateGroupResult szGroupName[%s]  iResult[%d]",
                szGroupName, iResult));
        if (iuci != null)
        {
            iuci.onDeletePrivateGroupResult(szGroupName, iResult);
        }
    }

    /**
     * The log dereferences attributeTypePara and entryTypeArrays, so both must be non-null. The
     * listener receives the arguments in a different order, with pOperUser moved to the end.
     */
    static void java_FireIMSGotOnePublicGroup(int flag, String pGroupName, String pGroupURI, String pOperUser, int iMemberNum, FireAttributeTypePara attributeTypePara, int num1, EntryTypeArray[] entryTypeArrays, int num2, BlackListArray[] blacklist)
    {
        UcsLog.info(TAG, String.format("java_FireIMSGotOnePublicGroup pGroupName[%s] pGroupURI[%s]  cCreator[%s]"
                + " List.length[%d]  pOperUser[%s] flag[%s]",
                pGroupName, pGroupURI, attributeTypePara.cCreator, entryTypeArrays.length, pOperUser, flag));

        if (null != iuci)
        {
            iuci.onGotOnePublicGroup(flag, pGroupName, pGroupURI, iMemberNum, attributeTypePara, num1, entryTypeArrays, num2, blacklist, pOperUser);
        }
    }

    /**
     * onQuitPublicGroup's first argument separates the cases: iType 0 maps to 3, the same code a
     * group-deletion result uses, and iType 1 maps to 1. Both pass an empty name and a fixed
     * result of 200. Any other iType is logged and ignored.
     */
    static void java_FireIMSDeleteMeInPublicGroup(String pGroupURI, int iType)
    {
        UcsLog.info(TAG, String.format("java_FireIMSDeleteMeInPublicGroup pGroupURI:" + pGroupURI + " iType:" + iType));
        if (null != iuci)
        {
            if (0 == iType)
            {
                iuci.onQuitPublicGroup(3, "", pGroupURI, 200);
            }
            else if (1 == iType)
            {
                iuci.onQuitPublicGroup(1, "", pGroupURI, 200);
            }
        }
    }

    /**
     * A deletion result is reported as quit type 3 with the real result code and an empty group
     * name.
     */
    static void java_FireIMSDeletePublicGroupResult(String pGroupURI, int iResult)
    {
        UcsLog.info(TAG, String.format("java_FireIMSDeletePublicGroupResult pGroupURI[%s], iResult[%d]",
                pGroupURI, iResult));
        if (iuci != null)
        {
            iuci.onQuitPublicGroup(3, "", pGroupURI, iResult);
        }
    }

    /**
     * Forwards the removal result unchanged.
     */
    static void java_FireIMSDelFromMyPuGroupResult(String pSomeoneURI, String pGroupURI, int iResult)
    {
        UcsLog.info(TAG, String.format("java_FireIMSDelFromMyPuGroupResult pSomeoneURI[%s] pGroupURI[%s], iResult[%d]",
                pSomeoneURI, pGroupURI, iResult));
        if (iuci != null)
        {
            iuci.onDelFromMyPuGroupResult(pSomeoneURI, pGroupURI, iResult);
        }
    }

    /**
     * Forwards the modification type, the new name and value, and the result, all unchanged.
     */
    static void java_FireIMSModifyPublicGroupResult(String pGroupURI, int iType,
            String pNewName, int iNewValue, int iResult)
    {
        UcsLog.info(TAG, String.format("java_FireIMSModifyPublicGroupResult pGroupURI[%s] iType[%d]"
                + " pNewName[%s] iNewValue[%d] iResult[%d]",
                pGroupURI, iType, pNewName, iNewValue, iResult));
        if (iuci != null)
        {
            iuci.onModifyPublicGroupResult(pGroupURI, iType, pNewName, iNewValue, iResult);
        }
    }

    /**
     * Leaving a group is reported as quit type 2. This is the only quit path that passes a real
     * group name.
     */
    static void java_FireIMSLeavePublicGroupResult(String pGroupName,
            String pGroupURI, int iResult)
    {
        UcsLog.info(TAG, String.format("java_FireIMSLeavePublicGroupResult pGroupName[%s] pGroupURI[%s], iResult[%d]",
                pGroupName, pGroupURI, iResult));
        if (iuci != null)
        {
            iuci.onQuitPublicGroup(2, pGroupName, pGroupURI, iResult);
        }
    }

    /**
     * Type 510 goes to the global handler with only the file path, message and message id; the
     * sender, chatroom, time and file type are dropped. Every other type is forwarded in full.
     */
    static void java_FireIMSAttachMessageArrived(int iType, String pSenderURI,
            String pChatroomURI, String pTime, String pAttachFilePath,
            String pAttachFileType, String pMessage, String pMessageId)
    {
        UcsLog.info(TAG, String.format("java_FireIMSAttachMessageArrived iType[%s] pSenderURI[%s] pChatroomURI[%s] pAttachFilePath[%s] pAttachFileType[%s] pMessage[%s] pMessageId[%s]",
                iType, pSenderURI, pChatroomURI, pAttachFilePath, pAttachFileType, pMessage, pMessageId));

        if (iuci != null)
        {
            if (510 == iType)
            {
                iuci.onGlobalAttachMessageArrived(iType, pAttachFilePath, pMessage, pMessageId);
            }
            else
            {
                iuci.onAttachMessageArrived(iType, pSenderURI, pChatroomURI, pTime, pAttachFilePath, pAttachFileType, pMessage, pMessageId);
            }
        }
    }

    /**
     * Acts only when both the wrapper and its inner array are non-null. iuci is dereferenced here
     * without a check, so it must already be registered. After forwarding, UI command 4 is
     * dispatched with empty URI and time strings.
     */
    static void java_FireIMSMessageListArrived(FireMessageList msgList)
    {
        UcsLog.info(TAG, "java_FireIMSMessageListArrived pMsgList=" + msgList);
        if ((msgList != null) && (msgList.msglist != null))
        {
            iuci.onMessageListArrived(msgList.msglist);

            ImUiInterface.dispatchUICmdByString(4, "", "", 100);
        }
    }

    /**
     * The log dereferences the parameter object, so it must not be null.
     */
    static void java_FireIMSSendLargeMessageResult(
            FireSendMessageResultPara sendMessageResultPara)
    {
        UcsLog.info(TAG, String.format("java_FireIMSSendLargeMessageResult nType[%d] pLocalMsgID[%s] pReceiverURI[%s] iResult[%d] pDate[%s]",
                sendMessageResultPara.nType, sendMessageResultPara.pLocalMsgID,
                sendMessageResultPara.pReceiverURI, sendMessageResultPara.iResult,
                sendMessageResultPara.pDate));

        if (iuci != null)
        {
            iuci.onSendLargeMessageResult(sendMessageResultPara);
        }
    }

    /**
     * A null parameter is logged as null and not forwarded.
     */
    static void java_FireIMSInvitedToPublicGroup(
            FireGroupInvitePara fireGroupInvitePara)
    {

        UcsLog.info(TAG, String.format("java_FireIMSInvitedToPublicGroup cGURI[%s]",
                (null == fireGroupInvitePara) ? null : fireGroupInvitePara.cGURI));
        if ((iuci != null) && (fireGroupInvitePara != null))
        {
            iuci.onInvitedToPublicGroup(fireGroupInvitePara);
        }
    }

    /**
     * Forwards the group URI of the deleted group; the URI is not logged.
     */
    static void java_FireIMSPublicGroupDeleted(String pGroupURI)
    {
        UcsLog.info(TAG, String.format("java_FireIMSPublicGroupDeleted"));
        if (iuci != null)
        {
            iuci.onPublicGroupDeleted(pGroupURI);
        }
    }

    /**
     * When the display name is null or blank after trimming, a name is derived from the watcher
     * URI with SystemUtil.getUserNameFromUri. For example, "   " trims to "" and takes the
     * URI-derived name, while any non-blank value is passed through untrimmed.
     */
    static void java_FireIMSWatcherSubscribeMe(String pWatcherURI,
                                               String pDisplayName, String pInfo, String pStatus)
    {
        UcsLog.info(
                TAG,
                String.format(
                        "java_FireIMSWatcherSubscribeMe pWatcherURI[%s] pDisplayName[%s] pInfo[%s] pStatus[%s]",
                        pWatcherURI, pDisplayName, pInfo, pStatus));
        if (iuci != null)
        {
            String strDisplayName = null;
            if (pDisplayName == null || "".equals(pDisplayName.trim()))
            {
                strDisplayName = SystemUtil.getUserNameFromUri(pWatcherURI);
            }
            else
            {
                strDisplayName = pDisplayName;
            }
            iuci.onWatcherSubscribeMe(pWatcherURI, strDisplayName, pInfo, pStatus);
        }
    }

    /**
     * Forwards the count and the array together; the array is not inspected here.
     */
    static void java_FireIMSGotAddressList(int iNum,
                                           FireIMSGotAddressListPara[] fireIMSGotAddressListParas)
    {
        UcsLog.info(TAG, String.format("java_FireIMSGotAddressList iNum[%d]", iNum));
        if (iuci != null)
        {
            iuci.onGotAddressList(iNum, fireIMSGotAddressListParas);
        }
    }

    /**
     * Only element 0 of userInfoParas is forwarded, so the array must hold at least one entry; any
     * further entries appear only in the log.
     */
    static void java_FireIMSGotChatRoomUserInfo(FireConInfoPara conInfoPara,
            FireChatRoomUserInfoPara[] userInfoParas)
    {
        UcsLog.info(TAG, "java_FireIMSGotChatRoomUserInfo con[" + conInfoPara + "] userInfo["
                + Arrays.toString(userInfoParas) + "]");
        if (iuci != null)
        {
            iuci.onGotChatRoomUserInfo(conInfoPara, userInfoParas[0]);
        }
    }

    /**
     * Forwards the batch unchanged; iNum and the array length are not compared.
     */
    static void java_FireIMSBatchPsEvent(int iNum, int iCode, FireIMSPsEventPara[] fireIMSPsEventParas)
    {
        UcsLog.info(TAG, String.format("java_FireIMSBatchPsEvent iNum[%d] iCode[%d]", iNum, iCode));
        if (iuci != null)
        {
            iuci.onBatchPsEvent(iNum, iCode, fireIMSPsEventParas);
        }
    }

    /**
     * Only the HELD and RETRIEVED event types produce a message: code 10013 with the event type in
     * arg1. The caller and the parameter object are only logged, and all other types are ignored
     * once the handler check passes.
     */
    static void java_FireIMSCallEvent(int iType, String pCaller, Object fireIMSCallEventParaobject)
    {

        UcsLog.info(TAG, String.format("java_FireIMSCallEvent lType[%d] lpCaller[%s]", iType, pCaller));
        if (handler == null)
        {
            UcsLog.warn(TAG, "OcxEventCallBack.handler = null");
            return;
        }

        if (iType == Commons.CALL_EVENT_HELD)
        {
            Message msg = Message.obtain();
            msg.arg1 = Commons.CALL_EVENT_HELD;
            msg.what = 10013;
            handler.sendMessage(msg);
        }
        else if (iType == Commons.CALL_EVENT_RETRIEVED)
        {
            Message msg = Message.obtain();
            msg.arg1 = Commons.CALL_EVENT_RETRIEVED;
            msg.what = 10013;
            handler.sendMessage(msg);
        }
    }

    /**
     * Types 51 and 510 go to the global handler without the chatroom or sender.
     * java_FireNewCallWhenBusy2 also feeds a synthesized type 160401 through here, which takes the
     * ordinary path.
     */
    static void java_FireIMSMessageArrived(int iType, String pChatRoomURI,
                                           String pSenderURI, String pMessage, String pTime, String pMessageId)
    {
        UcsLog.info(
                TAG,
                String.format(
                        "java_FireIMSMessageArrived iType[%s] pChatRoomURI[%s] pSenderURI[%s] pMessage[%s] pMessageId[%s] pTime[%s]",
                        iType, pChatRoomURI, pSenderURI, pMessage, pMessageId, pTime));
        if (iuci != null)
        {
            if (iType == 51 || iType == 510)
            {
                iuci.onGlobalMessageArrived(iType, pMessage, pTime, pMessageId);
            }
            else
            {
                iuci.onMessageArrived(iType, pChatRoomURI, pSenderURI, pMessage, pTime, pMessageId);
            }
        }
    }

    /**
     * The null-safe string is built once and used for both log lines.
     */
    static void java_FireIMSGotUserInfo(FireIMSGotUserInfoPara pNotify)
    {
        String strFireIMSGotUserInfoPara = (null == pNotify) ? "null" : pNotify.toString();
        UcsLog.warn(TAG, "Enter into java_FireIMSGotUserInfo(pNotify=" + strFireIMSGotUserInfoPara + ")... ");

        // When login timing is on, the arrival time is stored and logged. Any exception is caught
        // and logged, so a timing failure never blocks the success callback below.
        if(MainService.isRecordLoginTime)
        {
            try
            {
                long nLoginSCSuccessTime = System.currentTimeMillis();
                LoginRecordInfo.getInstance().getLoginInfo().setOcxCallbackLoginTime(nLoginSCSuccessTime);

                UnifyFomatTool.logLogin(nLoginSCSuccessTime, "ocx callback notice login result, login success");
            }
            catch(Exception e)
            {
                UcsLog.warn(TAG, e.getMessage());
            }
        }
        UcsLog.info(TAG, strFireIMSGotUserInfoPara);
        if ((ulci != null))
        {
            // The listener receives pNotify as is, which may be null.
            ulci.loginSuccess(pNotify);
        }
    }

    /**
     * This overload, chosen by parameter type, only logs; the FireGroupInvitePara version above is
     * the one that forwards.
     */
    static void java_FireIMSInvitedToPublicGroup(
            FireIMSGotAddressListPara pNotify)
    {
        UcsLog.info(TAG, String.format("java_FireIMSInvitedToPublicGroup"));

    }

    /**
     * The search-failure and join-result events below are only logged.
     */
    static void java_FireIMSSearchPublicGroupFailed(String pGroupURI)
    {
        UcsLog.info(TAG, String.format("java_FireIMSSearchPublicGroupFailed"));
    }

    static void java_FireIMSReqJoinPublicGroupResult(String pGroupURI,
            String pGroupName, int iResult)
    {
        UcsLog.info(TAG, String.format("java_FireIMSReqJoinPublicGroupResult pGroupURI[%s] pGroupName[%s], iResult[%d]",
                pGroupURI, pGroupName, iResult));
    }

    /**
     * Forwards the send result of a join request, with the group identifier, unchanged.
     */
    static void java_FireIMSReqJoinPublicGroupSendResult(String pGroupURI,
                                                         String pGroupIdentifier, int iResult)
    {
        UcsLog.info(TAG, String.format("java_FireIMSReqJoinPublicGroupSendResult pGroupURI[%s] pGroupIdentifier[%s], iResult[%d]",
                pGroupURI, pGroupIdentifier, iResult));
        if (iuci != null)
        {
            iuci.onReqJoinPublicGroupSendResult(pGroupURI, pGroupIdentifier, iResult);
        }

    }

    /**
     * Attribute changes are only logged; iType and iValue do not appear even in the log.
     */
    static void java_FirePublicGroupAttributeChanged(String pURI,
                                                     int iType, String pName, int iValue)
    {
        UcsLog.info(TAG, String.format("java_FirePublicGroupAttributeChanged pURI[%s] pName[%s]",
                pURI, pName));
    }

    /**
     * Only result 1 reaches the listener, and then without the result code; every other code is
     * only logged.
     */
    static void java_FireIMSPublicGroupInviteResult(String pGroupURI,
            String pInvitedUserURI, int iResult)
    {
        UcsLog.info(TAG, String.format("java_FireIMSPublicGroupInviteResult pGroupURI[%s] pInvitedUserURI[%s] iResult[%d]",
                pGroupURI, pInvitedUserURI, iResult));
        if ((iResult == 1) && (iuci != null))
        {
            iuci.onPublicGroupInviteResult(pGroupURI, pInvitedUserURI);
        }
    }

    /**
     * Forwards the result code of setting user info unchanged.
     */
    static void java_FireIMSSetUserInfoResult(int iResult)
    {
        UcsLog.info(TAG, String.format("java_FireIMSSetUserInfoResult iResult[%d]", iResult));
        if ((iuci != null))
        {
            iuci.onSetUserInfoResult(iResult);
        }
    }

    /**
     * Forwards the join request object as received, even when it is null.
     */
    static void java_FireIMSReqJoinMyPublicGroup(
            FireGroupJoinPara fireGroupJoinPara)
    {
        UcsLog.info(TAG, String.format("java_FireIMSReqJoinMyPublicGroup"));
        if (iuci != null)
        {
            iuci.onReqJoinMyPublicGroup(fireGroupJoinPara);
        }
    }

    /**
     * Only logged; the group URI does not appear in the log.
     */
    static void java_FireIMSDoGroupJoinReqResult(String pURI,
            String pDisplayname, String pGroupURI, int iResult)
    {
        UcsLog.info(TAG, String.format("java_FireIMSDoGroupJoinReqResult pURI[%s] pDisplayName[%s], iResult[%d]",
                pURI, pDisplayname, iResult));
    }

    /**
     * Forwards all five values, including pReason, unchanged.
     */
    static void java_FireIMSDoPublicGroupInviteResult(int iDoType,
            String pGroupURI, String pInvitedUserURI, String pReason, int lCode)
    {
        UcsLog.info(TAG, String.format("java_FireIMSDoPublicGroupInviteResult lDoType[%d] pGroupURI[%s] lCode[%d]",
                iDoType, pGroupURI, lCode));
        if (iuci != null)
        {
            iuci.onDoPublicGroupInviteResult(iDoType, pGroupURI, pInvitedUserURI, pReason, lCode);
        }
    }

    /**
     * Forwards the send result together with the display name.
     */
    static void java_FireIMSInviteToMyPuGroupSendResult(String pSomeoneURI,
            String pDisplayName, String pGroupURI, int iResult)
    {
        UcsLog.info(TAG, String.format("java_FireIMSInviteToMyPuGroupSendResult pSomeoneURI[%s] pDisplayName[%s] pGroupURI[%s] iResult[%d]",
                pSomeoneURI, pDisplayName, pGroupURI, iResult));
        if (iuci != null)
        {
            iuci.onInviteToMyPuGroupSendResult(pSomeoneURI, pDisplayName, pGroupURI, iResult);
        }
    }

    /**
     * Only type 0 with a non-null parameter is logged and forwarded. Any other type, or a null
     * parameter, is dropped without even a log line.
     */
    static void java_FireIMSPsEvent(int iType,
            FireIMSPsEventPara fireIMSPsEventPara)
    {
        if (iType == 0 && iuci != null && fireIMSPsEventPara != null)
        {
            UcsLog.info(TAG, String.format("java_FireIMSPsEvent cSipFromURI[%s] cURI[%s] cNote[%s]",
                    fireIMSPsEventPara.cSipFromURI, fireIMSPsEventPara.cURI,
                    fireIMSPsEventPara.cNote));
            iuci.onPsEvent(fireIMSPsEventPara);
        }
    }

    /**
     * Forwards the chat-room invitation unchanged.
     */
    static void java_FireIMSInvitedToChatRoom(String pCreaterURI,
            String pChatRoomURI, String pSubject)
    {
        UcsLog.info(TAG, String.format("java_FireIMSInvitedToChatRoom pCreaterURI[%s] pChatRoomURI[%s] pSubject[%s]",
                pCreaterURI, pChatRoomURI, pSubject));
        if (iuci != null)
        {
            iuci.onInvitedToChatRoom(pCreaterURI, pChatRoomURI, pSubject);
        }
    }

    /**
     * The log dereferences the parameter before the listener check, so it must not be null.
     */
    static void java_FireIMSInvitedToTmpPublicGroup(FireGroupInvitePara fireGroupInvitePara)
    {
        UcsLog.info(TAG, String.format("java_FireIMSInvitedToTmpPublicGroup cGURI[%s] cGOwnerURI[%s]",
                fireGroupInvitePara.cGURI, fireGroupInvitePara.cGOwnerURI));
        if (iuci != null)
        {
            iuci.onInvitedToTmpPublicGroup(fireGroupInvitePara);
        }
    }

    /**
     * Neither this event nor java_FireIMSGotPersonSubInfo below is logged. A null parameter is
     * dropped silently.
     */
    static void java_FireIMSPersonSubInfoChanged(int iEventCode,
            FireIMSPersonSubInfoChangedPara fireIMSPersonSubInfoChangedPara)
    {
        if (iuci != null && fireIMSPersonSubInfoChangedPara != null)
        {
            iuci.onPersonSubInfoChanged(iEventCode, fireIMSPersonSubInfoChangedPara);
        }
    }

    static void java_FireIMSGotPersonSubInfo(int iType, FireIMSGotUserInfoPara pSubInfo)
    {
        if (iuci != null && pSubInfo != null)
        {
            iuci.onGotPersonSubInfo(iType, pSubInfo);
        }
    }

    /**
     * The log dereferences sendMessageResultPara, so it must not be null.
     */
    static void java_FireIMSSendMessageResult(
            FireSendMessageResultPara sendMessageResultPara)
    {
        UcsLog.info(TAG, String.format("java_FireIMSSendMessageResult>> nType[%d] pLocalMsgID[%s] pReceiverURI[%s] iResult[%d] pDate[%s]",
                sendMessageResultPara.nType, sendMessageResultPara.pLocalMsgID,
                sendMessageResultPara.pReceiverURI, sendMessageResultPara.iResult,
                sendMessageResultPara.pDate));

        if (iuci != null)
        {
            iuci.onSendMessageResult(sendMessageResultPara);
        }
    }


    /**
     * Forwards the creation result with the dialog id, so the listener can match it to its
     * request.
     */
    static void java_FireIMSCreateChatRoomResult(String pDlgID, int iResult,
            String pSubject, String pChatRoomURI)
    {
        UcsLog.info(TAG, String.format("java_FireIMSCreateChatRoomResult pDlgID[%s] iResult[%d] pSubject[%s] pChatRoomURI[%s]",
                pDlgID, iResult, pSubject, pChatRoomURI));

        if (iuci != null)
        {
            iuci.onCreateChatRoomResult(pDlgID, iResult, pSubject, pChatRoomURI);
        }
    }

    /**
     * Forwards the join result, the subject and the session URI unchanged.
     */
    static void java_FireIMSJoinChatRoomResult(int iResult, String subject,
            String sessionUri)
    {
        UcsLog.info(TAG, String.format("java_FireIMSJoinChatRoomResult iResult[%s] pSubject[%s] pChatRoomURI[%s]",
                iResult, subject, sessionUri));
        if (iuci != null)
        {
            iuci.onJoinChatRoomResult(iResult, subject, sessionUri);
        }
    }

    /**
     * Forwards the URI of the chat room that was left.
     */
    static void java_FireIMSLeaveChatRoom(String chatRoomUri)
    {
        UcsLog.info(TAG, String.format("java_FireIMSLeaveChatRoom pChatRoomURI[%s]", chatRoomUri));
        if (iuci != null)
        {
            iuci.onLeaveChatRoom(chatRoomUri);
        }
    }

    /**
     * Drives paged fetching of group offline messages: each success either asks for the next page
     * or reports the end, and each failure repeats the command that matches the request kind.
     */
    static void java_FireIMSGotGroupOfflineMsgResult(int iReturnCode, int nMethodType,
            int nOverFlag, String cGroupURI, String cMaxTimeQue,
            FireOfflineMsgList msglist)
    {
        if (200 == iReturnCode)
        {
            // MainService is told of success before any items are handled, even when the list is
            // null or empty.
            MainService.onGotGroupOfflineMsgSuccess();
            if (null != msglist)
            {
                UcsLog.info(
                        TAG,
                        String.format("java_FireIMSGotGroupOfflineMsgResult iReturnCode[%s] nMethodType[%s] cGroupURI[%s] msglist[%s] cMaxTimeQue[%s] nOverFlag[%s]",
                                iReturnCode, nMethodType, cGroupURI, msglist.toString(),
                                cMaxTimeQue, nOverFlag));

                FireOfflineMsgItem[] fireOfflineMsgItem = msglist.msglist;
                // iuci is dereferenced here without a check, so it must be registered before a
                // non-empty page arrives.
                if (null != fireOfflineMsgItem && fireOfflineMsgItem.length > 0)
                {
                    iuci.onGotGroupOfflineMsg(cGroupURI, fireOfflineMsgItem);
                }
            }
            else
            {
                UcsLog.info(TAG, "java_FireIMSGotGroupOfflineMsgResult  msglist is null !");
            }

            // nOverFlag 0 means more pages remain: command 1 is dispatched with cMaxTimeQue as the
            // position to continue from. Any other value dispatches command 2 with the same
            // arguments. For example, nOverFlag 0 with cMaxTimeQue T repeats the fetch from T.
            if (0 == nOverFlag)
            {
                UcsLog.info(TAG, String.format("java_FireIMSGotGroupOfflineMsgResult continue to get data:  cMaxTimeQue:[%s] cGroupURI[%s]",
                        cMaxTimeQue, cGroupURI));
                ImUiInterface.dispatchUICmdByString(1, cGroupURI, cMaxTimeQue, 100);
            }
            else
            {
                UcsLog.info(TAG,
                        String.format("java_FireIMSGotGroupOfflineMsgResult  get data is over:  cMaxTimeQue:[%s] cGroupURI[%s]",
                                cMaxTimeQue, cGroupURI));

                ImUiInterface.dispatchUICmdByString(2, cGroupURI, cMaxTimeQue, 100);
            }
        }
        else
        {
            UcsLog.info(TAG, String.format("java_FireIMSGotGroupOfflineMsgResult return code is not 200！  iReturnCode:[%s] nMethodType[%s]",
                    iReturnCode, nMethodType));
            // On failure the command matching nMethodType (1, 2 or 4) is dispatched again with the
            // same group and time; any other method type dispatches nothing.
            MainService.onGotGroupOfflineMsgFailed();
            if (1 == nMethodType)
            {
                ImUiInterface.dispatchUICmdByString(1, cGroupURI, cMaxTimeQue, 100);
            }
            else if (2 == nMethodType)
            {
                ImUiInterface.dispatchUICmdByString(2, cGroupURI, cMaxTimeQue, 100);
            }
            else if (4 == nMethodType)
            {
                ImUiInterface.dispatchUICmdByString(4, cGroupURI, cMaxTimeQue, 100);
            }
        }
    }

    static void java_FireIMSGroupOfflineMsgNotify(int iMsgNum, String cGroupURI, String pMessage,
            String timestamp)
    {
        UcsLog.info(TAG, String.format("java_FireIMSGroupOfflineMsgNotify iMsgNum[%s] cGroupURI[%s] pMessage[%s] timestamp[%s]",
                iMsgNum, cGroupURI, pMessage, timestamp));
        // A positive count issues the same command 1 that the paging code uses, with the
        // notification's timestamp as the time. A count of 0 or less is only logged.
        if (iMsgNum > 0)
        {
            ImUiInterface.dispatchUICmdByString(1, cGroupURI, timestamp, 100);
        }
    }

    /**
     * Forwards the creation result with the group type.
     */
    static void java_FireIMSCreatePublicGroupResult(String pGroupName,
                                                    String pGroupURI, int iResult, int iGroupType)
    {
        UcsLog.info(TAG, String.format("java_FireIMSCreatePublicGroupResult pGroupName[%s] pGroupURI[%s] iResult[%d] iGroupType[%d]",
                pGroupName, pGroupURI, iResult, iGroupType));
        if (iuci != null)
        {
            iuci.onCreatePublicGroupResult(pGroupName, pGroupURI, iResult, iGroupType);
        }
    }

    /**
     * Forwards the member notification object as received.
     */
    static void java_FireIMSPublicGroupMemberNotify(int iType, GroupMemberNotifyPara pPara)
    {
        UcsLog.info(TAG, String.format("java_FireIMSPublicGroupMemberNotify iType[%d] pPara[%s]", iType, pPara));
        if (iuci != null)
        {
            iuci.onPublicGroupMemberNotify(iType, pPara);
        }
    }

    /**
     * Forwards the transfer request, with the file size as an int.
     */
    static void java_FireIMSRecvFileTransReq(String pSenderURI,
                                             String pFilePathName, int iFileSize, String pSessionID, String pFileID)
    {
        UcsLog.info(TAG, String.format("java_FireIMSRecvFileTransReq pSenderURI[%s] pFilePathName[%s] iFileSize[%s] pSessionID[%s] pFileID[%s]",
                pSenderURI, pFilePathName, String.valueOf(iFileSize), pSessionID, pFileID));
        if (iuci != null)
        {
            iuci.onRecvFileTransReq(pSenderURI, pFilePathName, iFileSize, pSessionID, pFileID);
        }
    }

    static void java_FireIMSRecvFile(String pSenderURI,
            byte[] pFilePathNameBuffer, int iFileSize, String pSessionID,
            String pFileID, int isContainBlank, int dbSeekSize, byte[] pFilePathBuffer)
    {
        Long fileSize = Long.valueOf(iFileSize);
        Long lSeekFileSize = Long.valueOf(dbSeekSize);
        String pFilePathName = null;
        String pFilePath = null;
        try
        {
            // isContainBlank 1 selects UTF-8 for both byte buffers, and any other value selects
            // GBK.
            if (isContainBlank == 1)
            {
                pFilePathName = new String(pFilePathNameBuffer, "utf-8");
                pFilePath = new String(pFilePathBuffer, "utf-8");
            }
            else
            {
                pFilePathName = new String(pFilePathNameBuffer, "gbk");
                pFilePath = new String(pFilePathBuffer, "gbk");
            }
        }
        catch (UnsupportedEncodingException e)
        {
            // If decoding fails, pFilePath is set to null, while pFilePathName keeps whatever the
            // earlier decode produced, or null if that decode was the one that failed. pFilePath
            // is used only in the log.
            pFilePath = null;
        }

        UcsLog.info(
                TAG,
                String.format(
                        "java_FireIMSRecvFile pSenderURI[%s] pFilePathName[%s] iFileSize[%s] pSessionID[%s] pFileID[%s] dbSeekSize[%d] pFilePath[%s]",
                        pSenderURI, pFilePathName, String.valueOf(iFileSize), pSessionID,
                        pFileID, dbSeekSize, pFilePath));

        if (iuci != null)
        {
            // The listener receives the decoded name, with the size and seek offset widened to
            // Long.
            iuci.onRecvFile(pSenderURI, pFilePathName, fileSize, pSessionID, pFileID, lSeekFileSize);
        }
    }

    /**
     * Forwards the cancel type and session id when the sender cancels.
     */
    static void java_FireIMSSenderCancelSend(int cancelEventType,
            String sessionID)
    {
        UcsLog.info(TAG, String.format("java_FireIMSSenderCancelSend iCancelType[%d] pSessionID[%s]",
                cancelEventType, sessionID));
        if (iuci != null)
        {
            iuci.onSenderCancelSend(cancelEventType, sessionID);
        }
    }

    /**
     * Forwards the cancel type and session id when the receiver cancels.
     */
    static void java_FireIMSReceiverCancelReceive(int cancelEventType,
            String sessionID)
    {
        UcsLog.info(TAG, String.format("java_FireIMSReceiverCancelReceive iCancelType[%d] pSessionID[%s]",
                cancelEventType, sessionID));
        if (iuci != null)
        {
            iuci.onReceiverCancelReceive(cancelEventType, sessionID);
        }
    }

    static void java_FireIMSAttachMessageArrivedImmediately(String pSenderURI,
            String pChatroomURI, String pAttachFileType, String pMessageId)
    {
        UcsLog.info(TAG, String.format("java_FireIMSAttachMessageArrivedImmediately pSenderURI[%s] pChatroomURI[%s] pAttachFileType[%s] pMessageId[%s]",
                pSenderURI, pChatroomURI, pAttachFileType, pMessageId));
        if (iuci != null)
        {
            // The last two arguments are always empty strings from this path.
            iuci.onAttachMessageArrivedImmediately(pSenderURI, pChatroomURI, pAttachFileType, pMessageId, "", "");
        }
    }

    static void java_FireIMSSearchAddrListResult(int iType, int iCode, FireEmployeInfoPara fireEmployeInfoPara)
    {
        // A null parameter changes only the log line. ctci still receives the call with null.
        if (fireEmployeInfoPara == null)
        {
            UcsLog.info(TAG, String.format("java_FireIMSSearchAddrListResult iType[%d] iCode[%d]", iType, iCode));
        }
        else
        {

            UcsLog.info(TAG, String.format("java_FireIMSSearchAddrListResult iType[%d] iCode[%d] fireEmployeInfoPara[%s]",
                    iType, iCode, fireEmployeInfoPara.toString()));
        }

        if (ctci != null)
        {

            ctci.onEmployeeInfo(iType, iCode, fireEmployeInfoPara);
        }

    }

    /**
     * The result object is passed on untyped; the listener must know its concrete type.
     */
    static void java_FireIMSGotDeptAddrListResult(int iType, int iCode, int iNum, Object obj)
    {
        UcsLog.info(TAG, String.format("java_FireIMSGotDeptAddrListResult iType[%d] iNum[%d]",
                iType, iNum));
        if (iuci != null)
        {
            iuci.onGotDeptAddrListResult(iType, iCode, iNum, obj);
        }
    }

    /**
     * Forwards the start of the 403 flow; the warn level makes it visible in logs.
     */
    static void java_FireTry403FlowBegin()
    {
        UcsLog.warn(TAG, "Enter into OcxEventCallBack.java java_FireTry403FlowBegin()... ");
        if (iuci != null)
        {
            iuci.onTry403FlowBegin();
        }
    }

    static void java_FireTry403FlowResult(int iResult)
    {
        UcsLog.warn(TAG, "Enter into OcxEventCallBack.java java_FireTry403FlowResult(iResult="
                + iResult + ")");
        // The time is recorded only when iResult is 1; other results skip timing but are still
        // forwarded.
        if(MainService.isRecordLoginTime && 1 == iResult)
        {
            try
            {
                long nLoginSCSuccessTime = System.currentTimeMillis();
                LoginRecordInfo.getInstance().getLoginInfo().setOcxCallbackLoginTime(nLoginSCSuccessTime);

                UnifyFomatTool.logLogin(nLoginSCSuccessTime, "ocx callback notice login result, simple login success.");
            }
            catch (Exception e)
            {
                UcsLog.warn(TAG, e.getMessage());
            }
        }

        if (iuci != null)
        {
            iuci.onTry403FlowResult(iResult);
        }
    }

    /**
     * Maps the logon result to a loginFailure category for ulci, after optional timing.
     */
    static void java_FireLogonResult(int lResult, int lReason, int resultCode)
    {
        UcsLog.warn(TAG, "OcxEventCallBack.java java_FireLogonResult( lResult=" + lResult
                + ", lReason=" + lReason + ", resultCode=" + resultCode + ")" + " LogonSCSQ="
                + PropertiesUtil.getLogonSCSQ());

        if(MainService.isRecordLoginTime)
        {
            try
            {
                long nLoginSCSuccessTime = System.currentTimeMillis();

                // A failure time is stored only for results other than lResult 1 with lReason 200;
                // success here is only logged with its formatted time.
                if((1 != lResult) || (200 != lReason))
                {
                    LoginRecordInfo.getInstance().getLoginInfo().setOcxCallbackLoginTime(nLoginSCSuccessTime);
                    UnifyFomatTool.logLogin(nLoginSCSuccessTime, "ocx callback notice login result, logint failed, lResult="+lResult+", lReason="+lReason+", resultCode=" +resultCode);
                }
                else
                {
                    UcsLog.info(TAG, "OcxEventCallBack java_FireLogonResult(..) receive login success time=" + DateFormatUtil.formatDateTime(nLoginSCSuccessTime));
                }
            }
            catch(Exception e)
            {
                UcsLog.warn(TAG, e.getMessage());
            }
        }

        // lResult 1 with lReason 200 ends here, and no listener is called.
        if ((lResult == 1) && (lReason == 200))
        {
            return;
        }
        // The conditions are checked in order. (0, 404 or 2) gives category 1; (0, 403 or 1) gives
        // 2, and 4030 also gives 2 when getLogonSCSQ returns "0". (0, 408) gives 3 and (0, 5)
        // gives 5, both only when networkState is 0; 6 and 8 pass through. Anything else,
        // including 4030 with another LogonSCSQ or lResult 1 with lReason 500, gives 4 only when
        // networkState is 0.
        if ((lResult == 0) && ((lReason == 404) || (lReason == 2)))
        {
            if (ulci != null)
            {
                ulci.loginFailure(1, resultCode);
            }
        }
        else if ((lResult == 0)
                && ((lReason == 403)
                || (lReason == 1) || ((lReason == 4030) && ("0".equals(PropertiesUtil
                .getLogonSCSQ())))))
        {
            if (ulci != null)
            {
                ulci.loginFailure(2, resultCode);
            }
        }
        else if ((lResult == 0) && (lReason == 408))
        {
            if (NetWorkConstant.networkState == 0)
            {
                if (ulci != null)
                {
                    ulci.loginFailure(3, resultCode);
                }
            }
        }
        else if ((lResult == 0) && (lReason == 5))
        {
            if (NetWorkConstant.networkState == 0)
            {
                if (ulci != null)
                {
                    ulci.loginFailure(5, resultCode);
                }
            }
        }
        else if ((lResult == 0) && (lReason == 6))
        {
            if (ulci != null)
            {
                ulci.loginFailure(6, resultCode);
            }
        }
        else if ((lResult == 0) && (lReason == 8))
        {
            if (ulci != null)
            {
                ulci.loginFailure(8, resultCode);
            }
        }
        else
        {
            if (NetWorkConstant.networkState == 0)
            {
                if (ulci != null)
                {
                    ulci.loginFailure(4, resultCode);
                }
            }
        }
    }

    static void java_FireLogoutServerSuccess()
    {
        UcsLog.info(TAG, "Enter into OcxEventCallBack.java java_FireLogoutServerSuccess() ... ");
        // The logout time is stored and logged when timing is on. Failures are swallowed so that
        // logoutSuccess still runs.
        if(MainService.isRecordLoginTime)
        {
            try
            {
                long nLogoutTime = System.currentTimeMillis();
                LoginRecordInfo.getInstance().getLogoutInfo().setOcxCallbackLogoutTime(Long.valueOf(nLogoutTime));

                UnifyFomatTool.logLogout(nLogoutTime, "ocx callback notice logout result");
            }
            catch(Exception e)
            {
                UcsLog.warn(TAG, e.getMessage());
            }
        }
        if (ulci != null)
        {
            ulci.logoutSuccess();
        }
    }

    /**
     * The link-loss type is only logged; the listener always receives 1.
     */
    static void java_FireServerLinkLost(int type)
    {
        UcsLog.info(TAG, "java_FireServerLinkLost type[" + type + "]MainService.isAutoLogin["
                + MainService.isAutoLogin + "]");
        if (ulci != null)
        {
            UcsLog.info(TAG, "java_FireServerLinkLost type[" + type + "]ulci.ServerLinkLost(1)");
            ulci.serverLinkLost(1);
        }
    }

    /**
     * Tells the login listener the server link is back.
     */
    static void java_FireServerLinkOK()
    {
        UcsLog.info(TAG, String.format("java_FireServerLinkOK"));
        if (ulci != null)
        {
            ulci.notifyOnline();
        }
    }

    /**
     * The packet-loss, forward, conference-call and MRS events around here are only logged.
     */
    static void java_FireLostPacketNotify(int versionID, int Type, float lostratio)
    {
        UcsLog.info(TAG, String.format("java_FireLostPacketNotify"));
    }

    static void java_FireCalleeForward(String sipTo, String sipforward)
    {
        UcsLog.info(TAG, String.format("java_FireCalleeForward"));
    }

    static void java_FireCreateConfCallSuccess(String ConfCallID)
    {
        UcsLog.info(TAG, String.format("java_FireCreateConfCallSuccess"));
    }

    /**
     * controlEvent is dereferenced by toString, so it must not be null.
     */
    static void java_FireConfBridgeControlResult(int iType, ConfBridgeControlEvent controlEvent)
    {
        UcsLog.info(TAG, String.format("java_FireConfBridgeControlResult iType[%d] object[%s]",
                iType, controlEvent.toString()));
    }

    static void java_FireRecvFromMrsEvent(int iType, ConfMrsEventPara confMrsEventPara)
    {
        UcsLog.info(TAG, String.format("java_FireRecvFromMrsEvent iType[%d]", iType));
    }

    static void java_FireNewCallWhenBusy2(String lpCallFrom, int iCallType, String pCallName, int mediaType)
    {
        UcsLog.info(TAG, "[VOIP] Enter into java_FireNewCallWhenBusy2(pCaller=" + lpCallFrom
                + ", iType=" + iCallType + ", pURL=" + pCallName);

        // Without VOIP support the event is dropped before the call type is checked.
        if (!MainService.isSupportVoip())
        {
            UcsLog.warn(TAG, "[VOIP] java_FireNewCallWhenBusy2, but self not support VOIP, so return.");
            return;
        }

        if (3 == iCallType)
        {// whitebroad callback invite broad param
            // Left-to-right evaluation adds mediaType and 1 as integers before the string is
            // joined. For example, mediaType 2 gives "3|1|" followed by the localized tip. The
            // content is then passed to java_FireIMSMessageArrived as type 160401 from lpCallFrom,
            // with null chatroom, time and id.
            String content = mediaType + 1 + "|" + 1 + "|"
                    + MainService.instance.getString(R.string.conf_brower_invite_tip);
            java_FireIMSMessageArrived(160401, null, lpCallFrom, content, null, null);
        }
    }

    static void java_FireCtdCallEvent(int iType,
            FireCtdCallEventPara fireCtdCallEventPara)
    {

        UcsLog.info(TAG, String.format("java_FireCtdCallEvent iType[%d]", iType));
        // Type 0 gets an extra warn-level log of the parameter. Every type, 0 included, is
        // forwarded.
        if (iType == 0)
        {
            UcsLog.warn(TAG, "soft phone bind callback, para=" + fireCtdCallEventPara);
        }

        if (iuci != null)
        {
            iuci.onCtdCallEvent(iType, fireCtdCallEventPara);
        }
    }

    static void java_FirePhoneIdle()
    {
        UcsLog.warn(TAG, String.format("java_FirePhoneIdle"));
        // Clearing both counters lets the next call's first BEGIN_CALLING and LEAVE reports be
        // handled again.
        nMemberStatusLeaveCount = 0;
        nCallingTimesCount = 0;
    }

    /**
     * Forwards the XCAP SOAP result, body included, unchanged.
     */
    static void java_FireSendSoapMessageByXcapResult(int iCode, int iType, String strBody)
    {
        UcsLog.info(TAG, String.format("java_FireSendSoapMessageByXcapResult iCode[%d] iType[%d] strBody[%s]",
                iCode, iType, strBody));
        if (iuci != null)
        {
            iuci.onSendSoapMessageByXcapResult(iCode, iType, strBody);
        }
    }

    static void java_FireGotIMAllPrivateGroupListResult(
            FireGotIMAllPrivateGroupList IMAllGroupList)
    {
        UcsLog.info(TAG, "java_FireGotIMAllPrivateGroupListResult IMAllGroupList="
                + IMAllGroupList);
        // A null list is logged and not forwarded.
        if ((iuci != null) && (IMAllGroupList != null))
        {
            iuci.onGotIMAllPrivateGroupList(IMAllGroupList);
        }
    }

    static void java_FireGotIMPrivateGroupMemberResult(
            FireGotIMPrivateGroupMemberResult IMPrivateGroupMemberList)
    {
        UcsLog.info(TAG, "java_FireGotIMPrivateGroupMemberResult IMPrivateGroupMemberList="
                + IMPrivateGroupMemberList);
        // A null member result is logged and not forwarded.
        if ((iuci != null) && (IMPrivateGroupMemberList != null))
        {
            iuci.onGotIMPrivateGroupMemberResult(IMPrivateGroupMemberList);
        }
    }

    static void java_FireGotRegInfoNotify(int lResult, FireLastLogInfo pRegInfo)
    {
        UcsLog.debug(TAG, String.format("java_FireGotRegInfoNotify lResult[%d]",
                lResult));
        // Forwards the registration info, which may be null, at debug log level.
        if (iuci != null)
        {
            iuci.onGotRegInfoNotify(lResult, pRegInfo);
        }
    }

    static void java_FireRegisterSoftPhoneToSS(String lpSoftPhone, int lType)
    {
        UcsLog.warn(TAG, "OcxEventCallBack OcxEventCallBack.java_FireRegisterSoftPhoneToSS(lpSoftPhone=" + lpSoftPhone + ", lType=" + lType + "): ");
        switch (lType)
        {
            case -2:
                // without network only report it, otherwise go on logging on
                if (NetWorkConstant.networkState == 0)
                {
                    if (ulci != null)
                    {
                        ulci.loginFailure(4, 0);
                    }
                    break;
                }
                OcxNative.jni_bGoOnLogonServer();
                break;
            // Type -1 continues the logon with no network check.
            case -1:
                OcxNative.jni_bGoOnLogonServer();
                break;
            case 0:// Registering
                // Only the registration begin time is recorded. No listener is told.
                if(MainService.isRecordLoginTime)
                {
                    try
                    {
                        long nLoginSCSuccessTime = System.currentTimeMillis();
                        LoginRecordInfo.getInstance().getLoginInfo().setSipApRegisterBeginTime(Long.valueOf(nLoginSCSuccessTime));

                        UnifyFomatTool.logLogin(nLoginSCSuccessTime, "sip ap register begin");
                    }
                    catch(Exception e)
                    {
                        UcsLog.warn(TAG, e.getMessage());
                    }
                }
                break;
            case 1:
            // Types 1 and 8 record the register end time, forward to the IM listener, and then act
            // on UCSLogonPara.SCENE. Scene 2 gets an empty user-info notification; the login
            // listener has no soft phone notification, so other scenes get nothing.
            case 8:// Registered
                if(MainService.isRecordLoginTime)
                {
                    try
                    {
                        long nLoginSCSuccessTime = System.currentTimeMillis();

                        LoginRecordInfo.getInstance().getLoginInfo().setSipApRegisterEndTime(nLoginSCSuccessTime);

                        UnifyFomatTool.logLogin(nLoginSCSuccessTime, "sip ap register end, register success, lType="+lType);
                    }
                    catch(Exception e)
                    {
                        UcsLog.warn(TAG, e.getMessage());
                    }
                }

                if (iuci != null)
                {
                    iuci.onRegisterSoftPhoneToSS(lpSoftPhone, lType);
                }
                UcsLog.info(TAG, "UCSLogonPara.SCENE=" + UCSLogonPara.SCENE);
                if ((UCSLogonPara.SCENE == 2) && (ulci != null))
                {
                    ulci.loginSuccess(new FireIMSGotUserInfoPara());
                }
                break;
            case 2:// Register failure
                // The failure end time goes into the same field a successful registration uses,
                // and then the listener is told.
                if(MainService.isRecordLoginTime)
                {
                    try
                    {
                        long nLoginSCSuccessTime = System.currentTimeMillis();

                        LoginRecordInfo.getInstance().getLoginInfo().setSipApRegisterEndTime(nLoginSCSuccessTime);

                        UnifyFomatTool.logLogin(nLoginSCSuccessTime, "sip ap register end, register failed, lType="+lType);
                    }
                    catch(Exception e)
                    {
                        UcsLog.warn(TAG, e.getMessage());
                    }
                }
                if (iuci != null)
                {
                    iuci.onRegisterSoftPhoneToSS(lpSoftPhone, lType);
                }
                break;
            case 3://[VOIP] register success
                // The result code is set before notifySoftPhoneRegResult and before the message is
                // posted, so anything woken by either one reads the new code. Success and failure
                // both post code 220107, so the receiver tells them apart only through
                // getSoftPhoneRegResultCode.
                MoaGlobalVarManager.setSoftPhoneRegResultCode(0);
                UcsLog.warn(TAG, "[VOIP] softphone register success softPhoneRegResultCode=" +
                        MoaGlobalVarManager.getSoftPhoneRegResultCode());

                MoaGlobalVarManager.notifySoftPhoneRegResult();
                Message msgSuccess = Message.obtain();
                msgSuccess.what = 220107;
                MainService.sendMessage(msgSuccess);
                break;
            case 4://  [VOIP] register failure
                // Same order as the success case, with result code 2.
                MoaGlobalVarManager.setSoftPhoneRegResultCode(2);
                UcsLog.warn(TAG, "[VOIP] softphone register failed softPhoneRegResultCode=" +
                        MoaGlobalVarManager.getSoftPhoneRegResultCode());

                MoaGlobalVarManager.notifySoftPhoneRegResult();
                Message msgFail = Message.obtain();
                msgFail.what = 220107;
                MainService.sendMessage(msgFail);
                break;
            case 7:// for login failure tip
                // The category is 7 and the second argument is a fixed 60, not a server code.
                if (ulci != null)
                {
                    ulci.loginFailure(7, 60);
                }
                break;
            // Other types, such as 5 and 6, are ignored.
            default:
                break;
        }
    }

    static void java_FireRegisterSoftPhoneToSSNew(
            RegisterSoftPhoneToSS_T RegSSResult)
    {
        // RegSSResult is dereferenced in the log before the handler check, so it must not be null.
        UcsLog.debug(TAG, String.format("java_FireRegisterSoftPhoneToSSNew RegSSResult.lType[%d]",
                RegSSResult.lType));

        if (handlerRegister == null)
        {
            UcsLog.warn(TAG, "OcxEventCallBack.handlerRegister = null");
            return;
        }

        // obtainMessage targets handlerRegister and carries the whole result struct. lType 3 maps
        // to 10019 and 4 to 10020; any other type is still sent, with what left at its default of
        // 0.
        Message msg = handlerRegister.obtainMessage();
        msg.obj = RegSSResult;

        if (3 == RegSSResult.lType)
        {
            msg.what = 10019;
        }
        else if (4 == RegSSResult.lType)
        {
            msg.what = 10020;
        }

        handlerRegister.sendMessage(msg);
    }

    static void java_FireAlreadyLogout(int lReason)
    {
        UcsLog.info(TAG, "Enter into OcxEventCallBack.java java_FireAlreadyLogout() ... ");
        UcsLog.info(TAG, String.format("java_FireAlreadyLogout lReason[%d]", lReason));
        // Only reason 8 calls alreadyLogout; every other reason is only logged.
        if ((ulci != null) && (lReason == 8))
        {
            UcsLog.warn(TAG, "kicked by server ... ");
            ulci.alreadyLogout();
        }
    }

    /**
     * Turns each known call-member status into a Message for the handler. Unknown statuses are
     * ignored.
     */
    static void java_FireReportMemberStatus(String lpCallee, int lStatus, int lCallType)
    {
        UcsLog.info(TAG, "OcxEventCallBack [VOIP] Enter into java_FireReportMemberStatus(lpCallee=" + lpCallee + ", lStatus=" + lStatus + ", lCallType=" + lCallType + ")... ");

        if (handler == null)
        {
            UcsLog.warn(TAG, "OcxEventCallBack.handler = null");
            return;
        }

        // Server rejection is the only status sent with code 220113; the localized text is in obj
        // and the status in arg1.
        if (lStatus == Commons.MEMBER_STATUS_SERVER_REJECT)
        {
            // "Server refused."
            String serversReject = SystemUtil.context.getString(R.string.voip_ready_to_server_reject);
            Message msg = Message.obtain();
            msg.obj = serversReject;
            msg.arg1 = lStatus;
            msg.what = 220113;
            handler.sendMessage(msg);
        }
        else if (lStatus == Commons.MEMBER_STATUS_BEGIN_CALLING)
        {
            // The count is incremented before the check. The first report makes it 1 and posts
            // code 10004; a second report makes it 2 and returns. A reset by idle, an incoming
            // call or the first LEAVE lets one more through.
            ++nCallingTimesCount;
            if (nCallingTimesCount > 1)
            {
                UcsLog.warn(TAG, "java_FireReportMemberStatus only deal with BEGIN_CALLING status once.");
                return;
            }

            String ringingOfServers = SystemUtil.context.getString(R.string.voip_ready_to_server_ringing);
            Message msg = Message.obtain();
            msg.obj = ringingOfServers;
            msg.arg1 = lStatus;
            msg.what = 10004;
            handler.sendMessage(msg);
        }
        else if (lStatus == Commons.MEMBER_STATUS_LEAVE)
        {
            // Only the first LEAVE posts. It also clears the BEGIN_CALLING count, but the LEAVE
            // count stays raised until the phone goes idle or a new incoming call arrives.
            ++nMemberStatusLeaveCount;
            if (nMemberStatusLeaveCount > 1)
            {
                UcsLog.warn(TAG, "java_FireReportMemberStatus only deal with leave status once.");
                return;
            }
            nCallingTimesCount = 0;

            String ringingOfServers = SystemUtil.context.getString(R.string.videosdk_conf_member_leave);
            Message msg = Message.obtain();
            msg.obj = ringingOfServers;
            msg.arg1 = lStatus;
            msg.what = 10003;
            if (handler != null)
            {
                handler.sendMessage(msg);
            }
        }
        else if (lStatus == Commons.MEMBER_STATUS_PUT_THROUGH)
        {
            // "Has been put through ."
            String hasBePutThrough = SystemUtil.context.getString(R.string.voip_ready_has_been_put_through);
            Message msg = Message.obtain();
            msg.obj = hasBePutThrough;
            msg.arg1 = lStatus;
            msg.what = 10003;
            handler.sendMessage(msg);
        }
        else if (lStatus == Commons.MEMBER_STATUS_NOT_ANSWERING)
        {
            String videoAudioOff = SystemUtil.context.getString(R.string.videosdk_voip_not_answering);
            Message msg = Message.obtain();
            msg.obj = videoAudioOff;
            msg.arg1 = lStatus;
            msg.what = 10003;
            handler.sendMessage(msg);
        }
        else if (lStatus == Commons.MEMBER_STATUS_BUSY)
        {
            String strBusy = SystemUtil.context.getString(R.string.videosdk_busy);
            Message msg = Message.obtain();
            msg.obj = strBusy;
            msg.arg1 = lStatus;
            msg.what = 10003;
            handler.sendMessage(msg);
        }
        else if (lStatus == Commons.MEMBER_STATUS_NO_RING)
        {
            String servicePhoneClosed = SystemUtil.context.getString(R.string.voip_ready_no_ring);
            Message msg = Message.obtain();
            msg.obj = servicePhoneClosed;
            msg.arg1 = lStatus;
            msg.what = 10003;
            handler.sendMessage(msg);
        }
        else if (lStatus == Commons.MEMBER_STATUS_OFFLINE_CALLING)
        {
            String OfflineCalling = SystemUtil.context.getString(R.string.videosdk_offline_calling);
            Message msg = Message.obtain();
            msg.obj = OfflineCalling;
            msg.arg1 = lStatus;
            msg.what = 10003;
            handler.sendMessage(msg);
        }
        else if (lStatus == Commons.MEMBER_STATUS_LOCAL_CALLING_MAX)
        {
            String LocalCallingMax = SystemUtil.context.getString(R.string.videosdk_local_calling_max);
            Message msg = Message.obtain();
            msg.obj = LocalCallingMax;
            msg.arg1 = lStatus;
            msg.what = 10003;
            handler.sendMessage(msg);
        }
        else if (lStatus == Commons.MEMBER_STATUS_NO_RESPONSE)
        {
            String noRing = SystemUtil.context.getString(R.string.voip_ready_no_ring);
            Message msg = Message.obtain();
            msg.obj = noRing;
            msg.arg1 = lStatus;
            msg.what = 10003;
            handler.sendMessage(msg);
        }
        else if (lStatus == Commons.MEMBER_STATUS_PEER_BUSY)
        {
            String peerBusy = SystemUtil.context.getString(R.string.voip_ready_to_peer_busy);
            Message msg = Message.obtain();
            msg.obj = peerBusy;
            msg.arg1 = lStatus;
            msg.what = 10003;
            handler.sendMessage(msg);
        }
        else if (lStatus == Commons.MEMBER_STATUS_SERVICE_PHONE_CLOSED)
        {
            // "Service phone is turned off."
            String servicePhoneClosed = SystemUtil.context.getString(R.string.voip_ready_to_service_phone_closed);
            Message msg = Message.obtain();
            msg.obj = servicePhoneClosed;
            msg.arg1 = lStatus;
            msg.what = 10003;
            handler.sendMessage(msg);
        }
        else if (lStatus == Commons.MEMBER_STATUS_PEER_RELEASE)
        {
            Message msg = Message.obtain();
            msg.arg1 = lStatus;
            msg.what = 10003;
            handler.sendMessage(msg);
        }
        else if (lStatus == Commons.MEMBER_STATUS_LOCAL_RELEASE)
        {
            Message msg = Message.obtain();
            msg.arg1 = lStatus;
            msg.what = 10003;
            handler.sendMessage(msg);
        }
        else if (lStatus == Commons.MEMBER_STATUS_REQUEST_PENDING)
        {
            Message msg = Message.obtain();
            msg.obj = "Request Pendding";
            msg.what = 10005;
            handler.sendMessage(msg);
        }
        else if (lStatus == Commons.MEMBER_STATUS_ACCEPT_IDLE)
        {
            Message msg = Message.obtain();
            msg.obj = "Accept Idle";
            msg.what = 10006;
            handler.sendMessage(msg);
        }
        else if (lStatus == Commons.MEMBER_STATUS_REMAIN_TIME)
        {
            Message msg = Message.obtain();
            msg.obj = lpCallee
                    ;
            msg.arg1 = lCallType;
            msg.what = 10019;
            handler.sendMessage(msg);
        }
        else if (lStatus == Commons.MEMBER_STATUS_CONF_FULL)
        {
            Message msg = Message.obtain();
            msg.obj = lpCallee
                    ;
            msg.arg1 = lCallType;
            msg.what = 10020;
            handler.sendMessage(msg);
        }
        else if (lStatus == Commons.MEMBER_STATUS_HOLD)
        {
            String strHold = SystemUtil.context.getString(R.string.voip_ready_to_peer_busy);
            Message msg = Message.obtain();
            msg.obj = strHold;
            msg.arg1 = lStatus;
            msg.what = 10020;
            handler.sendMessage(msg);
        }
        else if (lStatus == Commons.MEMBER_STATUS_INCOMING_CALL)
        {
            // An incoming-call status reaches handlerOneCallMe only if it is set. Otherwise
            // nothing is posted.
            if (handlerOneCallMe != null)
            {
                Message msg = Message.obtain();
                msg.what = 220101;
                handlerOneCallMe.sendMessage(msg);
            }
        }
    }

    /**
     * The multi-call error, connected, status, ring and call-over events here are only logged.
     */
    static void java_FireReportMultiCallError(int a)
    {
        UcsLog.info(TAG, String.format("java_FireReportMultiCallError"));
    }

    static void java_FirePhoneConnected(int a)
    {
        UcsLog.info(TAG, String.format("java_FirePhoneConnected"));
    }

    static void java_FirePhoneStatus(int a, int b, String c)
    {
        UcsLog.info(TAG, String.format("java_FirePhoneStatus"));
    }

    static void java_FireMultiRing()
    {
        UcsLog.info(TAG, String.format("java_FireMultiRing"));
    }

    static void java_FireCheckConnectResult(int iFlag, int iResult)
    {

    }

    static void java_FireCallOver()
    {
        UcsLog.info(TAG, String.format("java_FireCallOver"));
    }

    static void java_FireSomeOneCallMe(String lpCaller, int lType)
    {
        UcsLog.debug(TAG, String.format("[VOIP] java_FireSomeOneCallMe lpCaller[%s] lType[%d]", lpCaller, lType));
        // Both counters are reset and SystemUtil.isSomeoneCallMe is set before the type and VOIP
        // checks, so these happen even for calls that are then ignored.
        nMemberStatusLeaveCount = 0;
        nCallingTimesCount = 0;
        SystemUtil.isSomeoneCallMe = true;

        // Only lType 0 goes on; any other type returns after the flag and counters have changed.
        if (lType != 0)
        {
            UcsLog.warn(TAG, "[VOIP] not voice call, so return.");
            return;
        }

        if (!MainService.isSupportVoip())
        {
            UcsLog.warn(TAG, "[VOIP] someone call me, but self not support VOIP, so return.");
            return;
        }

        // handlerOneCallMe only gates the send. The 220102 message, with the caller in obj and the
        // type in arg1, is posted through MainService.sendMessage.
        if (handlerOneCallMe != null)
        {
            Message msg = Message.obtain();
            msg.obj = lpCaller;
            msg.arg1 = lType;
            msg.what = 220102;
            MainService.sendMessage(msg);
        }
    }

    static void java_FireGotPubAccountListResult(int iReturnCode,
            FirePubAccountList pPubAccountList)
    {
        // The log calls toString on pPubAccountList, so it must not be null.
        UcsLog.info(
                TAG,
                String.format(
                        "java_FireGotPubAccountListResult iReturnCode[%d] pPubAccountList[%s]",
                        iReturnCode, pPubAccountList.toString()));
        if (iuci != null)
        {

            // The listener runs on a new thread, so this method returns, and logs its end, before
            // the listener finishes. The log line inside the thread holds the listener's return
            // value.
            new Thread()
            {
                public void run()
                {
                    UcsLog.info(TAG, "call ImUiCallbackInterfaceImpl start. ");
                    UcsLog.info(TAG, "call ImUiCallbackInterfaceImpl end, ret="
                            + iuci.onGotPubAccountListResult(iReturnCode, pPubAccountList));
                }
            }.start();
        }
        UcsLog.info(TAG, "java_FireGotPubAccountListResult end");
    }

    static void java_FireSearchPubAccountResult(int iReturnCode, int iType, int pageNo,
            int pageSize, FirePubAccountList pPubAccountList)
    {
        UcsLog.info(
                TAG,
                String.format(
                        "java_FireSearchPubAccountResult iReturnCode[%d] pageNo[%d] pageSize[%d] pPubAccountList[%s]",
                        iReturnCode, pageNo, pageSize, pPubAccountList));
        if (iuci != null)
        {

            // Runs on its own thread, so the search result may reach the listener after this
            // method has returned.
            new Thread()
            {
                public void run()
                {
                    iuci.onSearchPubAccountResult(iReturnCode, iType, pageNo, pageSize, pPubAccountList);
                }
            }.start();
        }
        UcsLog.info(TAG, "java_FireSearchPubAccountResult end");
    }

    static void java_FireAddOnePubAccountResult(int iReturnCode,
            FirePubAccountItem pPubAccountItem)
    {
        UcsLog.info(
                TAG,
                String.format(
                        "java_FireAddOnePubAccountResult iReturnCode[%d] pPubAccountItem[%s]",
                        iReturnCode, pPubAccountItem));
        if (iuci != null)
        {

            // Forwards the added account on a separate thread, like the other public-account
            // results here.
            new Thread()
            {
                public void run()
                {
                    iuci.onAddOnePubAccountResult(iReturnCode, pPubAccountItem);
                }
            }.start();
        }
        UcsLog.info(TAG, "java_FireAddOnePubAccountResult end");
    }

    static void java_FireDeleteOnePubAccountResult(int iReturnCode,
            final String pubAccId)
    {
        UcsLog.info(TAG, String.format("java_FireDeleteOnePubAccountResult iReturnCode[%d] strPubAccId[%s]", iReturnCode, pubAccId));
        if (iuci != null)
        {

            // The delete result is delivered on a separate thread. pubAccId is final so the thread
            // can read it.
            new Thread()
            {
                public void run()
                {
                    iuci.onDeleteOnePubAccountResult(iReturnCode, pubAccId);
                }
            }.start();
        }
        UcsLog.info(TAG, "java_FireDeleteOnePubAccountResult end");
    }

    static void java_FireGotPubAccountMenuResult(int iReturnCode, final String strPubAccId,
            final String strEtag, final FirePubAccountMenuList pPubAccountMenuList)
    {
        UcsLog.info(
                TAG,
                "java_FireGotPubAccountMenuResult iReturnCode[" + iReturnCode + "] pubAccId["
                        + strPubAccId + "] etag[" + strEtag + "] pPubAccountMenuList["
                        + pPubAccountMenuList + "]");
        if (iuci != null)
        {

            // Runs on a separate thread. The id, etag and menu list are final so the thread can
            // capture them.
            new Thread()
            {
                public void run()
                {
                    iuci.onGotPubAccountMenuResult(iReturnCode, strPubAccId, strEtag, pPubAccountMenuList);
                }
            }.start();
        }
    }

    static void java_FireSendPubAccMsgResult(final int iHttpCode,
            final int iReusultCode, final String strReusultDesc, final int nMsgType,
            final String strPutMsgId, final String strMenuId, final String strDate)
    {
        UcsLog.info(TAG, "java_FireSendPubAccMsgResult iHttpCode[" + iHttpCode + "] iReusultCode["
                + iReusultCode + "] strReusultDesc[" + strReusultDesc + "] iMsgType[" + nMsgType
                + "] strPutMsgId[" + strPutMsgId + "] strMenuId[" + strMenuId + "] strDate["
                + strDate + "]");
        if (iuci != null)
        {

            // The send result is delivered on a separate thread; every parameter is final so the
            // thread can read it.
            new Thread()
            {
                public void run()
                {
                    iuci.onSendPubAccMsgResult(iHttpCode, iReusultCode, strReusultDesc, nMsgType, strPutMsgId,
                            strMenuId, strDate);
                }
            }.start();
        }
    }

    static void java_FireIMSGotPublishMsgResult(FirePublishMsgList pPublishMsgList)
    {

        UcsLog.info(TAG, String.format("java_FireIMSGotPublishMsgResult pPublishMsgList[%s]", pPublishMsgList));
        if (iuci != null)
        {

            // The publish list is handed to the listener on a separate thread.
            new Thread()
            {
                public void run()
                {
                    iuci.onGotPublishMsgResult(pPublishMsgList);
                }
            }.start();
        }
        UcsLog.info(TAG, "java_FireGotPubAccountListResult end");
    }

    static void java_FireGetCheckCodeResult(int what, int arg1, String arg2)
    {
        // The fields are shifted: the fixed code 2 goes in what, the what parameter in arg1, arg1
        // in arg2 and arg2 in obj. RegisterUserActivity.handler is used without a check, so it
        // must be set.
        Message msg = Message.obtain();
        msg.what = 2;
        msg.arg1 = what;
        msg.arg2 = arg1;
        msg.obj = arg2;
        RegisterUserActivity.handler.sendMessage(msg);
    }

    /**
     * A null result is logged and not forwarded.
     */
    static void java_FireCheckURIIsMOAResult(FireCheckURIIsMOAResult checkURIIsMOAResult)
    {
        UcsLog.info(TAG, "java_FireCheckURIIsMOAResult checkURIIsMOAResult="
                + checkURIIsMOAResult);
        if ((iuci != null) && (checkURIIsMOAResult != null))
        {
            iuci.onCheckURIIsMOAResult(checkURIIsMOAResult);
        }
    }

    /**
     * Forwards the count and the word array unchanged.
     */
    static void java_FireGetSensWordListResult(int nNum, String[] wordlist)
    {
        UcsLog.info(TAG, String.format("java_FireGetSensWordListResult nNum[%d] wordlist[%s]", nNum, wordlist));
        if (iuci != null)
        {
            iuci.onGetSensWordListResult(nNum, wordlist);
        }
    }

    /**
     * Capability info is only logged; the parameter is not read.
     */
    static void java_FireGetXCAPCapsInfo(FireGetXCAPCapsInfoPara xcapCapsInfoPara)
    {
        UcsLog.info(TAG, String.format("java_FireGetXCAPCapsInfo"));
    }

    static long java_FireFIndFileSize(String pFilePathName)
    {
        // File.length returns 0 for a path that does not exist. A null path throws from the File
        // constructor.
        File file = new File(pFilePathName);
        return file != null ? file.length() : 0L;
    }

    // 获取二维码的结果返回
    static void java_FireGet2DCodeInfoResult(int iType, int iReturnCode,
            String pDataStr, String pJsonKey, String pValidTime, int iCodeType,
            String MsgId)
    {
        // Forwards the QR-code result fields unchanged, including the message id.
        UcsLog.info(
                TAG,
                "java_FireGet2DCodeInfoResult iType[" + iType + "] iReturnCode["
                        + iReturnCode + "] pDataStr[" + pDataStr + "] jsonKey[" + pJsonKey
                        + "] validTime[" + pValidTime + "] codeType[" + iCodeType + "]msgId["
                        + MsgId + "]");
        if (iuci != null)
        {
            iuci.onGet2DCodeInfoResult(iType, iReturnCode, pDataStr, pJsonKey, pValidTime, iCodeType,
                    MsgId);
        }
    }

    static void java_FireGetGrayVersionResult(int iHttpCode,
            String strGrayVersion, String strDownloadUri, String strDownloadSize,
            String strGrayVerInfo)
    {// 获取灰度版本查询结果
        // Forwards the version query result strings unchanged.
        UcsLog.info(
                TAG,
                "java_FireGetGrayVersionResult iHttpCode[" + iHttpCode + "] strGrayVersion["
                        + strGrayVersion + "] strDownloadUri[" + strDownloadUri
                        + "] strDownloadSize[" + strDownloadSize + "] strGrayVerInfo["
                        + strGrayVerInfo + "]");
        if (iuci != null)
        {
            iuci.onGetGrayVersionResult(iHttpCode, strGrayVersion, strDownloadUri, strDownloadSize,
                    strGrayVerInfo);
        }
    }

    static void java_FireUserCodeMoaInfoResult(int iType, int iReturnCode,
            String strMsgId, String etag, FireUserCodeMoaInfoList pUserMoaList)
    {
        // Forwards the user-code list and its etag unchanged.
        UcsLog.info(TAG, String.format("java_FireUserCodeMoaInfoResult iType[%d] iReturnCode[%d] strMsgId[%s] etag[%s] pUserMoaList[%s]", iType, iReturnCode, strMsgId, etag, pUserMoaList));
        if (iuci != null)
        {
            iuci.onUserCodeMoaInfoResult(iType, iReturnCode, strMsgId, etag, pUserMoaList);
        }
    }

    static void java_FireMsgIndicationNotify(FireMsgIndicationPara pMsgIndicationPara)
    {
        String log = String.format("java_FireMsgIndicationNotify");
        // The listener is called before the log line is written, and iuci is dereferenced without
        // a check, so it must already be registered.
        iuci.onMsgIndicationNotify(pMsgIndicationPara);

        UcsLog.info(TAG, log);
    }

}
