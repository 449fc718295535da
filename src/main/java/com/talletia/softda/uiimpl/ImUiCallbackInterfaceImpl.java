package com.talletia.softda.uiimpl;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.webkit.MimeTypeMap;

import com.talletia.softda.DataCacheService;
import com.talletia.softda.LinkedQueueService;
import com.talletia.softda.MainService;
import com.talletia.softda.im.bean.ImMessage;
import com.talletia.softda.im.bean.ImUser;
import com.talletia.softda.im.interf.ImUiCallbackInterface;
import com.talletia.softda.im.interf.ImUiInterface;
import com.talletia.softda.moa.bean.GroupInfo;
import com.talletia.softda.moa.bean.GroupMemberInfo;
import com.talletia.softda.moa.bean.NewFriend;
import com.talletia.softda.moa.bean.ReceivTransLargeFileParamsBean;
import com.talletia.softda.moa.bean.SendTransLargeFileParamsBean;
import com.talletia.softda.ocx.BlackListArray;
import com.talletia.softda.ocx.EntryTypeArray;
import com.talletia.softda.ocx.FireAttributeTypePara;
import com.talletia.softda.ocx.FireChatRoomUserInfoPara;
import com.talletia.softda.ocx.FireCheckURIIsMOAResult;
import com.talletia.softda.ocx.FireConInfoPara;
import com.talletia.softda.ocx.FireCtdCallEventPara;
import com.talletia.softda.ocx.FireDispUICmdForEcp2ResultPara;
import com.talletia.softda.ocx.FireGotIMAllPrivateGroupList;
import com.talletia.softda.ocx.FireGotIMPrivateGroupMemberResult;
import com.talletia.softda.ocx.FireGroupInvitePara;
import com.talletia.softda.ocx.FireGroupJoinPara;
import com.talletia.softda.ocx.FireIMSGotAddressListPara;
import com.talletia.softda.ocx.FireIMSGotGroupInfoPara;
import com.talletia.softda.ocx.FireIMSGotUserInfoListPara;
import com.talletia.softda.ocx.FireIMSGotUserInfoPara;
import com.talletia.softda.ocx.FireIMSPersonSubInfoChangedPara;
import com.talletia.softda.ocx.FireIMSPsEventPara;
import com.talletia.softda.ocx.FireIMSRuleSetEventPara;
import com.talletia.softda.ocx.FireLastLogInfo;
import com.talletia.softda.ocx.FireMessageItem;
import com.talletia.softda.ocx.FireMsgIndicationPara;
import com.talletia.softda.ocx.FireOfflineMsgItem;
import com.talletia.softda.ocx.FirePubAccountItem;
import com.talletia.softda.ocx.FirePubAccountList;
import com.talletia.softda.ocx.FirePubAccountMenuList;
import com.talletia.softda.ocx.FirePublishMsgList;
import com.talletia.softda.ocx.FireSendMessageResultPara;
import com.talletia.softda.ocx.FireUserCodeMoaInfoList;
import com.talletia.softda.ocx.GroupMemberNotifyPara;
import com.talletia.softda.ocx.OcxNative;
import com.talletia.softda.ocx.PersonListInfoList;
import com.talletia.softda.sdk_groupmodule.data.GroupModuleDataCache;
import com.talletia.softda.util.AvailableGroupUtil;
import com.talletia.softda.util.HanziToPinyin;
import com.talletia.softda.util.ImUtil;
import com.talletia.softda.util.SessionSnapShotUtil;
import com.talletia.softda.util.SystemUtil;
import com.talletia.softda.util.UcsLog;
import com.talletia.softda.util.UserNameInCrease;

import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Receives the events of the IM layer (presence, contacts, groups, messages, files, public
 * accounts) and passes each to the screens that registered a handler, as a message whose what is
 * the event's code below and whose obj holds the event's values (the value itself when there is
 * one, else an Object[] in the order of the parameters; the add and rename results in its data). Events about users also update the user
 * caches of MainService.
 */
public class ImUiCallbackInterfaceImpl implements ImUiCallbackInterface
{
    private static final String TAG = "ImUiCallbackInterfaceImpl";

    /** Codes the screens receive when the user's info was saved or not. */
    public static final int MSG_SET_USER_INFO_OK = 9990;
    public static final int MSG_SET_USER_INFO_FAILED = 9991;
    /** Codes the photo screen receives when the user's photo was set or not. */
    public static final int MSG_MY_PHOTO_SET = 14;
    public static final int MSG_MY_PHOTO_FAILED = 15;

    /** Result code of the IM layer for success. */
    public static final int RESULT_OK = 200;

    public static final int MSG_DEAL_GROUP_INFO = 170001;
    public static final int MSG_ADD_LIST_RESULT = 53;
    public static final int MSG_ADD_ONE_PUB_ACCOUNT_RESULT = 170003;
    public static final int MSG_ATTACH_MESSAGE_ARRIVED = 170004;
    public static final int MSG_ATTACH_MESSAGE_ARRIVED_IMMEDIATELY = 170005;
    public static final int MSG_BATCH_PS_EVENT = 170006;
    public static final int MSG_CHECK_U_R_I_IS_M_O_A_RESULT = 201;
    public static final int MSG_COPY_PRIVATE_GROUP_LIST_RESULT = 170008;
    public static final int MSG_CREATE_CHAT_ROOM_RESULT = 170009;
    /** Group created (obj: an ImMessage whose chatRoomUri is the group's URI) or not (67). */
    public static final int MSG_CREATE_PUBLIC_GROUP_RESULT = 63;
    public static final int MSG_CREATE_PUBLIC_GROUP_FAILED = 67;
    public static final int MSG_CTD_CALL_EVENT = 170011;
    public static final int MSG_DEL_FROM_MY_PU_GROUP_RESULT = 170012;
    public static final int MSG_DEL_LIST_RESULT = 54;
    public static final int MSG_DEL_PRIVATE_GROUP_LIST_RESULT = 170014;
    public static final int MSG_DELETE_ONE_PUB_ACCOUNT_RESULT = 170015;
    public static final int MSG_DELETE_PRIVATE_GROUP_RESULT = 170016;
    public static final int MSG_DISP_U_I_CMD_FOR_ECP2_RESULT = 170017;
    public static final int MSG_DO_PUBLIC_GROUP_INVITE_RESULT = 170018;
    public static final int MSG_GET2_D_CODE_INFO_RESULT = 170019;
    public static final int MSG_GET_GRAY_VERSION_RESULT = 170020;
    public static final int MSG_GET_SENS_WORD_LIST_RESULT = 170021;
    public static final int MSG_GLOBAL_ATTACH_MESSAGE_ARRIVED = 170022;
    public static final int MSG_GLOBAL_MESSAGE_ARRIVED = 170023;
    public static final int MSG_GOT_ADDRESS_LIST = 170024;
    /** A friend of the roster changed (obj: the URI; "list": the friends). */
    public static final int MSG_ROSTER_CHANGED = 11;
    public static final int MSG_GOT_CHAT_ROOM_USER_INFO = 170025;
    public static final int MSG_GOT_DEPT_ADDR_LIST_RESULT = 170026;
    public static final int MSG_GOT_GROUP_OFFLINE_MSG = 170027;
    public static final int MSG_GOT_I_M_ALL_PRIVATE_GROUP_LIST = 17;
    public static final int MSG_GOT_I_M_PRIVATE_GROUP_MEMBER_RESULT = 18;
    public static final int MSG_GOT_LIST_INFO = 170030;
    public static final int MSG_GOT_ONE_LIST_INFO = 170031;
    public static final int MSG_EVENT_VOIP_RIGHT_NOTICE = 160402;
    public static final int MSG_GOT_ONE_PRIVATE_LIST = 170032;
    /** A group's details were stored (obj: the group's URI). */
    public static final int MSG_GOT_ONE_PUBLIC_GROUP = 12;
    public static final int MSG_GOT_ONE_R_L_S = 170034;
    public static final int MSG_GOT_PERSON_SUB_INFO = 170035;
    public static final int MSG_GOT_PUB_ACCOUNT_LIST_RESULT = 170036;
    public static final int MSG_GOT_PUB_ACCOUNT_MENU_RESULT = 170037;
    public static final int MSG_GOT_PUBLISH_MSG_RESULT = 170038;
    public static final int MSG_GOT_REG_INFO_NOTIFY = 170039;
    public static final int MSG_INVITE_TO_MY_PU_GROUP_SEND_RESULT = 170040;
    public static final int MSG_INVITED_TO_CHAT_ROOM = 170041;
    public static final int MSG_INVITED_TO_PUBLIC_GROUP = 62;
    public static final int MSG_INVITED_TO_TMP_PUBLIC_GROUP = 170043;
    public static final int MSG_JOIN_CHAT_ROOM_RESULT = 170044;
    public static final int MSG_LEAVE_CHAT_ROOM = 170045;
    public static final int MSG_LIST_PRESENCE_ARRIVED = 170046;
    public static final int MSG_LOAD_ADDR_LIST_RESULT = 170047;
    public static final int MSG_MESSAGE_ARRIVED = 170048;
    public static final int MSG_MESSAGE_LIST_ARRIVED = 170049;
    public static final int MSG_MODIFY_ONE_LIST_DP_NAME_RESULT = 56;
    public static final int MSG_MODIFY_ONE_LIST_DP_NAME_FAILED = 57;
    public static final int MSG_MODIFY_PUBLIC_GROUP_RESULT = 170051;
    public static final int MSG_MSG_INDICATION_NOTIFY = 170052;
    public static final int MSG_PERSON_SUB_INFO_CHANGED = 170053;
    public static final int MSG_PS_EVENT = 170054;
    public static final int MSG_PUBLIC_GROUP_DELETED = 170055;
    public static final int MSG_PUBLIC_GROUP_INVITE_RESULT = 170056;
    public static final int MSG_PUBLIC_GROUP_MEMBER_NOTIFY = 170057;
    /** The user left a group or it was deleted (data: uri, the group's URI; arg1: the result). */
    public static final int MSG_QUIT_PUBLIC_GROUP = 61;
    public static final int MSG_RECEIVER_CANCEL_RECEIVE = 170059;
    public static final int MSG_RECV_FILE = 170060;
    public static final int MSG_RECV_FILE_TRANS_REQ = 170061;
    public static final int MSG_REGISTER_SOFT_PHONE_TO_S_S = 170062;
    public static final int MSG_REQ_JOIN_MY_PUBLIC_GROUP = 170063;
    public static final int MSG_REQ_JOIN_PUBLIC_GROUP_SEND_RESULT = 170064;
    public static final int MSG_RULE_SET_EVENT = 170065;
    public static final int MSG_SEARCH_ONE_USER_ONLINE_RESULT = 170066;
    public static final int MSG_SEARCH_PUB_ACCOUNT_RESULT = 170067;
    public static final int MSG_SEARCH_USER_RESULT = 170068;
    public static final int MSG_SEND_LARGE_MESSAGE_RESULT = 170069;
    public static final int MSG_SEND_MESSAGE_REPORT = 170070;
    public static final int MSG_SEND_MESSAGE_RESULT = 23;
    public static final int MSG_SEND_PUB_ACC_MSG_RESULT = 170072;
    public static final int MSG_SEND_SOAP_MESSAGE_BY_XCAP_RESULT = 200;
    public static final int MSG_SENDER_CANCEL_SEND = 170074;
    public static final int MSG_SET_USER_INFO_RESULT = 170075;
    public static final int MSG_SUB_RESULT = 170076;
    public static final int MSG_TRY403_FLOW_BEGIN = 170077;
    public static final int MSG_TRY403_FLOW_RESULT = 170078;
    public static final int MSG_USER_CODE_MOA_INFO_RESULT = 170079;
    /** A friend request came (arg1: the number of requests). */
    public static final int MSG_WATCHER_SUBSCRIBE_ME = 16;

    private static final Map<String, Handler> handlers = new ConcurrentHashMap<String, Handler>();

    /** The open chat screens by the URI of their chat. */
    private static final Map<String, Activity> chatActivities = new ConcurrentHashMap<String, Activity>();

    private static volatile Activity chattingActivity;

    /** Works through the queued large-file receptions one at a time. */
    private static final ExecutorService largeFileWorker = Executors.newSingleThreadExecutor();

    public static void registerHandler(String tag, Handler handler)
    {
        if (tag != null && handler != null)
        {
            handlers.put(tag, handler);
        }
    }

    public static void addHandler(String tag, Handler handler)
    {
        registerHandler(tag, handler);
    }

    public static void unregisterHandler(String tag)
    {
        if (tag != null)
        {
            handlers.remove(tag);
        }
    }

    public static void unRegisterHandler(String tag)
    {
        unregisterHandler(tag);
    }

    public static void removeHandler(String tag)
    {
        unregisterHandler(tag);
    }

    public static Handler getHandler(String tag)
    {
        return tag == null ? null : handlers.get(tag);
    }

    /** The chat screen in front; it is told the events of its chat first. */
    public static void registerChattingActivity(Activity activity)
    {
        chattingActivity = activity;
    }

    public static void unregisterChattingActivity(Activity activity)
    {
        if (chattingActivity == activity)
        {
            chattingActivity = null;
        }
    }

    public static void registerUri(String uri, Activity activity)
    {
        if (uri != null && activity != null)
        {
            chatActivities.put(uri, activity);
        }
    }

    public static void unregisterUri(Activity activity)
    {
        chatActivities.values().remove(activity);
    }

    public static boolean isChatOpen(String uri)
    {
        return uri != null && chatActivities.containsKey(uri);
    }

    /** The MIME type of a file URL by its extension ("" when unknown). */
    public static String getFileTypeByUrl(String url)
    {
        if (url == null)
        {
            return "";
        }
        String name = url;
        int q = name.indexOf('?');
        if (q >= 0)
        {
            name = name.substring(0, q);
        }
        String ext = MimeTypeMap.getFileExtensionFromUrl(name);
        String type = ext == null ? null : MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext.toLowerCase(Locale.US));
        if (type == null)
        {
            type = URLConnection.guessContentTypeFromName(name);
        }
        return type == null ? "" : type;
    }

    /** Starts receiving the next queued large file (MainService.receiveLargeFileQueue). */
    public static void startNextReceive()
    {
        largeFileWorker.execute(new Runnable()
        {
            @Override
            public void run()
            {
                ReceivTransLargeFileParamsBean next;
                synchronized (MainService.receiveLargeFileQueue)
                {
                    next = MainService.receiveLargeFileQueue.poll();
                }
                if (next != null)
                {
                    acceptFile(next);
                }
            }
        });
    }

    /** Works through the requested large files (MainService.largeFileRequestList). */
    public static void notifyLargeFileThread()
    {
        largeFileWorker.execute(new Runnable()
        {
            @Override
            public void run()
            {
                while (true)
                {
                    ReceivTransLargeFileParamsBean next;
                    synchronized (MainService.largeFileRequestList)
                    {
                        if (MainService.largeFileRequestList.isEmpty())
                        {
                            return;
                        }
                        next = MainService.largeFileRequestList.remove(0);
                    }
                    acceptFile(next);
                }
            }
        });
    }

    /** Accepts the sender's file: the IM layer then sends it from the seek position on. */
    private static void acceptFile(ReceivTransLargeFileParamsBean bean)
    {
        boolean sent = OcxNative.jni_bIMSSendFileResponse(bean.getReceiverUri(), bean.getMessage(),
                String.valueOf(bean.getFileSeekSize()), "", bean.getLocalMsgId(), RESULT_OK);
        UcsLog.i(TAG, "accept file " + bean.getLocalMsgId() + " sent=" + sent);
    }

    /**
     * Sends the event to every registered handler: what is the code, obj the single value or the
     * values in order, arg1 the first value when it is a number.
     */
    static void dispatch(int what, Object... args)
    {
        Object obj = args.length == 1 ? args[0] : args;
        int arg1 = args.length > 0 && args[0] instanceof Integer ? (Integer) args[0] : 0;
        for (Handler handler : handlers.values())
        {
            Message msg = Message.obtain(handler, what, arg1, 0, obj);
            handler.sendMessage(msg);
        }
    }

    public static void dispatchData(int what, Bundle data)
    {
        for (Handler handler : handlers.values())
        {
            Message msg = Message.obtain(handler, what);
            msg.setData(new Bundle(data));
            handler.sendMessage(msg);
        }
    }

    /** The cached user of the URI, made and cached as a friend's entry when missing. */
    private static ImUser cachedUser(String uri)
    {
        ImUser user = MainService.imUserMap.get(uri);
        if (user == null)
        {
            user = MainService.imStrangeUserMap.get(uri);
        }
        if (user == null)
        {
            user = new ImUser();
            user.uri = uri;
            MainService.imStrangeUserMap.put(uri, user);
        }
        return user;
    }

    private static void applyPresence(FireIMSPsEventPara para)
    {
        if (para == null || para.cURI == null)
        {
            return;
        }
        ImUser user = cachedUser(para.cURI);
        user.eventPara = para;
        if (para.cNote != null && para.cNote.length() > 0)
        {
            user.status = para.cNote;
        }
    }

    public void onSetUserInfoResult(int result)
    {
        dispatch(result == RESULT_OK ? MSG_SET_USER_INFO_OK : MSG_SET_USER_INFO_FAILED, result);
    }

    /** A contact's info arrived: the cache keeps it, then the screens are told. */
    public void onGotOneListInfo(String uri, FireIMSGotUserInfoPara info, int result)
    {
        if (result == RESULT_OK && uri != null && info != null)
        {
            ImUser user = cachedUser(uri);
            user.userInfo = info;
            user.realName = info.cRealName;
            user.displayName = info.cName;
            user.isGetSubInfo = true;
            user.supportAbility = "1".equals(info.cSMobileTel) ? 1 : 0;
            // the chat and person screens take the contact's call ability (arg2)
            for (Handler handler : handlers.values())
            {
                handler.sendMessage(Message.obtain(handler, MSG_EVENT_VOIP_RIGHT_NOTICE, 0, user.supportAbility, uri));
            }
        }
        dispatch(MSG_GOT_ONE_LIST_INFO, uri, info, result);
    }

    public void onPsEvent(FireIMSPsEventPara para)
    {
        applyPresence(para);
        dispatch(MSG_PS_EVENT, para);
    }

    public void onBatchPsEvent(int num, int code, FireIMSPsEventPara[] paras)
    {
        if (paras != null)
        {
            for (FireIMSPsEventPara para : paras)
            {
                applyPresence(para);
            }
        }
        dispatch(MSG_BATCH_PS_EVENT, num, code, paras);
    }

    /** Returns whether a screen was there to take the list. */
    public boolean onGotPubAccountListResult(int code, FirePubAccountList list)
    {
        dispatch(MSG_GOT_PUB_ACCOUNT_LIST_RESULT, code, list);
        return !handlers.isEmpty();
    }

    public void dealGroupInfo(int p0, FireIMSGotGroupInfoPara p1)
    {
        dispatch(MSG_DEAL_GROUP_INFO, p0, p1);
    }

    /** The answer to adding the contact p0: on a failure (not 200 or 202) the contact that the add put among the friends leaves them, so it can be added again; the screens read the result from the message's data. */
    public void onAddListResult(String p0, String p1, int p2)
    {
        if (p2 != RESULT_OK && p2 != 202 && p0 != null)
        {
            MainService.imUserMap.remove(p0);
            MainService.friendUris.remove(p0);
        }
        Bundle data = new Bundle();
        data.putInt("AddFriendiResult", p2);
        data.putString("AddFriendUri", p0);
        data.putString("addName", p1);
        dispatchData(MSG_ADD_LIST_RESULT, data);
    }

    public void onAddOnePubAccountResult(int p0, FirePubAccountItem p1)
    {
        dispatch(MSG_ADD_ONE_PUB_ACCOUNT_RESULT, p0, p1);
    }

    /**
     * A message with a file for the user (type, sender, group chat or "", time, the file as the IM
     * layer received it, its MIME type, the message: the burn time of type 55, message id): a
     * picture or voice message is stored as received and unread with its file, its chat's record
     * with it, and the screens are told (21).
     */
    public void onAttachMessageArrived(int p0, String p1, String p2, String p3, String p4, String p5, String p6, String p7)
    {
        dispatch(MSG_ATTACH_MESSAGE_ARRIVED, p0, p1, p2, p3, p4, p5, p6, p7);
        boolean picture = p5 != null && p5.startsWith("image");
        if (p7 == null || !picture && (p5 == null || !p5.startsWith("audio")))
        {
            return;
        }
        ImMessage received = new ImMessage();
        received.messageId = p7;
        received.loginUserUri = MainService.getLoginUserUri();
        received.chatRoomUri = p2;
        received.senderUri = p1;
        received.displayName = SystemUtil.getDisplayName("", p1);
        // the chat screens' kinds: 1 picture, 2 voice; burnt after reading 27, 28
        received.messageType = p0 == 55 ? (picture ? 27 : 28) : (picture ? 1 : 2);
        if (p0 == 55)
        {
            received.setSnapChatTimeLimit(SystemUtil.isEmpty(p6) ? 0 : Integer.parseInt(p6.trim()));
        }
        received.filePath = p4;
        received.content = p4;
        received.fileState = ImMessage.STATE_DOWNLOADED;
        received.type = 2;
        String session = SystemUtil.isEmpty(p2) ? p1 : p2;
        int chatType = SystemUtil.isEmpty(p2) ? 0 : 1;
        received.msgTime = ImUtil.getMsgTime(chatType, session);
        received.showTime = ImUtil.getShowTime(chatType, 2, session, received.msgTime);
        if (ImUtil.insertMessage(received) > 0)
        {
            MainService.sendMessage(Message.obtain(null, 21));
        }
    }

    public void onAttachMessageArrivedImmediately(String p0, String p1, String p2, String p3, String p4, String p5)
    {
        dispatch(MSG_ATTACH_MESSAGE_ARRIVED_IMMEDIATELY, p0, p1, p2, p3, p4, p5);
    }

    public void onCheckURIIsMOAResult(FireCheckURIIsMOAResult p0)
    {
        dispatch(MSG_CHECK_U_R_I_IS_M_O_A_RESULT, p0);
    }

    public void onCopyPrivateGroupListResult(String p0, int p1, String p2, int p3)
    {
        dispatch(MSG_COPY_PRIVATE_GROUP_LIST_RESULT, p0, p1, p2, p3);
    }

    public void onCreateChatRoomResult(String p0, int p1, String p2, String p3)
    {
        dispatch(MSG_CREATE_CHAT_ROOM_RESULT, p0, p1, p2, p3);
    }

    public void onCreatePublicGroupResult(String p0, String p1, int p2, int p3)
    {
        ImMessage group = new ImMessage();
        group.chatRoomUri = p1;
        if (p2 == RESULT_OK)
        {
            ImUiInterface.getPublicGroup(p1, 0);
        }
        dispatch(p2 == RESULT_OK ? MSG_CREATE_PUBLIC_GROUP_RESULT : MSG_CREATE_PUBLIC_GROUP_FAILED, group);
    }

    public void onCtdCallEvent(int p0, FireCtdCallEventPara p1)
    {
        dispatch(MSG_CTD_CALL_EVENT, p0, p1);
    }

    public void onDelFromMyPuGroupResult(String p0, String p1, int p2)
    {
        dispatch(MSG_DEL_FROM_MY_PU_GROUP_RESULT, p0, p1, p2);
    }

    /** The answer to removing the friend p0: on 200 or 404 the friends drop them; the screens read the result from the message's data. */
    public void onDelListResult(String p0, int p1)
    {
        if (p1 == RESULT_OK || p1 == 404)
        {
            MainService.imUserMap.remove(p0);
            MainService.friendUris.remove(p0);
        }
        Bundle data = new Bundle();
        data.putInt("DeleteFriendiResult", p1);
        data.putString("FriendUri", p0);
        dispatchData(MSG_DEL_LIST_RESULT, data);
    }

    public void onDelPrivateGroupListResult(String p0, String p1, int p2)
    {
        dispatch(MSG_DEL_PRIVATE_GROUP_LIST_RESULT, p0, p1, p2);
    }

    public void onDeleteOnePubAccountResult(int p0, String p1)
    {
        dispatch(MSG_DELETE_ONE_PUB_ACCOUNT_RESULT, p0, p1);
    }

    public void onDeletePrivateGroupResult(String p0, int p1)
    {
        dispatch(MSG_DELETE_PRIVATE_GROUP_RESULT, p0, p1);
    }

    public void onDispUICmdForEcp2Result(int p0, FireDispUICmdForEcp2ResultPara p1)
    {
        dispatch(MSG_DISP_U_I_CMD_FOR_ECP2_RESULT, p0, p1);
    }

    public void onDoPublicGroupInviteResult(int p0, String p1, String p2, String p3, int p4)
    {
        dispatch(MSG_DO_PUBLIC_GROUP_INVITE_RESULT, p0, p1, p2, p3, p4);
    }

    public void onGet2DCodeInfoResult(int p0, int p1, String p2, String p3, String p4, int p5, String p6)
    {
        dispatch(MSG_GET2_D_CODE_INFO_RESULT, p0, p1, p2, p3, p4, p5, p6);
    }

    public void onGetGrayVersionResult(int p0, String p1, String p2, String p3, String p4)
    {
        dispatch(MSG_GET_GRAY_VERSION_RESULT, p0, p1, p2, p3, p4);
    }

    public void onGetSensWordListResult(int p0, String[] p1)
    {
        dispatch(MSG_GET_SENS_WORD_LIST_RESULT, p0, p1);
    }

    public void onGlobalAttachMessageArrived(int p0, String p1, String p2, String p3)
    {
        dispatch(MSG_GLOBAL_ATTACH_MESSAGE_ARRIVED, p0, p1, p2, p3);
    }

    public void onGlobalMessageArrived(int p0, String p1, String p2, String p3)
    {
        dispatch(MSG_GLOBAL_MESSAGE_ARRIVED, p0, p1, p2, p3);
    }

    /**
     * The user's friends as the IM layer reports them at sign-in (p0 of them): each is kept as a
     * friend under its reported names, and the screens are told of each as a roster change (11,
     * the friend's URI) with all the friends as "list".
     */
    public void onGotAddressList(int p0, FireIMSGotAddressListPara[] p1)
    {
        for (int i = 0; i < p0; i++)
        {
            ImUser user = cachedUser(p1[i].pURI);
            user.displayName = p1[i].cDisplayName;
            user.realName = p1[i].cRealName;
            user.pinyinName = HanziToPinyin.getInstance().getPinyin(user.realName).toUpperCase();
            DataCacheService.addUser(user);
        }
        ArrayList<String> friends = DataCacheService.getFriendUriList();
        Collections.sort(friends, UserNameInCrease.getInstance());
        for (int i = 0; i < p0; i++)
        {
            Bundle data = new Bundle();
            data.putStringArrayList("list", friends);
            for (Handler handler : handlers.values())
            {
                Message msg = Message.obtain(handler, MSG_ROSTER_CHANGED, p1[i].pURI);
                msg.setData(data);
                handler.sendMessage(msg);
            }
        }
        dispatch(MSG_GOT_ADDRESS_LIST, p0, p1);
    }

    public void onGotChatRoomUserInfo(FireConInfoPara p0, FireChatRoomUserInfoPara p1)
    {
        dispatch(MSG_GOT_CHAT_ROOM_USER_INFO, p0, p1);
    }

    public void onGotDeptAddrListResult(int p0, int p1, int p2, Object p3)
    {
        dispatch(MSG_GOT_DEPT_ADDR_LIST_RESULT, p0, p1, p2, p3);
    }

    public void onGotGroupOfflineMsg(String p0, FireOfflineMsgItem[] p1)
    {
        dispatch(MSG_GOT_GROUP_OFFLINE_MSG, p0, p1);
    }

    public void onGotIMAllPrivateGroupList(FireGotIMAllPrivateGroupList p0)
    {
        dispatch(MSG_GOT_I_M_ALL_PRIVATE_GROUP_LIST, p0);
    }

    public void onGotIMPrivateGroupMemberResult(FireGotIMPrivateGroupMemberResult p0)
    {
        dispatch(MSG_GOT_I_M_PRIVATE_GROUP_MEMBER_RESULT, p0);
    }

    public void onGotListInfo(FireIMSGotUserInfoListPara p0)
    {
        dispatch(MSG_GOT_LIST_INFO, p0);
    }

    public void onGotOnePrivateList(String p0, int p1, String[] p2)
    {
        dispatch(MSG_GOT_ONE_PRIVATE_LIST, p0, p1, p2);
    }

    /** A group's details arrived: the group table, the group module's cache and the member cache keep them, then the screens are told. */
    public void onGotOnePublicGroup(int p0, String p1, String p2, int p3, FireAttributeTypePara p4, int p5, EntryTypeArray[] p6, int p7, BlackListArray[] p8, String p9)
    {
        LinkedQueueService.onGroupInfoFinished();
        GroupInfo group = new GroupInfo();
        group.setGroupUri(p2);
        group.setGroupName(p1);
        group.setUserUri(MainService.getLoginUserUri());
        group.setOwnerUri(p4.cOwner);
        group.setMaxCount(p4.iMax);
        group.setShowQRCode(p4.forbid_2D_join == 0);
        AvailableGroupUtil.saveOrUpdate(group);
        GroupModuleDataCache.put(p2, group);
        List<GroupMemberInfo> members = new ArrayList<GroupMemberInfo>();
        for (EntryTypeArray entry : p6)
        {
            GroupMemberInfo member = new GroupMemberInfo();
            member.userUri = entry.cURI;
            member.displayName = entry.cDisplayName;
            members.add(member);
        }
        DataCacheService.publicGroupMembers.put(p2, members);
        dispatch(MSG_GOT_ONE_PUBLIC_GROUP, p2);
    }

    public void onGotOneRLS(String p0)
    {
        dispatch(MSG_GOT_ONE_R_L_S, p0);
    }

    public void onGotPersonSubInfo(int p0, FireIMSGotUserInfoPara p1)
    {
        dispatch(MSG_GOT_PERSON_SUB_INFO, p0, p1);
    }

    public void onGotPubAccountMenuResult(int p0, String p1, String p2, FirePubAccountMenuList p3)
    {
        dispatch(MSG_GOT_PUB_ACCOUNT_MENU_RESULT, p0, p1, p2, p3);
    }

    public void onGotPublishMsgResult(FirePublishMsgList p0)
    {
        dispatch(MSG_GOT_PUBLISH_MSG_RESULT, p0);
    }

    public void onGotRegInfoNotify(int p0, FireLastLogInfo p1)
    {
        dispatch(MSG_GOT_REG_INFO_NOTIFY, p0, p1);
    }

    /** The answer to inviting p0 into the group p2: on success the group's details are asked for again (its members changed). */
    public void onInviteToMyPuGroupSendResult(String p0, String p1, String p2, int p3)
    {
        if (p3 == RESULT_OK)
        {
            ImUiInterface.getPublicGroup(p2, 0);
        }
        dispatch(MSG_INVITE_TO_MY_PU_GROUP_SEND_RESULT, p0, p1, p2, p3);
    }

    public void onInvitedToChatRoom(String p0, String p1, String p2)
    {
        dispatch(MSG_INVITED_TO_CHAT_ROOM, p0, p1, p2);
    }

    /** The user was put in a group: the user's groups keep it (its name, owner), its details are asked for, then the screens are told (62). */
    public void onInvitedToPublicGroup(FireGroupInvitePara p0)
    {
        GroupInfo group = new GroupInfo();
        group.setGroupUri(p0.cGURI);
        group.setGroupName(p0.cGName);
        group.setUserUri(MainService.getLoginUserUri());
        group.setOwnerUri(p0.cGOwnerURI);
        AvailableGroupUtil.saveOrUpdate(group);
        ImUiInterface.getPublicGroup(p0.cGURI, 0);
        dispatch(MSG_INVITED_TO_PUBLIC_GROUP, p0);
    }

    public void onInvitedToTmpPublicGroup(FireGroupInvitePara p0)
    {
        dispatch(MSG_INVITED_TO_TMP_PUBLIC_GROUP, p0);
    }

    public void onJoinChatRoomResult(int p0, String p1, String p2)
    {
        dispatch(MSG_JOIN_CHAT_ROOM_RESULT, p0, p1, p2);
    }

    public void onLeaveChatRoom(String p0)
    {
        dispatch(MSG_LEAVE_CHAT_ROOM, p0);
    }

    public void onListPresenceArrived(String p0, String p1, String p2, String p3, int p4)
    {
        dispatch(MSG_LIST_PRESENCE_ARRIVED, p0, p1, p2, p3, p4);
    }

    public void onLoadAddrListResult(int p0, int p1, int p2, PersonListInfoList[] p3)
    {
        dispatch(MSG_LOAD_ADDR_LIST_RESULT, p0, p1, p2, p3);
    }

    /**
     * A message for the user (type, group chat or "", sender, text, time, id): a text (type 1) or a
     * link (50) is stored as received and unread, its chat's record with it, and the screens are told (21).
     */
    public void onMessageArrived(int p0, String p1, String p2, String p3, String p4, String p5)
    {
        dispatch(MSG_MESSAGE_ARRIVED, p0, p1, p2, p3, p4, p5);
        if ((p0 != 1 && p0 != 50) || p5 == null)
        {
            return;
        }
        ImMessage received = new ImMessage();
        received.messageId = p5;
        received.loginUserUri = MainService.getLoginUserUri();
        received.chatRoomUri = p1;
        received.senderUri = p2;
        received.displayName = SystemUtil.getDisplayName("", p2);
        // the sender's text follows its font properties ("<property ...></property>text")
        String text = p3 == null ? "" : p3;
        int end = text.indexOf("</property>");
        received.content = end < 0 ? text : text.substring(end + "</property>".length());
        received.type = 2;
        received.messageType = p0 == 50 ? 22 : 0; // a link (the chat's link message) or a text
        String session = SystemUtil.isEmpty(p1) ? p2 : p1;
        int chatType = SystemUtil.isEmpty(p1) ? 0 : 1;
        received.msgTime = ImUtil.getMsgTime(chatType, session);
        received.showTime = ImUtil.getShowTime(chatType, 2, session, received.msgTime);
        if (ImUtil.insertMessage(received) > 0)
        {
            MainService.sendMessage(Message.obtain(null, 21));
        }
    }

    public void onMessageListArrived(FireMessageItem[] p0)
    {
        dispatch(MSG_MESSAGE_LIST_ARRIVED, p0);
    }

    public void onModifyOneListDpNameResult(String p0, String p1, int p2)
    {
        Bundle data = new Bundle();
        data.putString("uri", p0);
        data.putString("displayName", p1);
        dispatchData(p2 == RESULT_OK ? MSG_MODIFY_ONE_LIST_DP_NAME_RESULT : MSG_MODIFY_ONE_LIST_DP_NAME_FAILED, data);
    }

    public void onModifyPublicGroupResult(String p0, int p1, String p2, int p3, int p4)
    {
        dispatch(MSG_MODIFY_PUBLIC_GROUP_RESULT, p0, p1, p2, p3, p4);
    }

    public void onMsgIndicationNotify(FireMsgIndicationPara p0)
    {
        dispatch(MSG_MSG_INDICATION_NOTIFY, p0);
    }

    /** The user's own photo changed (the answer to setMyPhoto): the photo screen's 14, or 15 with arg1 2 when it failed. */
    public void onPersonSubInfoChanged(int p0, FireIMSPersonSubInfoChangedPara p1)
    {
        if (SystemUtil.getAccountFromUri(p1.cURI).equals(MainService.getCurrentNumber()))
        {
            dispatch(p0 == RESULT_OK ? MSG_MY_PHOTO_SET : MSG_MY_PHOTO_FAILED, p0 == RESULT_OK ? 0 : 2, p1);
        }
        dispatch(MSG_PERSON_SUB_INFO_CHANGED, p0, p1);
    }

    public void onPublicGroupDeleted(String p0)
    {
        dispatch(MSG_PUBLIC_GROUP_DELETED, p0);
    }

    public void onPublicGroupInviteResult(String p0, String p1)
    {
        dispatch(MSG_PUBLIC_GROUP_INVITE_RESULT, p0, p1);
    }

    public void onPublicGroupMemberNotify(int p0, GroupMemberNotifyPara p1)
    {
        dispatch(MSG_PUBLIC_GROUP_MEMBER_NOTIFY, p0, p1);
    }

    /** The user left the group p2 or it was deleted (p0: 2 left, 3 deleted, 1 removed): on success the group table and the member cache drop it. */
    public void onQuitPublicGroup(int p0, String p1, String p2, int p3)
    {
        if (p3 == RESULT_OK)
        {
            AvailableGroupUtil.deleteGroup(p2);
            DataCacheService.publicGroupMembers.remove(p2);
        }
        Bundle data = new Bundle();
        data.putString("uri", p2);
        for (Handler handler : handlers.values())
        {
            Message msg = Message.obtain(handler, MSG_QUIT_PUBLIC_GROUP, p3, p0);
            msg.setData(new Bundle(data));
            handler.sendMessage(msg);
        }
    }

    public void onReceiverCancelReceive(int p0, String p1)
    {
        dispatch(MSG_RECEIVER_CANCEL_RECEIVE, p0, p1);
    }

    public void onRecvFile(String p0, String p1, Long p2, String p3, String p4, Long p5)
    {
        dispatch(MSG_RECV_FILE, p0, p1, p2, p3, p4, p5);
    }

    public void onRecvFileTransReq(String p0, String p1, int p2, String p3, String p4)
    {
        dispatch(MSG_RECV_FILE_TRANS_REQ, p0, p1, p2, p3, p4);
    }

    public void onRegisterSoftPhoneToSS(String p0, int p1)
    {
        dispatch(MSG_REGISTER_SOFT_PHONE_TO_S_S, p0, p1);
    }

    public void onReqJoinMyPublicGroup(FireGroupJoinPara p0)
    {
        dispatch(MSG_REQ_JOIN_MY_PUBLIC_GROUP, p0);
    }

    public void onReqJoinPublicGroupSendResult(String p0, String p1, int p2)
    {
        dispatch(MSG_REQ_JOIN_PUBLIC_GROUP_SEND_RESULT, p0, p1, p2);
    }

    public void onRuleSetEvent(int p0, FireIMSRuleSetEventPara p1)
    {
        dispatch(MSG_RULE_SET_EVENT, p0, p1);
    }

    public void onSearchOneUserOnlineResult(int p0, String p1, String p2, String p3, int p4, String p5)
    {
        dispatch(MSG_SEARCH_ONE_USER_ONLINE_RESULT, p0, p1, p2, p3, p4, p5);
    }

    public void onSearchPubAccountResult(int p0, int p1, int p2, int p3, FirePubAccountList p4)
    {
        dispatch(MSG_SEARCH_PUB_ACCOUNT_RESULT, p0, p1, p2, p3, p4);
    }

    public void onSearchUserResult(String p0, String p1, String p2, int p3, String p4, int p5)
    {
        dispatch(MSG_SEARCH_USER_RESULT, p0, p1, p2, p3, p4, p5);
    }

    /**
     * The send result of the user's file message: stored and told to the chat like a text's (23);
     * the file's sending place goes to the next file of MainService.sendLargeFileQueue.
     */
    public void onSendLargeMessageResult(FireSendMessageResultPara p0)
    {
        onSendMessageResult(p0);
        synchronized (MainService.sendLargeFileQueue)
        {
            MainService.sendingLargeFileCount = Math.max(0, MainService.sendingLargeFileCount - 1);
            SendTransLargeFileParamsBean next = MainService.sendLargeFileQueue.poll();
            if (next != null)
            {
                MainService.sendingLargeFileCount++;
                if (!ImUiInterface.sendAttachMessage(next.getType(), next.getFilePath(), next.getFileType(),
                        next.getMessage(), next.getReceiverUri(), next.getLocalMsgId()))
                {
                    MainService.sendingLargeFileCount--;
                    MainService.onSendMessageFailed(next.getLocalMsgId());
                }
            }
        }
    }

    public void onSendMessageReport(String p0, String p1, String p2)
    {
        dispatch(MSG_SEND_MESSAGE_REPORT, p0, p1, p2);
    }

    /** Stores the send result of the user's message and tells the chat: obj its id, arg1 the result code. */
    public void onSendMessageResult(FireSendMessageResultPara p0)
    {
        ImMessage sent = new ImMessage();
        sent.messageId = p0.pLocalMsgID;
        int result = (int) p0.iResult;
        SessionSnapShotUtil.handleSendMsgResult(sent, result);
        MainService.sendMessage(Message.obtain(null, MSG_SEND_MESSAGE_RESULT, result, 0, p0.pLocalMsgID));
    }

    public void onSendPubAccMsgResult(int p0, int p1, String p2, int p3, String p4, String p5, String p6)
    {
        dispatch(MSG_SEND_PUB_ACC_MSG_RESULT, p0, p1, p2, p3, p4, p5, p6);
    }

    /** The screens take the answer as arg1 the code, arg2 the request type, obj the body. */
    public void onSendSoapMessageByXcapResult(int p0, int p1, String p2)
    {
        for (Handler handler : handlers.values())
        {
            handler.sendMessage(Message.obtain(handler, MSG_SEND_SOAP_MESSAGE_BY_XCAP_RESULT, p0, p1, p2));
        }
    }

    public void onSenderCancelSend(int p0, String p1)
    {
        dispatch(MSG_SENDER_CANCEL_SEND, p0, p1);
    }

    public void onSubResult(int p0, String p1, int p2)
    {
        dispatch(MSG_SUB_RESULT, p0, p1, p2);
    }

    public void onTry403FlowBegin()
    {
        dispatch(MSG_TRY403_FLOW_BEGIN);
    }

    public void onTry403FlowResult(int p0)
    {
        dispatch(MSG_TRY403_FLOW_RESULT, p0);
    }

    public void onUserCodeMoaInfoResult(int p0, int p1, String p2, String p3, FireUserCodeMoaInfoList p4)
    {
        dispatch(MSG_USER_CODE_MOA_INFO_RESULT, p0, p1, p2, p3, p4);
    }

    /**
     * A user asks to be the signed-in user's friend (p0 their URI, p1 their name): the request is
     * listed once in MainService.newFriends, and the screens get the number of requests (16, arg1;
     * the contacts tab 107, arg1).
     */
    public void onWatcherSubscribeMe(String p0, String p1, String p2, String p3)
    {
        synchronized (MainService.newFriends)
        {
            for (NewFriend f : MainService.newFriends)
            {
                if (f.uri.equals(p0))
                {
                    return;
                }
            }
            MainService.newFriends.add(new NewFriend(p0, p1));
        }
        dispatch(MSG_WATCHER_SUBSCRIBE_ME, MainService.newFriends.size());
        MainService.sendMessageToHandler(Message.obtain(null, 107, MainService.newFriends.size(), 0), "WeContactFragment");
    }
}
