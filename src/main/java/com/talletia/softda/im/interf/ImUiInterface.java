/*
 * Gives UI code one static entry point to the native IM layer, mostly by forwarding each call's
 * arguments unchanged to a matching OcxNative method. Many wrappers first write their arguments to
 * UcsLog under the tag "ImUiInterface", so the request is recorded before the native call runs.
 * Two methods, getPublicGroup and queueRequest, do not call native code; they put a request on a
 * LinkedQueueService queue and return at once. addImUiCallback registers a listener with
 * OcxEventCallBack. Methods that return a boolean or String[] pass the native value back
 * unchanged, and the class keeps no state of its own.
 */
package com.talletia.softda.im.interf;

import com.talletia.softda.LinkedQueueService;
import com.talletia.softda.moa.bean.RequestGroupInfoParamsBean;
import com.talletia.softda.ocx.FireIMSGetPersonSubInfoPara;
import com.talletia.softda.ocx.FireIMSGotUserInfoPara;
import com.talletia.softda.ocx.IMSDispUICmdMethodPara;
import com.talletia.softda.ocx.OcxEventCallBack;
import com.talletia.softda.ocx.OcxNative;
import com.talletia.softda.ocx.PublicGroupInputParaTemp;
import com.talletia.softda.ocx.UCSIMSPsMethodPara;
import com.talletia.softda.uiimpl.ImUiCallbackInterfaceImpl;
import com.talletia.softda.util.UcsLog;

/**
 * Every member is static and the class has no fields, so callers need no instance and calls share
 * no state through this class.
 */
public class ImUiInterface
{
    /**
     * jni_bIMSSubWatcher
     */
    public static void subscribeWatcher()
    {
        // Takes no arguments and ignores any native result, so the caller gets no sign of success
        // or failure.
        OcxNative.jni_bIMSSubWatcher();
    }

    /**
     * jni_bIMSGetPersonSubInfo
     */
    public static void getPersonSubInfo(int iType, FireIMSGetPersonSubInfoPara Para)
    {
        // The type code and parameter object go straight through, and any native result is
        // dropped.
        OcxNative.jni_bIMSGetPersonSubInfo(iType, Para);
    }

    /**
     * jni_bIMSDispUICmdMethod
     */
    public static void dispatchUICmd(int iMethodEnum, IMSDispUICmdMethodPara Para)
    {
        // iMethodEnum selects the UI command and Para carries its arguments; dispatchUICmdByString
        // sends the same kind of command as plain strings instead.
        OcxNative.jni_bIMSDispUICmdMethod(iMethodEnum, Para);

    }

    /**
     * jni_bIMSPsMethod
     */
    public static void publishIMStatus2(int iType, UCSIMSPsMethodPara Para)
    {
        // The log is written before the native call, so the entry exists even if that call fails;
        // a null Para prints as "null" through string concatenation instead of throwing.
        UcsLog.log("ImUiInterface", "Enter into publishIMStatus(iType=" + iType + ", Para=" + Para);
        OcxNative.jni_bIMSPsMethod(iType, Para);
    }

    /**
     * jni_bIMSDispUICmdMethod_11
     */
    public static void dispatchUICmdByString(int iMethodEnum, String sRequestLine,
            String sAction, int iForFire)
    {
        // iForFire and the strings are forwarded as given, with no checks or defaults.
        OcxNative.jni_bIMSDispUICmdMethod_11(iMethodEnum, sRequestLine, sAction, iForFire);

    }

    /**
     * jni_bSendSoapMessageByXcap
     */
    public static void sendSoapMessageByXcap(int iRequestType, String sRequestLine,
            String sAction, String sBody)
    {
        // The whole SOAP body is logged before the send, so the log line grows with the body.
        UcsLog.log("ImUiInterface", "ImUiInterface.java sendSoapMessageByXcap(iType=" 
                + iRequestType  
                + ", sRequestLine=" + sRequestLine
                + ", sAction=" + sAction
                + ", sBody=" + sBody + ")");
        // The native result is not passed back, so the caller cannot tell from here whether the
        // send succeeded.
        OcxNative.jni_bSendSoapMessageByXcap(iRequestType, sRequestLine, sAction, sBody);
    }

    /**
     * jni_bIMSDoChatRoomInvite
     */
    public static void doChatRoomInvite(long lHashCode, String sChatRoomUri, String sInviteeUri)
    {
        // Hash, room URI and invitee URI are forwarded in the native method's order, with no
        // logging.
        OcxNative.jni_bIMSDoChatRoomInvite(lHashCode, sChatRoomUri, sInviteeUri);
    }

    /**
     * jni_bIMSSetUserInfo
     */
    public static void setUserInfo(FireIMSGotUserInfoPara Para)
    {
        // The caller fills a FireIMSGotUserInfoPara, the same type used for received user info,
        // before calling.
        OcxNative.jni_bIMSSetUserInfo(Para);
    }

    /**
     * jni_bIMSCreateOnePublicGroup
     */
    public static void createPublicGroup(PublicGroupInputParaTemp Para)
    {
        // The log text reads createTempGroup, so search for that string when tracing this call.
        UcsLog.log("ImUiInterface", "createTempGroup ");
        OcxNative.jni_bIMSCreateOnePublicGroup(Para);
    }

    /**
     * Takes the concrete ImUiCallbackInterfaceImpl rather than the ImUiCallbackInterface type and
     * adds it to the shared OcxEventCallBack registry.
     */
    public static void addImUiCallback(ImUiCallbackInterfaceImpl impl)
    {
        OcxEventCallBack.addImUiCallbackInterface(impl);
    }

    /**
     * jni_bIMSSubscribeOneRLS
     */
    public static void subscribeOneRLS(String sRLSListURI)
    {
        // Each call subscribes to exactly one list URI.
        OcxNative.jni_bIMSSubscribeOneRLS(sRLSListURI);
    }

    /**
     * Queues a request for the group's information.
     */
    public static void getPublicGroup(String sGroupURI, int iOperType)
    {
        // This method does not call native code; it logs, builds a request bean and hands it to a
        // queue.
        UcsLog.log("ImUiInterface", "getPublicGroup GroupURI[" + sGroupURI + "], iOperType["
                + iOperType + "]");
        // A new bean is made on every call, so two calls for the same group queue two separate
        // requests; nothing here merges duplicates.
        RequestGroupInfoParamsBean requestGroupInfoBean = new RequestGroupInfoParamsBean();

        requestGroupInfoBean.setGroupUri(sGroupURI);
        requestGroupInfoBean.setOperType(iOperType);

        // Returns as soon as the bean is queued; the queue's consumer decides when the request is
        // processed, so no result comes back here.
        LinkedQueueService.joinRequestGroupInfoQueue(requestGroupInfoBean);

    }

    /**
     * jni_bIMSDoWatcherSubSeq
     */
    public static void doWatcherSubSeq(String sRequestURI, long lContactID)
    {
        // Pairs the request URI with the contact's numeric ID, forwarded unchanged.
        OcxNative.jni_bIMSDoWatcherSubSeq(sRequestURI, lContactID);
    }

    /**
     * jni_bIMSDeleteRLSMember
     */
    public static void deleteRLSMember(String sListURI, String sMemBerURI)
    {
        // The list URI comes first, then the member URI to remove.
        OcxNative.jni_bIMSDeleteRLSMember(sListURI, sMemBerURI);
    }

    /**
     * jni_bIMSDoPublicGroupJoinReq
     */
    public static void doPublicGroupJoinReq(String sGroupName, String sGroupURI, long lGroupDomain,
            String sUserDisplayName, String sConfName)
    {
        // All five values go through in order; lGroupDomain stays a long.
        OcxNative.jni_bIMSDoPublicGroupJoinReq(sGroupName, sGroupURI, lGroupDomain, sUserDisplayName, sConfName);
    }

    /**
     * jni_bIMSAddOneAddressList
     */
    public static void addOneAddressList(String sListURI, String sMemBerURI, String sListDisplayName)
    {
        // Argument order matches the native method: list URI, member URI, then list display name.
        OcxNative.jni_bIMSAddOneAddressList(sListURI, sMemBerURI, sListDisplayName);
    }

    /**
     * jni_bIMSDoPublicGroupInvite
     */
    public static void doPublicGroupInvite(String sInvitee, String sInviteeDisplayName,
            String sGroupURI, long lHash, String sGroupName, String sInviterName)
    {
        // Six arguments are forwarded unchanged: invitee URI and display name, group URI, hash,
        // group name, inviter name.
        OcxNative.jni_bIMSDoPublicGroupInvite(sInvitee, sInviteeDisplayName, sGroupURI, lHash, sGroupName, sInviterName);
    }

    /**
     * jni_bIMSAddRLSMember
     */
    public static void addRLSMember(String sListName, String sAlias, String sSipURI, String sMeno)
    {
        // All four strings reach the native call without checks, and sMeno is passed under that
        // name.
        OcxNative.jni_bIMSAddRLSMember(sListName, sAlias, sSipURI, sMeno);
    }

    /**
     * jni_bIMSSetMyPhoto
     */
    public static void setMyPhoto(String sURI, byte[] pbyPhotoBuf, long ulBufLen)
    {
        // This wrapper does not check that ulBufLen matches pbyPhotoBuf.length; both go through as
        // given.
        OcxNative.jni_bIMSSetMyPhoto(sURI, pbyPhotoBuf, ulBufLen);
    }

    /**
     * jni_bIMSSendMessage; the message text is not logged for type 53.
     */
    public static boolean sendMessage(int iType, int iReport, String szMessage,
            String szDeliverTime, String szReceiverURI, String szLocalMsgID, String szTMSubject,
            int iFileSeekSize)
    {
        // Builds the log line one field at a time, with each value in brackets so empty or null
        // arguments stand out.
        StringBuffer sbLog = new StringBuffer();
        sbLog.append("jni_bIMSSendMessage: ");
        sbLog.append("iType[" + iType + "] ");
        sbLog.append("iReport[" + iReport + "] ");
        // For iType 53 only the logged text is blanked, while the native call below still receives
        // the real szMessage.
        sbLog.append("szMessage[" + ((53 == iType) ? "" : szMessage) + "] ");
        sbLog.append("szDeliverTime[" + szDeliverTime + "] ");
        sbLog.append("szReceiverURI[" + szReceiverURI + "]");
        sbLog.append("szLocalMsgID[" + szLocalMsgID + "] ");
        sbLog.append("szTMSubject[" + szTMSubject + "] ");
        sbLog.append("iFileSeekSize[" + iFileSeekSize + "]");
        UcsLog.log("ImUiInterface", sbLog.toString());
        // The boolean from the native send comes back to the caller unchanged.
        return OcxNative.jni_bIMSSendMessage(iType, iReport, szMessage, szDeliverTime, szReceiverURI, szLocalMsgID, szTMSubject, iFileSeekSize);
    }

    /**
     * 二维码查询接口
     */
    public static boolean get2DCodeInfo(int iType, String keyword, int iValidType,
            int iClientExist, int iCodeType, String szMsgID)
    {

        // Every query argument, including the keyword, is logged before the lookup.
        UcsLog.log("ImUiInterface", "bGet2DCodeInfo" + " iType:" + iType + " keyword:" + keyword
                + " validType:" + iValidType + " clientExist:" + iClientExist + " codeType:" + iCodeType
                + " msgId:" + szMsgID);
        // Returns the native boolean as is.
        return OcxNative.jni_bGet2DCodeInfo(iType, keyword, iValidType, iClientExist, iCodeType, szMsgID);

    }

    /**
     * jni_bIMSSendAttachMessage
     */
    public static boolean sendAttachMessage(long iTime, String pFilePath, String pFileType,
            String pMessage, String pReceiverURI, String pLocalMsgID)
    {
        // One log line holds all six arguments, and the value under the first label is iTime.
        StringBuffer sbLog = new StringBuffer();
        sbLog.append("iType[" + iTime + "] ");
        sbLog.append("pFilePath[" + pFilePath + "] ");
        sbLog.append("pFileType[" + pFileType + "] ");
        sbLog.append("pMessage[" + pMessage + "] ");
        sbLog.append("pReceiverURI[" + pReceiverURI + "] ");
        sbLog.append("pLocalMsgID[" + pLocalMsgID + "]");
        UcsLog.log("ImUiInterface", sbLog.toString());
        // iTime stays a long on its way to the native call, and the boolean result is returned
        // unchanged.
        return OcxNative.jni_bIMSSendAttachMessage(iTime, pFilePath, pFileType, pMessage, pReceiverURI, pLocalMsgID);
    }

    /**
     * 申请加入公开群
     */
    public static boolean reqJoinPublicGroup(String pGroupURI, String pGroupIdentifier,
            String pDisplayName, String pShareUserURI, String pShareUserName)
    {
        // Uses the same log-then-call pattern as sendMessage, here for a join request that carries
        // a share-user URI and name.
        StringBuffer sbLog = new StringBuffer();
        sbLog.append("bIMSReqJoinPublicGroup ");
        sbLog.append("GroupURI:" + pGroupURI + " ");
        sbLog.append("GroupIdentifier:" + pGroupIdentifier + " ");
        sbLog.append("DisplayName:" + pDisplayName + " ");
        sbLog.append("pShareUserURI:" + pShareUserURI + " ");
        sbLog.append("pShareUserName:" + pShareUserName);
        UcsLog.log("ImUiInterface", sbLog.toString());
        // Returns the native boolean unchanged.
        return OcxNative.jni_bIMSReqJoinPublicGroup(pGroupURI, pGroupIdentifier, pDisplayName, pShareUserURI, pShareUserName);
    }

    /**
     * Takes no arguments, returns nothing and logs nothing.
     */
    public static void searchRLS()
    {
        OcxNative.jni_bIMSSearchRLS();
    }

    /**
     * Queues a contact-info request by profile URI instead of calling native code; the work
     * happens wherever that queue is consumed.
     */
    public static void queueRequest(String profileUri)
    {
        LinkedQueueService.joinRequestContactInfoQueue(profileUri);
    }

    /**
     * jni_bIMSModifyOneListDpName
     */
    public static void modifyOneListDpName(String sListURI, String sListDisplayName)
    {
        // The list URI comes first, then the new display name.
        OcxNative.jni_bIMSModifyOneListDpName(sListURI, sListDisplayName);
    }

    /**
     * jni_bIMSInviteSomeoneToMyPublicGroup
     */
    public static void inviteToPublicGroup(String pSomeoneURI, String pDisplayName, String pGroupURI)
    {
        // All three arguments are logged before the invitation is sent.
        StringBuffer sbLog = new StringBuffer();
        sbLog.append("inviteSomeoneToMyPublicGroup ");
        sbLog.append("pSomeoneURI [" + pSomeoneURI + "] ");
        sbLog.append("pDisplayName[" + pDisplayName + "]");
        sbLog.append("pGroupURI[" + pGroupURI + "]");
        UcsLog.log("ImUiInterface", sbLog.toString());
        // The native result is dropped, since the method returns void.
        OcxNative.jni_bIMSInviteSomeoneToMyPublicGroup(pSomeoneURI, pDisplayName, pGroupURI);
    }

    /**
     * jni_bIMSLeaveChatRoom
     */
    public static void leaveChatRoom(String sUserURI, long lHashCode)
    {
        // User URI and hash code are forwarded in that order.
        OcxNative.jni_bIMSLeaveChatRoom(sUserURI, lHashCode);
    }

    /**
     * jni_bGetAllIMPrivateGroupList
     */
    public static void getAllPrivateGroupList()
    {
        OcxNative.jni_bGetAllIMPrivateGroupList();
    }

    /**
     * Removes one list by URI with no logging, unlike the group-leave and group-delete wrappers
     * below.
     */
    public static void deleteOneAddressList(String sListURI)
    {
        OcxNative.jni_bIMSDeleteOneAddressList(sListURI);

    }

    /**
     * jni_bIMSLeavePublicGroup
     */
    public static void leavePublicGroup(String pGroupName, String pGroupURI)
    {
        // The group name and URI are logged before leaving, so the log can be matched to the
        // request.
        UcsLog.log("ImUiInterface", "leavePublicGroup GroupName[" + pGroupName + "] GroupURI["
                + pGroupURI + "]");
        OcxNative.jni_bIMSLeavePublicGroup(pGroupName, pGroupURI);
    }

    /**
     * jni_bClientLoginNotify
     */
    public static void notifyClientLogin()
    {
        // Logs on entry, so a stall inside the native call still leaves a trace.
        UcsLog.log("ImUiInterface", "Enter into ImUiInterface.java clientLoginNotify() OcxNative.jni_bClientLoginNotify() ... ");
        OcxNative.jni_bClientLoginNotify();
    }

    /**
     * jni_bIMSDeleteOnePublicGroup
     */
    public static void deletePublicGroup(String pGroupURI)
    {
        // Only the group URI is sent, while leavePublicGroup also passes a group name.
        OcxNative.jni_bIMSDeleteOnePublicGroup(pGroupURI);
    }

    /**
     * jni_bIMSDeleteOneFromMyPublicGroup
     */
    public static void deleteFromPublicGroup(String pSomeoneURI, String pGroupURI)
    {
        // Both URIs are logged before the removal call.
        UcsLog.log("ImUiInterface", "deleteOneFromMyPublicGroup SomeoneURI[" + pSomeoneURI
                + "] GroupURI[" + pGroupURI + "]");
        OcxNative.jni_bIMSDeleteOneFromMyPublicGroup(pSomeoneURI, pGroupURI);
    }

    /**
     * jni_bGetIMPrivateGroupMember
     */
    public static void getPrivateGroupMember(String strSessionID)
    {
        // Logs under its own tag instead of "ImUiInterface", so filter on that tag to find it.
        UcsLog.log("getIMPrivateGroupMember", "---------------getIMPrivateGroupMember jni_bGetIMPrivateGroupMember----------");
        OcxNative.jni_bGetIMPrivateGroupMember(strSessionID);
    }

    /**
     * jni_bSyncGetSensWordList
     */
    public static String[] getSensWordList()
    {
        UcsLog.log("ImUiInterface", "bSyncGetSensWordList ");
        // Returns the native array directly, with no copy or null check in this wrapper.
        return OcxNative.jni_bSyncGetSensWordList();
    }

    /**
     * jni_bCheckURIIsMOA
     */
    public static void checkURIIsMOA(String szURI)
    {
        // Any result the native check yields is not returned here.
        OcxNative.jni_bCheckURIIsMOA(szURI);
    }

    /**
     * The constructor has an empty body, and because every member is static an instance holds
     * nothing.
     */
    public ImUiInterface()
    {
    }
}
