/*
 * Lets the user pick a recent conversation, or open a friend picker, as the target for forwarding
 * or sharing a text, image or link message. onCreate reads the intent into forwardType and one
 * payload field, registers one handler with three callback registries, and fills a list from
 * non-public session snapshots, which the search box can filter. Tapping a list item comes back
 * through the handler as MSG_CHAT_SELECTED and opens a confirmation dialog. Confirming dispatches
 * on forwardType to forwardText, forwardImage or forwardLinkMessage, or in image share mode hands
 * the path to ChattingActivity. The isSearching flag stops callback-driven reloads from replacing
 * filtered results.
 */
package com.talletia.softda.moa;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talletia.softda.DataCacheService;
import com.talletia.softda.MainService;
import com.talletia.softda.R;
import com.talletia.softda.UcsActivity;
import com.talletia.softda.im.bean.ImMessage;
import com.talletia.softda.im.bean.ImUser;
import com.talletia.softda.im.bean.LinkMessageContent;
import com.talletia.softda.im.bean.SessionSnapShot;
import com.talletia.softda.im.interf.ImUiInterface;
import com.talletia.softda.moa.adapter.ChatListItemAdapter;
import com.talletia.softda.moa.bean.GroupInfo;
import com.talletia.softda.moa.bean.SendTransLargeFileParamsBean;
import com.talletia.softda.uiimpl.ImUiCallbackInterfaceImpl;
import com.talletia.softda.uiimpl.UCSLoginCallbackInterfaceImpl;
import com.talletia.softda.util.FaceParser;
import com.talletia.softda.util.ImUtil;
import com.talletia.softda.util.ImageUtils;
import com.talletia.softda.util.RandomCharUtil;
import com.talletia.softda.util.SessionSnapShotUtil;
import com.talletia.softda.util.SystemUtil;
import com.talletia.softda.util.UcsLog;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Acts as its own TextWatcher for the search box and as the click listener for the cancel, clear
 * and choose-friends views wired in initViews.
 */
public class RecentChatForwardActivity extends UcsActivity implements TextWatcher, View.OnClickListener
{

    /**
     * 日志标识
     */
    private static final String TAG = "RecentChatForwardActivity";

    /**
     * Created once per instance by registerHandlers and reused on every later call. The same
     * object is given to the adapter, so item taps return here as MSG_CHAT_SELECTED.
     */
    private Handler handler;

    /**
     * The handler last registered under TAG by any instance of this screen.
     */
    private static Handler registeredHandler;

    /**
     * Created by loadSessions on the first load that finds sessions, then reused through setData.
     * While it is null, refreshAdapter and the search results have no effect.
     */
    private ChatListItemAdapter adapter = null;
    /**
     * 最近会话（去掉公众号后）
     */
    private List<SessionSnapShot> sessions = null;

    /**
     * 过滤后的数据
     */
    private ArrayList<SessionSnapShot> matchedSessions = new ArrayList<SessionSnapShot>();

    /**
     * 转发的消息内容
     */
    private String msgContent;

    /**
     * 转发的图片消息
     */
    ImMessage imageMessage;

    /**
     * 是否为分享（true）或转发(false)
     */
    boolean isShare = false;

    /**
     * 转发的消息类型：textMsg、imageMsg、pubAccMsg、appMsg
     */
    String forwardType;

    /** 记录对话记录id */
    private String dialogueUri;

    /** 记录对话类型 */
    private int chatType;

    /** 链接消息实体对象 */
    private LinkMessageContent linkMessage;

    /**
     * 跳转来源
     */
    private String jumpFrom;
    private Button cancelButton;

    /**
     * One AlertDialog shared by the user and group confirmations. Each show re-sets its content
     * view and listeners, so the last opened target is the one confirmed.
     */
    Dialog dialog;

    private RelativeLayout listLayout;

    private EditText searchInput;

    private ImageButton clearButton;

    private RelativeLayout chooseFriendsLayout;

    private ListView chatListView;

    private LinearLayout hintLayout;

    private TextView emptyText;

    /**
     * 是否是检索界面
     */
    private boolean isSearching =
        false;

    /**
     * 为文本内容加上字体及表情描述属性
     */
    private String buildFaceMessage(String content)
    {
        // Builds the markup sent over the network; stored messages keep the raw text. For content
        // "hi" with no face description the result is `<property size="180" face="Arial"
        // ></property>hi`.
        String message;
        String font = "Arial";
        int size = 180;
        message = String.format("<property size=\"%d\" face=\"%s\" ", size, font);

        String facedesc = FaceParser.getFaceDesc(content);
        // The face-desc attribute is added only when getFaceDesc returns a non-empty string.
        if (facedesc.length() != 0)
        {
            message += String.format("face-desc=\"%s\" ", facedesc);
        }
        message += " ></property>";

        message += content;
        return message;
    }

    /**
     * Keeps the first occurrence of each element in list order, with equality taken from
     * SessionSnapShot's equals and hashCode. For [A, B, A2] where A2 equals A, the result is [A,
     * B]. The input list is not changed.
     */
    public static List<SessionSnapShot> removeDuplicateSessions(List<SessionSnapShot> list)
    {
        Set<SessionSnapShot> set = new HashSet<SessionSnapShot>();
        List<SessionSnapShot> newList = new ArrayList<SessionSnapShot>();
        for (SessionSnapShot item : list)
        {
            if (set.add(item))
            {
                newList.add(item);
            }
        }
        return newList;
    }

    /**
     * A static class holding the activity through a WeakReference, so queued messages do not keep
     * a finished screen reachable.
     */
    public static class RecentChatForwardHandler extends Handler
    {
        private WeakReference<RecentChatForwardActivity> activityRef;

        public RecentChatForwardHandler(RecentChatForwardActivity activity)
        {
            activityRef = new WeakReference<RecentChatForwardActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg)
        {
            UcsLog.i(TAG, "RecentChatForwardActivity.java handleMessage(msg.what=" + msg.what + ") begin ...");
            super.handleMessage(msg);
            RecentChatForwardActivity activity = activityRef.get();
            // If the screen has already been collected, the message is logged and dropped.
            if (activity == null)
            {
                UcsLog.i(TAG, "[RecentChatForwardActivity handleMessage] RecentChatForwardActivity is null : " + msg.what);
            }
            else
            {
                switch (msg.what)
                {
                    // Both codes lead to a full reload of the session list, which is skipped while
                    // a search is active.
                    case 21:
                    case ImUiCallbackInterfaceImpl.MSG_INVITED_TO_PUBLIC_GROUP:
                        activity.loadSessions();
                        break;

                    case ImUiCallbackInterfaceImpl.MSG_GOT_ONE_PUBLIC_GROUP:
                        // An arg1 of 107 leaves the list untouched; any other value redraws the
                        // current rows.
                        if (msg.arg1 != 107)
                        {
                            activity.refreshAdapter();
                        }
                        break;

                    case ImUiCallbackInterfaceImpl.MSG_ROSTER_CHANGED:// 花名册变化
                        String subUri = (String)msg.obj;
                        // Expects msg.obj to be a URI string that is already a key in
                        // MainService.rosterMap. The entry is flagged before the rows are redrawn.
                        MainService.rosterMap.get(subUri).isGetSubInfo = true;
                        activity.refreshAdapter();
                        break;
                    case ImUiCallbackInterfaceImpl.MSG_QUIT_PUBLIC_GROUP:
                        Bundle bundle = msg.getData();
                        if (null != bundle)
                        {
                            String changeUri = bundle.getString("uri");

                            // A reload happens only when the quit reports RESULT_OK and the bundle
                            // carries a "uri" string.
                            if (msg.arg1 == ImUiCallbackInterfaceImpl.RESULT_OK && changeUri != null)
                            {
                                activity.loadSessions();
                            }
                        }
                        break;
                    case ChatListItemAdapter.MSG_CHAT_SELECTED:
                        Object obj = msg.obj;
                        // The adapter must send a GroupInfo with arg1 0 and an ImUser with arg1 1,
                        // because obj is cast to match. Other arg1 values are ignored.
                        switch (msg.arg1)
                        {
                            case 0:
                                activity.showGroupForwardDialog((GroupInfo)obj);
                                break;
                            case 1:
                                activity.showUserForwardDialog((ImUser)obj);
                                break;
                            default:
                                break;
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    }

    private void registerHandlers()
    {
        // Reusing the existing handler means onCreate and onResume register the same object. The
        // identity check in onDestroy depends on this.
        handler = handler == null ? new RecentChatForwardHandler(this) : handler;
        MainService.addHandler(TAG, handler);// 注册Handler
        UCSLoginCallbackInterfaceImpl.addHandler(TAG, handler);
        ImUiCallbackInterfaceImpl.addHandler(TAG, handler);
        // Every call, including the one in onResume, makes this instance the latest registrant
        // under TAG.
        registeredHandler = handler;
    }

    /**
     * 转发文本消息
     * 
     * @param chatType
     * @param recipientUri void
     */
    private void forwardText(int chatType, String recipientUri)
    {
        // Checks the text, then builds an ImMessage. If own state is 1 or 2, the message is stored
        // as failed and reported with result 999; otherwise it is sent, stored, and reported
        // through onSendMessageFailed when the send returns false. The screen then closes, opens
        // the chat, or notifies the chat screen, depending on jumpFrom and isShare.
        UcsLog.i(TAG, "[sendMessage] chatType[" + chatType + "]" + "recipientUri[" + recipientUri + "]" + "msgContent[" + msgContent + "]");

        // 文字内容校验
        String exceptMessage = DataCacheService.checkContent(msgContent);
        if (exceptMessage != null)
        {
            // If the check fails, the toast shows the returned text and the screen stays open with
            // nothing sent or stored.
            Toast.makeText(this, getString(R.string.data_format_exception, exceptMessage), Toast.LENGTH_LONG).show();
        }
        else
        {
            ImMessage imMessage = new ImMessage();
            imMessage.content = msgContent;
            imMessage.loginUserUri = MainService.getLoginUserUri();

            // 私聊
            if (chatType == 0)
            {
                // In a private chat senderUri holds the peer's URI and chatRoomUri is left unset.
                // A group chat puts the group in chatRoomUri and the login user in senderUri.
                imMessage.senderUri = recipientUri;
                imMessage.displayName = MainService.getDisplayName();
            }
            // 群聊
            else
            {
                imMessage.chatRoomUri = recipientUri;
                imMessage.senderUri = MainService.getLoginUserUri();
                imMessage.displayName = MainService.getDisplayName();
            }

            // msgTime must be set before showTime, because getShowTime takes it as input.
            imMessage.msgTime = ImUtil.getMsgTime(chatType, recipientUri);
            imMessage.showTime = ImUtil.getShowTime(chatType, 1, recipientUri, imMessage.msgTime);
            imMessage.fileState = 4;
            imMessage.type = 1;
            // The ID is "UE", then the service's ID base, then a random string. The same value
            // goes to the send call and to onSendMessageFailed.
            imMessage.messageId = "UE" + MainService.getMessageIdBase() + RandomCharUtil.getRandomString();
            // The face markup is used only as the payload of sendMessage; imMessage.content keeps
            // the plain text.
            String messageXml = buildFaceMessage(msgContent); // 表情符号
            imMessage.readState = 2;
            imMessage.messageType = 0;

            int ownState = MainService.getOwnState();
            boolean ret = true;
            // 当前状态下不发送，消息记为发送失败
            if (ownState == 1 || ownState == 2)
            {
                // fileState 1 marks the message as failed. handleSendMsgResult runs only when
                // insertMessage returned a positive row id, and that id is stored in mid.
                imMessage.fileState = 1;
                long mid = ImUtil.insertMessage(imMessage);
                if (mid > 0)
                {
                    imMessage.mid = (int)mid;
                    SessionSnapShotUtil.handleSendMsgResult(imMessage, 999);
                }
            }
            else
            {
                // 发送消息
                ret = ImUiInterface.sendMessage(1, 2, messageXml, imMessage.msgTime,
                    recipientUri, imMessage.messageId, "szTMSubject", 1);

                // 插本地库
                long mid = ImUtil.insertMessage(imMessage);
                if (mid > 0)
                {
                    imMessage.mid = (int)mid;
                }
                // 失败处理
                if (!ret)
                {
                    MainService.onSendMessageFailed(imMessage.messageId);
                }
            }

            UcsLog.i(TAG, "[sendMessage] chatType[" + chatType + "]" + "recipientUri[" + recipientUri + "]"
                + "startActivity ChattingActivity");

            // The comparison is case-sensitive. A source of exactly "PubAccMsg" just closes this
            // screen without opening or notifying the chat.
            if ("PubAccMsg".equals(jumpFrom))
            {
                UcsLog.i(TAG, "finish jumpFrom[" + jumpFrom + "]");
                finish();
            }
            else
            {
                Intent intent = new Intent(RecentChatForwardActivity.this, ChattingActivity.class);
                // In share mode any open ChattingActivity is closed and a new one is started for
                // the recipient. Before that, dialogueUri and chatType are overwritten with the
                // chosen target. finish() comes before startActivity, so the chat is not stacked
                // on this screen.
                if (isShare)
                {
                    if (ChattingActivity.instance != null)
                    {
                        UcsLog.i(TAG, "[sendMessage] chatType[" + chatType + "]" + "recipientUri[" + recipientUri + "]"
                            + "ChattingActivity.instance.finish()");
                        ChattingActivity.instance.finish(); // 关闭已打开的聊天窗口
                    }
                    else
                    {
                        UcsLog.i(TAG, "[sendMessage] chatType[" + chatType + "]" + "recipientUri[" + recipientUri + "]"
                            + "ChattingActivity is null!");
                    }

                    dialogueUri = recipientUri;
                    this.chatType = chatType;
                    intent.putExtra("IsShare", true);
                    intent.putExtra("DialogueURI", dialogueUri);
                    intent.putExtra("ChatType", this.chatType);
                    intent.setFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                    finish(); // 关闭当前转发界面
                    startActivity(intent);
                }
                else
                {
                    // 通知聊天界面有新消息
                    Message newMessage = Message.obtain();
                    newMessage.what = 212;
                    newMessage.obj = imMessage;
                    MainService.sendMessageToHandler(newMessage, ChattingActivity.logTag);
                    finish();
                }
            }
        }
    }

    /*
     * 链接消息（公众号/应用消息）转发
     */
    private void forwardLinkMessage(int chatType, String recipientUri, int messageType)
    {
        // Forwards a link message. When linkMessage is null nothing is sent and the screen stays
        // open. The stored content is linkMessage.formatForXml(), sent as-is with a first argument
        // of 50 instead of the face markup. messageType comes from the caller: 22 for pubAccMsg,
        // 21 for appMsg.
        UcsLog.i(TAG, "[sendPubAccMsg] chatType[" + chatType + "]" + "recipientUri[" + recipientUri + "] linkMsg[" + linkMessage
            + "]");
        if (linkMessage != null)
        {
            ImMessage imMessage = new ImMessage();
            imMessage.content = linkMessage.formatForXml();
            imMessage.loginUserUri = MainService.getLoginUserUri();

            // 私聊
            if (chatType == 0)
            {
                imMessage.senderUri = recipientUri;
                imMessage.displayName = MainService.getDisplayName();
            }
            else
            // 群聊
            {
                imMessage.chatRoomUri = recipientUri;
                imMessage.senderUri = MainService.getLoginUserUri();
                imMessage.displayName = MainService.getDisplayName();
            }

            imMessage.msgTime = ImUtil.getMsgTime(chatType, recipientUri);
            imMessage.showTime = ImUtil.getShowTime(chatType, 1, recipientUri, imMessage.msgTime);
            imMessage.fileState = 4;
            imMessage.type = 1;
            imMessage.messageId = "UE" + MainService.getMessageIdBase() + RandomCharUtil.getRandomString();
            imMessage.readState = 2;
            imMessage.messageType = messageType;

            int ownState = MainService.getOwnState();
            boolean ret = true;
            // 当前状态下不发送，消息记为发送失败
            if (ownState == 1 || ownState == 2)
            {
                imMessage.fileState = 1;
                long mid = ImUtil.insertMessage(imMessage);
                if (mid > 0)
                {
                    imMessage.mid = (int)mid;
                    SessionSnapShotUtil.handleSendMsgResult(imMessage, 999);
                }
            }
            else
            {
            	// 发送消息
                ret = ImUiInterface.sendMessage(50, 2,
                    imMessage.content, imMessage.msgTime, recipientUri, imMessage.messageId, "szTMSubject", 1);

                // 插本地库
                long mid = ImUtil.insertMessage(imMessage);
                if (mid > 0)
                {
                    imMessage.mid = (int)mid;
                }
                // 失败处理
                if (!ret)
                {
                    MainService.onSendMessageFailed(imMessage.messageId);
                }
            }

            // 通知聊天界面有新消息
            Message newMessage = Message.obtain();
            // Unlike forwardText, this path ignores jumpFrom and isShare; it always notifies the
            // chat screen and closes.
            newMessage.what = 212;
            newMessage.obj = imMessage;
            MainService.sendMessageToHandler(newMessage, ChattingActivity.logTag);
            finish();
        }
    }

    /*
     * 消息--图片转发
     */
    private void forwardImage(int chatType, String recipientUri, ImMessage imMessage)
    {
        // Mutates the passed ImMessage, which is the imageMessage field, and requires it to be
        // non-null because of the toString call. On read-only external storage it only shows a
        // toast and leaves the screen open.
        UcsLog.i(TAG, "sendPic chatType: " + chatType + "recipientUri" + recipientUri + "immessage" + imMessage.toString());
        boolean bViewState = true; // 判断是否发送成功

        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED_READ_ONLY))
        {
            Toast.makeText(this, R.string.no_sdcard, Toast.LENGTH_SHORT).show();
        }
        else
        {
            imMessage.loginUserUri = MainService.getLoginUserUri();
            imMessage.msgTime = ImUtil.getMsgTime(chatType, recipientUri);
            imMessage.showTime = ImUtil.getShowTime(chatType, 1, recipientUri, imMessage.msgTime);
            imMessage.readState = 2;
            imMessage.fileState = 4;
            imMessage.messageType = 1;
            imMessage.type = 1; // 消息为图片类型

            imMessage.messageId = "UE" + MainService.getMessageIdBase() + RandomCharUtil.getRandomString(); // 生成消息ID
            int ownState = MainService.getOwnState();
            // 当前状态下不发送，消息记为发送失败
            if ((ownState == 1 || ownState == 2))
            {
                imMessage.fileState = 1;
            }

            if (chatType == 0) // 私聊
            {
                imMessage.senderUri = recipientUri;
                imMessage.chatRoomUri = "";
                imMessage.displayName = MainService.getDisplayName();

                if (imMessage.fileState != 1)
                {
                    // The queue's monitor also guards sendingFileCount. When two or more uploads
                    // are counted, the image is queued as a task; otherwise it is sent now and the
                    // count goes up. Starting from a count of 1, a direct send raises it to 2, and
                    // the next forward is queued.
                    synchronized (MainService.sendLargeFileQueue)
                    {
                        if (MainService.sendingFileCount > 1)
                        {
                            SendTransLargeFileParamsBean task = new SendTransLargeFileParamsBean();
                            // Type 42 is used for a private chat and 35 for a group chat, both in
                            // the task and in the direct send.
                            task.setType(42L);
                            task.setFilePath(imMessage.filePath);
                            task.setFileType("image/x-jpg");
                            task.setMessage("");
                            task.setReceiverUri(recipientUri);
                            task.setLocalMsgId(imMessage.messageId);
                            MainService.sendLargeFileQueue.add(task);

                            UcsLog.i(TAG, "sendPic sendLargeFileQueue add task: " + task.toString());
                        }
                        else
                        {
                            bViewState = ImUiInterface.sendAttachMessage(42L, imMessage.filePath, "image/x-jpg", "", recipientUri,
                                imMessage.messageId);
                            MainService.sendingFileCount += 1;
                        }
                    }
                }
            }
            else
            // 群聊
            {
                imMessage.chatRoomUri = recipientUri;
                imMessage.senderUri = MainService.getLoginUserUri();
                imMessage.displayName = MainService.getDisplayName();

                // Only the group branch checks size. A file of at least maxFileSize bytes is
                // marked failed with a toast, but it is still stored and sent to the chat screen
                // below.
                if (new File(imMessage.filePath).length() >= MainService.maxFileSize)
                {
                    imMessage.fileState = 1;
                    Toast.makeText(this, getString(R.string.send_failue_message_too_large), Toast.LENGTH_LONG).show();
                }

                if (imMessage.fileState != 1)
                {
                    synchronized (MainService.sendLargeFileQueue)
                    {
                        if (MainService.sendingFileCount > 1)
                        {
                            SendTransLargeFileParamsBean task = new SendTransLargeFileParamsBean();
                            task.setType(35L);
                            task.setFilePath(imMessage.filePath);
                            task.setFileType("image/x-jpg");
                            task.setMessage("");
                            task.setReceiverUri(recipientUri);
                            task.setLocalMsgId(imMessage.messageId);
                            MainService.sendLargeFileQueue.add(task);

                            UcsLog.i(TAG, "sendPic sendLargeFileQueue add task: " + task.toString());
                        }
                        else
                        {
                            bViewState = ImUiInterface.sendAttachMessage(35L, imMessage.filePath, "image/x-jpg", "",
                                recipientUri, imMessage.messageId);
                            MainService.sendingFileCount += 1;
                        }
                    }
                }
            }

            // The image is stored after any send attempt, queued or not, and the row id is kept
            // when positive.
            long mid = ImUtil.insertMessage(imMessage);
            if (mid > 0)
            {
                imMessage.mid = (int)mid;
            }
            // Only the offline case reports 999 here. A group image marked failed for size keeps
            // fileState 1 without this call.
            if (mid > 0 && (ownState == 1 || ownState == 2))
            {
                SessionSnapShotUtil.handleSendMsgResult(imMessage, 999);
            }

            // bViewState becomes false only when a direct sendAttachMessage returned false. The
            // count raised for that send is then lowered under the same lock before the failure is
            // reported.
            if (!bViewState)
            {
                synchronized (MainService.sendLargeFileQueue)
                {
                    MainService.sendingFileCount -= 1;
                }
                MainService.onSendMessageFailed(imMessage.messageId);
            }

            // 通知聊天界面有新消息
            Message newMessage = Message.obtain();
            newMessage.what = 212;
            newMessage.obj = imMessage;
            MainService.sendMessageToHandler(newMessage, ChattingActivity.logTag);
            finish();
        }
    }

    /**
     * 显示好友转发确认框
     *
     * @param user
     *            void
     */
    private void showUserForwardDialog(final ImUser user)
    {
        UcsLog.i(TAG, "[forwardMessage] user=" + user);
        String personName;
        // The display name is looked up from the user's URI with an empty first argument.
        personName = SystemUtil.getDisplayName("", user.uri);

        if (dialog == null)
        {
            dialog = new AlertDialog.Builder(this).create();
        }

        Window win = dialog.getWindow();

        // The dialog is shown first and then its window content is replaced with
        // send_attach_dialog, so the views found below belong to that layout.
        dialog.show();
        win.setContentView(R.layout.send_attach_dialog);

        TextView messageView = (TextView)win.findViewById(R.id.recvied_message);
        TextView okView = (TextView)win.findViewById(R.id.button_ok);
        TextView cancelView = (TextView)win.findViewById(R.id.button_cancel);

        messageView.setText(String.format(getString(R.string.s_is_my_friend), personName));
        okView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View arg0)
            {
                UcsLog.i(TAG, "[forwardMessage]  sendMessage(0, user.uri):user.uri=" + user.uri);
                // forwardType must be non-null here. A value matching none of the four branches
                // leaves the dialog open and does nothing.
                if (forwardType.equals("textMsg"))
                {
                    forwardText(0, user.uri);
                }
                else if (forwardType.equals("imageMsg"))
                {
                	// In share mode the image is not sent from here. A missing path or a failed
                	// checkPicture closes the screen; otherwise the path goes to a new
                	// ChattingActivity as ImagePath.
                	if(isShare)
                	{
	                	// 检查图片路径
	                    if ( null== imageMessage || SystemUtil.isEmpty(imageMessage.filePath))
	                    {
	                        UcsLog.d(TAG, "forwardMessage ImUser : msgContent is null !");
	                        finish();
	                    }
	                    else
	                    {
	                        // chatType 0 skips the size limits in checkPicture, so only the
	                        // image's validity is checked.
	                        if (!checkPicture(imageMessage.filePath, 0))
	                        {
	                            finish();
	                        }
	                        else
	                        {
	                            Intent intent = new Intent(RecentChatForwardActivity.this, ChattingActivity.class);
	                            intent.putExtra("DialogueURI", user.uri);
	                            intent.putExtra("ChatType", 0);
	                            intent.putExtra("IsShare", true);
	                            intent.putExtra("ImagePath", imageMessage.filePath);
	                            intent.setFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
	                            finish(); // 关闭当前转发界面
	                            startActivity(intent);
	                        }
	                    }
                	}else
                	{
                		forwardImage(0, user.uri, imageMessage);
                	}
                }
                else if (forwardType.equals("pubAccMsg"))
                {
                    // Private-chat link forwards use message type 22 for pubAccMsg and 21 for
                    // appMsg, the same as the group dialog.
                    forwardLinkMessage(0, user.uri, 22);
                }
                else if (forwardType.equals("appMsg"))
                {
                    forwardLinkMessage(0, user.uri, 21);
                }
            }
        });
        cancelView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View arg0)
            {
                dialog.dismiss();
            }
        });
    }

    /**
     * 显示群聊转发确认框
     *
     * @param groupInfo
     *            void
     */
    private void showGroupForwardDialog(final GroupInfo groupInfo)
    {
        // A null group shows no dialog and the tap is ignored.
        if (null != groupInfo)
        {
            UcsLog.i(TAG, "[forwardMessage] group=" + groupInfo);
            String groupName = getString(R.string.group_chat);
            groupName = groupInfo == null ? groupName : groupInfo.getGroupName(groupName);

            if (dialog == null)
            {
                dialog = new AlertDialog.Builder(this).create();
            }

            Window win = dialog.getWindow();

            dialog.show();
            win.setContentView(R.layout.send_attach_dialog);

            TextView messageView = (TextView)win.findViewById(R.id.recvied_message);
            TextView okView = (TextView)win.findViewById(R.id.button_ok);
            TextView cancelView = (TextView)win.findViewById(R.id.button_cancel);

            messageView.setText(String.format(getString(R.string.forward_to_group_chat_dialog_message), groupName));
            okView.setOnClickListener(new View.OnClickListener()
            {
                public void onClick(View v)
                {
                    if (forwardType.equals("textMsg"))
                    {
                        // The group's URI is the recipient and chat type 1 selects the chatRoomUri
                        // fields in each forward method.
                        forwardText(1, groupInfo.getGroupUri());
                    }
                    else if (forwardType.equals("imageMsg"))
                    {
                    	if(isShare)
                    	{
    	                    // 检查图片路径
    	                    if (null== imageMessage || SystemUtil.isEmpty(imageMessage.filePath))
    	                    {
    	                        UcsLog.d(TAG, "forwardMessage GroupInfo  : imMessage.filePath is null !");
    	                        finish();
    	                    }
    	                    else
    	                    {
    	                        // chatType 1 turns on the 1048576 size limit in checkPicture for
    	                        // both GIFs and other images.
    	                        if (!checkPicture(imageMessage.filePath, 1))
    	                        {
    	                            finish();
    	                        }
    	                        else
    	                        {
    	                            Intent intent = new Intent(RecentChatForwardActivity.this, ChattingActivity.class);
    	                            intent.putExtra("DialogueURI", groupInfo.getGroupUri());
    	                            intent.putExtra("ChatType", 1);
    	                            intent.putExtra("IsShare", true);
    	                            intent.putExtra("ImagePath", imageMessage.filePath);
    	                            intent.setFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
    	                            finish(); // 关闭当前转发界面
    	                            startActivity(intent);
    	                        }
    	                    }
                    	}else
                    	{
                    		forwardImage(1, groupInfo.getGroupUri(), imageMessage);
                    	}
                    }
                    else if (forwardType.equals("pubAccMsg"))
                    {
                        forwardLinkMessage(1, groupInfo.getGroupUri(), 22);
                    }
                    else if (forwardType.equals("appMsg"))
                    {
                        forwardLinkMessage(1, groupInfo.getGroupUri(), 21);
                    }
                }
            });
            cancelView.setOnClickListener(new View.OnClickListener()
            {
                public void onClick(View v)
                {
                    dialog.dismiss();
                }
            });
        }
    }

    /**
     * Returns false to block a share. A .gif path in a group chat fails when getImageSize exceeds
     * 1048576. A GIF that decodes skips the bitmap checks; one that doesn't is rechecked as an
     * ordinary image. Non-GIFs must pass isValidImage or isValidBitmap, plus the same size limit
     * in a group. For example, a group PNG of size 2000000 fails with the size_over_max toast; the
     * same file in a private chat passes if it is valid.
     */
    private boolean checkPicture(String path, int chatType)
    {
        boolean bViewState = true;
        boolean isGif = false;
        if (!SystemUtil.isEmpty(path) && path.toLowerCase().endsWith(".gif"))
        {
            isGif = true;
            if (chatType == 1) // 群聊
            {
                int size = ImageUtils.getImageSize(path);
                UcsLog.i(TAG, "checkPic  gif  size:" + size);
                if (size > 1048576) // 图片大小不能大于1M
                {
                    Toast.makeText(this, R.string.size_over_max, Toast.LENGTH_SHORT).show();
                    bViewState = false;
                }
            }
            if (ImageUtils.decodeGif(path) == null)
            {
                isGif = false;
            }
        }
        if (!isGif)// 非GIF图片检查
        {
            Bitmap bitmap = ImageUtils.decodeBitmap(path);
            boolean isRight = true;
            // When the bitmap cannot be decoded, the path-based checks stand in for the
            // bitmap-based ones, both for validity and for size.
            if (bitmap == null)
            {
                isRight = ImageUtils.isValidImage(path);
            }
            else
            {
                isRight = ImageUtils.isValidBitmap(bitmap);
            }
            if (isRight && chatType == 1) // 大图检查
            {
                int size = 0;
                if (bitmap == null)
                {
                    size = ImageUtils.getImageSize(path);
                }
                else
                {
                    size = ImageUtils.getBitmapSize(bitmap);
                }
                UcsLog.i(TAG, "checkPic  size:" + size);
                if (size > 1048576) // 图片大小不能大于1m
                {
                    isRight = false;
                }
            }
            if (!isRight) // 图片不合法
            {
                Toast.makeText(this, R.string.size_over_max, Toast.LENGTH_SHORT).show();
                bViewState = false;
            }
        }
        return bViewState;
    }

    /**
     * Removes whatever is registered under TAG in all three registries, whichever instance
     * registered it.
     */
    private void unregisterHandlers()
    {
        MainService.removeHandler(TAG);
        UCSLoginCallbackInterfaceImpl.removeHandler(TAG);
        ImUiCallbackInterfaceImpl.removeHandler(TAG);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ucs_moa_activity_group_chat_message_forward);

        isBackground = false;
        Intent intent = getIntent();

        if (null != intent)
        {
            // Share mode reads "isShare", "shareType" and "shareContent". Forward mode reads
            // "DialogueURI", "ChatType", "jumpFrom" and "forwardType" plus the payload key for
            // that type. A shareType other than 1 or 2 leaves forwardType null.
            isShare = intent.getBooleanExtra("isShare", false); // 判断是否为分享
            if (isShare)
            {
                int shareType = intent.getIntExtra("shareType", 0); // 分享的消息类型
                String shareContent = intent.getStringExtra("shareContent"); // 分享的消息内容
                switch (shareType)
                {
                    case 1: // 文本
                        forwardType = "textMsg";
                        msgContent = shareContent;
                        break;
                    case 2: // 图片
                        forwardType = "imageMsg";
                        imageMessage = new ImMessage();
                        // In share mode the shared content is taken as a file path, not as text.
                        imageMessage.filePath = shareContent;
                        break;
                    default:
                        break;
                }
            }
            else
            {
                dialogueUri = intent.getStringExtra("DialogueURI");
                chatType = intent.getIntExtra("ChatType", 0);
                jumpFrom = intent.getStringExtra("jumpFrom");

                forwardType = intent.getStringExtra("forwardType");
                if (forwardType != null && forwardType.equals("textMsg"))
                {
                    msgContent = intent.getStringExtra("MessageContent");
                }
                else if (forwardType != null && forwardType.equals("imageMsg"))
                {
                    String imagePath = intent.getStringExtra("filePath");
                    imageMessage = new ImMessage();
                    imageMessage.filePath = imagePath;
                }
                else if (forwardType != null && forwardType.equals("pubAccMsg"))
                {
                    // Both link types carry a LinkMessageContent serialized under "linkMsg".
                    linkMessage = (LinkMessageContent)intent.getSerializableExtra("linkMsg");
                }
                else if (forwardType != null && forwardType.equals("appMsg"))
                {
                    linkMessage = (LinkMessageContent)intent.getSerializableExtra("linkMsg");
                }
            }
        }

        // The handler must exist before loadSessions gives it to the adapter. The views must exist
        // because loadSessions sets the list adapter and visibility.
        registerHandlers();

        initViews();
        loadSessions();
    }

    /**
     * 初始化控件
     */
    private void initViews()
    {
        cancelButton = (Button)this.findViewById(R.id.btn_cancel);

        listLayout = (RelativeLayout)findViewById(R.id.list_layout);
        searchInput = (EditText)findViewById(R.id.et_search_input);
        clearButton = (ImageButton)findViewById(R.id.ib_clear);

        chooseFriendsLayout = (RelativeLayout)findViewById(R.id.layout_choose_frinend);
        chatListView = (ListView)findViewById(R.id.chat_list);

        hintLayout = (LinearLayout)findViewById(R.id.searchHint);
        emptyText = (TextView)findViewById(R.id.tv_empty_text);

        cancelButton.setOnClickListener(this);
        chooseFriendsLayout.setOnClickListener(this);
        clearButton.setOnClickListener(this);
        searchInput.addTextChangedListener(this);

    }

    /**
     * 加载/刷新最近的session
     */
    final void loadSessions()
    {
        // 搜索时不刷新
        if (!isSearching)
        {
            // Public-account sessions are excluded by this call, so only ordinary chats appear.
            sessions = SessionSnapShotUtil.getNonPublicSessionList(MainService.getLoginUserUri());

            if (sessions != null && sessions.size() > 0)
            {
                // The list is sorted in reverse of SessionSnapShot's natural order before
                // deduplication, so the first copy in that order is the one kept.
                Collections.sort(sessions, Collections.reverseOrder());
                sessions = removeDuplicateSessions(sessions); // 去重
                if (adapter == null)
                {
                    adapter = new ChatListItemAdapter(this, sessions, false, handler);
                    chatListView.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                }
                else
                {
                    adapter.setData(sessions);
                    adapter.notifyDataSetChanged();
                }
            }

            // A non-empty list hides the hint and shows the list. An empty or null one shows the
            // empty text and hides the list; the hint layout is not shown again.
            if (sessions != null && sessions.size() > 0)
            {
                hintLayout.setVisibility(View.GONE);
                listLayout.setVisibility(View.VISIBLE);
            }
            else
            {
                emptyText.setVisibility(View.VISIBLE);
                listLayout.setVisibility(View.GONE);
            }

        }
        // Logged even while searching, in which case sessions is the last loaded list.
        UcsLog.i(TAG, "[initData] imDialogueList=" + sessions);
    }

    /**
     * 刷新当前的ListViewAdapter
     */
    final void refreshAdapter()
    {
        // 搜索时不刷新
        if (!isSearching)
        {
            if (adapter != null)
            {
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 根据输入内容搜索会话
     */
    @Override
    @SuppressLint("DefaultLocale")
    public void afterTextChanged(Editable s)
    {
        // isSearching follows the trimmed text, but filtering below runs on the untrimmed text.
        // Typing "  " leaves isSearching false and hides the clear button, yet still filters on
        // two spaces.
        if (s != null)
        {
            // 设置删除搜索内容按钮为可见
            if (s.toString().trim().length() > 0)
            {
                clearButton.setVisibility(View.VISIBLE);
                // 如果长度大于0为搜索
                isSearching = true;
            }
            else
            {
                clearButton.setVisibility(View.GONE);
                isSearching = false;
            }

            // 根据搜索条件过滤Session并更新列表

            if (s.toString().length() > 0)
            {
                String searchText = s.toString();
                matchedSessions.clear();
                String curChatUri = "";

                String groupDefaultName = getString(R.string.group_chat);
                // Searches the last loaded list; a null list is treated as empty. Every comparison
                // lowercases both sides and uses contains.
                for (SessionSnapShot session : sessions != null ? sessions : new ArrayList<SessionSnapShot>())
                {
                    String sessionUri = session.sessionUri;
                    // 群聊的匹配
                    if (session.sessionType == 1 && sessionUri != null && sessionUri.length() > 0)
                    {
                        if (SystemUtil.isBlank(curChatUri))
                        {
                            curChatUri = session.chatRoom != null ? session.chatRoom.uri : "";
                        }
                        // Groups match on their cached name, or the default group-chat label when
                        // none is cached. Failing that, they match on the snapshot text, but only
                        // for messageType 0.
                        GroupInfo group = DataCacheService.getGroupInfo(sessionUri);
                        String groupName = (group == null) ? groupDefaultName : group.getGroupName(groupDefaultName);
                        if (!SystemUtil.isEmpty(groupName) && groupName.toLowerCase().contains(searchText.toLowerCase()))
                        {
                            matchedSessions.add(session);
                        }
                        else if (session.messageType == 0 && session.content != null
                            && session.content.toLowerCase().contains(searchText.toLowerCase()))
                        {
                            matchedSessions.add(session);
                        }
                    }
                    // 私聊的匹配
                    else if (session.sessionType == 0 && sessionUri != null && sessionUri.length() > 0)
                    {
                        // Roster contacts match on display name, real name, pinyin name, pinyin
                        // initials or full pinyin. Failing that, they fall back to the text
                        // content when messageType is 0 and the content is non-empty.
                        if (MainService.rosterMap.containsKey(session.senderUri))
                        {
                            ImUser subInfo = MainService.rosterMap.get(session.senderUri);
                            String firstLetters = null;
                            String fullPy = null;
                            if ( null != subInfo )
                            {
                                firstLetters = SystemUtil.getPinyinInitials(subInfo.pinyinName);
                                fullPy = SystemUtil.getFullPinyin(subInfo.pinyinName);
                            }

                            if (null != subInfo
                                && ((subInfo.displayName != null && subInfo.displayName.toLowerCase().contains(searchText.toLowerCase()))
                                    || (subInfo.realName != null && subInfo.realName.toLowerCase().contains(
                                        searchText.toLowerCase()))
                                    || (subInfo.pinyinName != null && subInfo.pinyinName.toLowerCase().contains(
                                        searchText.toLowerCase()))
                                    || (firstLetters != null && firstLetters.toLowerCase().contains(searchText.toLowerCase())) || (fullPy != null && fullPy
                                        .toLowerCase().contains(searchText.toLowerCase()))))
                            {
                                matchedSessions.add(session);
                            }
                            else
                            {
                                // 如果需匹配的是文本类型的，直接找会话内容中的内容和搜索条件匹配
                                if (session.messageType == 0 && !SystemUtil.isEmpty(session.content)
                                    && session.content.toLowerCase().contains(searchText.toLowerCase()))
                                {
                                    matchedSessions.add(session);
                                }
                            }
                        }
                        else
                        {
                            // Expects senderUri in the form scheme:id@domain; for "tel:1001@d" the
                            // id compared is "1001".
                            String phoneNum = session.senderUri.split("@")[0].split(":")[1];
                            if (phoneNum != null && phoneNum.toLowerCase().contains(searchText.toLowerCase()))
                            {
                                // 如果需要查询的是sender_uri中的，直接id包含这个条件
                                matchedSessions.add(session);
                            }
                            else
                            {
                                // For contacts outside the roster, the content fallback applies
                                // whatever the messageType.
                                if (session.content != null && session.content.toLowerCase().contains(searchText.toLowerCase()))
                                {
                                    // 会话内容包含搜索条件
                                    matchedSessions.add(session);
                                }
                            }
                        }
                    }

                }
                // 过滤后的session数据
                List<SessionSnapShot> filteredSessions = (ArrayList<SessionSnapShot>)matchedSessions.clone();
                // 更新ListView
                if (adapter != null)
                {
                    // The search text is passed along with the rows. With no adapter yet, the
                    // filtered result is computed but not shown.
                    adapter.setSearchText(s.toString());
                    adapter.setData(filteredSessions);
                    adapter.notifyDataSetChanged();
                }
            }
            else
            {
                if (adapter != null)
                {
                    // The highlight text is reset before reloading. isSearching is already false
                    // at this point, so loadSessions refreshes the full list.
                    adapter.setSearchText("");
                }
                loadSessions();
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after)
    {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count)
    {

    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {

            case R.id.btn_cancel:
                finish();
                break;

            case R.id.ib_clear:
                searchInput.setText("");
                break;

            case R.id.layout_choose_frinend:
                // With no forward type, the picker opens with no extras and this screen stays
                // open.
                if (forwardType == null || "".equals(forwardType))
                {
                    Intent intent = new Intent(this, SelectFriendsChatActivity.class);
                    startActivity(intent);
                    break;
                }

                Intent intent = new Intent(this, SelectFriendsChatActivity.class);
                // Each forwarding branch passes its payload under the same extra keys onCreate
                // reads, then finishes this screen before starting the picker.
                intent.putExtra("Flag", "2");
                intent.putExtra("isShare", isShare);
                if (forwardType.equals("textMsg"))
                {
                    UcsLog.i(TAG, "showPersonalDialog: msg.content== [" + msgContent + "]");

                    intent.putExtra("DialogueURI", dialogueUri);
                    intent.putExtra("ChatType", chatType);
                    intent.putExtra("MessageContent", msgContent);
                    intent.putExtra("forwardType", "textMsg");
                    intent.putExtra("jumpFrom", jumpFrom);
                    finish();
                    startActivity(intent);
                }
                else if (forwardType.equals("imageMsg"))
                {
                    // With no imageMessage the click does nothing.
                    if (imageMessage != null)
                    {
                        // The "_s" ending the file name, before any extension, is removed before
                        // the existence check. For
                        // example, "a_s.jpg" becomes "a.jpg". If that file is missing, a toast is
                        // shown and the screen stays open.
                        String imagePath = imageMessage.filePath.replaceFirst("_s(?=(\\.[^./]*)?$)", "");
                        if (!(new File(imagePath)).exists())
                        {
                            Toast.makeText(this, R.string.img_not_exists, Toast.LENGTH_SHORT).show();
                            break;
                        }
                        Bundle data = new Bundle();
                        // The checked path is put both as a serializable String under "imMessage"
                        // and as "filePath".
                        data.putSerializable("imMessage", imagePath);
                        intent.putExtras(data);
                        intent.putExtra("DialogueURI", dialogueUri);
                        intent.putExtra("ChatType", chatType);
                        intent.putExtra("forwardType", "imageMsg");
                        intent.putExtra("filePath", imagePath);
                        intent.putExtra("jumpFrom", jumpFrom);
                        finish();
                        startActivity(intent);
                    }
                }
                else if (forwardType.equals("pubAccMsg"))
                {
                    UcsLog.i(TAG, "trans pubAccMsg[" + linkMessage + "]");
                    intent.putExtra("DialogueURI", dialogueUri);
                    intent.putExtra("ChatType", chatType);
                    intent.putExtra("forwardType", "pubAccMsg");
                    intent.putExtra("linkMsg", linkMessage);
                    intent.putExtra("jumpFrom", jumpFrom);
                    finish();
                    startActivity(intent);
                }
                else if (forwardType.equals("appMsg"))
                {
                    UcsLog.i(TAG, "trans appMsg[" + linkMessage + "]");
                    intent.putExtra("DialogueURI", dialogueUri);
                    intent.putExtra("ChatType", chatType);
                    intent.putExtra("forwardType", "appMsg");
                    intent.putExtra("linkMsg", linkMessage);
                    finish();
                    startActivity(intent);
                }
                break;

            default:
                break;
        }
    }

    @Override
    protected void onDestroy()
    {
        // Dismissing the dialog before the activity is destroyed keeps its window from outliving
        // the screen.
        if (dialog != null)
        {
            dialog.dismiss();
        }
        super.onDestroy();
        // Unregistering by TAG stops the services from posting to this screen after it is gone.
        // A newer instance's registration under the same TAG is left in place.
        if (registeredHandler == handler)
        {
            unregisterHandlers();
            registeredHandler = null;
        }
    }

    @Override
    protected void onResume()
    {
        // Registering again makes this instance the latest registrant under TAG, even if another
        // instance registered in between. The reload runs after super.onResume and is skipped
        // while a search is active.
        registerHandlers();
        super.onResume();
        loadSessions();
    }
}
