/*
 * Lets the user pick friends, together with company contacts delivered to the handler, either to
 * start a chat or, when the Flag extra is "2" with a forwardType, to forward a text, image or link
 * message. onCreate stores the extras in fields and static state, registers a handler for
 * callbacks, then builds the views and clears the shared lists. List taps toggle URIs in
 * checkedUris, and updateSelection merges these with the contacts into selectedUris, which the
 * confirm button, the dialogs and group naming all read. One selected user leads to a chat or a
 * forward confirmation. More than one starts group creation, and its result arrives through the
 * handler.
 */
package com.talletia.softda.moa;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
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
import com.talletia.softda.im.interf.ImUiInterface;
import com.talletia.softda.moa.adapter.SelectContactsAdapter;
import com.talletia.softda.moa.adapter.SelectFriendsListItemAdapter;
import com.talletia.softda.moa.bean.CompanyContact;
import com.talletia.softda.moa.bean.GroupInfo;
import com.talletia.softda.moa.bean.SendTransLargeFileParamsBean;
import com.talletia.softda.moa.pubaccount.activity.PubAccMsgActivity;
import com.talletia.softda.ocx.PublicGroupInputParaTemp;
import com.talletia.softda.uiimpl.ImUiCallbackInterfaceImpl;
import com.talletia.softda.util.FaceParser;
import com.talletia.softda.util.ImUtil;
import com.talletia.softda.util.ImageUtils;
import com.talletia.softda.util.RandomCharUtil;
import com.talletia.softda.util.SessionSnapShotUtil;
import com.talletia.softda.util.SystemUtil;
import com.talletia.softda.util.UcsLog;
import com.talletia.softda.util.UserNameInCrease;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

public class SelectFriendsChatActivity extends UcsActivity implements TextWatcher, View.OnClickListener,
        View.OnTouchListener, AdapterView.OnItemClickListener
{
    private static final String TAG = "SelectFriendsChatActivity";
    /**
     * Chat passed in by the caller; it is handed on to the company-contacts and group screens and
     * overwritten by startChattingActivity.
     */
    private String dialogueUri;
    /**
     * Defaults to 0 when the extra is absent; startChattingActivity overwrites it as well.
     */
    private int chatType;

    /**
     * Package-private so the handler can refresh it. It stays null when there were no friends at
     * startup, so every use is null-checked.
     */
    SelectFriendsListItemAdapter mAdapter = null;
    private SelectContactsAdapter contactAdapter = null;
    /**
     * Created once and shared by both forward dialogs; each showing replaces the content and the
     * listeners. onDestroy dismisses it.
     */
    Dialog forwardDialog;

    /**
     * Used by the friend-list touch listener to hide the keyboard.
     */
    InputMethodManager inputMethodManager;
    private ListView friendListView;
    /**
     * Read by that listener to decide whether the keyboard is up.
     */
    EditText searchEdit;
    private TextView emptyFriendsText;
    private Button refreshButton;
    private TextView letterHintText;
    private String searchKeyword;
    private TextView emptyContactsText;

    private ImageView letterIndexView;// 右边索引图标

    // 转发消息，存放转发消息的各种类型
    private static String messageContent;// 文本消息的内容
    static String forwardType = null;// 转发消息的类型
    /**
     * Set from the isShare extra. When true, the image and text paths open ChattingActivity
     * instead of posting to it.
     */
    boolean isShare = false;
    /**
     * True while the search box holds text; roster refreshes and notifyFriendAdapter skip their
     * work then.
     */
    boolean isSearching = false;

    /**
     * Static so the dialog listeners can read it. Only filePath is set at startup; sendPicture
     * fills in the other fields in place.
     */
    static ImMessage forwardImage;
    ProgressDialog progressDialog;

    /**
     * Rows shown in the friend list. onItemClick indexes it by row position, so it must stay in
     * step with the adapter, and it is reassigned to the list returned by DataCacheService on
     * every reload.
     */
    static ArrayList<String> displayUriList = new ArrayList<String>();// 用来显示给用户的Uri集合
    /**
     * Friend URIs ticked in the list, capped at 249 by onItemClick. Static so the handler and the
     * adapter selection logic share it.
     */
    static ArrayList<String> checkedUris = new ArrayList<String>();
    /**
     * Recomputed by updateSelection as the ticked friends followed by the URIs of
     * lastSelectedContacts. Its size drives the counters, confirmSelection and group naming.
     */
    static ArrayList<String> selectedUris = new ArrayList<String>();

    /**
     * Grows across updateSelection calls with contacts that are not ticked friends and not already
     * present; only initData and clearSelections empty it.
     */
    private static ArrayList<CompanyContact> lastSelectedContacts = new ArrayList<CompanyContact>();// 最近一次选取的联系人集合
    /**
     * Latest contact list from the handler; updateSelection and filterContactsInFriends both edit
     * it in place.
     */
    static ArrayList<CompanyContact> contactList = new ArrayList<CompanyContact>();

    private static ArrayList<CompanyContact> selectedContactsList = new ArrayList<CompanyContact>();// 用来显示在联系人已选择tab上的集合

    private RelativeLayout topLayout;
    private RelativeLayout contentLayout;
    private RelativeLayout groupChatLayout;
    private RelativeLayout tabLayout;
    private RelativeLayout companyContactsLayout;
    private TextView selectedCountView;
    private TextView hintText;

    private RelativeLayout contactsLayout;
    /**
     * The value "2" together with a non-null forwardType puts the screen in forward mode; other
     * values select friends for a new chat.
     */
    static String flag;
    private LinearLayout bottomBar;
    private RelativeLayout friendsTabLayout;
    private RelativeLayout companyTabLayout;

    private ListView contactListView;

    private Button cancelButton;
    private ImageButton clearButton; // 清除按钮
    private Button confirmButton;

    /**
     * Where the caller came from. "PubAccMsg" makes the send methods return to the public-account
     * screen instead of a chat.
     */
    private String jumpFrom;
    /**
     * Link payload for the pubAccMsg and appMsg forward types; sendLinkMessage does nothing while
     * it is null.
     */
    private LinkMessageContent linkMessage;
    /**
     * Kept so the same instance is registered with both callback registries.
     */
    private Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        UcsLog.info(TAG, "---------------SelectFriendsChatActivity onCreate---------------");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_friend_chat_tab);
        Intent intent = getIntent();
        // The extras overwrite static fields, so an earlier opening's flag and forwardType are
        // replaced here.
        if (intent != null)
        {
            dialogueUri = intent.getStringExtra("DialogueURI");
            chatType = intent.getIntExtra("ChatType", 0);
            // A null Flag extra leaves flag null, which counts as non-forward mode everywhere
            // below.
            flag = intent.getStringExtra("Flag");
            forwardType = intent.getStringExtra("forwardType");

            jumpFrom = intent.getStringExtra("jumpFrom");
            isShare = intent.getBooleanExtra("isShare", false);

        }
        UcsLog.info(TAG, "---------------SelectFriendsChatActivity onCreate---------------" + flag + "-"
                + forwardType);
        // Only the payload for the given forward type is read; an unknown type loads nothing, and
        // the send listeners then match no branch.
        if ("2".equals(flag) && forwardType != null)
        {
            if (forwardType.equals("textMsg"))
            {
                messageContent = intent.getStringExtra("MessageContent");
            }

            else if (forwardType.equals("imageMsg"))
            {
                String filePath = intent.getStringExtra("filePath");
                // Only the path is known here; sendPicture sets the ids, times and states on this
                // same object later.
                forwardImage = new ImMessage();
                forwardImage.filePath = filePath;

            }
            else if (forwardType.equals("pubAccMsg"))
            {
                linkMessage = (LinkMessageContent) intent.getSerializableExtra("linkMsg");

            }
            else if (forwardType.equals("appMsg"))
            {
                linkMessage = (LinkMessageContent) intent.getSerializableExtra("linkMsg");

            }
        }
        // Callbacks are registered before setup, and initViews must run before initData, because
        // initData uses the views it looks up.
        registerCallbacks();
        initViews();
        initData();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        UcsLog.info(TAG, "---------------SelectFriendsChatActivity onDestroy---------------");

        // Both registrations under TAG are removed here, so no more callbacks reach the handler.
        unregisterCallbacks();
        if (forwardDialog != null)
        {
            forwardDialog.dismiss();
        }
        if (progressDialog != null)
        {
            progressDialog.dismiss();
        }
    }

    /**
     * Maps a touch height on the index strip to one of 27 labels, A to Z then #, and scrolls the
     * friend list to that label's first row. The strip is split into 29 equal slots; slot 0 and
     * slots 27 and up are ignored. Example: a height of 580 gives a slot height of 20, so y=45 is
     * slot 2, which shows "B". The list then jumps to B's position when letterPositionMap holds
     * one.
     */
    private void scrollToLetter(float y)
    {
        /**
         * 当手指按住在A-#某一个上需要滑动到对应的联系人项
         */

        int heightCount = (int) Math.ceil(letterIndexView.getHeight() / 29f);
        // Before layout the height is 0, which would make the division below divide by zero.
        if (heightCount <= 0)
        {
            return;
        }
        // The float y is truncated before the integer division, so partial slots round down.
        final int index = (int) y / heightCount;

        // Slot 1 maps to the first character of the label string, because of the index - 1 offset.
        if (index > 0 && index < 27)
        {
            String ch = "ABCDEFGHIJKLMNOPQRSTUVWXYZ#".substring(index - 1, index);
            letterHintText.setText(ch);
            letterHintText.setVisibility(View.VISIBLE);
            // Positions come from buildLetterIndex; a letter with no friends shows the hint
            // without scrolling.
            Integer abc = DataCacheService.letterPositionMap.get(ch);
            if (abc != null)
            {
                friendListView.setSelection((int) abc);
            }

        }
    }

    /**
     * Builds a text ImMessage from messageContent for one recipient, then either stores it only or
     * sends it and stores it. Afterwards it leaves the screen. chatType 0 puts the recipient in
     * senderUri; any other value treats the recipient as a chat room with the user as sender.
     */
    void sendMessage(int chatType, String recipientUri)
    {
        UcsLog.info(TAG, "[sendMessage] chatType[" + chatType + "]recipientUri[" + recipientUri + "]msgContent["
                + messageContent + "]");

        // Invalid @ names stop the send entirely: the toast lists them, nothing is stored and the
        // screen stays open.
        String atList = DataCacheService.getInvalidAtNames(messageContent);
        if (atList != null)
        {
            String hintStr = getString(R.string.select_at_wrong_assistant_hint, atList);
            Toast.makeText(SelectFriendsChatActivity.this, hintStr, Toast.LENGTH_LONG).show();
            return;
        }

        // The stored content is the plain text; only the sent body carries the property header
        // added by wrapFaceMessage.
        ImMessage msg = new ImMessage();
        msg.content = messageContent;
        msg.loginUserUri = MainService.getLoginUserUri();

        // In both cases displayName is the user's own name; the cases differ only in where the
        // recipient URI goes.
        if (chatType == 0)
        {
            msg.senderUri = recipientUri;
            msg.displayName = MainService.getMyDisplayName();
        }
        else
        {
            msg.chatRoomUri = recipientUri;
            msg.senderUri = MainService.getLoginUserUri();
            msg.displayName = MainService.getMyDisplayName();
        }
        // Both time values are computed per recipient and chat type by ImUtil.
        msg.msgTime = ImUtil.getMessageTime(chatType, recipientUri);
        msg.showTime = ImUtil.getShowTime(chatType, 1, recipientUri, msg.msgTime);
        msg.type = 1;

        // Local message ids are "UE", then the instance id, then a random string; the link and
        // picture senders use the same scheme.
        msg.messageId = "UE" + MainService.getInstanceId() + RandomCharUtil.randomString();
        // The sent body is the property header followed by the text, as built by wrapFaceMessage.
        String contentWithFlag = wrapFaceMessage(messageContent);
        msg.readState = 2;
        msg.fileState = 4;

        long mid = 0;
        int loginType = MainService.getLoginType();
        // Login types 1 and 2 never send: the message is stored with fileState 1 and the session
        // snapshot is updated. In the other branch the message is sent first and then stored.
        if (loginType == 1 || loginType == 2)
        {
            // 消息只写入数据库，不发送
            msg.fileState = 1;
            // mid is copied into the message only when the insert returns a positive id.
            mid = ImUtil.insertMessage(msg);
            if (mid > 0)
            {
                msg.mid = Long.valueOf(mid).intValue();
                SessionSnapShotUtil.updateSnapShot(msg, 999);
            }
        }
        else
        {
            // 先发送再写入数据库
            boolean result = ImUiInterface.sendMessage(1, 2, contentWithFlag, msg.msgTime, recipientUri,
                    msg.messageId, "szTMSubject", 1);

            mid = ImUtil.insertMessage(msg);
            // A failed send still leaves the stored row, which is then marked failed by messageId.
            if (!result)
            {
                MainService.setMessageFailed(msg.messageId);
            }
        }

        // From the public-account screen, the method just closes; otherwise it opens or notifies
        // the chat and then closes.
        if ("PubAccMsg".equals(jumpFrom))
        {
            UcsLog.info(TAG, "finish jumpFrom[" + jumpFrom + "]");
            finish();
        }
        else
        {
            UcsLog.info(TAG, "[sendMessage] chatType[" + chatType + "]recipientUri[" + recipientUri
                    + "]startActivity ChattingActivity");
            // A share opens a fresh chat screen. Otherwise the message is posted to an open chat
            // through sendToChatting.
            if (isShare)
            {
                startChattingActivity(chatType, recipientUri);
            }
            else
            {
                sendToChatting(msg);
            }
            finish();
        }
    }

    /**
     * Sends the forwarded link message with the given message type, using the same store-or-send
     * pattern as sendMessage but with send type 50. The content comes from
     * linkMessage.formatForXml. When linkMessage is null, nothing happens and the screen stays
     * open.
     */
    void sendLinkMessage(int chatType, String recipientUri, int msgType)
    {
        UcsLog.info(TAG, "[sendLinkMsg] chatType[" + chatType + "]recipientUri[" + recipientUri + "] linkMsg["
                + linkMessage + "]messageType[" + msgType + "]");

        // The listeners call this for both link forward types, so a missing payload is handled
        // here.
        if (linkMessage != null)
        {
            ImMessage msg = new ImMessage();
            // The same formatted content is both stored and sent.
            msg.content = linkMessage.formatForXml();
            msg.loginUserUri = MainService.getLoginUserUri();

            if (chatType == 0)
            {
                msg.senderUri = recipientUri;
                msg.displayName = MainService.getMyDisplayName();
            }
            else
            {
                msg.chatRoomUri = recipientUri;
                msg.senderUri = MainService.getLoginUserUri();
                msg.displayName = MainService.getMyDisplayName();
            }
            msg.msgTime = ImUtil.getMessageTime(chatType, recipientUri);
            msg.showTime = ImUtil.getShowTime(chatType, 1, recipientUri, msg.msgTime);
            msg.fileState = 4;
            msg.type = 1;

            msg.messageId = "UE" + MainService.getInstanceId() + RandomCharUtil.randomString();
            msg.readState = 2;
            // msgType is stored on the message, so the stored row records which link kind it was.
            msg.messageType = msgType;

            long mid = 0;
            int loginType = MainService.getLoginType();
            if (loginType == 1 || loginType == 2)
            {
                // 消息只写入数据库，不发送
                msg.fileState = 1;
                mid = ImUtil.insertMessage(msg);
                if (mid > 0)
                {
                    msg.mid = Long.valueOf(mid).intValue();
                    SessionSnapShotUtil.updateSnapShot(msg, 999);
                }
            }
            else
            {
                // 先发送再写入数据库
                boolean sendResult = ImUiInterface.sendMessage(50, 2, msg.content, msg.msgTime, recipientUri,
                        msg.messageId, "szTMSubject", 1);
                mid = ImUtil.insertMessage(msg);
                // In this sending branch, the local id is also copied into the message when the
                // insert succeeds.
                if (mid > 0)
                {
                    msg.mid = Long.valueOf(mid).intValue();
                }

                // Failure is recorded after the insert, so the row exists before it is marked.
                if (!sendResult)
                {
                    MainService.setMessageFailed(msg.messageId);
                }
            }

            // Returns to PubAccMsgActivity for the same public account instead of opening a chat.
            if (jumpFrom != null && jumpFrom.equals("PubAccMsg"))
            {
                Intent intent = new Intent(this, PubAccMsgActivity.class);
                intent.putExtra("pubAccId", linkMessage.getPubAccId());
                intent.putExtra("jumpFrom", getString(R.string.pubaccmsg));
                finish();
                startActivity(intent);
            }
            else if (recipientUri != null && !"".equals(recipientUri))
            {
                // A null or empty recipient skips this block, so the screen stays open after
                // sending.
                if (isShare)
                {
                    startChattingActivity(chatType, recipientUri);
                }
                else
                {
                    sendToChatting(msg);
                }
                finish();
            }
        }
    }

    /**
     * Fills in msg (the shared forwardImage when called from the listeners) as an outgoing image,
     * then starts or queues its upload. It stores the message and routes to the chat screen.
     * chatType 0 sends to a user with attachment type 42; any other value sends to a group with
     * type 35.
     */
    void sendPicture(int chatType, String recipientUri, ImMessage msg)
    {
        UcsLog.info(TAG, "sendPic chatType: " + chatType + "recipientUri" + recipientUri + "immessage"
                + msg.toString());
        // Read-only external storage aborts with a toast before the message is changed or stored.
        String ex = Environment.getExternalStorageState();
        if (ex.equals(Environment.MEDIA_MOUNTED_READ_ONLY))
        {
            Toast.makeText(this, R.string.no_space, Toast.LENGTH_SHORT).show();
            return;
        }

        // Holds the database id returned by the insert below.
        long localmsgid = 0;
        msg.loginUserUri = MainService.getLoginUserUri();

        msg.msgTime = ImUtil.getMessageTime(chatType, recipientUri);
        msg.showTime = ImUtil.getShowTime(chatType, 1, recipientUri, msg.msgTime);
        msg.readState = 2;
        msg.fileState = 4;
        msg.messageType = 1;

        msg.type = 1;
        msg.messageId = "UE" + MainService.getInstanceId() + RandomCharUtil.randomString();
        boolean result = true;
        int loginType = MainService.getLoginType();

        // Login types 1 and 2 set fileState 1, which skips the upload in both branches below; the
        // message is still stored.
        if (loginType == 1 || loginType == 2)
        {
            // 消息只写入数据库，不发送
            msg.fileState = 1;
        }

        // One-to-one: the recipient becomes senderUri and chatRoomUri is set to empty.
        if (chatType == 0)
        {
            msg.senderUri = recipientUri;
            msg.chatRoomUri = "";
            msg.displayName = MainService.getMyDisplayName();

            if (msg.fileState != 1)
            {
                // Locking on the queue keeps the check and the increment of sendingLargeFileCount
                // consistent with other code that uses the same lock. A count of 0 or 1 starts the
                // upload now and raises the count. At 2 or more the task waits in
                // sendLargeFileQueue.
                synchronized (MainService.sendLargeFileQueue)
                {
                    // Example: with a count of 1, the upload starts and the count becomes 2, so
                    // the next image is queued.
                    if (MainService.sendingLargeFileCount <= 1)
                    {

                        // sendAttachMessage's return value becomes result, which decides the
                        // failure handling below.
                        result = ImUiInterface.sendAttachMessage(42L, msg.filePath,
                                "image/x-jpg", "", recipientUri, msg.messageId);
                        MainService.sendingLargeFileCount++;

                    }
                    else
                    {
                        SendTransLargeFileParamsBean params = new SendTransLargeFileParamsBean();
                        params.setType(42L);
                        params.setFilePath(msg.filePath);
                        params.setFileType("image/x-jpg");
                        params.setMessage("");
                        params.setReceiverUri(recipientUri);
                        params.setLocalMsgId(msg.messageId);
                        // A queued task leaves result true, so it is not marked failed here.
                        MainService.sendLargeFileQueue.add(params);
                        UcsLog.info(TAG, "sendPic sendLargeFileQueue add task: " + params.toString());
                    }
                }
            }

        }
        else
        {
            // Group: the group URI goes into chatRoomUri and the user is the sender.
            msg.chatRoomUri = recipientUri;
            msg.senderUri = MainService.getLoginUserUri();
            msg.displayName = MainService.getMyDisplayName();

            if (msg.fileState != 1)
            {
                synchronized (MainService.sendLargeFileQueue)
                {
                    if (MainService.sendingLargeFileCount <= 1)
                    {
                        // Same start-or-queue rule as the one-to-one branch, with attachment type
                        // 35.
                        result = ImUiInterface.sendAttachMessage(35L, msg.filePath,
                                "image/x-jpg", "", recipientUri, msg.messageId);
                        MainService.sendingLargeFileCount++;

                    }
                    else
                    {
                        SendTransLargeFileParamsBean params = new SendTransLargeFileParamsBean();
                        params.setType(35L);
                        params.setFilePath(msg.filePath);
                        params.setFileType("image/x-jpg");
                        params.setMessage("");
                        params.setReceiverUri(recipientUri);
                        params.setLocalMsgId(msg.messageId);
                        MainService.sendLargeFileQueue.add(params);
                        UcsLog.info(TAG, "sendPic sendLargeFileQueue add task: " + params.toString());

                    }
                }
            }

        }
        // 写入数据库
        localmsgid = ImUtil.insertMessage(msg);
        // The local id and snapshot are set only in offline login types; in sending mode the
        // returned id is discarded.
        if (localmsgid > 0)
        {
            if (loginType == 1 || loginType == 2)
            {
                msg.mid = Long.valueOf(localmsgid).intValue();
                SessionSnapShotUtil.updateSnapShot(msg, 999);
            }
        }

        // Only a direct upload that returned false reaches here; the counter it raised is lowered
        // again and the message is marked failed.
        if (!result)
        {
            MainService.sendingLargeFileCount--;
            MainService.setMessageFailed(msg.messageId);
        }

        // Routing matches sendMessage: a share opens a chat screen, otherwise the message is
        // posted to an open chat.
        if (isShare)
        {
            startChattingActivity(chatType, recipientUri);
        }
        else
        {
            sendToChatting(msg);
        }
        finish();
    }

    /**
     * Posts the message with code 212 to the handler registered under ChattingActivity.logTag, so
     * an open chat screen can show it; if nothing is registered under that tag, this screen does
     * not react.
     */
    private void sendToChatting(ImMessage obj)
    {
        Message msg = Message.obtain();
        msg.what = 212;
        msg.obj = obj;
        MainService.sendToHandler(msg, ChattingActivity.logTag);
    }

    /**
     * Shows the reused forward dialog, titled with the user's name, and wires its buttons to the
     * one-to-one send listener and a dismiss listener.
     */
    private void showForwardUserDialog(ImUser user)
    {
        UcsLog.info(TAG, "[forwardMessage] user=" + user);

        // Name fallback order: displayName, then realName, then the account part of the URI.
        String displayName = user.displayName;
        if (SystemUtil.isBlank(displayName))
        {
            displayName = user.realName;
            if (SystemUtil.isBlank(displayName))
            {
                displayName = SystemUtil.getAccount(user.uri);
            }
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // The builder is made on every call but used only the first time; later calls reuse the
        // existing dialog.
        if (null == forwardDialog)
        {
            forwardDialog = builder.create();
        }
        Window window = forwardDialog.getWindow();
        // The window content is replaced after show(), so the two-button layout takes the place of
        // the dialog's default content.
        forwardDialog.show();
        window.setContentView(R.layout.double_btn_dialog);

        TextView title = (TextView) window.findViewById(R.id.alert_title);
        TextView ok = (TextView) window.findViewById(R.id.ok_btn);
        TextView cancel = (TextView) window.findViewById(R.id.cancel_btn);
        title.setText(String.format(this.getString(R.string.sure_forward), displayName));

        // New listeners replace the old ones, so OK always acts on the user passed in this call.
        ok.setOnClickListener(new SelectFriendsChatActivity$4(this, user));

        cancel.setOnClickListener(new SelectFriendsChatActivity$5(this));
    }

    /**
     * Shows the reused forward dialog for a group, titled with the group's name, or with a name
     * built from the selection when friends are selected in forward mode. OK sends through the
     * group listener. A null info shows nothing.
     */
    void showForwardGroupDialog(GroupInfo info)
    {

        // The inner null check repeats this one, so the name always comes from info.getName with
        // "group chat" as its fallback.
        if (info != null)
        {
            UcsLog.info(TAG, "[forwardMessage] group=" + info);

            String name = getString(R.string.group_chat);
            if (info != null)
            {
                name = info.getName(name);
            }

            // With friends selected in forward mode, the title is the user's name plus up to two
            // selected real names, as built by getGroupTempName2.
            if (selectedUris.size() > 0 && "2".equals(flag) && forwardType != null)
            {
                name = getGroupTempName2();
            }
            final String finalName = name;

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            if (null == forwardDialog)
            {
                forwardDialog = builder.create();
            }
            Window window = forwardDialog.getWindow();
            forwardDialog.show();
            window.setContentView(R.layout.double_btn_dialog);

            TextView title = (TextView) window.findViewById(R.id.alert_title);
            TextView ok = (TextView) window.findViewById(R.id.ok_btn);
            TextView cancel = (TextView) window.findViewById(R.id.cancel_btn);
            title.setText(String.format(this.getString(R.string.sure_forward_group), finalName));

            // The group listener may also start inviting the selected friends when OK is pressed.
            ok.setOnClickListener(new SelectFriendsChatActivity$2(this, info));

            cancel.setOnClickListener(new SelectFriendsChatActivity$3(this));

        }
    }

    /**
     * Acts on the current selectedUris count. Zero shows a toast. One opens either the forward
     * dialog or a one-to-one chat. More than one shows the wait dialog and requests group
     * creation, whose outcome arrives through the handler.
     */
    private void confirmSelection(String flag)
    {
        int selectedCount = selectedUris.size();

        // An empty selection keeps the screen open with a hint.
        if (selectedCount <= 0)
        {
            Toast.makeText(this, R.string.string_must_select_one_user, Toast.LENGTH_SHORT).show();
            return;
        }
        else if (selectedCount == 1)
        {
            // 所选转发人数为1
            if ("2".equals(flag) && forwardType != null)
            {
                // If the URI has no ImUser, nothing happens and no message is shown.
                ImUser user = ImUser.getImUser(selectedUris.get(0));
                if (user != null)
                {
                    UcsLog.info(TAG, "SelectFriendChatActivity confirmButtonClick" + user.toString());
                    // 根据转发内容判断需要转发哪种消息到这个人
                    showForwardUserDialog(user);
                }

            }
            else
            {
                UcsLog.info(TAG, "[createSimpleChat]");
                // Outside forward mode a single pick opens a one-to-one chat directly and closes
                // this screen.
                Intent intent = new Intent(SelectFriendsChatActivity.this, ChattingActivity.class);
                intent.putExtra("DialogueURI", selectedUris.get(0));
                intent.putExtra("ChatType", 0);
                startActivity(intent);
                finish();
            }

        }
        else
        {
            // 所选人数大于1，则创建群聊
            progressDialog.show();

            // The progress dialog stays up until a handler message dismisses it.
            createGroupChat(selectedUris);

        }

    }

    /**
     * Rebuilds selectedUris and selectedContactsList from the ticked friend URIs and a contact
     * list. The contact list is edited in place: entries matching a ticked friend or an existing
     * lastSelectedContacts entry are removed, and the rest are appended to lastSelectedContacts.
     * Example: ticked [a], contacts [a, c] and last [c] leave the contacts empty, last [c], and
     * selectedUris [a, c].
     */
    void updateSelection(ArrayList<String> friendHashMap, ArrayList<CompanyContact> localArrayList)
    {
        // 更新
        selectedContactsList.clear();
        // Both outputs are cleared first because they are fully recomputed on each call.
        selectedUris.clear();

        // Every ticked URI goes into selectedUris, but only those found in imUserMap get a row in
        // selectedContactsList.
        if (friendHashMap != null && friendHashMap.size() > 0)
        {
            selectedUris.addAll(friendHashMap);
            for (String uri : selectedUris)
            {
                // A friend missing from imUserMap stays selected but is not shown on the contacts
                // tab.
                ImUser imUser = MainService.imUserMap.get(uri);
                if (imUser != null)
                {
                    // The row name comes from getDisplayName with an empty first argument, and the
                    // URI comes from the ImUser.
                    String tmpName = SystemUtil.getDisplayName("", uri);
                    String tmpUri = imUser.uri;
                    CompanyContact contact = new CompanyContact();
                    contact.setUri(tmpUri);
                    contact.setName(tmpName);
                    selectedContactsList.add(contact);
                }

            }

        }

        // A null or empty contact list skips both removal passes and adds nothing to
        // lastSelectedContacts.
        if (localArrayList != null && localArrayList.size() > 0)
        {
            ArrayList<CompanyContact> removeContactArrayList = new ArrayList<CompanyContact>();
            if (friendHashMap != null && friendHashMap.size() > 0)
            {
                /**
                 * 把所有上一次联系人里面的与当前选择好友里面的重复人给去除掉。
                 */

                for (CompanyContact contact : localArrayList)
                {
                    String lastContactUri = contact.getUri();
                    for (String uri : friendHashMap)
                    {
                        if (lastContactUri.equals(uri))
                        {
                            removeContactArrayList.add(contact);
                        }
                    }
                }
            }

            /**
             * 删去已经和好友重复得人
             */
            if (removeContactArrayList.size() > 0)
            {
                // removeAll relies on CompanyContact equality; the matching contacts were
                // collected by URI above.
                localArrayList.removeAll(removeContactArrayList);
            }

            /**
             * 如果联系人跟自己原本保存的联系人有重复的，还是得给删除掉
             */
            if (localArrayList != null && localArrayList.size() > 0)
            {
                // Contacts already in lastSelectedContacts are dropped so repeated deliveries of
                // the same list do not add duplicates.
                if (lastSelectedContacts != null && lastSelectedContacts.size() > 0)
                {
                    ArrayList<CompanyContact> tmpContactArrayList = new ArrayList<CompanyContact>();

                    for (CompanyContact contact : localArrayList)
                    {
                        String lastContactUri = contact.getUri();

                        for (CompanyContact contact2 : lastSelectedContacts)
                        {
                            String tempContactUri2 = contact2.getUri();
                            if (lastContactUri.equals(tempContactUri2))
                            {
                                tmpContactArrayList.add(contact);
                            }

                        }
                    }
                    if (tmpContactArrayList.size() > 0)
                    {
                        localArrayList.removeAll(tmpContactArrayList);
                    }
                }

                // lastSelectedContacts only grows here, so contacts from earlier deliveries stay
                // selected.
                lastSelectedContacts.addAll(localArrayList);
            }

        }

        // Order on the contacts tab: ticked friends first, then company contacts.
        selectedContactsList.addAll(lastSelectedContacts);
        UcsLog.info(TAG, "lastSelectedContactsList =" + lastSelectedContacts.toString());

        // After the friend URIs, the contact URIs are appended, so selectedUris lists friends
        // first.
        if (lastSelectedContacts != null && lastSelectedContacts.size() > 0)
        {
            for (CompanyContact contact : lastSelectedContacts)
            {
                String uri = contact.getUri();
                selectedUris.add(uri);
            }
        }
    }

    /**
     * 检查图片大小、类型等
     * 
     * @param filePath 图片path
     * @param type 消息类型点对点或者群组
     * @return true 图片允许转发 false 图片不允许转发
     */
    boolean checkPicture(String filePath, int type)
    {
        boolean result = true;
        boolean gif = false;
        Bitmap bmp = null;
        // GIF handling: for groups (type 1) a file over 1048576 bytes (1 MiB) shows a toast and
        // marks the result false. Whether or not it is too big, the GIF is then decoded.
        if (!SystemUtil.isEmpty(filePath) && filePath.toLowerCase().endsWith(".gif"))
        {
            /**
             * part for gif photo handle
             */
            if (type == 1)
            {
                // The size is measured from the file on disk.
                int gifFileSize = ImageUtils.getFileSize(filePath);
                UcsLog.info(TAG, "checkPic  gif  size:" + gifFileSize);
                // Example: a 1,100,000-byte GIF is over the limit, while exactly 1048576 bytes
                // passes.
                if (gifFileSize > 1048576)
                {
                    Toast.makeText(this, R.string.chat_image_too_big,
                            Toast.LENGTH_SHORT).show();
                    result = false;

                }
            }

            // A GIF that decodes skips the bitmap checks below; one that fails to decode is
            // treated like any other image.
            Bitmap bmpGif = ImageUtils.decodeGif(filePath);
            if (bmpGif == null)
            {
                gif = false;
            }
            else
            {
                gif = true;
            }
        }

        // Applies to non-GIF files and to GIFs that failed to decode.
        if (!gif)
        {
            boolean valid;

            // Validity comes from the decoded bitmap when there is one, otherwise from the file
            // itself.
            bmp = ImageUtils.decodeBitmap(filePath);
            if (bmp == null)
            {
                valid = ImageUtils.isValidImage(filePath);
            }
            else
            {
                valid = ImageUtils.isValidBitmap(bmp);
            }

            // The size limit applies only to groups. The size is taken from the bitmap when it
            // decoded, otherwise from the file.
            if (valid && type == 1)
            {
                int picsize = 0;
                if (bmp == null)
                {
                    picsize = ImageUtils.getFileSize(filePath);
                }
                else
                {
                    picsize = ImageUtils.getBitmapSize(bmp);
                }

                UcsLog.info(TAG, "checkPic  size:" + picsize);
                if (picsize > 1048576)
                {
                    valid = false;
                }
            }

            // Any rejection here shows the too-big toast, even when the cause was an invalid image
            // rather than its size.
            if (!valid)
            {
                Toast.makeText(this, R.string.chat_image_too_big, Toast.LENGTH_SHORT).show();
                return false;
            }
        }
        // Reaching here, the result is true unless the GIF size check set it to false.
        return result;
    }

    /**
     * Prefixes the text with a property header that sets size 180 and face Arial, and adds a
     * face-desc attribute when FaceParser finds face descriptions. Example: "hi" with none gives
     * <property size="180" face="Arial"  ></property>hi, and with a description X the header gains
     * face-desc="X" before the closing bracket.
     */
    private String wrapFaceMessage(String message)
    {
        final String faceDescTemplate = "face-desc=\"%s\"";
        final String propertyLabel = "<property size=\"%d\" face=\"%s\" ";

        // The format keeps a trailing space, so the attributes appended below stay separated.
        String temp = String.format(propertyLabel, 180, "Arial");

        // A non-null result is assumed; an empty one means the face-desc attribute is left out.
        String faceRes = FaceParser.parseFaceDesc(message);
        if (faceRes.length() != 0)
        {
            String faceDesc = String.format(faceDescTemplate, faceRes);
            temp = temp + faceDesc;
            temp = temp + " ";
        }
        // The header is closed and the original text follows it unchanged.
        temp = temp + " >";
        temp = temp + "</property>";
        temp = temp + message;
        return temp;
    }

    /**
     * Finishes any running ChattingActivity, then opens a new one marked as a share for the given
     * recipient. The recipient and chat type are also stored in this activity's fields.
     */
    private void startChattingActivity(int chatType, String recipientUri)
    {
        // Closing the existing chat screen first keeps only the new one.
        if (ChattingActivity.instance != null)
        {
            UcsLog.info(TAG, "startChattingActivity chatType[" + chatType + "]recipientUri[" + recipientUri
                    + "]ChattingActivity.mInstance.finish()");
            ChattingActivity.instance.finish();
        }
        else
        {
            UcsLog.info(TAG, "startChattingActivity chatType[" + chatType + "]recipientUri[" + recipientUri
                    + "]ChattingActivity is null!");
        }

        // Whatever the size of checkedUris, the same two extras are set in each branch.
        int size = checkedUris.size();
        Intent intent = new Intent(this, ChattingActivity.class);
        dialogueUri = recipientUri;
        this.chatType = chatType;
        intent.putExtra("IsShare", true);
        if (size == 1)
        {
            intent.putExtra("DialogueURI", dialogueUri);
            intent.putExtra("ChatType", this.chatType);

        }
        else if (size > 1)
        {
            intent.putExtra("DialogueURI", dialogueUri);
            intent.putExtra("ChatType", chatType);

        }
        else
        {
            intent.putExtra("DialogueURI", dialogueUri);
            intent.putExtra("ChatType", chatType);

        }
        // FLAG_ACTIVITY_MULTIPLE_TASK is set on this launch, as on the other chat launches in this
        // screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        startActivity(intent);
    }

    /**
     * Removes from list every contact whose URI is a friend not yet ticked, and ticks that friend
     * in checkedUris and in the adapter. Contacts that match an already ticked friend stay in the
     * list. Returns the same list, changed in place. Example: friends [a, b], ticked [a] and list
     * [a, b, c] become ticked [a, b] and list [a, c].
     */
    ArrayList<CompanyContact> filterContactsInFriends(ArrayList<CompanyContact> list)
    {
        /**
         * 获取当前的好友列表
         */
        ArrayList<String> friendArrayList = DataCacheService.getFriendUriList();
        // With no friends, the list is returned untouched.
        if (friendArrayList != null && friendArrayList.size() > 0)
        {
            /*
             * 把好友联系人列表中重复的联系人去掉
             */

            ArrayList<CompanyContact> removeContactArrayList = new ArrayList<CompanyContact>();

            if (list != null && list.size() > 0)
            {
                for (CompanyContact contact : list)
                {
                    String contactUri = contact.getUri();
                    for (String friendUri : friendArrayList)
                    {
                        // Each contact is compared with every friend, so the cost grows with
                        // contacts times friends.
                        if (contactUri.equals(friendUri))
                        {
                            /*
                             * 尚未选中的好友标记为已选中，并从联系人列表中去掉
                             */

                            if (!checkedUris.contains(friendUri))
                            {
                                checkedUris.add(friendUri);
                                removeContactArrayList.add(contact);
                                if (mAdapter != null)
                                {
                                    mAdapter.select(friendUri);
                                }
                            }

                        }
                    }
                }
            }

            if (removeContactArrayList.size() > 0)
            {
                // A null list reaches here only with nothing to remove, so removeAll is never
                // called on null.
                list.removeAll(removeContactArrayList);
            }

        }

        // Callers use both the return value and the in-place change, and the handler stores the
        // result back into contactList.
        return list;
    }

    /**
     * Starts a background invite of the selected friends into the given group and returns at once,
     * without waiting for the invites.
     */
    void inviteMembers(final String recipientUri)
    {
        if (SystemUtil.isEmpty(recipientUri))
        {
            UcsLog.info(TAG, "recipientUri is null");
            return;
        }

        // The thread reads the static selectedUris when it runs, not when it is created.
        final Thread inviteThread = new SelectFriendsChatActivity$6(this, recipientUri);

        if (inviteThread != null)
        {
            UcsLog.info(TAG, "inviteThread created Thread-" + inviteThread.getId());
            inviteThread.start();
        }
    }

    /**
     * Requests a public group with an empty name and the user's display name; the outcome comes
     * back to the handler as a result or failure message.
     */
    private void createGroupChat(ArrayList<String> memberUriList)
    {
        UcsLog.info(TAG, "[createGroupChat] memberUriList=" + memberUriList.toString());

        PublicGroupInputParaTemp t = new PublicGroupInputParaTemp();
        t.cGroupName = "";
        t.cMyDisplayName = MainService.getMyDisplayName();

        // The call returns before the group exists, so confirmSelection leaves the progress dialog
        // up until the handler closes it.
        ImUiInterface.createPublicGroup(t);

    }

    /**
     * The same handler is registered under TAG with both the IM callback layer and the main
     * service; onDestroy removes both.
     */
    private void registerCallbacks()
    {
        handler = new SelectFriendsChatActivity$SelectFriendHandler(this);
        // Registration is keyed by TAG, so a second instance of this screen registers under the
        // same key.
        ImUiCallbackInterfaceImpl.registerHandler(TAG, handler);
        MainService.registerHandler(TAG, handler);
    }

    private void unregisterCallbacks()
    {
        ImUiCallbackInterfaceImpl.unregisterHandler(TAG);
        MainService.unregisterHandler(TAG);
    }

    /**
     * Looks up all views and wires the listeners, then shows either the group-chat entry (forward
     * mode) or the company-contacts entry (other modes). It also prepares the cancelable
     * group-creation progress dialog.
     */
    private void initViews()
    {
        // Kept in a field for the friend-list touch listener.
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        cancelButton = (Button) findViewById(R.id.btn_cancel);
        confirmButton = (Button) findViewById(R.id.btn_confirm);
        searchEdit = (EditText) findViewById(R.id.search_user_et);
        clearButton = (ImageButton) findViewById(R.id.clear_btn);
        topLayout = (RelativeLayout) findViewById(R.id.person_chat_topbar_tab_rl_id);
        contentLayout = (RelativeLayout) findViewById(R.id.search_contact);
        groupChatLayout = (RelativeLayout) findViewById(R.id.rquest_group_chat_rl);
        tabLayout = (RelativeLayout) findViewById(R.id.chat_tabs_rl);
        companyContactsLayout = (RelativeLayout) findViewById(R.id.rquest_company_contacts_rl);
        companyTabLayout = (RelativeLayout) findViewById(R.id.chat_company);
        selectedCountView = (TextView) findViewById(R.id.chat_selected_count_rl);
        friendsTabLayout = (RelativeLayout) findViewById(R.id.chat_friends);
        hintText = (TextView) findViewById(R.id.select_friend_text);
        friendListView = (ListView) findViewById(R.id.select_contact_listview);
        contactsLayout = (RelativeLayout) findViewById(R.id.chat_contacts_rl);
        contactListView = (ListView) findViewById(R.id.selected_contact_listview);
        bottomBar = (LinearLayout) findViewById(R.id.refresh_layout_ll);
        refreshButton = (Button) findViewById(R.id.refresh_contact);
        emptyFriendsText = (TextView) findViewById(R.id.contact_dynamic_contact_hint);
        emptyContactsText = (TextView) findViewById(R.id.selected_empty_contacts_hint); // 已选联系人为空时提示
        letterHintText = (TextView) findViewById(R.id.letter_hint);
        letterIndexView = (ImageView) findViewById(R.id.right_menu);
        companyContactsLayout.setOnClickListener(this);

        // Outside forward mode the group-chat entry is hidden; the contacts entry keeps the
        // listener set just above.
        if (!"2".equals(flag) || forwardType == null)
        {
            groupChatLayout.setVisibility(View.GONE);
        }

        // In forward mode the contacts entry is hidden and unwired, and the group-chat entry
        // becomes the way to forward into an existing group.
        if ("2".equals(flag) && forwardType != null)
        {
            groupChatLayout.setOnClickListener(this);
            companyContactsLayout.setVisibility(View.GONE);
            companyContactsLayout.setOnClickListener(null);
        }
        companyTabLayout.setOnClickListener(this);
        friendsTabLayout.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        clearButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        refreshButton.setOnClickListener(this);
        searchEdit.addTextChangedListener(this);
        friendListView.setOnItemClickListener(this);
        // The touch listener hides the keyboard but does not consume the event, so item clicks
        // still reach onItemClick.
        friendListView.setOnTouchListener(new SelectFriendsChatActivity$1(this));
        // Touches on the letter strip go to this activity's onTouch, which drives scrollToLetter.
        letterIndexView.setOnTouchListener(this);
        letterIndexView.setClickable(true);
        // Cancelable, so back dismisses the wait dialog, although the group request itself keeps
        // running.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(SelectFriendsChatActivity.this
                .getString(R.string.string_create_group_chat_wait));
        progressDialog.setCancelable(true);
    }

    /**
     * 初始化好友列表和已选联系人列表
     */
    private void initData()
    {
        // The lists are static and outlive earlier openings, so they are emptied before the screen
        // is filled.
        if (displayUriList != null)
            displayUriList.clear();
        checkedUris.clear();
        selectedContactsList.clear();
        selectedUris.clear();
        contactList.clear();

        // 之前选择的联系人列表
        if (lastSelectedContacts != null)
        {
            lastSelectedContacts.clear();
        }

        // displayUriList is replaced by the cache's list, which is then sorted below.
        displayUriList = DataCacheService.getFriendUriList();

        // The adapter is made only when friends exist; with none, mAdapter stays null and the
        // empty hint is shown instead.
        if (mAdapter == null)
        {
            if (displayUriList != null && displayUriList.size() > 0)
            {
                Collections.sort(displayUriList, UserNameInCrease.getInstance());
                mAdapter = new SelectFriendsListItemAdapter(this, displayUriList);
                friendListView.setAdapter(mAdapter);
            }
            else
            {
                // 当前无好友
                emptyFriendsText.setVisibility(View.VISIBLE);
                friendListView.setVisibility(View.GONE);
            }
        }

        // selectedContactsList was just cleared, so at startup this shows the empty hint; the
        // adapter is made when the contacts tab opens.
        if (contactAdapter == null)
        {
            if (selectedContactsList != null && selectedContactsList.size() > 0)
            {
                contactAdapter = new SelectContactsAdapter(this, selectedContactsList);
                contactListView.setAdapter(contactAdapter);
            }
            else
            {
                contactListView.setVisibility(View.GONE);
                emptyContactsText.setVisibility(View.VISIBLE);
            }
        }

        // Clearing the search text fires afterTextChanged, which reloads and re-sorts the full
        // friend list.
        notifyFriendAdapter();
        // 清空搜索框
        searchEdit.setText("");
        // 确定键更新
        updateSelectedCount();

        buildLetterIndex();
        hintText.setVisibility(View.GONE);
    }

    /**
     * Redraws the confirm button as the selected count against the cap of 249, and the tab counter
     * with the same count. The button turns blue when anything is selected.
     */
    final void updateSelectedCount()
    {
        // 249 matches the limit onItemClick enforces on checkedUris.
        confirmButton.setText(String.format(getString(R.string.selected_count_plus),
                selectedUris.size(), 249));
        selectedCountView.setText(String.format(getString(R.string.chat_selected_count),
                selectedUris.size()));
        // Only the color changes; the button stays clickable at zero, and confirmSelection then
        // shows the hint.
        if (selectedUris.size() > 0)
        {

            confirmButton.setTextColor(getResources().getColor(R.color.blue_color));
        }
        else
        {
            confirmButton.setTextColor(getResources().getColor(R.color.btn_normal));
        }
    }

    /**
     * 重新加载新的好友列表
     */
    private void reloadFriends()
    {
        // Triggered by the refresh button. It rebinds the adapter when friends now exist, or shows
        // the empty state and hides the search box when there are none.
        if (DataCacheService.getFriendUriList().size() > 0)
        {

            searchEdit.setVisibility(View.VISIBLE);
            friendListView.setVisibility(View.VISIBLE);
            emptyFriendsText.setVisibility(View.GONE);
            if (mAdapter != null)
            {
                displayUriList = DataCacheService.getFriendUriList();
                if (displayUriList != null && displayUriList.size() > 0)
                {
                    Collections.sort(displayUriList, UserNameInCrease.getInstance());
                }

                mAdapter.setFriends(displayUriList);
                // Setting the adapter again refreshes the list; if mAdapter was never created, the
                // list is made visible but has no adapter.
                friendListView.setAdapter(mAdapter);
            }
        }
        else
        {
            // 当前无好友
            emptyFriendsText.setVisibility(View.VISIBLE);
            friendListView.setVisibility(View.GONE);
            searchEdit.setVisibility(View.GONE);
        }
    }

    /**
     * 如果当前没有进行搜索，则刷新好友列表
     */
    private void notifyFriendAdapter()
    {
        // During a search, the adapter already holds the filtered list, so no refresh is needed
        // here.
        if (!isSearching && mAdapter != null)
        {
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 清理数据
     */
    private void clearSelections()
    {
        // Empties every shared selection list; they are static, so without this they would carry
        // into the next opening.
        if (displayUriList != null)
        {
            displayUriList.clear();
        }

        if (checkedUris != null)
        {
            checkedUris.clear();
        }
        if (selectedUris != null)
        {
            selectedUris.clear();
        }

        if (contactList != null)
        {
            contactList.clear();
        }

        if (selectedContactsList != null)
        {
            selectedContactsList.clear();
        }

        if (lastSelectedContacts != null)
        {
            lastSelectedContacts.clear();
        }
    }

    /**
     * Handles taps on the tabs, the entry rows and the buttons. Tabs swap which layouts are
     * visible. The entry rows open the company-contacts screen or hand the forward payload to the
     * group-selection screen. The buttons cancel, clear the search, confirm or reload.
     */
    @Override
    public void onClick(View view)
    {
        Intent intent;
        switch (view.getId())
        {
            // The contacts tab hides the friend-picking views and shows selectedContactsList, or
            // the empty hint when it is empty.
            case R.id.chat_company:

                topLayout.setVisibility(View.GONE);
                companyContactsLayout.setVisibility(View.GONE);
                contentLayout.setVisibility(View.GONE);
                groupChatLayout.setVisibility(View.GONE);
                tabLayout.setVisibility(View.GONE);
                letterHintText.setVisibility(View.GONE);
                letterIndexView.setVisibility(View.GONE);
                companyTabLayout.setVisibility(View.GONE);
                letterIndexView.setPressed(false);
                letterHintText.setVisibility(View.GONE);
                friendsTabLayout.setVisibility(View.VISIBLE);
                contactsLayout.setVisibility(View.VISIBLE);

                // Visibility is chosen before the adapter update, from the list's current size.
                if (selectedContactsList != null && selectedContactsList.size() > 0)
                {
                    contactListView.setVisibility(View.VISIBLE);
                    emptyContactsText.setVisibility(View.GONE);
                }
                else
                {
                    contactListView.setVisibility(View.GONE);
                    emptyContactsText.setVisibility(View.VISIBLE);
                }

                // The contacts adapter is created on the first visit to this tab; later visits
                // pass the current list to it again.
                if (contactAdapter == null)
                {
                    contactAdapter = new SelectContactsAdapter(this, selectedContactsList);
                    contactListView.setAdapter(contactAdapter);
                    contactAdapter.notifyDataSetChanged();
                }
                else
                {
                    contactAdapter.updateContacts(selectedContactsList);
                    contactAdapter.notifyDataSetChanged();
                }

                break;

            // The friends tab restores the friend views. The letter hint is made visible and then
            // hidden again, so it ends hidden.
            case R.id.chat_friends:

                topLayout.setVisibility(View.VISIBLE);
                contentLayout.setVisibility(View.VISIBLE);
                tabLayout.setVisibility(View.VISIBLE);
                letterHintText.setVisibility(View.VISIBLE);
                letterIndexView.setVisibility(View.VISIBLE);
                companyTabLayout.setVisibility(View.VISIBLE);
                letterIndexView.setPressed(false);
                letterHintText.setVisibility(View.GONE);
                friendsTabLayout.setVisibility(View.GONE);
                contactsLayout.setVisibility(View.GONE);
                // The entry rows shown here follow the same forward-mode rule as initViews.
                if ("2".equals(flag) && forwardType != null)
                {
                    companyContactsLayout.setVisibility(View.GONE);
                    companyContactsLayout.setOnClickListener(null);
                    groupChatLayout.setVisibility(View.VISIBLE);
                    groupChatLayout.setOnClickListener(this);
                }
                else
                {
                    companyContactsLayout.setVisibility(View.VISIBLE);
                    companyContactsLayout.setOnClickListener(this);
                    groupChatLayout.setVisibility(View.GONE);
                    groupChatLayout.setOnClickListener(null);
                }
                break;
            // Opens the company-contacts picker with the current chat, and with the search text
            // when a search is running.
            case R.id.rquest_company_contacts_rl:
                intent = new Intent(this, SelectCompanyContactsActivity.class);
                intent.putExtra("DialogueURI", dialogueUri);
                intent.putExtra("ChatType", chatType);
                // searchKeyword is trimmed and non-empty whenever isSearching is true.
                if (isSearching)
                {
                    intent.putExtra("searchStr", searchKeyword);
                }

                startActivity(intent);

                break;
            // In forward mode, the payload for the current forward type is handed to
            // SelectGroupChatActivity, and this screen closes before that one starts.
            case R.id.rquest_group_chat_rl:

                // An empty or null forwardType, or non-forward mode, makes this tap do nothing.
                if (forwardType != null && !"".equals(forwardType) && "2".equals(flag))
                {
                    if (forwardType.equals("textMsg"))
                    {

                        UcsLog.info(TAG, "textMsg------" + messageContent);
                        intent = new Intent(this, SelectGroupChatActivity.class);
                        UcsLog.info(TAG, "showPersonalDialog: msg.content== [" + messageContent + "]");
                        intent.putExtra("MessageContent", messageContent);
                        intent.putExtra("forwardType", "textMsg");
                        intent.putExtra("jumpFrom", jumpFrom);
                        intent.putExtra("Flag", "2");
                        intent.putExtra("isShare", isShare);
                        intent.putExtra("DialogueURI", dialogueUri);
                        intent.putExtra("ChatType", chatType);
                        // Finishing first takes this screen off the stack before the group picker
                        // opens.
                        finish();
                        startActivity(intent);
                    }

                    else if (forwardType.equals("pubAccMsg"))
                    {
                        UcsLog.info(TAG, "pubAccMsg[" + linkMessage + "]");

                        intent = new Intent(this, SelectGroupChatActivity.class);

                        intent.putExtra("linkMsg", linkMessage);
                        intent.putExtra("forwardType", "pubAccMsg");
                        intent.putExtra("jumpFrom", jumpFrom);
                        intent.putExtra("Flag", "2");
                        intent.putExtra("DialogueURI", dialogueUri);
                        intent.putExtra("ChatType", chatType);

                        finish();
                        startActivity(intent);
                    }
                    else if (forwardType.equals("appMsg"))
                    {
                        UcsLog.info(TAG, "appMsg[" + linkMessage + "]");
                        intent = new Intent(this, SelectGroupChatActivity.class);

                        intent.putExtra("linkMsg", linkMessage);
                        intent.putExtra("forwardType", "appMsg");
                        intent.putExtra("Flag", "2");
                        intent.putExtra("DialogueURI", dialogueUri);
                        intent.putExtra("ChatType", chatType);
                        finish();
                        startActivity(intent);
                    }
                    else if (forwardType.equals("imageMsg"))
                    {
                        UcsLog.info(TAG, "imageMsg------" + forwardImage.toString());
                        // The "_s" ending the file name, before any extension, is removed, so
                        // "a/b_s.jpg" becomes "a/b.jpg". A missing file only shows a toast;
                        // navigation still goes ahead.
                        String filePath = forwardImage.filePath.replaceFirst("_s(?=(\\.[^./]*)?$)", "");
                        if (!new File(filePath).exists())
                        {
                            Toast.makeText(this, R.string.chat_file_not_found, Toast.LENGTH_SHORT)
                                    .show();
                        }
                        intent = new Intent(this, SelectGroupChatActivity.class);
                        Bundle args = new Bundle();
                        // The adjusted path is stored both under "imMessage" in a bundle and as
                        // the filePath extra.
                        args.putSerializable("imMessage", filePath);
                        intent.putExtras(args);
                        intent.putExtra("forwardType", "imageMsg");
                        intent.putExtra("filePath", filePath);
                        intent.putExtra("Flag", "2");
                        intent.putExtra("isShare", isShare);
                        intent.putExtra("DialogueURI", dialogueUri);
                        intent.putExtra("ChatType", chatType);

                        finish();
                        startActivity(intent);
                    }
                }
                break;

            // Cancel empties the shared selections before closing, so the next opening starts
            // clean.
            case R.id.btn_cancel:
                // initData clears the same lists again on the next opening.
                clearSelections();
                finish();
                break;
            case R.id.clear_btn:
                searchEdit.setText("");
                break;
            // The current static flag decides between forwarding and opening a chat.
            case R.id.btn_confirm:
                confirmSelection(flag);
                break;
            // Reload is only reachable from the refresh button.
            case R.id.refresh_contact:
                reloadFriends();
                break;
            default:
                break;
        }
    }

    /**
     * Records in DataCacheService.letterPositionMap the first row of each leading letter of the
     * friends' pinyin names, taken from displayUriList; empty names count as "#". A letter is
     * written at row 0, and wherever it differs from the previous row's letter. Example: Bai, Bo,
     * Chen map B to 0 and C to 2. Entries are only added here, so letters from an earlier list
     * stay in the map.
     */
    public void buildLetterIndex()
    {
        // An empty or null list leaves the map unchanged.
        if (displayUriList != null && displayUriList.size() > 0)
        {
            for (int i = 0; i < displayUriList.size(); i++)
            {
                String spell;
                ImUser user = ImUser.getImUser(displayUriList.get(i));
                if (user != null)
                {
                    String name = user.pinyinName;
                    if (!SystemUtil.isEmpty(name))
                    {
                        // 取到首字母
                        spell = name.substring(0, 1).toUpperCase();
                    }
                    else
                    {
                        spell = "#";
                    }

                    // Row 0 always starts its letter; rows whose user lookup fails are skipped.
                    if (i == 0)
                    {
                        DataCacheService.letterPositionMap.put(spell, i);
                    }
                    else
                    {
                        ImUser imUser = ImUser.getImUser(displayUriList.get(i - 1));
                        if (imUser != null)
                        {
                            String t = imUser.pinyinName;
                            String lastWord;
                            if (!SystemUtil.isEmpty(t))
                            {
                                lastWord = t.substring(0, 1).toUpperCase();
                            }
                            else
                            {
                                lastWord = t;
                            }

                            // If the previous row's user is unknown, no position is written for
                            // this row.
                            if (!SystemUtil.isEmpty(spell) && !spell.equals(lastWord))
                            {
                                DataCacheService.letterPositionMap.put(spell, i);
                            }
                        }
                    }
                }

            }
        }
    }

    /**
     * Down and move events scroll the list to the letter under the finger and show the hint;
     * lifting the finger hides the hint.
     */
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent)
    {
        // Cancel events fall to the default case, so the strip may stay pressed.
        switch (motionEvent.getAction())
        {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                letterIndexView.setPressed(true);
                scrollToLetter(motionEvent.getY());
                break;
            case MotionEvent.ACTION_UP:
                letterIndexView.setPressed(false);
                letterHintText.setVisibility(View.GONE);
                break;
            default:
                break;
        }
        // Returning false leaves the event unconsumed, so the view's own handling still runs.
        return false;
    }

    /**
     * Unused; filtering happens in afterTextChanged once the text is settled.
     */
    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2)
    {

    }

    /**
     * Filters friends by the search text and updates the adapter with the matches and the keyword.
     * A friend matches when the display name, real name, account, pinyin initials or full pinyin
     * contains the keyword, ignoring case. Example: "li" matches a friend with the display name
     * "Li Wei". Empty text restores the full sorted list.
     */
    @Override
    public void afterTextChanged(Editable editable)
    {
        // 输入后
        if (editable != null && !SystemUtil.isEmpty(editable.toString()))
        {
            clearButton.setVisibility(View.VISIBLE);
            searchKeyword = editable.toString().trim();

            isSearching = true;
        }
        else
        {
            clearButton.setVisibility(View.GONE);
            isSearching = false;
            searchKeyword = "";
        }

        UcsLog.info(TAG, "afterTextChanged START S[" + searchKeyword + "]");
        // Any non-empty text starts a search, but the keyword is trimmed first, so text of only
        // spaces turns into an empty keyword and restores the full list.
        if (!SystemUtil.isEmpty(searchKeyword))
        {
            // 搜索做匹配
            if (this.displayUriList != null)
            {
                // The existing list is cleared in place and refilled, so references to it see the
                // matches.
                this.displayUriList.clear();
            }
            else
            {
                this.displayUriList = new ArrayList<String>();
            }

            String name = null;
            String realName = null;
            String sipAccount = null;
            String nameSpell = null;
            String fullNameSpell = null;

            // Matching always runs over the full friend list from the cache, not over earlier
            // results.
            ArrayList<String> tempList = DataCacheService.getFriendUriList();
            for (String uri : tempList)
            {
                // The fields are reset for each friend so that values from the previous friend are
                // not reused; friends with no ImUser cannot match.
                name = realName = sipAccount = nameSpell = fullNameSpell = null;
                ImUser user = ImUser.getImUser(uri);
                if (user != null)
                {
                    name = user.displayName;
                    realName = user.realName;
                    sipAccount = SystemUtil.getAccount(uri);
                    nameSpell = SystemUtil.getPinyinInitials(user.pinyinName);
                    fullNameSpell = SystemUtil.getFullPinyin(user.pinyinName);
                }
                // The keyword is lowercased for each comparison, so matching is case-insensitive
                // substring matching.
                if ((name != null && name.toLowerCase().contains(searchKeyword.toLowerCase()))
                        || (realName != null && realName.toLowerCase().contains(
                                searchKeyword.toLowerCase()))

                        || (sipAccount != null && sipAccount.toLowerCase().contains(
                                searchKeyword.toLowerCase()))

                        || (nameSpell != null && nameSpell.toLowerCase().contains(
                                searchKeyword.toLowerCase()))

                        || (fullNameSpell != null && fullNameSpell.toLowerCase().contains(
                                searchKeyword.toLowerCase())))
                {
                    displayUriList.add(uri);
                }

            }

            // Matches are sorted like the full list, so row order and the letter index agree.
            if (displayUriList != null && displayUriList.size() > 0)
            {
                Collections.sort(displayUriList, UserNameInCrease.getInstance());
            }

            if (mAdapter != null)
            {
                mAdapter.setKeyword(searchKeyword);
                mAdapter.setFriends(displayUriList);
                mAdapter.notifyDataSetChanged();
            }

        }
        else
        {
            // Clearing the search reloads from the cache only when an adapter exists.
            if (mAdapter != null)
            {
                displayUriList = DataCacheService.getFriendUriList();
                if (displayUriList != null && displayUriList.size() > 0)
                {
                    Collections.sort(displayUriList, UserNameInCrease.getInstance());
                }
                mAdapter.setKeyword("");
                mAdapter.setFriends(displayUriList);
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Builds a group name from the user's display name followed by the real names of the first two
     * selected users, comma-separated. Unknown users and blank names are skipped, not replaced.
     * Example: "Ann", with real names Bo, blank and Cy for three selected users, gives "Ann,Bo",
     * since only the first two selections are checked.
     */
    public String getGroupTempName2()
    {
        /**
         * 由用户名和最多前两个联系人来组成群名称
         */
        UcsLog.info(TAG, "getGroupTempName() init");
        String meGroupName = MainService.getMyDisplayName();
        String tempGroupName = meGroupName;
        if (selectedUris != null)
        {
            int size = selectedUris.size();
            // 没有选择联系人
            if (size <= 0)
            {
                // With nothing selected, the name is just the user's display name.
                return tempGroupName;
            }
            else
            {
                StringBuffer group_name_sb = new StringBuffer();
                group_name_sb.append(meGroupName);
                // 联系人最多取两个
                if (size > 2)
                    size = 2;
                // At most two selections are checked, so a third one never appears even when one
                // of the first two is skipped.
                for (int i = 0; i < size; i++)
                {
                    ImUser imUserTmp = ImUser.getImUser(selectedUris.get(i));
                    if (imUserTmp == null)
                        continue;

                    String realOrShowName = imUserTmp.realName;

                    // Users with a blank real name add nothing, and their display names are not
                    // used as a fallback.
                    if (SystemUtil.isBlank(realOrShowName))
                        continue;
                    else
                    {
                        String firstName = realOrShowName;
                        group_name_sb.append(",").append(firstName);
                    }
                }

                tempGroupName = group_name_sb.toString();
                // The buffer is emptied after its content has been copied into tempGroupName, so
                // the returned name is unaffected.
                group_name_sb.delete(0, group_name_sb.length());
                UcsLog.info(TAG, "getGroupTempName() tempGroupName:" + tempGroupName);

            }

        }
        return tempGroupName;
    }

    /**
     * Unused; all search handling is in afterTextChanged.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after)
    {

    }

    /**
     * Toggles the tapped friend in checkedUris and the adapter, ignoring new picks once 249 are
     * ticked. It then rebuilds the merged selection, moves contacts who are friends into the ticks
     * and redraws the counters. The row position indexes displayUriList, which must hold the same
     * rows the adapter shows.
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l)
    {
        UcsLog.info(TAG, "onItemClick:position[" + position + "]");
        // During a search, displayUriList holds the filtered matches, so the position maps to the
        // tapped match.
        String uri = displayUriList.get(position);
        UcsLog.info(TAG, "onItemClick:uri[" + uri + "]");

        boolean selected = false;
        // Removing inside the loop is followed by break, so the iteration does not continue after
        // the change.
        for (String selectUri : checkedUris)
        {
            UcsLog.info(TAG, "onItemClick:selectedUri[" + selectUri + "]");

            if (uri.equals(selectUri))
            {

                selected = true;
                checkedUris.remove(uri);
                if (mAdapter != null)
                {
                    mAdapter.deselect(uri);
                }
                break;
            }
        }
        // A tap on an unticked friend adds it, unless the cap is reached.
        if (!selected)
        {
            // 超过最大限制
            if (checkedUris.size() >= 249)
            {
                // At the cap of 249, the tap is ignored without any message.
                return;
            }
            else
            {
                checkedUris.add(uri);
                if (mAdapter != null)
                {
                    mAdapter.select(uri);
                }
            }
        }

        if (mAdapter != null)
        {
            mAdapter.notifyDataSetChanged();
        }

        // selectedUris is rebuilt from the ticks made so far, and contactList may lose entries
        // that match ticked friends.
        updateSelection(checkedUris, contactList);

        // Friends ticked by this step show in the adapter at once, but reach selectedUris only on
        // the next updateSelection.
        filterContactsInFriends(contactList);

        // The counters reflect selectedUris as rebuilt just above.
        updateSelectedCount();
    }
}
