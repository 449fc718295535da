/*
 * Runs one conversation screen: it loads a peer's or group's recent messages from DatabaseService
 * into chatMessageList and shows them through DialogueMessageAdapter in an XListView. It builds
 * outgoing text, image and voice messages (with snap-chat variants), stores them with ImUtil and
 * hands them to ImUiInterface or the large-file queues. Results and callbacks come back on
 * chatHandler, which registerHandler creates and registers under handlerTag before initViews
 * builds the adapter around it. Helper classes and background threads reach private methods
 * through static forwarding methods, and most methods share chatMessageList, messageAdapter and
 * chatType. Voice playback couples a proximity sensor, a wake lock, window flags, the speaker mode
 * and an icon timer, which are acquired and released together.
 */
package com.talletia.softda.moa;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.talletia.softda.DataCacheService;
import com.talletia.softda.MainService;
import com.talletia.softda.UcsActivity;
import com.talletia.softda.adapter.DialogueMessageAdapter;
import com.talletia.softda.call.CallingActivity;
import com.talletia.softda.db.DatabaseService;
import com.talletia.softda.im.bean.ImMessage;
import com.talletia.softda.im.bean.ImUser;
import com.talletia.softda.im.bean.LinkMessageContent;
import com.talletia.softda.im.bean.SessionSnapShot;
import com.talletia.softda.im.interf.ImUiInterface;
import com.talletia.softda.login.LoginServerInfoTool;
import com.talletia.softda.media.MediaMsgPlayTool;
import com.talletia.softda.moa.bean.GroupInfo;
import com.talletia.softda.moa.bean.GroupSimpleBean;
import com.talletia.softda.moa.bean.ReceivTransLargeFileParamsBean;
import com.talletia.softda.moa.bean.SendTransLargeFileParamsBean;
import com.talletia.softda.moa.bean.UserInfo;
import com.talletia.softda.moa.face.ChatEmoji;
import com.talletia.softda.moa.face.FaceAdapter;
import com.talletia.softda.moa.face.FaceConversionUtil;
import com.talletia.softda.moa.gesture.GestureImpl;
import com.talletia.softda.moa.gesture.api.HomeKeyObserver;
import com.talletia.softda.moa.main.MainActivity;
import com.talletia.softda.ocx.OcxNative;
import com.talletia.softda.preference.ConfigXmlManager;
import com.talletia.softda.receiver.NetWorkConstant;
import com.talletia.softda.receiver.NetWorkReceiver;
import com.talletia.softda.receiver.WatchServiceHelper;
import com.talletia.softda.uiimpl.ImUiCallbackInterfaceImpl;
import com.talletia.softda.util.AudioRecorder;
import com.talletia.softda.util.DateFormatUtil;
import com.talletia.softda.util.FaceParser;
import com.talletia.softda.util.ImUtil;
import com.talletia.softda.util.ImageUtils;
import com.talletia.softda.util.MoaGlobalVarManager;
import com.talletia.softda.util.PreferenceUtil;
import com.talletia.softda.util.PropertiesUtil;
import com.talletia.softda.util.RandomCharUtil;
import com.talletia.softda.util.SdcardChecker;
import com.talletia.softda.util.SessionSnapShotUtil;
import com.talletia.softda.util.SystemUtil;
import com.talletia.softda.util.UcsLog;
import com.talletia.softda.widget.LayoutChangeListener;
import com.talletia.softda.widget.ScrollLayout;
import com.talletia.softda.widget.XListView.XListView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Executors;

/**
 * Implements the listeners itself. One instance therefore receives proximity events during
 * playback, text changes of etInput, clicks of most buttons, face-page changes from
 * faceScrollLayout and pull-to-refresh from chatListView.
 */
public class ChattingActivity extends UcsActivity implements SensorEventListener, TextWatcher, View.OnClickListener,
        AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, LayoutChangeListener,
        XListView.IXListViewListener {
    /**
     * Set to the newest instance in onCreate and never cleared in this class, so once a second
     * chat screen is created it points at that one.
     */
    public static ChattingActivity instance;
    /**
     * Static, so the VoIP capability that changeVoipUi2 computes for one contact is shared by
     * every instance until it is recomputed. The call buttons in onClick refuse to start a call
     * while it is false.
     */
    static boolean contactHasVoip;
    /**
     * Static and overwritten with toString() in each onCreate, so all instances log under the tag
     * of the most recently created one; handlerTag copies the same value.
     */
    public static String logTag = "";
    /**
     * Messages shown by messageAdapter. initViews creates it as a synchronized list, but
     * updatePersonalMsgState and updateGroupMsgState replace it with the list DatabaseService
     * returns. The adapter only sees a replacement after setData.
     */
    List<ImMessage> chatMessageList = null;
    DialogueMessageAdapter messageAdapter; // 定义聊天窗口数据适配器
    InputMethodManager inputMethodManager;
    // 处理库函数传递的信息句柄
    Handler chatHandler;
    /**
     * DialogueURI extra from the starting intent: the peer URI for chatType 0, otherwise the group
     * URI. It keys drafts, the URI registration and every database query here.
     */
    String recipientUri;
    /**
     * GroupSelectedUriList extra; in this class it is only assigned and logged in onCreate.
     */
    ArrayList<String> groupMemberUris;
    /**
     * ChatType extra, default 0. Value 0 takes the personal paths (senderUri set to the peer,
     * personal queries, send style 42); 1 and 2 take the group paths. updateChatTypeUi turns 1
     * into 2 when the cached group reports type 1.
     */
    int chatType;

    private int recordMode = 0;
    /**
     * True while the voice input bar is active; onTouchEvent treats touches as press-to-talk
     * gestures only while it is set.
     */
    private boolean isRecordingMode = false;
    // 语音录制头音量状态
    private int voiceState = 1;
    /**
     * Set when ACTION_DOWN fails to start the recorder, so the matching ACTION_UP or ACTION_CANCEL
     * skips stopAudioRecord. voiceState is 2 from a successful start until the next stop and 1
     * otherwise; it gates new recordings and setVoiceLevelImage.
     */
    private boolean isRecordFailed = false;
    Context appContext;
    private Dialog voiceDialog;
    private LinearLayout voiceLevelLayout;

    private static boolean isAudioPending = false;
    /**
     * Reset to true by each startAudioRecord and cleared by whichever of autoStopRecording and
     * stopAudioRecord calls sendAudioMessage first, so one recording is sent at most once.
     */
    private boolean shouldSendAudio = true;
    /**
     * Cleared when the title-bar back button is clicked, so onBackPressed finishes even while the
     * face or plus panel is open; nothing in this class sets it back to true.
     */
    private boolean canExitToMain = true;
    /**
     * Page index last reported by doChange for the face ScrollLayout.
     */
    int currentFacePage = 0;

    /**
     * Batch-delete selection keyed by list position, with the message id as value.
     * deleteSelectedMessages works from the ids; setBatchDeleteMode(false) and initData2 clear it.
     */
    HashMap<Integer, String> selectedMsgIds = new HashMap<Integer, String>();
    private boolean isShareMode = false;
    private String chatDisplayName = "";
    private int groupMemberCount = 0;
    ImageButton ibtnVoipCall;
    ImageButton ibtnVoiceCall;
    ImageView ivVoipStatus;

    /**
     * Returns false only for chatType 1 when DataCacheService has no info for the group or no
     * member name for userUri. Every other case, including chatType 2, returns true without
     * checking.
     */
    public boolean canSetTextForUser(String userUri) {
        UcsLog.info(logTag, "checkSetText userUri:" + userUri + " recipientUri:" + recipientUri);

        if (chatType == 1) {
            GroupInfo groupInfo = DataCacheService.getGroupInfo(recipientUri);
            if (null == groupInfo) {
                UcsLog.info(logTag, "checkSetText groupInfo is null !");
                return false;
            }

            String memberName = DataCacheService.getGroupMemberName(recipientUri, userUri);
            if (SystemUtil.isEmpty(memberName)) {
                UcsLog.info(logTag, "checkSetText memberName is null !");
                return false;
            }

        }

        return true;

    }

    /**
     * Static forwarder to the private getCompressedFileName2, so code holding only an activity
     * reference can call it. The other static access methods in this class follow the same
     * one-call pattern, each passing its arguments to one private method.
     */
    static String access$4300(ChattingActivity activity, boolean isTutu, String srcFilePath) {
        return activity.getCompressedFileName2(isTutu, srcFilePath);
    }

    /**
     * 获取压缩后的图片文件名，压缩失败返回null
     */
    private String getCompressedFileName2(boolean isTutu, String srcFilePath) {
        // Builds a new name from the local user id, a random string and the source extension, then
        // compresses the source into the image cache directory under that name. It returns the
        // name only, not the full path. It returns null when isTutu is true, the source path is
        // null, the cache directory is unavailable or compressImage reports failure.
        UcsLog.info(logTag, "Enter into getCompressedFileName(tuya=" + isTutu + ", srcPath=" + srcFilePath + ")... ");
        String currentPicPath;
        if (!isTutu && srcFilePath != null) {
            currentPicPath = MainService.getLocalUserId() + RandomCharUtil.randomString();
            // The extension is everything from the last dot, so '/sdcard/DCIM/a.png' gives '.png'.
            // A dot at index 0, or no dot at all, leaves the name without an extension.
            int index = srcFilePath.lastIndexOf(".");
            if (index > 0) {
                currentPicPath += srcFilePath.substring(index);
            }

            String fileDir = MainService.getCacheDir(SystemUtil.imageDir);
            UcsLog.info(logTag, "getCompressedFileName srcPath=" + srcFilePath + ", fileName=" + currentPicPath
                    + ", fileDir=" + fileDir);
            if (fileDir == null) {
                currentPicPath = null;
            } else {
                // 压缩图片
                boolean isImageompressSuccess = ImageUtils.compressImage(srcFilePath, fileDir + currentPicPath);
                UcsLog.info(logTag, "compress image srcPath=" + srcFilePath + " result isImageompressSuccess="
                        + isImageompressSuccess);
                if (!isImageompressSuccess) {
                    currentPicPath = null;
                }
            }
        } else {
            currentPicPath = null;
        }

        UcsLog.info(logTag, "Method getCompressedFileName(tuya=" + isTutu + ", srcPath=" + srcFilePath
                + ") end. fileName=" + currentPicPath);

        return currentPicPath;
    }

    // 释放语音录制资源
    private void releaseAudioRecorder() {
        // Stops and drops any recorder without sending; voiceState and the voice dialog are left
        // as they are. onPause and onDestroy use it.
        if (null != audioRecorder) {
            audioRecorder.stop();
            audioRecorder = null;
        }
    }

    /**
     * 文本消息发送
     */
    private void sendTextOrCommand() {
        // Reads etInput and either runs one of the hidden text commands, each of which returns
        // without sending, or builds, stores and sends a text message. It then appends the message
        // to chatMessageList, rebuilds the show-time flags, scrolls the list and clears the input.
        Editable text = etInput.getText();
        if (text == null) {
            Toast.makeText(this, 2131167423, Toast.LENGTH_SHORT).show();

            return;
        }

        String sendMgs = text.toString();
        // Blank or whitespace-only input shows a toast and sends nothing.
        if (sendMgs == null || sendMgs.trim().length() == 0) {
            Toast.makeText(this, 2131167423, Toast.LENGTH_SHORT).show();

            return;
        }

        // 隐藏命令
        if (null != sendMgs && sendMgs.startsWith("set moaloglevel ")) {
            // 'set moaloglevel N' with N from 1 to 5 changes the log level and returns. A number
            // outside that range, or text that does not parse, falls through and the input is sent
            // as an ordinary message; 'set moaloglevel 7', for example, goes out as text.
            try {
                int level = Integer.parseInt(
                        sendMgs.subSequence("set moaloglevel ".length(), sendMgs.length()).toString());
                if (level > 0 && level < 6) {
                    // Only a changed level updates UcsLog, the native log level and the stored
                    // moa_log_level value and sends 'restart' through WatchServiceHelper.
                    // Repeating the current level just shows the toast.
                    if (UcsLog.logLevel != level) {
                        UcsLog.logLevel = level;
                        OcxNative.jni_bSetOcxLogLevel(level);
                        ConfigXmlManager.getInstance(MainService.instance).setValue("moa_log_level",
                                String.valueOf(level));
                        WatchServiceHelper.sendAction(MainService.instance, "restart");
                    }

                    System.out.println("[sendMessage] sendMgs=" + sendMgs);
                    Toast.makeText(this, 2131167426, Toast.LENGTH_SHORT).show();
                    return;
                }
            } catch (Exception e) {
                // 非法级别时按普通文本处理
            }

        }

        // These are exact matches only. 'get moaloglevel' toasts the current level. 'get
        // moanetstatus' shows the network status for the login server list and toasts if that
        // throws.
        if (null != sendMgs && sendMgs.equals("get moaloglevel")) {
            Toast.makeText(this, getString(2131167427) + UcsLog.logLevel, Toast.LENGTH_SHORT).show();
            return;
        } else if (null != sendMgs && sendMgs.equals("get moanetstatus")) {
            try {
                MainService.showNetStatus(this, LoginServerInfoTool.getInstance().getServerList());
            } catch (Exception e) {
                UcsLog.error(logTag, e.getMessage());
                Toast.makeText(MainService.instance, MainService.instance.getString(2131165824), Toast.LENGTH_SHORT)
                        .show();
            }
            return;
        } else if (sendMgs.startsWith("moainserttxtmsg")) {
            UcsLog.info(logTag, "auto insert txtmsg sendMgs[" + sendMgs + "]");
            try {
                // Needs exactly two tokens split on single spaces. 'moainserttxtmsg 20' calls
                // autoSendText2(20, false), while 'moainserttxtmsg  20' (two spaces) splits into
                // three tokens and does nothing. A non-numeric count throws and is only printed.
                // The method returns in every case.
                String[] result = sendMgs.split(" ");
                if (result != null && result.length == 2) {
                    int total = Integer.valueOf(result[1]);
                    UcsLog.info(logTag, "auto insert txtmsg total[" + total + "]");
                    autoSendText2(total, false);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            return;
        } else if (sendMgs.startsWith("moasendtxtmsg")) {
            UcsLog.info(logTag, "auto send txtmsg sendMgs[" + sendMgs + "]");
            try {
                // Same parsing as the insert command above, but passes true to autoSendText2.
                String[] result = sendMgs.split(" ");
                if (result != null && result.length == 2) {
                    int total = Integer.valueOf(result[1]);
                    UcsLog.info(logTag, "auto send txtmsg total[" + total + "]");
                    autoSendText2(total, true);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            return;
        } else if ("/:wxmoa/:((moa/:N6".equals(sendMgs)) {
            autoSendAudio2();
            return;
        } else if ("/:wxmoa/:((moa/:N9".equals(sendMgs)) {
            autoSendPic2();
            return;
        } else if ("moamoa11".equals(sendMgs)) {
            etInput.setText("");
            Thread moamoa11Thread = new Thread(new ChattingActivity$15(this));
            if (null != moamoa11Thread) {
                UcsLog.info(logTag, "moamoa11Thread created Thread-" + moamoa11Thread.getId());
                moamoa11Thread.start();
            }
            return;
        }

        // A non-null result from getInvalidAtNames refuses the message with a long toast that
        // names the offending entries. The text stays in the input.
        String toDesktopUser = DataCacheService.getInvalidAtNames(sendMgs);
        if (null != toDesktopUser) {
            String strToast = appContext.getString(2131167424, toDesktopUser);
            Toast toast = Toast.makeText(appContext, strToast, Toast.LENGTH_LONG);
            toast.show();
            return;
        }

        // content keeps the raw typed text for display and storage. The string handed to
        // sendMessage is the wrapped form built by wrapWithFaceProperty below.
        ImMessage message = new ImMessage();
        message.content = sendMgs;
        message.loginUserUri = MainService.getLoginUserUri();

        // For a personal chat senderUri holds the peer. For groups chatRoomUri holds the group and
        // senderUri the login user; chatRoomUri is assigned again further down for chatType 1.
        if (chatType == 0) {
            message.senderUri = recipientUri;
        } else {
            message.chatRoomUri = recipientUri;
            message.senderUri = MainService.getLoginUserUri();
        }

        message.msgTime = ImUtil.getMsgTime(chatType, recipientUri);
        message.showTime = ImUtil.getShowTime(chatType, 1, recipientUri, message.msgTime);
        message.type = 1;
        // Local ids are 'UE' plus the local user id plus a random string. Resend, recall, delete
        // and failure reporting all find the message by this id.
        message.messageId = "UE" + MainService.getLocalUserId() + RandomCharUtil.randomString();

        sendMgs = wrapWithFaceProperty(sendMgs);

        message.readState = 1;
        message.fileState = 4;
        if (chatType == 1) {
            message.chatRoomUri = recipientUri;
            message.displayName = MainService.getDisplayName();
        } else {
            message.displayName = MainService.getDisplayName();
        }

        UcsLog.info(logTag,
                "[sendMessage] MainService.ImDialogueMap.get(recipientUri)  recipientUri[" + recipientUri + "]");

        int sendOperateType;
        String timeLimit;
        // With the snap toggle on, the message is type 26 and is sent with operation 53 and a
        // limit from getFormatSnapTimeLimitStr. Otherwise it is type 0 with operation 1, and its
        // own msgTime fills the time-limit argument.
        if (toggleSnapChat.isChecked()) {
            message.messageType = 26;
            sendOperateType = 53;
            timeLimit = message.getFormatSnapTimeLimitStr();

        } else {
            message.messageType = 0;
            timeLimit = message.msgTime;
            sendOperateType = 1;
        }

        // In login states 1 and 2 nothing is handed to ImUiInterface: the message is stored with
        // fileState 1, and a positive row id goes into mid before handleSendMsgResult is called
        // with 999. In any other state the message is sent first and then stored with fileState 4,
        // and a false send result is reported through onSendMessageFailed.
        int loginState = MainService.getLoginState();
        if (1 == loginState || 2 == loginState) {
            message.fileState = 1;
            long id = ImUtil.insertMessage(message);

            if (id > 0) {
                message.mid = Long.valueOf(id).intValue();
                SessionSnapShotUtil.handleSendMsgResult(message, 999);
            }
        } else {
            boolean result = ImUiInterface.sendMessage(sendOperateType, 2, sendMgs, timeLimit, recipientUri,
                    message.messageId, "szTMSubject", 1);

            ImUtil.insertMessage(message);
            if (!result) {
                MainService.onSendMessageFailed(message.messageId);
            }
        }

        // Recreated when null, for example after a query result assigned to the field was null.
        if (chatMessageList == null) {
            chatMessageList = Collections.synchronizedList(new ArrayList<ImMessage>());
        }
        chatMessageList.add(message);
        setShowTimeFormat(chatMessageList);
        notifyListViewDataChange();
        etInput.setText("");

    }

    /**
     * Runs once per selected entry: it removes the message from chatMessageList, from
     * messageAdapter and from the message table by msgid, and deletes its local file when filePath
     * is set. Afterwards it reloads the newest stored message (offset 0, limit 1) to keep the
     * session snapshot in step.
     */
    private void deleteSelectedMessages() {
        for (Integer position : selectedMsgIds.keySet()) {
            String msgId = selectedMsgIds.get(position);
            ImMessage imMessage = null;
            // The list is locked because removal happens during iteration. The loop breaks right
            // after remove, so the iterator is never advanced past the change.
            synchronized (chatMessageList) {
                for (ImMessage message : chatMessageList) {
                    boolean isSame = msgId != null ? msgId.equals(message.messageId) : message.messageId == null;
                    if (isSame) {
                        imMessage = message;
                        chatMessageList.remove(message);
                        break;
                    }
                }
            }

            if (null != messageAdapter) {
                messageAdapter.removeMessage(msgId);
            }
            String whereCause = "msgid=?";
            String[] whereArgs = { msgId };
            DatabaseService.delete("message", whereCause, whereArgs);
            if (null != imMessage && !SystemUtil.isEmpty(imMessage.filePath)) {
                ImUtil.deleteFile(imMessage.filePath);
            }
        }
        // An empty result means no stored message remains, so the session's history entry is
        // deleted. Otherwise the snapshot is rewritten with the newest message only when its id
        // differs from the snapshot's msgId, with an unread count of 0.
        List<ImMessage> newDatas;
        if (chatType == 0) {
            newDatas = DatabaseService.queryPersonalMessages(MainService.getLoginUserUri(), recipientUri, 0, 1);
        } else {
            newDatas = DatabaseService.queryGroupMessages(MainService.getLoginUserUri(), recipientUri, 0, 1);
        }
        SessionSnapShot sessionSnapShot = SessionSnapShotUtil.getSessionSnapShot(recipientUri,
                MainService.getLoginUserUri());
        if (newDatas == null || newDatas.size() <= 0) {
            SessionSnapShotUtil.deleteChatHistoryBySession(recipientUri);
        } else {
            ImMessage message = newDatas.get(0);
            UcsLog.info(logTag, "lastMessage:" + message + " sessionSnapShot:" + sessionSnapShot);
            String msgId = message.messageId;
            if (!SystemUtil.isEmpty(msgId) && null != sessionSnapShot && !SystemUtil.isEmpty(msgId)
                    && !msgId.equals(sessionSnapShot.msgId)) {
                SessionSnapShotUtil.updateSnapShotWithUnReadCount(recipientUri, MainService.getLoginUserUri(),
                        message.content, message.msgTime, message.showTime, message.messageType, message.messageId,
                        message.type, message.senderUri, message.displayName, 0, "");
            }
        }
        if (messageAdapter != null) {
            messageAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 通知列表数据改变并滚动到底部
     */
    final void notifyListViewDataChange() {
        // Hands chatMessageList to the adapter and posts ChattingActivity$17 to chatListView, so
        // that task runs after the list has taken the new data. A null messageAdapter only logs.
        UcsLog.info(logTag, "[notifyListViewDataChange]recipientUri[" + recipientUri + "]");
        // The first data change after onCreate swaps the loading layout for the list.
        if (chatListView.getVisibility() == View.GONE) {
            chatListView.setVisibility(View.VISIBLE);
            loadingLayout.setVisibility(View.GONE);
        }
        if (null != messageAdapter) {
            messageAdapter.setData(chatMessageList);
            chatListView.post(new ChattingActivity$17(this));
        } else {
            UcsLog.info(logTag, "[notifyListViewDataChange]  messageAdapter is null");
        }
    }

    /**
     * 通知列表数据改变，不改变选中位置
     */
    final void notifyListViewDataChangeNoSelection() {
        // Same data hand-over as notifyListViewDataChange, but without the visibility switch and
        // the posted task, so the scroll position is kept. Recall results, background merges and
        // the settings result use it.
        UcsLog.info(logTag, "[notifyListViewDataChangeNotSetSelection]recipientUri[" + recipientUri + "]");
        if (null != messageAdapter) {
            messageAdapter.setData(chatMessageList);
        } else {
            UcsLog.info(logTag, "[notifyListViewDataChangeNotSetSelection]  messageAdapter is null");
        }
    }

    /**
     * Pull-to-refresh body: loads up to 18 older rows using the current list size as offset,
     * merges and sorts them, and sets the list selection from the row counts before and after.
     */
    private void refreshChatMessage() {
        UcsLog.info(logTag, "[refreshChatMessage]");

        // Index of the last row before loading; with 18 rows shown it is 17.
        int chatListCount = chatMessageList.size() - 1;

        if (chatType == 0) {
            List<ImMessage> loadMoreData = DatabaseService.queryPersonalMessages(MainService.getLoginUserUri(),
                    recipientUri, chatMessageList.size(), 18);
            if (loadMoreData != null && loadMoreData.size() > 0) {
                // reLoadMessages starts its own thread for the loaded rows before they are added
                // to the list here.
                reLoadMessages(loadMoreData);
                chatMessageList.addAll(loadMoreData);
            }

        } else {
            List<ImMessage> loadMoreData = DatabaseService.queryGroupMessages(MainService.getLoginUserUri(),
                    recipientUri, chatMessageList.size(), 18);
            if (loadMoreData != null && loadMoreData.size() > 0) {
                reLoadMessages(loadMoreData);
                chatMessageList.addAll(loadMoreData);
            }

        }
        if (null != chatMessageList && chatMessageList.size() > 0) {
            Collections.sort(chatMessageList);
        }
        setShowTimeFormat(chatMessageList);
        refreshMessageAdapter();
        // With 18 rows before and 18 loaded, size is 36 and 35 > 17, so the selection is 36 - 17 -
        // 1 = 18, the number of rows added. When nothing was loaded the selection goes to 0.
        if ((chatMessageList.size() - 1) > chatListCount) {
            chatListView.setSelection(chatMessageList.size() - chatListCount - 1);
        } else {
            chatListView.setSelection(0);
        }

        // Ends the XListView header refresh and stamps it with the current time.
        chatListView.stopRefresh();
        chatListView.setRefreshTime(DateFormatUtil.format(DateFormatUtil.now()));
        chatListView.setVisibility(View.VISIBLE);
        loadingLayout.setVisibility(View.GONE);

    }

    // 初始化视图
    private void initViews() {
        // Binds the views, creates chatMessageList and messageAdapter, wires the listeners and
        // builds the face pages. chatHandler must already exist here because the adapter is
        // constructed with it, which is why onCreate calls registerHandler first.
        tvTitle = (TextView) findViewById(2131427428);
        tvSubTitle = (TextView) findViewById(2131428338);
        btnBack = (Button) findViewById(2131427378);
        ibtnSettings = (ImageButton) findViewById(2131428336);
        ibtnVoiceCall = (ImageButton) findViewById(2131428337);
        chatListView = (XListView) findViewById(2131428340);
        loadingLayout = (LinearLayout) findViewById(2131427811);
        ibtnEmojiToggle = (ImageButton) findViewById(2131428078);
        toggleSnapChat = (ToggleButton) findViewById(2131428342);
        ibtnKeyboard = (ImageButton) findViewById(2131428073);
        etInput = (EditText) findViewById(2131428075);
        btnSend = (Button) findViewById(2131428079);
        layoutGroupBar = (LinearLayout) findViewById(2131428080);
        ibtnAddMore = (ImageButton) findViewById(2131428074);
        tvPressToTalk = (TextView) findViewById(2131428076);
        layoutPlusMenu = (LinearLayout) findViewById(2131428343);
        faceScrollLayout = (ScrollLayout) findViewById(2131428083);
        tvFacePageIndicator = (TextView) findViewById(2131428084);
        layoutFacePanel = (LinearLayout) findViewById(2131428085);
        ibtnVoiceToggle = (ImageButton) findViewById(2131428077);
        ibtnSelectImage = (ImageButton) findViewById(2131428086);
        ibtnTakePhoto = (ImageButton) findViewById(2131428087);
        ibtnVoipCall = (ImageButton) findViewById(2131428344);
        ibtnCall = (ImageButton) findViewById(2131428345);
        ibtnRedEnvelope = (ImageButton) findViewById(2131428088);
        chatMessageList = Collections.synchronizedList(new ArrayList<ImMessage>());
        messageAdapter = new DialogueMessageAdapter(this, chatMessageList, chatHandler);
        chatListView.setAdapter(messageAdapter);

        // The red-envelope button is hidden when PropertiesUtil reports server type '2'.
        if ("2".equals(PropertiesUtil.getServerType()))
            ibtnRedEnvelope.setVisibility(View.GONE);
        btnBatchDelete = (Button) findViewById(2131428346);
        btnCancelBatch = (Button) findViewById(2131427638);
        layoutInputBg = (RelativeLayout) findViewById(2131428341);

        ivVoipStatus = (ImageView) findViewById(2131428339);
        // ivVoipStatus follows the fixed-speaker-off setting, the same flag that
        // changeMediaPlayMode and the long-press voice menu read.
        if (MainService.isFixedSpeakerOff()) {
            ivVoipStatus.setVisibility(View.VISIBLE);
        } else {
            ivVoipStatus.setVisibility(View.GONE);
        }
        // Only chatType 1 shows the snap toggle. Its checked state is still read by every send
        // method whatever the chat type.
        if (chatType == 1) {
            toggleSnapChat.setVisibility(View.VISIBLE);
        } else {
            toggleSnapChat.setVisibility(View.GONE);
        }

        // 设置监听器
        btnBack.setOnClickListener(this);

        ibtnSettings.setOnClickListener(this);
        ibtnVoiceCall.setOnClickListener(this);
        ibtnEmojiToggle.setOnClickListener(this);
        toggleSnapChat.setOnClickListener(this);
        ibtnKeyboard.setOnClickListener(this);
        btnSend.setOnClickListener(this);
        ibtnAddMore.setOnClickListener(this);
        ibtnVoiceToggle.setOnClickListener(this);
        ibtnSelectImage.setOnClickListener(this);
        ibtnTakePhoto.setOnClickListener(this);
        ibtnVoipCall.setOnClickListener(this);
        ibtnCall.setOnClickListener(this);
        ibtnRedEnvelope.setOnClickListener(this);
        btnBatchDelete.setOnClickListener(this);

        etInput.addTextChangedListener(this);
        etInput.setOnTouchListener(new ChattingActivity$3(this));
        ibtnVoiceToggle.setOnTouchListener(new ChattingActivity$4(this));
        ibtnEmojiToggle.setOnTouchListener(new ChattingActivity$5(this));

        chatListView.setOnItemClickListener(msgItemClickListener);
        chatListView.setOnItemLongClickListener(this);
        // Only pull-down refresh is enabled, which is why onLoadMore is empty.
        chatListView.setPullLoadEnable(false);
        chatListView.setXListViewListener(this);
        btnCancelBatch.setOnClickListener(this);

        chatListView.setOnTouchListener(new ChattingActivity$6(this));

        // voiceDialog and voiceLevelLayout are created here, before the press-to-talk listener
        // that drives recordings is attached.
        initVoiceDialog();

        tvPressToTalk.setOnTouchListener(new ChattingActivity$7(this));
        // 初始化表情查看器
        emojiPages = FaceConversionUtil.getInstance(this).emojiLists;
        initFaceViews();

        // Keeps the soft keyboard hidden when the screen opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    static boolean access$6100(ChattingActivity activity, ImMessage imMessageNew) {
        return activity.updateOrAddMessage(imMessageNew);
    }

    /**
     * Merges one incoming message into chatMessageList by messageId and reports whether the list
     * changed. An unknown id is appended (true). A known type-0 message whose non-empty content
     * differs takes the new content (true). Anything else leaves the list unchanged (false).
     */
    private boolean updateOrAddMessage(ImMessage imMessageNew) {
        if (null != chatMessageList) {
            synchronized (chatMessageList) {
                ImMessage imMessageFind = null;
                Iterator<ImMessage> it = chatMessageList.iterator();
                while (it.hasNext()) {
                    imMessageFind = it.next();
                    if (imMessageFind != null && imMessageFind.messageId.equals(imMessageNew.messageId)) {
                        break;
                    }
                    // The candidate is reset after each mismatch, so it is non-null after the loop
                    // only when a matching id broke out of it.
                    imMessageFind = null;
                }
                boolean mobileMsgDeleted = false;
                if (null == imMessageFind) {
                    chatMessageList.add(imMessageNew);
                    mobileMsgDeleted = true;
                } else if (imMessageFind.type == 0) {
                    if (!SystemUtil.isEmpty(imMessageFind.content) && !SystemUtil.isEmpty(imMessageNew.content)) {
                        if (!imMessageFind.content.equals(imMessageNew.content)) {
                            imMessageFind.content = imMessageNew.content;
                            mobileMsgDeleted = true;
                        }
                    }
                }
                return mobileMsgDeleted;
            }
        } else {

            // With no list yet, a new one holding just this message is created and true is
            // returned.
            chatMessageList = new ArrayList<ImMessage>();
            chatMessageList.add(imMessageNew);
            return true;
        }
    }

    static boolean access$5600(ChattingActivity activity, String messageId) {
        return activity.checkMessageExist(messageId);
    }

    /**
     * Linear scan by messageId without locking the list; dealRecallResult calls it before its own
     * synchronized update.
     */
    private boolean checkMessageExist(String messageId) {
        UcsLog.info(logTag, "[checkMessageExist] msgId=" + messageId);

        if (null != chatMessageList) {
            for (ImMessage imMessageTmp : chatMessageList) {
                if (imMessageTmp.messageId.equals(messageId)) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * 表情页切换时，更新页码指示
     */
    @Override
    public void doChange(int i, int currentPage) {
        // Called by faceScrollLayout, which initFaceViews registers, when the visible face page
        // changes. Only an actual change of page redraws the indicator.
        UcsLog.info(logTag, "[doChange] lastIndex=" + i + "; currentIndex=" + currentPage);
        if (i != currentPage) {
            currentFacePage = currentPage;
            updateFacePageIndicator(currentPage, faceGridViews.size());
        }
    }

    /**
     * 发送图片文件，正在发送的任务已满时加入发送队列
     */
    final void sendImageFile(String menuId, String selectedImgPath, int sendImgType, String IsSnapPic) {
        // Runs under the lock of MainService.sendLargeFileQueue, which also guards
        // sendingLargeFileCount. The image is sent immediately only while that count is below 1,
        // and the count is raised for it; otherwise the parameters are queued. With one transfer
        // running, for example, a second image is queued instead of sent.
        synchronized (MainService.sendLargeFileQueue) {
            if (MainService.sendingLargeFileCount < 1) {
                boolean result = ImUiInterface.sendAttachMessage(sendImgType, selectedImgPath, "image/x-jpg",
                        IsSnapPic, recipientUri, menuId);

                MainService.sendingLargeFileCount++;
                // A rejected send gives its slot back at once and reports the failure for menuId,
                // so the count only tracks transfers that were accepted.
                if (!result) {
                    MainService.sendingLargeFileCount--;
                    MainService.onSendMessageFailed(menuId);
                }
            } else {
                SendTransLargeFileParamsBean sendTransLargeFileParamsBean = new SendTransLargeFileParamsBean();
                sendTransLargeFileParamsBean.setType(sendImgType);
                sendTransLargeFileParamsBean.setFilePath(selectedImgPath);
                sendTransLargeFileParamsBean.setFileType("image/x-jpg");
                sendTransLargeFileParamsBean.setMessage(IsSnapPic);
                sendTransLargeFileParamsBean.setReceiverUri(recipientUri);
                sendTransLargeFileParamsBean.setLocalMsgId(menuId);
                MainService.sendLargeFileQueue.add(sendTransLargeFileParamsBean);
                UcsLog.info(logTag, "sendLargeFileQueue add task: " + sendTransLargeFileParamsBean);
            }

        }

    }

    static void access$6300(ChattingActivity activity, int voiceValue) {
        activity.setVoiceLevelImage(voiceValue);
    }

    /**
     * 录音过程中根据音量更新提示图片
     */
    private void setVoiceLevelImage(int voiceValue) {
        // Changes the recording dialog background only while voiceState is not 1, that is after a
        // recording has started; calls at other times are ignored.
        if (1 != voiceState) {
            UcsLog.info(logTag, "ChattingActivity.java setDialogImage(voiceValue=" + voiceValue + ")");

            // Nine bands whose limits grow by about 1.5 per step (500, 750, 1125, up to 8545). A
            // level of 800 is not below 750 but is below 1125, so the third background is chosen.
            // Any level of 8545 or more gets the last one.
            if (voiceValue < 500) {
                voiceLevelLayout.setBackgroundResource(2130837705);
            } else if (voiceValue < 750) {
                voiceLevelLayout.setBackgroundResource(2130837706);
            } else if (voiceValue < 1125) {
                voiceLevelLayout.setBackgroundResource(2130837707);
            } else if (voiceValue < 1688) {
                voiceLevelLayout.setBackgroundResource(2130837708);
            } else if (voiceValue < 2532) {
                voiceLevelLayout.setBackgroundResource(2130837709);
            } else if (voiceValue < 3798) {
                voiceLevelLayout.setBackgroundResource(2130837710);
            } else if (voiceValue < 5697) {
                voiceLevelLayout.setBackgroundResource(2130837711);
            } else if (voiceValue < 8545) {
                voiceLevelLayout.setBackgroundResource(2130837712);
            } else {
                voiceLevelLayout.setBackgroundResource(2130837713);
            }

        }
    }

    /**
     * 更新表情页码指示
     */
    @SuppressWarnings("deprecation")
    private void updateFacePageIndicator(int currentPage, int totalPages) {
        // Renders one filled-circle character and a space per page, colouring the current page's
        // dot with one colour resource and the rest with another. With 3 pages and currentPage 1,
        // the middle of three dots is highlighted.
        SpannableStringBuilder sb = new SpannableStringBuilder();

        for (int i = 0; i < totalPages; i++) {
            int color = (i == currentPage) ? getResources().getColor(2131296542) : getResources().getColor(
                    2131296543);

            SpannableString dot = new SpannableString("\u25cf");
            dot.setSpan(new ForegroundColorSpan(color), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            sb.append(dot).append(" ");
        }
        tvFacePageIndicator.setText(sb);
    }

    static void access$4600(ChattingActivity activity, int position) {
        activity.showResendDialog(position);
    }

    /**
     * Despite the name, shows no dialog. It resends the message at position at once, choosing the
     * path by messageType, then persists the message, reports a false send result and refreshes
     * the adapter. A position at or past the list size does nothing.
     */
    private void showResendDialog(int position) {
        int sendStyle = 35;
        boolean result = true;

        UcsLog.info(logTag, "[showResendDialog] position=" + position + "; chatMessageList.size="
                + chatMessageList.size());

        if (position < chatMessageList.size()) {
            ImMessage remsg = chatMessageList.get(position);
            UcsLog.info(logTag, "[showResendDialog] position=" + position + "; remsg=" + remsg);
            // Text (0) and snap text (26) are re-wrapped with wrapWithFaceProperty and sent with
            // operation 1 or 53, as in sendTextOrCommand. Resent messages get readState 2 rather
            // than the 1 used for new ones.
            if (remsg.messageType == 0 || remsg.messageType == 26) {
                String sendMgs = wrapWithFaceProperty(remsg.content);
                remsg.readState = 2;
                remsg.fileState = 4;
                int loginState = MainService.getLoginState();
                // As for new messages, login states 1 and 2 skip the network: fileState becomes 1
                // and handleSendMsgResult is called with 999.
                if (1 == loginState || 2 == loginState) {
                    remsg.fileState = 1;
                    SessionSnapShotUtil.handleSendMsgResult(remsg, 999);
                } else {
                    if (remsg.messageType == 26) {
                        result = ImUiInterface.sendMessage(53, 2, sendMgs, remsg.getFormatSnapTimeLimitStr(),
                                recipientUri, remsg.messageId, "szTMSubject", 1);
                    } else {
                        result = ImUiInterface.sendMessage(1, 2, sendMgs, remsg.msgTime, recipientUri,
                                remsg.messageId, "szTMSubject", 1);
                    }
                }
            } else if (remsg.messageType == 1 || remsg.messageType == 27) {

                // Images (1) and snap images (27) need their local file; a missing file only
                // toasts and leaves the message untouched.
                File tempFile = new File(remsg.filePath);
                if (!tempFile.exists()) {
                    Toast.makeText(this, getString(2131166866), Toast.LENGTH_SHORT).show();
                    return;
                }

                // In group chats a file at or above maxGroupFileSize is not resent. fileState
                // becomes 1 in memory, but the method returns before updateMessage, so the change
                // is not stored.
                if (chatType != 0 && tempFile.length() >= MainService.maxGroupFileSize) {
                    remsg.fileState = 1;
                    Toast.makeText(appContext, getString(2131166405), Toast.LENGTH_LONG).show();
                    return;
                }

                remsg.readState = 2;
                remsg.fileState = 4;
                // Send style by chat type: 42 for personal, 35 for chatType 1 and 15 for chatType
                // 2; snap images use 55 instead.
                if (chatType == 0) {
                    sendStyle = 42;
                } else if (chatType == 1) {
                    sendStyle = 35;
                } else if (chatType == 2) {
                    sendStyle = 15;
                }
                int loginState = MainService.getLoginState();
                if (1 == loginState || 2 == loginState) {
                    remsg.fileState = 1;
                    SessionSnapShotUtil.handleSendMsgResult(remsg, 999);
                } else {
                    if (remsg.messageType == 27) {
                        // 阅后即焚图片重发
                        result = ImUiInterface.sendAttachMessage(55L, remsg.filePath, "image/x-jpg",
                                remsg.getFormatSnapTimeLimitStr(), recipientUri, remsg.messageId);
                    } else {
                        result = ImUiInterface.sendAttachMessage(sendStyle, remsg.filePath, "image/x-jpg", "",
                                recipientUri, remsg.messageId);
                    }
                }
            } else if (remsg.messageType == 2 || remsg.messageType == 28) {
                File file = new File(remsg.filePath);
                if (!file.exists()) {
                    Toast.makeText(this, getString(2131166866), Toast.LENGTH_SHORT).show();
                    return;
                }

                remsg.readState = 2;
                remsg.fileState = 4;
                // Audio has no chatType 1 branch, so group voice keeps the initial value 35.
                if (chatType == 0) {
                    sendStyle = 42;
                } else if (chatType == 2) {
                    sendStyle = 15;
                }

                int loginState = MainService.getLoginState();
                if (1 == loginState || 2 == loginState) {
                    remsg.fileState = 1;
                    SessionSnapShotUtil.handleSendMsgResult(remsg, 999);
                } else {
                    if (remsg.messageType == 28) {
                        result = ImUiInterface.sendAttachMessage(55L, remsg.filePath, "audio/x-wav",
                                remsg.getFormatSnapTimeLimitStr(), recipientUri, remsg.messageId);
                    } else {
                        result = ImUiInterface.sendAttachMessage(sendStyle, remsg.filePath, "audio/x-wav", "",
                                recipientUri, remsg.messageId);
                    }
                }
            } else if (remsg.messageType == 22) {
                // Type 22 is resent with operation 50 and its raw content, without face wrapping.
                remsg.fileState = 4;
                int loginState = MainService.getLoginState();
                if (1 == loginState || 2 == loginState) {
                    remsg.fileState = 1;
                    SessionSnapShotUtil.handleSendMsgResult(remsg, 999);
                } else {
                    result = ImUiInterface.sendMessage(50, 2, remsg.content, remsg.msgTime, recipientUri,
                            remsg.messageId, "szTMSubject", 1);
                }
            } else if (remsg.messageType == 21 && remsg.fileurl != null
                    && remsg.fileurl.toLowerCase().startsWith("http")) {
                // Type 21 with a fileurl starting with 'http' (any case) is downloaded again
                // rather than resent, and returns before the common update below.
                reReceiveFile(remsg);
                return;
            }

            if (chatType == 0) {
                remsg.displayName = MainService.getDisplayName();
            } else {
                remsg.displayName = MainService.getDisplayName();
            }

            // Every branch that did not return reaches this point. That includes message types
            // none of the branches handle, for which result stays true.
            ImUtil.updateMessage(remsg, false);
            if (!result) {
                MainService.onSendMessageFailed(remsg.messageId);
            }
            if (null != messageAdapter) {
                messageAdapter.notifyDataSetChanged();
            } else {
                UcsLog.info(logTag, "[showResendDialog] messageAdapter is null");
            }
        }
    }

    static void access$6400(ChattingActivity activity, ImMessage imMessage) {
        activity.recallMessage(imMessage);
    }

    /**
     * Requests a recall by sending operation 52 with the message id as content. Only an accepted
     * request shows a cancellable progress dialog, schedules a 160502 message with arg1 999 on
     * chatHandler after 30000 ms, and stops this message's audio if it is playing.
     */
    private void recallMessage(ImMessage imMessage) {
        UcsLog.info(logTag, "recall imMsg[" + imMessage + "]");
        boolean result = ImUiInterface.sendMessage(52, 2, imMessage.messageId, "", recipientUri, imMessage.messageId,
                "szTMSubject", 0);

        if (result) {
            recallProgressDialog = new ProgressDialog(this);
            recallProgressDialog.setCancelable(true);
            recallProgressDialog.setMessage(getString(2131167065));
            recallProgressDialog.show();
            if (chatHandler != null) {
                Message msg = Message.obtain();
                msg.arg1 = 999;
                msg.what = 160502;
                chatHandler.sendMessageDelayed(msg, 30000L);
            }
            stopAudioForMessage(imMessage);
        }

    }

    static void access$4800(ChattingActivity activity, Message msg) {
        activity.dealRecallResult(msg);
    }

    /**
     * Handles a recall outcome carried in msg: arg1 is the result code and obj the recalled
     * ImMessage.
     */
    private void dealRecallResult(Message msg) {
        boolean needToastFail;
        UcsLog.info(logTag, "dealRecallResult msg[" + msg + "]");
        // needToastFail is true only while the progress dialog was still showing, so a failure
        // toast appears at most once per recall request.
        if (null != recallProgressDialog && recallProgressDialog.isShowing()) {
            recallProgressDialog.dismiss();
            needToastFail = true;
        } else {
            needToastFail = false;
        }

        // Drops the delayed 160502 message scheduled by recallMessage once an outcome arrives.
        if (null != chatHandler) {
            chatHandler.removeMessages(160502);
        }
        final int resultCode = msg.arg1;

        try {
            // Codes 200 and 202 count as success. Playback of that message stops, a long-press
            // menu open for it is closed, and the cached copy takes fileState 3 and the content
            // carried in msg.obj.
            if (resultCode == 200 || resultCode == 202) {
                // 撤回成功
                if (msg.obj != null) {
                    ImMessage imMsg = (ImMessage) msg.obj;
                    stopAudioForMessage(imMsg);
                    if (null != longClickMessage && null != longClickDialog
                            && longClickMessage.messageId.equals(imMsg.messageId)) {
                        if (longClickDialog.isShowing()) {
                            longClickDialog.cancel();
                        }
                    }

                    UcsLog.info(logTag, "msg recall imMsg[" + imMsg + "] resultCode[" + resultCode + "]");
                    boolean isExist = checkMessageExist(imMsg.messageId);
                    UcsLog.info(logTag, "isExist[" + isExist + "]");
                    if (isExist) {
                        synchronized (chatMessageList) {
                            for (ImMessage imMessage : chatMessageList) {
                                if (imMessage.messageId.equals(imMsg.messageId)) {
                                    imMessage.fileState = 3;
                                    imMessage.content = imMsg.content;
                                    notifyListViewDataChangeNoSelection();
                                    break;
                                }
                            }
                        }
                    }
                }
            } else {
                // 撤回失败
                if (needToastFail) {
                    // Failure codes appear in the toast text.
                    Toast.makeText(appContext, getString(2131167068, Integer.valueOf(resultCode)),
                            Toast.LENGTH_SHORT).show();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Empty: chatListView is given msgItemClickListener instead of this callback.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    /**
     * Registered on chatListView in initViews. Returning true consumes every long press there; the
     * menu itself is built by showLongClickMenu, not by this callback.
     */
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        return true;
    }

    /**
     * Only voice messages (types 2 and 28) are checked, and playback stops only when the adapter's
     * playing message has the same id. Exceptions are printed and ignored.
     */
    private void stopAudioForMessage(ImMessage imMessage) {
        try {
            if (imMessage.messageType == 2 || imMessage.messageType == 28) {
                ImMessage playingMessage = messageAdapter.getPlayingMessage();
                if (playingMessage != null && playingMessage.messageId.equals(imMessage.messageId)) {
                    terminateAndReleasePlayResource();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Click handler shared by every face GridView page, attached in initFaceViews.
     */
    private AdapterView.OnItemClickListener faceItemClickListener = new ChattingActivity$18(this);

    private int getCursorPosition(EditText editText) {
        return editText.getSelectionStart();
    }

    static void access$4900(ChattingActivity activity, EditText editText, String value) {
        activity.insertTextAtCursor(editText, value);
    }

    /**
     * 在光标位置插入文本
     */
    private void insertTextAtCursor(EditText editText, String value) {
        // With the cursor after the first character, value is inserted at that position. With the
        // cursor at 0, or at -1 when there is no selection, value is appended and the cursor moves
        // to the end, so text is never inserted at the very start.
        int position = getCursorPosition(editText);

        if (position > 0) {
            Editable editable = editText.getText();

            editable.insert(position, value);
        } else {
            Editable editable = editText.getText();
            editable.append(value);
            editText.setSelection(editText.length());
        }
    }

    /**
     * 发送选择的图片，压缩在后台线程中进行
     */
    private void sendPendingImage(boolean isPixSend, String pathSend, boolean isFileFromUi) {
        // Used for paths that still need compression: picker results, the camera and the share
        // intent. It stores and shows a placeholder whose filePath and content are empty, then
        // runs ChattingActivity$16 on a new thread with the message, source path, cache directory,
        // send style and snap limit.
        int sendStyle = 42;

        // Read-only external storage refuses the send with a toast.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED_READ_ONLY)) {
            Toast.makeText(this, 2131166851, Toast.LENGTH_SHORT).show();
        } else {
            String fileDir = MainService.getCacheDir(SystemUtil.imageDir);
            if (fileDir == null) {
                Toast.makeText(this, 2131165880, Toast.LENGTH_LONG).show();
                return;
            }

            ImMessage sendmessage = new ImMessage();
            sendmessage.filePath = "";
            sendmessage.content = sendmessage.filePath;
            sendmessage.loginUserUri = MainService.getLoginUserUri();
            if (chatType == 0) {
                sendmessage.senderUri = recipientUri;
            } else {
                sendmessage.chatRoomUri = recipientUri;
                sendmessage.senderUri = MainService.getLoginUserUri();
            }

            sendmessage.msgTime = ImUtil.getMsgTime(chatType, recipientUri);
            sendmessage.showTime = ImUtil.getShowTime(chatType, 1, recipientUri, sendmessage.msgTime);
            sendmessage.readState = 1;
            sendmessage.fileState = 4;
            sendmessage.type = 1;
            sendmessage.messageId = "UE" + MainService.getLocalUserId() + RandomCharUtil.randomString();

            sendmessage.displayName = MainService.getDisplayName();
            // 阅后即焚图片选择
            String IsSnapPic;
            // Snap images are type 27 with send style 55 and a time-limit string. Otherwise they
            // are type 1 with style 42, 35 or 15 by chat type and an empty limit.
            if (toggleSnapChat.isChecked()) {
                sendmessage.messageType = 27;
                sendStyle = 55;
                IsSnapPic = sendmessage.getFormatSnapTimeLimitStr();
            } else {
                if (chatType == 1) {
                    sendStyle = 35;
                } else if (chatType == 2) {
                    sendStyle = 15;
                }
                sendmessage.messageType = 1;
                IsSnapPic = "";
            }

            // Login states 1 and 2 store the placeholder with fileState 1 and report 999. Other
            // states only store it and leave sending to the background task.
            int loginState = MainService.getLoginState();
            if (1 == loginState || 2 == loginState) {
                sendmessage.fileState = 1;
                long id = ImUtil.insertMessage(sendmessage);
                if (id > 0) {
                    sendmessage.mid = Long.valueOf(id).intValue();
                    SessionSnapShotUtil.handleSendMsgResult(sendmessage, 999);
                }
            } else {
                ImUtil.insertMessage(sendmessage);
            }

            if (chatMessageList == null) {
                chatMessageList = Collections.synchronizedList(new ArrayList<ImMessage>());
            }
            chatMessageList.add(sendmessage);
            notifyListViewDataChange();

            Thread compressThread = new Thread(new ChattingActivity$16(this, sendmessage, isPixSend, pathSend,
                    fileDir, sendStyle, IsSnapPic, isFileFromUi));
            if (null != compressThread) {
                UcsLog.info(logTag, "compressThread created Thread-" + compressThread.getId());
                compressThread.start();
            }
        }
    }

    /**
     * Sends an in-memory bitmap. Without one it falls back to sendPendingImage on the path.
     * Otherwise the bitmap is saved under a new .jpg name and sent at once through sendImageFile,
     * without the compression thread.
     */
    private void sendBitmapImage(boolean isPixSend, String pathSend, Bitmap croped) {
        int sendStyle = 42;
        if (null == croped) {
            sendPendingImage(isPixSend, pathSend, false);
        } else {
            String fileName = MainService.getLocalUserId() + RandomCharUtil.randomString() + ".jpg";
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED_READ_ONLY)) {
                Toast.makeText(this, 2131166851, Toast.LENGTH_SHORT).show();
            } else {
                String fileDir = MainService.getCacheDir(SystemUtil.imageDir);
                if (fileDir == null) {
                    Toast.makeText(this, 2131165880, Toast.LENGTH_LONG).show();
                    return;
                }

                // Converts free space from megabytes to bytes, so 5 MB gives 5 * 1024 * 1024 =
                // 5242880; a bitmap larger than that is refused.
                long sdCFreeSize = SdcardChecker.getFreeSizeMb() * 1024L * 1024L;
                int bitmapImgSize = ImageUtils.getBitmapSize(croped);

                UcsLog.info(logTag, "SD card Free Size = " + sdCFreeSize + "; Bitmap Size = " + bitmapImgSize);

                if (bitmapImgSize > sdCFreeSize) {
                    Toast.makeText(this, 2131166124, Toast.LENGTH_SHORT).show();
                    return;
                }

                // 原图存到sd卡上
                MainService.saveBitmap(croped, fileName, false);

                // filePath joins the image cache directory with the same file name passed to
                // saveBitmap.
                ImMessage sendmessage = new ImMessage();
                sendmessage.filePath = fileDir + fileName;
                sendmessage.content = sendmessage.filePath;
                sendmessage.loginUserUri = MainService.getLoginUserUri();
                if (chatType == 0) {
                    sendmessage.senderUri = recipientUri;
                } else {
                    sendmessage.chatRoomUri = recipientUri;
                    sendmessage.senderUri = MainService.getLoginUserUri();
                }

                sendmessage.msgTime = ImUtil.getMsgTime(chatType, recipientUri);
                sendmessage.showTime = ImUtil.getShowTime(chatType, 1, recipientUri, sendmessage.msgTime);
                sendmessage.readState = 1;
                sendmessage.type = 1;
                sendmessage.messageId = "UE" + MainService.getLocalUserId() + RandomCharUtil.randomString();
                String IsSnapPic;
                // 阅后即焚图片选择
                if (toggleSnapChat.isChecked()) {
                    sendmessage.messageType = 27;
                    sendStyle = 55;
                    IsSnapPic = sendmessage.getFormatSnapTimeLimitStr();
                } else {
                    if (chatType == 1) {
                        sendStyle = 35;
                    } else if (chatType == 2) {
                        sendStyle = 15;
                    }
                    sendmessage.messageType = 1;
                    IsSnapPic = "";
                }

                sendmessage.displayName = MainService.getDisplayName();
                // Unlike the text and voice senders, this path stores and sends the message
                // whatever the login state.
                ImUtil.insertMessage(sendmessage);
                sendImageFile(sendmessage.messageId, sendmessage.filePath, sendStyle, IsSnapPic);
                if (null == chatMessageList) {
                    chatMessageList = Collections.synchronizedList(new ArrayList<ImMessage>());
                }
                chatMessageList.add(sendmessage);
                setShowTimeFormat(chatMessageList);
                notifyListViewDataChange();
            }
        }
    }

    /**
     * Creates chatHandler once and registers it under handlerTag with MainService and
     * ImUiCallbackInterfaceImpl, then registers this activity itself. With an empty handlerTag
     * only the activity registration happens.
     */
    private void registerHandler() {
        UcsLog.info(logTag, "---------------ChattingActivity registerHandler--------------- handlerTag:" + handlerTag);
        if (chatHandler == null) {
            chatHandler = new ChattingActivity$ChattingHandler(this);
        }

        if (!SystemUtil.isEmpty(handlerTag)) {
            MainService.registerHandler(handlerTag, chatHandler);
            ImUiCallbackInterfaceImpl.registerHandler(handlerTag, chatHandler);
        }
        ImUiCallbackInterfaceImpl.registerChattingActivity(this);
    }

    /**
     * Counterpart of registerHandler; onDestroy calls it first so no callback reaches this handler
     * during teardown.
     */
    private void unRegisterHandler() {
        UcsLog.info(logTag, "---------------ChattingActivity unRegisterHandler--------------- handlerTag:"
                + handlerTag);
        if (!SystemUtil.isEmpty(handlerTag)) {
            MainService.unregisterHandler(handlerTag);
            ImUiCallbackInterfaceImpl.unregisterHandler(handlerTag);
        }
        ImUiCallbackInterfaceImpl.unregisterChattingActivity(this);
    }

    /**
     * 注册聊天用户
     */
    private void registerUri2() {
        // Called from each onResume. unRegisterUri2 in onDestroy removes the registration by
        // activity rather than by URI.
        UcsLog.info(logTag, "---------------ChattingActivity registerUri():" + recipientUri);
        ImUiCallbackInterfaceImpl.registerUri(recipientUri, this);
    }

    /**
     * 注销聊天用户
     */
    private void unRegisterUri2() {
        UcsLog.info(logTag, "---------------ChattingActivity  unRegisterUri():" + recipientUri);
        ImUiCallbackInterfaceImpl.unregisterUri(this);
    }

    /**
     * For group chats (1 or 2) the title-bar controls depend on whether DataCacheService knows the
     * group. Unknown groups hide the group bar and settings button; known ones show them with the
     * group settings background and hide both call buttons. Personal chats go through
     * changeVoipUi2.
     */
    final void updateChatTypeUi() {
        if (chatType == 1 || chatType == 2) {

            GroupInfo groupInfo = DataCacheService.getGroupInfo(recipientUri);
            if (null == groupInfo) {
                layoutGroupBar.setVisibility(View.GONE);
                ibtnSettings.setVisibility(View.GONE);
            } else {
                // A cached group of type 1 switches chatType to 2, which changes the send style
                // used by later sends.
                if (groupInfo.getGroupType() == 1) {
                    chatType = 2;
                }
                layoutGroupBar.setVisibility(View.VISIBLE);
                ibtnSettings.setBackgroundResource(2130837549);
                ibtnSettings.setVisibility(View.VISIBLE);

                ibtnVoipCall.setVisibility(View.GONE);
                ibtnCall.setVisibility(View.GONE);
            }
        } else if (chatType == 0) {
            changeVoipUi2();
        }
    }

    /**
     * Shows the personal title-bar controls and decides contactHasVoip. When the local user lacks
     * VoIP ability, all three call buttons are hidden and contactHasVoip keeps its previous value.
     */
    final void changeVoipUi2() {
        UcsLog.info(logTag, "Enter into changeVoipUi(), isContactHasVoip=" + contactHasVoip + ", recipientUri="
                + recipientUri);

        layoutGroupBar.setVisibility(View.VISIBLE);
        ibtnSettings.setBackgroundResource(2130837550);
        ibtnSettings.setVisibility(View.VISIBLE);

        boolean isSelfHasVoip1 = MainService.hasVoipAbility(); // 是否有VOIP能力
        if (isSelfHasVoip1) {
            ibtnVoiceCall.setVisibility(View.VISIBLE);
            ibtnVoipCall.setVisibility(View.VISIBLE);

            ibtnCall.setVisibility(View.GONE);

            // Lookup order: imUserMap first. If the contact is absent there, imUserCacheMap
            // decides and a native search for the contact is started. If present without
            // supportAbility 1, the stored UserInfo's voipAbility decides, and a missing row
            // counts as false.
            ImUser imContUser = MainService.imUserMap.get(recipientUri);
            if (null == imContUser) {
                imContUser = MainService.imUserCacheMap.get(recipientUri);
                if (null != imContUser && 1 == imContUser.supportAbility) {
                    contactHasVoip = true;
                } else {
                    contactHasVoip = false;
                }

                OcxNative.jni_bIMSSearchOneListInfo(recipientUri);
            } else {
                if (1 == imContUser.supportAbility) {
                    contactHasVoip = true;
                } else {
                    UserInfo userInfo = DatabaseService.queryUserInfo(recipientUri);

                    UcsLog.info(logTag, "check from database userInfo=" + userInfo);

                    if (null == userInfo || 1 != userInfo.voipAbility) {
                        contactHasVoip = false;
                    } else {
                        contactHasVoip = true;
                    }
                }
            }

            // The images reflect the result, but the buttons stay visible either way; onClick
            // enforces the check.
            if (contactHasVoip) {
                // 对方有VOIP能力
                ibtnVoipCall.setImageResource(2130837609);
                ibtnVoiceCall.setBackgroundResource(2130837749);
            } else {
                // 对方无VOIP能力
                ibtnVoipCall.setImageResource(2130837608);
                ibtnVoiceCall.setBackgroundResource(2130837748);
            }
        } else {
            // 我方无VOIP能力
            ibtnVoiceCall.setVisibility(View.GONE);
            ibtnVoipCall.setVisibility(View.GONE);
            ibtnCall.setVisibility(View.GONE);
        }

        UcsLog.info(logTag, "Method changeVoipUi() end. check result isContactHasVoip=" + contactHasVoip
                + ", isSelfHasVoip=" + isSelfHasVoip1);
    }

    /**
     * 隐藏+/表情窗口
     */
    final void hideMoreMenus() {
        // Closes both the face panel and the plus menu; the input bar itself is left as it is.
        layoutFacePanel.setVisibility(View.GONE);
        layoutPlusMenu.setVisibility(View.GONE);
    }

    /**
     * Text-input layout. The send button shows only while the input holds text; otherwise the face
     * toggle takes its place, the same rule afterTextChanged applies.
     */
    private void showKeyboardMode() {
        ibtnKeyboard.setVisibility(View.VISIBLE);
        layoutInputBg.setVisibility(View.VISIBLE);
        ibtnAddMore.setVisibility(View.GONE);
        tvPressToTalk.setVisibility(View.GONE);
        Editable text = etInput.getText();
        if (text != null && text.length() > 0) {
            btnSend.setVisibility(View.VISIBLE);
            ibtnEmojiToggle.setVisibility(View.GONE);
        } else {
            btnSend.setVisibility(View.GONE);
            ibtnEmojiToggle.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Voice layout: hides the text field and send button and shows the press-to-talk area and the
     * face toggle.
     */
    private void showVoiceMode() {
        ibtnKeyboard.setVisibility(View.GONE);
        layoutInputBg.setVisibility(View.GONE);
        btnSend.setVisibility(View.GONE);
        ibtnAddMore.setVisibility(View.VISIBLE);
        tvPressToTalk.setVisibility(View.VISIBLE);
        ibtnEmojiToggle.setVisibility(View.VISIBLE);
    }

    /**
     * 创建录音提示窗口
     */
    private void initVoiceDialog() {
        // Built once per activity as a full-screen dialog without a title that ignores outside
        // touches; showVoiceDialog and dismissVoiceDialog reuse it.
        voiceDialog = new Dialog(this, 2131492899);
        voiceDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        voiceDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        voiceDialog.setContentView(2130903123);
        voiceDialog.setCanceledOnTouchOutside(false);

        // voiceLevelLayout is the view whose background setVoiceLevelImage swaps.
        voiceLevelLayout = (LinearLayout) voiceDialog.findViewById(2131427769);

    }

    private void showVoiceDialog() {
        if (null != voiceDialog) {
            voiceDialog.show();
        }
    }

    private void dismissVoiceDialog() {
        if (null != voiceDialog && voiceDialog.isShowing()) {
            voiceDialog.dismiss();
        }
    }

    /**
     * Clears the batch selection, sets the title, starts the ChattingActivity$9 and $10 threads,
     * restores the draft and creates the proximity wake lock. dealAudioPlayResource2 acquires and
     * releases that lock, so it must exist before any voice message plays.
     */
    private void initData2() {
        selectedMsgIds.clear();

        refreshTitle();
        Thread updateStatusThread = new ChattingActivity$9(this);
        if (null != updateStatusThread) {
            UcsLog.info(logTag, "updateStatusByFrom created Thread-" + updateStatusThread.getId());
            updateStatusThread.start();
        }

        Thread updateChatMsgThread = new ChattingActivity$10(this);

        if (null != updateChatMsgThread) {
            UcsLog.info(logTag, "updateChatMsgThread created Thread-" + updateChatMsgThread.getId());
            updateChatMsgThread.start();
        }

        // 恢复草稿
        String exitTextContent = MainService.draftTextMap.get(recipientUri);
        UcsLog.info(logTag, "---------------ChattingActivity  mExitTextContent=" + exitTextContent);
        // A saved draft is turned back into face spans by FaceParser before it is placed in the
        // input. Setting it also triggers afterTextChanged, which stores the draft again.
        if (!SystemUtil.isEmpty(exitTextContent)) {

            etInput.setText(FaceParser.parseFace(exitTextContent, this, ""));
        }

        // PROXIMITY_SCREEN_OFF_WAKE_LOCK turns the screen off while the proximity sensor reports
        // near.
        powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        wakeLock = powerManager.newWakeLock(PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK, logTag);

    }

    /**
     * 异步初始化数据
     */
    private void loadDataInBackground() {
        // Runs ChattingActivity$11 on a cached thread pool created anew on each call.
        Executors.newCachedThreadPool().execute(new ChattingActivity$11(this));
    }

    /**
     * 加载比当前第一条更新的消息并更新缓存
     */
    final void loadNewMessages() {
        // Uses the msgTime of the first cached message as the lower bound, or '' when the list is
        // empty, and merges the newer rows through updateMessageCache. Group chats also refresh
        // the title.
        ImMessage firstMessage;
        String msgTime;
        if (chatMessageList != null && chatMessageList.size() > 0
                && (firstMessage = chatMessageList.get(0)) != null) {
            msgTime = firstMessage.msgTime;
        } else {
            msgTime = "";
        }
        List<ImMessage> newMessages;
        if (chatType == 0) {
            newMessages = DatabaseService.queryPersonalMessagesAfter(MainService.getLoginUserUri(), recipientUri,
                    msgTime);
        } else {
            newMessages = DatabaseService.queryGroupMessagesAfter(MainService.getLoginUserUri(), recipientUri,
                    msgTime);
            refreshTitle();
        }
        updateMessageCache(newMessages);
    }

    /**
     * 刷新标题栏
     */
    final void refreshTitle() {
        if (chatType == 0) {
            String displayName = SystemUtil.getDisplayName("", recipientUri);
            String account = SystemUtil.getAccountFromUri(recipientUri);
            chatDisplayName = displayName;
            if (SystemUtil.isEmpty(chatDisplayName)) {
                chatDisplayName = account;
            }
            // The title shows chatDisplayName, which falls back to the account when the display
            // name is empty.
            tvTitle.setText(chatDisplayName);
        } else {
            // The group title starts from a default string, which differs when getChatType reports
            // 2. A non-empty group name from the cache replaces it, or failing that, one from the
            // database.
            String title = getString(2131165777);
            if (ImMessage.getChatType(recipientUri) == 2) {
                title = getString(2131166665);
            }
            GroupInfo groupInfo = DataCacheService.getGroupInfo(recipientUri);
            String groupName;
            int memberCount;
            // groupMemberCount is only updated from cached group info; it feeds the CHAT_COUNT
            // extra of the red-envelope intent.
            if (groupInfo != null) {
                groupName = groupInfo.getName(title);
                memberCount = groupInfo.getMemberCount();
                groupMemberCount = memberCount;
            } else {
                GroupSimpleBean groupSimpleBean = DatabaseService.queryGroupSimpleBean(recipientUri,
                        MainService.getLoginUserUri());
                if (groupSimpleBean != null) {
                    groupName = groupSimpleBean.name;
                    memberCount = 0;
                } else {
                    groupName = "";
                    memberCount = 0;
                }
            }
            if (!SystemUtil.isEmpty(groupName)) {
                title = groupName;
            }
            chatDisplayName = title;
            tvTitle.setText(title);
            // The member-count subtitle is written only for a non-zero count, so a group known
            // only from the database keeps the subtitle it already had.
            if (memberCount != 0) {
                tvSubTitle.setText(String.format(getString(2131165778), Integer.valueOf(memberCount)));
            }
            UcsLog.info(logTag, "initData() call updateGroupMsgState");
        }
    }

    /**
     * 处理@成员退格删除时一次性删除
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        // In chatType 1, deleting a single tab removes the whole mention that it ends, from the
        // last '@' before it through the tab. For 'hi @Ann' followed by a tab and ' ok', deleting
        // the tab gives 'hi  ok' with the cursor at 3. The tab is the terminator onActivityResult
        // appends after a chosen member name.
        if (s != null && s.length() > 0) {
            // count - after == 1 means exactly one character is being removed.
            if (count > after && (count - after) == 1) {
                if (chatType == 1) {

                    String allStr = s.toString();
                    String deleteStr = allStr.substring(start, start + 1);
                    UcsLog.info(logTag, "beforeTextChanged deleteStr:" + deleteStr);

                    if (deleteStr != null && deleteStr.equals("\t")) {
                        String endStr = allStr.substring(start + 1, allStr.length());
                        UcsLog.info(logTag, "beforeTextChanged endStr:" + endStr);
                        String firstAllStr = allStr.substring(0, start);
                        // Without an '@' before the tab, only the tab is removed, as usual.
                        int startLoc = firstAllStr.lastIndexOf("@");
                        if (startLoc >= 0) {
                            String firstStr = firstAllStr.substring(0, startLoc);
                            UcsLog.info(logTag, "beforeTextChanged firstStr:" + firstStr);
                            String tmAfterStr = firstStr + endStr;
                            UcsLog.info(logTag, "beforeTextChanged temp:" + tmAfterStr);
                            // The text is rebuilt through FaceParser.parseFace, the same way a
                            // draft is restored.
                            etInput.setText(FaceParser.parseFace(tmAfterStr, this, ""));
                            etInput.setSelection(firstStr.length());
                        }
                    }
                }
            }
        }
    }

    /**
     * 输入框输入监听，群聊中输入@时选择成员
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

        // Typing a single '@' in a chatType 1 conversation opens SelectGroupMemberActivity with
        // request code 9; the chosen name returns through onActivityResult.
        if (s != null && s.length() > 0) {
            if (count > before && (count - before) == 1) {
                if (chatType == 1) {
                    String addStr = s.toString().substring(start, start + 1);
                    UcsLog.info(logTag, "onTextChanged add String:" + addStr);
                    if (addStr != null && addStr.equals("@")) {
                        Intent intent = new Intent(this, SelectGroupMemberActivity.class);
                        intent.putExtra("groupUri", recipientUri);
                        // Request code 9 is handled in onActivityResult, which inserts the name
                        // and a tab at the cursor.
                        startActivityForResult(intent, 9);
                    }
                }
            }
        }
    }

    /**
     * Pull-down on chatListView loads older messages.
     */
    @Override
    public void onRefresh() {
        UcsLog.info(logTag, "mChattingListView [onRefresh]");
        refreshChatMessage();
    }

    /**
     * Pull-up loading is disabled in initViews, so nothing happens here.
     */
    @Override
    public void onLoadMore() {
    }

    /**
     * Keeps the send button and face toggle in step with the input. It stores the text as a
     * per-recipient draft in MainService.draftTextMap, and an empty input removes the draft.
     */
    @Override
    public void afterTextChanged(Editable s) {
        UcsLog.info(logTag, "---------------ChattingActivity  afterTextChanged----------");
        if (s.length() > 0) {
            ibtnEmojiToggle.setVisibility(View.GONE);
            btnSend.setVisibility(View.VISIBLE);
        } else {
            ibtnEmojiToggle.setVisibility(View.VISIBLE);
            btnSend.setVisibility(View.GONE);
        }

        // 保存草稿
        if (!etInput.getText().toString().equals("")) {

            UcsLog.info(logTag, "---ChattingActivity  s.toString().trim()" + recipientUri + "s.toString():"
                    + s.toString());
            // Drafts are keyed by recipientUri, the key initData2 reads them back from.
            MainService.draftTextMap.put(recipientUri, s.toString());
        } else {
            MainService.draftTextMap.remove(recipientUri);
        }
    }

    /**
     * Finishes at once when LoginActivity has taken over message handling or the user is not
     * logged in.
     */
    @Override
    protected void onStart() {
        super.onStart();

        if (MainService.isMessageDealedByLoginActivity) {
            UcsLog.info(logTag, "Because isMessageDealedByLoginActivity=" + MainService.isMessageDealedByLoginActivity
                    + ", so exec finish().");
            finish();
        } else if (NetWorkConstant.NOT_LOGIN == NetWorkConstant.loginFlag) {
            UcsLog.info(logTag, "Because loginFlag is NOT_LOGIN, so exec finish().");
            finish();
        }
    }

    static void access$6000(ChattingActivity activity, int position) {
        activity.viewItemPicture(position);
    }

    /**
     * 图片显示
     */
    private void viewItemPicture(int position) {
        // Opens ImageViewActivity for an image or snap image at position, passing the message,
        // recipient, chat type, path and file size. Other types stop silently; a missing file
        // stops with a toast.
        UcsLog.info(logTag, "[viewItemPicture] position=" + position + "; chatMessageList.size="
                + chatMessageList.size());
        if (position < chatMessageList.size()) {
            ImMessage imMessage = chatMessageList.get(position);
            if (null == imMessage || (imMessage.messageType != 1 && imMessage.messageType != 27))
                return;
            File file = new File(imMessage.filePath);
            if (!file.exists()) {
                UcsLog.info(logTag, "[viewItemPicture]  filePath=" + imMessage.filePath + " messageId:"
                        + imMessage.messageId);
                Toast.makeText(this, getString(2131166866), Toast.LENGTH_SHORT).show();
                return;
            }

            Intent showPhotoIntent = new Intent();
            showPhotoIntent.putExtra("ImMessage", imMessage);
            showPhotoIntent.setClass(this, ImageViewActivity.class);
            showPhotoIntent.putExtra("DialogueURI", recipientUri);
            showPhotoIntent.putExtra("ChatType", chatType);
            showPhotoIntent.putExtra("path", imMessage.filePath);
            showPhotoIntent.putExtra("size", file.length());
            startActivity(showPhotoIntent);
        }
    }

    /**
     * 将新消息合并到缓存并标记数据库中的状态
     */
    private void updateMessageCache(List<ImMessage> msgList) {
        // Merges each non-null message into chatMessageList and sets its message row's status to 1
        // whether or not the list changed. If anything changed, the list is sorted and its
        // show-time flags rebuilt, and the view scrolls to the end only when the user is already
        // near it.
        boolean isScrollToBottom = true;
        UcsLog.info(logTag, "[updateMessageCache] msgList=" + msgList);
        if (msgList != null) {
            ContentValues values = new ContentValues();
            values.put("status", Integer.valueOf(1));
            boolean isUpdate = false;
            for (ImMessage message : msgList) {
                if (message != null) {
                    if (updateOrAddMessage(message)) {
                        isUpdate = true;
                    }
                    int count = DatabaseService.update("message", values, "msgid=?",
                            new String[] { message.messageId });
                    UcsLog.info(logTag, "isUpdate[" + isUpdate + "] count[" + count + "]");
                }
            }
            UcsLog.info(logTag, "isUpdate[" + isUpdate + "]");
            if (isUpdate) {
                Collections.sort(chatMessageList);
                setShowTimeFormat(chatMessageList);
                int lastVisibleIndex;
                if (null != chatListView) {
                    lastVisibleIndex = chatListView.getLastVisiblePosition();
                } else {
                    lastVisibleIndex = 0;
                }

                // Near the end means at most two rows past the last visible one. With 20 messages
                // and last visible position 19 the gap is 1 and the list scrolls; at position 10
                // the gap is 10 and the position is kept.
                if (chatMessageList.size() - lastVisibleIndex > 2) {
                    isScrollToBottom = false;
                }
                UcsLog.info(logTag, "isScrollToBottom[" + isScrollToBottom + "] LastVisiblePosition["
                        + lastVisibleIndex + "] list size[" + chatMessageList.size() + "]");

                if (isScrollToBottom) {
                    notifyListViewDataChange();
                } else {
                    notifyListViewDataChangeNoSelection();
                }
            }
        }
    }

    /**
     * Replaces chatMessageList with the newest 18 personal messages (offset 0, limit 18), sorted
     * and with show-time flags set. The adapter is not touched, so a later setData is needed to
     * show them.
     */
    final void updatePersonalMsgState() {
        UcsLog.info(logTag, "updatePersonalMsgState:recipientUri[" + recipientUri + "]");
        if (!SystemUtil.isEmpty(recipientUri)) {
            String loginAccount = MainService.getLoginUserUri();
            if (!SystemUtil.isEmpty(loginAccount)) {
                long starttime = System.currentTimeMillis();
                chatMessageList = DatabaseService.queryPersonalMessages(loginAccount, recipientUri, 0, 18);

                if (null != chatMessageList && chatMessageList.size() > 0) {
                    Collections.sort(chatMessageList);
                }
                setShowTimeFormat(chatMessageList);
                UcsLog.info(logTag, "[updatePersonalMsgState] chatMessageList=" + chatMessageList);
                UcsLog.info(logTag, "[updatePersonalMsgState] waste time ="
                        + (System.currentTimeMillis() - starttime));
            } else {
                UcsLog.info(logTag, "[updatePersonalMsgState] loginAccount=is nullrecipientUri=[\"+recipientUri+\"]");
            }
            UcsLog.info(logTag, "updatePersonalMsgState:end");
        } else {
            UcsLog.info(logTag, "[updatePersonalMsgState] recipientUri=is null !");
        }
    }

    /**
     * Group counterpart of updatePersonalMsgState, with the same 18-row window and the same need
     * for a later setData.
     */
    final void updateGroupMsgState() {
        if (!SystemUtil.isEmpty(recipientUri)) {
            String loginAccount = MainService.getLoginUserUri();
            if (!SystemUtil.isEmpty(loginAccount)) {
                long starttime = System.currentTimeMillis();
                chatMessageList = DatabaseService.queryGroupMessages(loginAccount, recipientUri, 0, 18);

                if (null != chatMessageList && chatMessageList.size() > 0) {
                    Collections.sort(chatMessageList);
                }
                setShowTimeFormat(chatMessageList);
                UcsLog.info(logTag, "[updateGroupMsgState] chatMessageList=" + chatMessageList);
                UcsLog.info(logTag, "[updateGroupMsgState] waste time =" + (System.currentTimeMillis() - starttime));
            } else {
                UcsLog.info(logTag, "[updateGroupMsgState] loginUser is null!recipientUri[" + recipientUri + "]");
            }
        } else {
            UcsLog.info(logTag, "[updateGroupMsgState] recipientUri is null !");
        }
    }

    // 加载用户数据
    final void refreshMessageAdapter() {
        // Pushes the current chatMessageList reference to the adapter, which is needed after the
        // field has been replaced.
        UcsLog.info(logTag, "[initUserListViewData] start...");

        if (null != messageAdapter) {
            messageAdapter.setData(chatMessageList);
        }
        UcsLog.info(logTag, "[initUserListViewData] end...");

    }

    /**
     * Current recording, created by startAudioRecord and set to null by stopAudioRecord or
     * releaseAudioRecorder.
     */
    private AudioRecorder audioRecorder;
    /**
     * Obtained in onCreate and switched between speaker and earpiece by changeMediaPlayMode.
     */
    private AudioManager audioManager = null;

    /**
     * 启动语音录制
     * 
     * @return 0 成功启动录音, -1/-2/-3 失败
     */
    private int startAudioRecord() {
        // Creates a recorder bound to recipientUri and chatHandler and starts it. Results -1, -2
        // and -3 each show their own toast; onTouchEvent treats only 0 as success.
        shouldSendAudio = true;
        audioRecorder = new AudioRecorder(recipientUri, chatHandler);

        int result = audioRecorder.start();
        if (-1 == result) {
            showToast(2131166851);
        } else if (-2 == result) {
            showToast(2131167438);
        } else if (-3 == result) {
            showToast(2131166125);
        } else {
            UcsLog.info(logTag, "[startAudioRecord] success.");
        }

        return result;

    }

    private void showToast(int strId) {
        Toast.makeText(this, strId, Toast.LENGTH_SHORT).show();
    }

    /**
     * 录音超过最长时间时自动停止并发送
     */
    final void autoStopRecording() {
        // Finishing path at the recording time limit. It sends unless stopAudioRecord already did,
        // restores the idle button and voiceState 1, then stops the recorder; stopAudioRecord will
        // not send again because shouldSendAudio is already false.
        UcsLog.info(logTag, "[autoStopRecordCauseOverMaxTime] call sendAudioMessage");

        if (shouldSendAudio) {
            shouldSendAudio = false;
            sendAudioMessage();
        }

        tvPressToTalk.setBackgroundResource(2130837577);
        dismissVoiceDialog();
        voiceState = 1;

        stopAudioRecord();
    }

    /**
     * 发送语音消息
     */
    private void sendAudioMessage() {
        // Builds the message from the recorder, so it must run before stopAudioRecord sets
        // audioRecorder to null. A message without content shows a toast, and nothing is stored or
        // listed.
        UcsLog.info(logTag, "[sendAudioMessage]");
        ImMessage audioMsg = audioRecorder.buildAudioMessage(chatType);

        if (audioMsg.content == null) {
            showToast(2131167435);
        } else {
            int uiCallbackOperateType;
            // Send style by chat type: 35 for 1, 15 for 2 and 42 for all other values.
            switch (chatType) {
            case 1:
                uiCallbackOperateType = 35;
                break;
            case 2:
                uiCallbackOperateType = 15;
                break;
            default:
                uiCallbackOperateType = 42;
                break;
            }

            audioMsg.displayName = MainService.getDisplayName();
            audioMsg.fileState = 4;
            int loginState = MainService.getLoginState();

            // As with text, login states 1 and 2 store instead of sending. The snap toggle is
            // applied only in the sending branch below, where snap voice becomes type 28 with
            // style 55.
            if (1 == loginState || 2 == loginState) {
                audioMsg.fileState = 1;
                long id = ImUtil.insertMessage(audioMsg);
                if (id > 0) {
                    audioMsg.mid = Long.valueOf(id).intValue();
                    SessionSnapShotUtil.handleSendMsgResult(audioMsg, 999);
                }

            } else {
                String isSnapAudio;
                // 阅后即焚消息处理
                if (toggleSnapChat.isChecked()) {
                    audioMsg.messageType = 28;
                    uiCallbackOperateType = 55;
                    isSnapAudio = audioMsg.getFormatSnapTimeLimitStr();
                } else {
                    audioMsg.messageType = 2;
                    isSnapAudio = "";
                }
                boolean result = ImUiInterface.sendAttachMessage(uiCallbackOperateType, audioMsg.filePath,
                        "audio/x-wav", isSnapAudio, recipientUri, audioMsg.messageId);
                ImUtil.insertMessage(audioMsg);

                if (!result) {
                    MainService.onSendMessageFailed(audioMsg.messageId);
                }

            }

            if (null == chatMessageList) {
                chatMessageList = Collections.synchronizedList(new ArrayList<ImMessage>());
            }
            chatMessageList.add(audioMsg);
            setShowTimeFormat(chatMessageList);
            notifyListViewDataChange();
        }
    }

    /**
     * 停止录音，时长足够时发送
     */
    private void stopAudioRecord() {
        // Stops the recorder and sends only recordings lasting at least
        // AudioRecorder.minRecordTime; shorter ones show a toast. The recorder is dropped in both
        // cases.
        UcsLog.info(logTag, "[stopAudioRecord] start");
        if (null != audioRecorder) {
            audioRecorder.stop();
            double recordTime = audioRecorder.getRecordTime();
            UcsLog.info(logTag, "[stopAudioRecord] recordTime[" + recordTime + "]");
            if (recordTime < AudioRecorder.minRecordTime) {
                showToast(2131167434);
            } else {
                UcsLog.info(logTag, "[stopAudioRecord] call sendAudioMessage");
                if (shouldSendAudio) {
                    shouldSendAudio = false;
                    sendAudioMessage();
                }
            }
            audioRecorder = null;
        }
    }

    static void access$5400(ChattingActivity activity, List msgList) {
        activity.setShowTimeFormat(msgList);
    }

    /**
     * 设置时间显示，与上一条显示时间间隔不足5分钟的不显示
     */
    private void setShowTimeFormat(List<ImMessage> msgList) {
        // The first message always shows its time. Each later one shows it only if its showTime is
        // at least 300000 ms after the last message that showed one. With showTimes 0, 120000,
        // 310000 and 400000 the result is shown, hidden, shown, hidden, because 400000 - 310000 =
        // 90000.
        if (null == msgList || msgList.size() < 1) {
            return;
        }

        UcsLog.info(logTag, "initUserListViewData setShowTimeFormat recipientUri[" + recipientUri
                + "]msgList.size[" + msgList.size() + "]");
        int size = msgList.size();
        long previousTime = 0;
        for (int j = 0; j < size; j++) {
            ImMessage entity = msgList.get(j);
            if (j == 0) {
                previousTime = entity.showTime;
                entity.tmIsShow = true;
            } else if (entity.showTime - previousTime >= 300000L) {
                previousTime = entity.showTime;
                entity.tmIsShow = true;
            } else {
                entity.tmIsShow = false;
            }
        }

    }

    /**
     * Looks up a background image name for this contact's account in the CheckChatBackgroud
     * preferences and loads that file from the chat background cache directory. An empty name, a
     * file that does not decode, or any exception falls back to the default window background;
     * only the decode case also toasts.
     */
    public void setChatBackground() {
        String chatBgImgName = "";
        if (!SystemUtil.isEmpty(recipientUri) && !SystemUtil.isEmpty("CheckChatBackgroud")) {
            chatBgImgName = PreferenceUtil.getString(appContext, "CheckChatBackgroud", MODE_PRIVATE,
                    SystemUtil.getAccountFromUri(recipientUri), "");
            chatBgImagePath = MainService.getCacheDir(SystemUtil.chatBgDir) + chatBgImgName;
        }
        UcsLog.info(logTag, "-----------chatBgImgName =" + chatBgImgName);
        if (SystemUtil.isEmpty(chatBgImgName)) {
            getWindow().setBackgroundDrawableResource(2130838489);
        } else {
            try {
                Bitmap bgBitmap = BitmapFactory.decodeFile(chatBgImagePath);
                if (bgBitmap != null) {
                    BitmapDrawable moaBg = new BitmapDrawable(bgBitmap);
                    getWindow().setBackgroundDrawable(moaBg);
                } else {
                    Toast.makeText(this, getString(2131166866), Toast.LENGTH_SHORT).show();
                    getWindow().setBackgroundDrawableResource(2130838489);
                }
            } catch (Exception e) {
                getWindow().setBackgroundDrawableResource(2130838489);
                e.printStackTrace();
            }

        }

    }

    /**
     * Item click handler for chatListView, installed in initViews and again by
     * setBatchDeleteMode(true).
     */
    private AdapterView.OnItemClickListener msgItemClickListener = new ChattingActivity$19(this);

    /**
     * Creates one GridView with its own FaceAdapter per emoji page, in page order, and adds it to
     * faceScrollLayout. It then shows page 0 and draws its indicator.
     */
    private void initFaceViews() {
        faceGridViews = new ArrayList<View>();
        faceAdapters = new ArrayList<FaceAdapter>();
        // 每页表情存入一个GridView
        for (int i = 0; i < emojiPages.size(); i++) {
            GridView gridView = (GridView) LayoutInflater.from(this).inflate(2130903264, null);
            if (gridView != null) {
                gridView.setOnItemClickListener(faceItemClickListener);
                FaceAdapter adapter = new FaceAdapter(this, emojiPages.get(i));
                gridView.setAdapter(adapter);
                faceAdapters.add(adapter);
                faceGridViews.add(gridView);
                faceScrollLayout.addView(gridView);
            }
        }
        faceScrollLayout.setLayoutChangeListener(this);
        faceScrollLayout.setToScreen(0);
        updateFacePageIndicator(0, faceGridViews.size());
    }

    /**
     * 自动化测试：自动发送语音消息
     */
    private void autoSendAudio2() {
        // Test helper: clears the input and, when the audio cache directory exists, runs
        // ChattingActivity$21 with that directory on a new thread.
        UcsLog.info(logTag, "autoSendAudio()");

        etInput.setText("");

        String audioSrc = MainService.getCacheDir(SystemUtil.audioDir);
        if (audioSrc == null) {
            Toast.makeText(this, 2131165880, Toast.LENGTH_LONG).show();
        } else {
            Thread audioSendThread = new Thread(new ChattingActivity$21(this, audioSrc));

            if (null != audioSendThread) {
                UcsLog.info(logTag, "autoSendAudioThread created Thread-" + audioSendThread.getId());
                audioSendThread.start();
            }
        }
    }

    /**
     * 自动化测试：自动发送图片
     */
    private void autoSendPic2() {
        // Picture counterpart of autoSendAudio2, using the image cache directory and
        // ChattingActivity$22.
        UcsLog.info(logTag, "autoSendPic()");
        etInput.setText("");

        String picSrc = MainService.getCacheDir(SystemUtil.imageDir);

        if (picSrc == null) {
            Toast.makeText(this, 2131165880, Toast.LENGTH_LONG).show();
        } else {
            Thread picSendThread = new Thread(new ChattingActivity$22(this, picSrc));

            if (null != picSendThread) {
                UcsLog.info(logTag, "autoSendPicThread created Thread-" + picSendThread.getId());
                picSendThread.start();
            }
        }
    }

    /**
     * Toasts the requested count, clears the input and runs ChattingActivity$20 with loop and
     * isNeedReturnSuccAck on a new thread.
     */
    private void autoSendText2(int loop, boolean isNeedReturnSuccAck) {

        UcsLog.info(logTag, "autoSendText() total[" + loop + "]");
        Toast.makeText(appContext, "auto insert " + loop + " txt msg", Toast.LENGTH_LONG).show();
        etInput.setText("");

        Thread autoSendTxtThread = new Thread(new ChattingActivity$20(this, loop, isNeedReturnSuccAck));

        if (null != autoSendTxtThread) {
            UcsLog.info(logTag, "autoSendTextThread created Thread-" + autoSendTxtThread.getId());
            autoSendTxtThread.start();
        }
    }

    private ImageButton ibtnTakePhoto;
    private ImageButton ibtnCall;
    private ImageButton ibtnRedEnvelope;
    private Button btnBatchDelete;
    ToggleButton toggleSnapChat;
    private Button btnCancelBatch;
    private RelativeLayout layoutInputBg;
    /**
     * Animates the icon of the voice message being played. refreshAudioIconTimer replaces it, and
     * dealAudioPlayEvent2 reads it to tell whether, and which message, is playing.
     */
    private ChattingActivity$RefreshAudioIconsCountDownTimer audioIconTimer;
    /**
     * Receives the chat-background broadcast; registered in onCreate and unregistered in
     * onDestroy.
     */
    BroadcastReceiver chatBgReceiver = new ChattingActivity$24(this);
    /**
     * Proximity wake lock created in initData2. dealAudioPlayResource2 acquires it for playback
     * and releases it otherwise.
     */
    private PowerManager.WakeLock wakeLock;
    private PowerManager powerManager;
    private SensorManager sensorManager; // 距离感应器
    private Sensor proximitySensor; // 距离感应器
    /**
     * Last proximity state from onSensorChanged; near means a reading below half the sensor's
     * maximum range.
     */
    private boolean isNearEar; // 是否接近使用者的耳朵
    private HomeKeyObserver homeKeyObserver;

    /**
     * Set when the sensor reports near during playback and cleared when playback resources are
     * released. onStop uses it to replay instead of terminating.
     */
    private boolean isSensorActive;
    /**
     * Key under which chatHandler is registered. It equals this instance's toString(), so each
     * activity instance has its own entry.
     */
    public String handlerTag;
    private TextView tvTitle;
    private TextView tvSubTitle;
    private Button btnBack;
    private ImageButton ibtnSettings;
    XListView chatListView;
    LinearLayout loadingLayout;
    private ImageButton ibtnEmojiToggle;
    private ImageButton ibtnKeyboard;
    EditText etInput;
    private Button btnSend;
    private LinearLayout layoutGroupBar;
    private ImageButton ibtnAddMore;
    private TextView tvPressToTalk;
    private LinearLayout layoutPlusMenu;
    private ScrollLayout faceScrollLayout;
    private TextView tvFacePageIndicator;
    private LinearLayout layoutFacePanel;
    private ImageButton ibtnVoiceToggle;
    private ImageButton ibtnSelectImage;
    private ArrayList<View> faceGridViews; // 每一页表情显示的view
    List<FaceAdapter> faceAdapters;
    private List<List<ChatEmoji>> emojiPages;
    /**
     * Shown by recallMessage while a recall is pending; dealRecallResult checks whether it is
     * still showing.
     */
    private ProgressDialog recallProgressDialog;

    /**
     * Dialog and message of the latest long-press menu, kept so a successful recall of that
     * message can close the menu.
     */
    private Dialog longClickDialog;
    private ImMessage longClickMessage;
    private String chatBgImagePath;
    /**
     * Set at the start of onCreate; onResume logs the time elapsed since then.
     */
    private long createTimeMillis;

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // logTag and handlerTag are set before super.onCreate, so every later log line and
        // registration uses this instance's tag.
        logTag = toString();
        handlerTag = logTag;
        UcsLog.info(logTag, "---------------ChattingActivity onCreate---------------");

        createTimeMillis = System.currentTimeMillis();
        super.onCreate(savedInstanceState);
        setContentView(2130903265);

        instance = this;
        appContext = this;

        // Intent extras: DialogueURI for the recipient, ChatType (default 0), IsShare and
        // GroupSelectedUriList. ImagePath is read further down, in share mode only.
        recipientUri = getIntent().getStringExtra("DialogueURI");

        chatType = getIntent().getIntExtra("ChatType", 0);

        isShareMode = getIntent().getBooleanExtra("IsShare", false);
        groupMemberUris = (ArrayList<String>) getIntent().getSerializableExtra("GroupSelectedUriList");
        UcsLog.info(logTag, "ChattingActivity recipientUri=" + recipientUri + "; chatType=" + chatType
                + "; groupMemberList=" + groupMemberUris);

        // 获取输入法和音量管理者
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

        // The proximity sensor is looked up here but only listened to while a voice message plays.
        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        proximitySensor = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);

        // The order matters. registerHandler creates chatHandler for the adapter built in
        // initViews, initViews creates the views that updateChatTypeUi and initData2 use, and
        // setChatBackground needs appContext, which is set above.
        registerHandler();
        initViews(); // 初始化控件
        updateChatTypeUi();
        initData2(); // 初始化聊天窗口
        setChatBackground();

        loadDataInBackground(); // 异步初始化数据
        // In share mode, an ImagePath extra is sent at once through the compression path.
        if (isShareMode) {
            String shareImagePath = getIntent().getStringExtra("ImagePath");
            if (!SystemUtil.isEmpty(shareImagePath)) {
                sendPendingImage(false, shareImagePath, false);
            }
        }

        // 注册聊天背景设置广播接收器
        IntentFilter filter = new IntentFilter("com.talletia.action.setchatbg");
        registerReceiver(chatBgReceiver, filter);

        // The home-key listener ChattingActivity$1 starts listening here and stops in onDestroy.
        homeKeyObserver = new HomeKeyObserver(this);
        homeKeyObserver.setHomeKeyListener(new ChattingActivity$1(this));
        // 开启Home键监听
        homeKeyObserver.startListen();
    }

    /**
     * Dispatches on the view ids bound in initViews. The behaviour follows the code below, not the
     * field names: the ibtnKeyboard id enters voice-recording mode, the ibtnAddMore id returns to
     * keyboard mode and the ibtnVoiceToggle id toggles the plus menu.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        // Title-bar back: clearing canExitToMain makes onBackPressed finish even while a panel is
        // open.
        case 2131427378:
            canExitToMain = false;
            onBackPressed();
            break;
        // Batch delete stops audio playback first, then deletes the selected messages.
        case 2131428346:
            if (GestureImpl.isMediaPlaying()) {
                UcsLog.info(logTag, "batch delete files, so terminate audio play.");
                terminateAndReleasePlayResource();
            }
            deleteSelectedMessages();
            break;
        case 2131427638:
            setBatchDeleteMode(false);
            break;
        // Voice mode needs external storage; the keyboard is hidden so the press-to-talk area is
        // usable.
        case 2131428073:

            if (!Environment.getExternalStorageDirectory().exists()) {
                Toast.makeText(this, getString(2131166861), Toast.LENGTH_SHORT).show();
                break;
            }
            isRecordingMode = true;
            hideMoreMenus();
            showVoiceMode();
            // 隐藏键盘
            inputMethodManager.hideSoftInputFromWindow(etInput.getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
            break;

        case 2131428074:
            isRecordingMode = false;
            showKeyboardMode();
            break;
        // Toggles the plus menu, closing the face panel when opening it, and keeps the text
        // layout.
        case 2131428077:
            if (layoutPlusMenu.getVisibility() == View.VISIBLE) {
                hideMoreMenus();
            } else {
                layoutPlusMenu.setVisibility(View.VISIBLE);
                layoutFacePanel.setVisibility(View.GONE);
            }
            if ((null != etInput) && (null != etInput.getWindowToken())) {
                inputMethodManager.hideSoftInputFromWindow(etInput.getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
            showKeyboardMode();
            break;
        // Toggles the face panel the same way, closing the plus menu when opening it.
        case 2131428078:
            if ((null != etInput) && (null != etInput.getWindowToken())) {
                inputMethodManager.hideSoftInputFromWindow(etInput.getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
            if (layoutFacePanel.getVisibility() == View.VISIBLE) {
                hideMoreMenus();
            } else {
                layoutFacePanel.setVisibility(View.VISIBLE);
                layoutPlusMenu.setVisibility(View.GONE);
            }
            showKeyboardMode();
            break;
        // Picking images needs the image cache directory and more than 10 MB of free space; the
        // result returns with request code 8.
        case 2131428086: {
            if (MainService.getCacheDir(SystemUtil.imageDir) == null) {
                Toast.makeText(this, 2131165880, Toast.LENGTH_LONG).show();
                break;
            }
            if (SdcardChecker.getFreeSizeMb() <= 10L) {
                showToast(2131166124);
                break;
            }
            Intent selectImage = new Intent(this, SelectImagesActivity.class);
            selectImage.putExtra("chatType", chatType);
            try {
                startActivityForResult(selectImage, 8);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
                showToast(2131167419);
            }
            break;
        }
        case 2131428087: {
            String fileDir = MainService.getCacheDir(SystemUtil.imageDir);
            if (fileDir == null) {
                Toast.makeText(this, 2131165880, Toast.LENGTH_LONG).show();
                break;
            }

            if (SdcardChecker.getFreeSizeMb() <= 10L) {
                showToast(2131166124);
                break;
            }
            // 调摄像头
            Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
            // The camera writes temp.jpg in the image cache directory, the same path that request
            // code 7 reads in onActivityResult.
            Uri cameraUri = Uri.fromFile(new File(fileDir + "/temp.jpg"));
            intent.putExtra("output", cameraUri);
            startActivityForResult(intent, 7);
            break;
        }
        // Personal and group chats open different settings screens with request code 0; a result
        // code of 100 clears the visible list.
        case 2131428336:
            if (chatType == 0) {
                Intent chatsSetIntent = new Intent(this, ChatSettingActivity.class);
                chatsSetIntent.putExtra("DialogueURI", recipientUri);
                chatsSetIntent.putExtra("MessageListSize", chatMessageList == null ? 0 : chatMessageList.size());
                startActivityForResult(chatsSetIntent, 0);
            } else {
                Intent chatsSetIntent = new Intent(this, GroupChatSettingActivity.class);
                chatsSetIntent.putExtra("DialogueURI", recipientUri);
                chatsSetIntent.putExtra("MessageListSize", chatMessageList == null ? 0 : chatMessageList.size());
                startActivityForResult(chatsSetIntent, 0);
            }
            break;
        case 2131428079:
            sendTextOrCommand();
            break;
        // Call button. It refuses with no network (type 0) or while MainService counts another
        // call. Network type 1 starts CallingActivity directly as an outgoing call with
        // incomingCallType -3; any other type first shows a confirmation dialog handled by
        // ChattingActivity$12 to $14.
        case 2131428345: {
            int netStatus = NetWorkReceiver.getNetworkType();
            if (netStatus == 0) {
                Toast.makeText(this, 2131166336, Toast.LENGTH_LONG).show();
                break;
            } else if (MainService.callCount > 0) {
                Toast.makeText(this, 2131165731, Toast.LENGTH_LONG).show();
                break;
            }
            if (1 == netStatus) {
                Bundle bundle = new Bundle();
                bundle.putString("userUri", recipientUri);
                bundle.putInt("incomingCallType", -3);
                Intent intent0 = new Intent(this, CallingActivity.class);
                intent0.putExtras(bundle);
                CallingActivity.isIncomingCall = false;
                startActivity(intent0);
            } else {
                // 3G或2G连接提示
                Dialog told = new AlertDialog.Builder(this).create();

                Window window7 = told.getWindow();

                told.setCancelable(false);
                told.show();
                window7.setContentView(2130903108);
                TextView creatConfirm7 = (TextView) window7.findViewById(2131427728);
                creatConfirm7.setText(2131166337);
                RelativeLayout creat_confirmRl7 = (RelativeLayout) window7.findViewById(2131427732);
                creat_confirmRl7.setVisibility(View.VISIBLE);
                TextView firstButton = (TextView) window7.findViewById(2131427393);
                TextView secondButton = (TextView) window7.findViewById(2131427392);

                firstButton.setOnClickListener(new ChattingActivity$12(this, told));
                secondButton.setOnClickListener(new ChattingActivity$13(this, told));
                told.setOnKeyListener(new ChattingActivity$14(this, told));
            }

            break;
        }
        // Red-envelope button: requires the companion app to be installed, then starts its
        // SplashActivity in a new task with the user's id, name and portrait path. Personal chats
        // pass type '2', the account and count '1'. chatType 1 passes type '1', the group URI and
        // groupMemberCount. chatType 2 gets no chat extras.
        case 2131428088:
            if (!SystemUtil.isAppInstalled(this, "cn.com.talletia.app.redenvelope")) {
                String text = String.format(getString(2131165968), getString(2131165969));
                Toast.makeText(this, text, Toast.LENGTH_LONG).show();
                UcsLog.info(logTag, "case R.id.ibtn_redenvelope app is not install ! packagename:"
                        + "cn.com.talletia.app.redenvelope");
                break;
            }
            Intent intent_redenvelope = new Intent();
            intent_redenvelope.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent_redenvelope.setComponent(new ComponentName("cn.com.talletia.app.redenvelope",
                    "cn.com.talletia.app.redenvelope.tree.ui.activity.SplashActivity"));
            intent_redenvelope.setAction(Intent.ACTION_VIEW);

            intent_redenvelope.putExtra("MSG_TPYE", "CHAT");
            intent_redenvelope.putExtra("USER_ID", MainService.getLocalUserId());
            intent_redenvelope.putExtra("USER_NAME", MainService.getDisplayName());
            intent_redenvelope.putExtra("USER_PIC_PATH", ImageUtils.getPortraitPath(MainService.getLoginUserUri()));
            intent_redenvelope.putExtra("EXTRA_DATA", "");

            if (chatType == 0) {
                intent_redenvelope.putExtra("CHAT_TYPE", "2");
                intent_redenvelope.putExtra("CHAT_URI", SystemUtil.getAccountFromUri(recipientUri));
                intent_redenvelope.putExtra("CHAT_NAME", chatDisplayName);
                intent_redenvelope.putExtra("CHAT_COUNT", "1");
            } else if (chatType == 1) {
                intent_redenvelope.putExtra("CHAT_TYPE", "1");
                intent_redenvelope.putExtra("CHAT_URI", recipientUri);
                intent_redenvelope.putExtra("CHAT_NAME", chatDisplayName);
                intent_redenvelope.putExtra("CHAT_COUNT", String.valueOf(groupMemberCount));
            }
            try {
                startActivity(intent_redenvelope);
            } catch (Exception e) {
                UcsLog.error(logTag, "case R.id.ibtn_redenvelope  error:" + e.getMessage());
            }

            break;
        // Both VoIP buttons stop audio playback first, then start a call with type -2 only if
        // contactHasVoip is set.
        case 2131428337:
        case 2131428344:
            UcsLog.info(logTag, "evoke voip call, so terminate audio play.");
            terminateAndReleasePlayResource();
            if (!contactHasVoip) {
                UcsLog.error(logTag, "isContactHasVoip=" + contactHasVoip
                        + ", so can not voice chat with userUri=" + recipientUri);
                Toast.makeText(this, 2131166350, Toast.LENGTH_LONG).show();
                break;
            }
            MainService.startCall(recipientUri, -2, this);
            break;
        // The snap toggle only restyles the input and toasts; its checked state is read at send
        // time.
        case 2131428342:
            if (toggleSnapChat.isChecked()) {
                etInput.setTextColor(getResources().getColor(2131296544));
                layoutInputBg.setBackgroundResource(2130837675);
                Toast.makeText(appContext, getString(2131167650), Toast.LENGTH_SHORT).show();

            } else {
                etInput.setTextColor(getResources().getColor(2131296302));
                layoutInputBg.setBackgroundResource(2130837674);
                Toast.makeText(appContext, getString(2131167651), Toast.LENGTH_SHORT).show();

            }
            break;
        default:
            break;
        }
    }

    /**
     * Request codes handled: 0 settings, 2 (forwarded to ShowImageActivity under request 8), 7
     * camera, 8 image selection or preview, 9 group member for a mention.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UcsLog.info(logTag, String.format("onActivityResult requestCode[%d] resultCode[%d]",
                Integer.valueOf(requestCode), Integer.valueOf(resultCode)));

        switch (requestCode) {

        case 0:
            if (resultCode == 100 && chatMessageList != null) {
                chatMessageList.clear();
                notifyListViewDataChangeNoSelection();
            }
            break;
        case 2:
            if (data == null) {
                UcsLog.info(logTag, "data null");
                break;
            }
            data.putExtra("chatType", chatType);
            data.setClass(this, ShowImageActivity.class);
            startActivityForResult(data, 8);
            break;
        // Camera result. The photo at temp.jpg is accepted if it decodes to a valid bitmap, or,
        // when decoding fails, if the file itself is a valid image.
        case 7:
            // 拍照返回
            if (resultCode == RESULT_OK) {
                String fileDir = MainService.getCacheDir(SystemUtil.imageDir);
                if (fileDir == null) {
                    Toast.makeText(this, 2131165880, Toast.LENGTH_LONG).show();
                    break;
                }
                String fileName = fileDir + "/temp.jpg";

                boolean isFileValid;
                Bitmap bitmap = ImageUtils.decodeBitmap(fileName);
                if (bitmap == null) {
                    isFileValid = ImageUtils.isValidImageFile(fileName);
                } else {
                    isFileValid = ImageUtils.isValidBitmap(bitmap);
                }

                // chatType 1 also rejects photos larger than 1048576 bytes, measured from the
                // bitmap or, without one, from the file.
                if (isFileValid && chatType == 1) {
                    int size = bitmap == null ? ImageUtils.getImageFileSize(fileName) : ImageUtils
                            .getBitmapSize(bitmap);
                    UcsLog.info(logTag, "onActivityResult  PHONE_CAPTURE  size:" + size);
                    if (size > 1048576) {
                        isFileValid = false;
                    }
                }

                if (!isFileValid) {
                    Toast.makeText(this, 2131166876, Toast.LENGTH_SHORT).show();
                    break;
                }
                sendPendingImage(false, fileName, true);
            }

            break;
        // Result code 118 carries one image for handleImageResult and 120 an array of paths for
        // handleSelectedImages; both need the image cache directory.
        case 8:
            if (resultCode == 118) {
                if (MainService.getCacheDir(SystemUtil.imageDir) == null) {
                    Toast.makeText(this, 2131165880, Toast.LENGTH_LONG).show();
                    break;
                }
                handleImageResult(data);
                break;
            }
            if (resultCode == 120) {
                if (MainService.getCacheDir(SystemUtil.imageDir) == null) {
                    Toast.makeText(this, 2131165880, Toast.LENGTH_LONG).show();
                    break;
                }
                handleSelectedImages(data);
            }
            break;
        // A tab is appended to the member name; beforeTextChanged later uses it to delete the
        // whole mention at once.
        case 9:
            if (data != null) {
                String userName = data.getStringExtra("memberName");
                if (etInput != null && !SystemUtil.isEmpty(userName)) {
                    insertTextAtCursor(etInput, userName + "\t");
                }
            } else {
                UcsLog.info(logTag, "SELECTED_REPLAY_MEMBER data null");
            }

            break;
        default:
            break;
        }
    }

    static void access$4700(ChattingActivity activity, Intent data) {
        activity.handleImageResult(data);
    }

    private void handleImageResult(Intent data) {
        Uri returnUri = data.getData();

        if (returnUri == null) {
            UcsLog.info(logTag, "can not get returnUri return !!!");
            Bundle extras = data.getExtras();
            if (extras != null) {
                UcsLog.info(logTag, "bundle not null");
                Bitmap photo = (Bitmap) extras.get("data");// 取得返回的Bitmap
                UcsLog.info(logTag, "photo==============>" + photo);
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                photo.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                sendBitmapImage(false, null, photo);
            }
        } else {
            String str = returnUri.toString();
            UcsLog.info(logTag, str);
            if (str.startsWith("content://")) {
                if (MainService.getPathFromUri(data.getData()) != null) {
                    sendPendingImage(false, MainService.getPathFromUri(data.getData()), false);
                }
            } else if (str.startsWith("file://")) {
                sendPendingImage(false, returnUri.getPath(), false);
            } else {
                UcsLog.error(logTag, "Error: unknown pic uri-" + str);
            }
        }
    }

    /**
     * Posts ChattingActivity$23 with the selected paths to the UI thread.
     */
    private void handleSelectedImages(Intent intent) {
        String[] selectedImgs = intent.getStringArrayExtra("selectedImgs");

        runOnUiThread(new ChattingActivity$23(this, selectedImgs));
    }

    static void access$6500(ChattingActivity activity, List messages) {
        activity.reLoadMessages(messages);
    }

    /**
     * Starts ChattingActivity$8 on a new thread for the given messages; refreshChatMessage calls
     * it before adding them to the list.
     */
    private void reLoadMessages(List<ImMessage> messages) {
        Thread reLoadMsgThread = new Thread(new ChattingActivity$8(this, messages));
        if (reLoadMsgThread != null) {
            UcsLog.info(logTag, "reLoadMsgThread created Thread-" + reLoadMsgThread.getId());
        }
        reLoadMsgThread.start();
    }

    static void access$5000(ChattingActivity activity, ImMessage message) {
        activity.reReceiveFile(message);
    }

    /**
     * 重新接收消息的附件
     */
    private void reReceiveFile(ImMessage message) {
        // Restarts the download of a message's attachment. Without a fileurl it sets fileState 2
        // and resets snap timing. Otherwise generic types 5 and 6 are first re-typed from the
        // URL's file type, fileState is set to 0 and a receive request is queued.
        if (message != null) {
            UcsLog.info(logTag, "reReceiveFile msg:" + message);
            if (SystemUtil.isEmpty(message.fileurl)) {
                message.fileState = 2;
                ImUtil.updateFileState(message.messageId, message.fileState);
                if (message.isSnapChatMsg()) {
                    message.snapChatCalculatedTime = 0;
                    ImUtil.updateSnapChatTime(message);
                }
            } else {
                // Re-typing by substring of the file type: image becomes 1, audio 2, txt 8, app 21
                // and pubmsg 22. Any other type returns before anything is queued.
                if (message.messageType == 5 || message.messageType == 6) {
                    String fileType = ImUiCallbackInterfaceImpl.getFileTypeByUrl(message.fileurl);
                    if (fileType.contains("image")) {
                        message.messageType = 1;
                    } else if (fileType.contains("audio")) {
                        message.messageType = 2;
                    } else if (fileType.contains("txt")) {
                        message.messageType = 8;
                    } else if (fileType.contains("app")) {
                        message.messageType = 21;
                    } else {
                        if (!fileType.contains("pubmsg")) {
                            UcsLog.info(logTag, "reReceiveFile unknown type:" + fileType);
                            return;
                        }
                        message.messageType = 22;
                    }
                }
                message.fileState = 0;
                ImUtil.updateFileState(message.messageId, message.fileState);
                ImMessage storedMessage = ImUtil.queryMessage(message.messageId);
                // Snap timing is reset from the URL's limit only when no stored copy of the
                // message is found by its id.
                if (message.isSnapChatMsg() && storedMessage == null) {
                    message.snapChatCalculatedTime = 0;
                    message.setSnapChatTimeLimit(ImMessage.getSnapChatTimeLimitByUrl(message.fileurl));
                    ImUtil.updateSnapChatTime(message);
                }
                if (chatHandler != null) {
                    chatHandler.sendEmptyMessage(111);
                }
                // Queue access is locked on MainService.receiveLargeFileQueue. Group messages,
                // with a non-empty chatRoomUri, use type 35 and the room as receiver; personal
                // ones use type 43 and the login user, and a null login user returns without
                // queuing.
                synchronized (MainService.receiveLargeFileQueue) {
                    boolean isQueueEmpty = MainService.receiveLargeFileQueue.isEmpty();
                    ReceivTransLargeFileParamsBean paramsBean = new ReceivTransLargeFileParamsBean();
                    String chatRoomUri = message.chatRoomUri;
                    if (!SystemUtil.isEmpty(chatRoomUri)) {
                        paramsBean.setType(35);
                        paramsBean.setReceiverUri(chatRoomUri);
                    } else {
                        paramsBean.setType(43);
                        String loginUserUri = MainService.getLoginUserUri();
                        if (loginUserUri == null) {
                            return;
                        }
                        paramsBean.setReceiverUri(loginUserUri);
                    }
                    paramsBean.setReceiveType(1);
                    paramsBean.setFileUrl(ImMessage.getRealMessageFileUrl(message.fileurl));
                    paramsBean.setSavePath(null);
                    paramsBean.setLocalMsgId(message.messageId);
                    paramsBean.setSenderUri(message.senderUri);
                    paramsBean.setFileSeekSize(0);
                    MainService.receiveLargeFileQueue.add(paramsBean);
                    // startNextReceive is called only when the queue was empty before this add, so
                    // a queue already in progress is not started a second time.
                    if (isQueueEmpty) {
                        ImUiCallbackInterfaceImpl.startNextReceive();
                    }
                }
            }
        } else {
            UcsLog.info(logTag, "reReceiveFile message is null !");
        }
    }

    static void access$5500(ChattingActivity activity, boolean isBatchDelete) {
        activity.setBatchDeleteMode(isBatchDelete);
    }

    /**
     * 切换批量删除模式
     */
    private void setBatchDeleteMode(boolean isBatchDelete) {
        // Entering batch mode hides the title-bar controls and shows the delete and cancel
        // buttons. Leaving restores the controls through updateChatTypeUi, removes the item click
        // listener and clears the selection. The adapter is told in both cases.
        if (isBatchDelete) {
            ibtnVoiceCall.setVisibility(View.GONE);
            ibtnSettings.setVisibility(View.GONE);
            layoutGroupBar.setVisibility(View.GONE);
            btnBatchDelete.setVisibility(View.VISIBLE);
            btnCancelBatch.setVisibility(View.VISIBLE);
            chatListView.setOnItemClickListener(msgItemClickListener);
        } else {
            btnBatchDelete.setVisibility(View.GONE);
            btnCancelBatch.setVisibility(View.GONE);
            updateChatTypeUi();
            chatListView.setOnItemClickListener(null);
            selectedMsgIds.clear();
        }
        if (messageAdapter != null) {
            messageAdapter.setBatchDeleteMode(isBatchDelete);
            messageAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 在消息内容前加上字体及表情描述属性
     */
    private String wrapWithFaceProperty(String content) {
        // Prefixes the content with an opening property element that carries size 180, face Arial
        // and, when FaceParser finds face descriptions, a face-desc attribute. The element is
        // closed at once, and the original content follows it.
        String property = String.format("<property size=\"%d\" face=\"%s\" ", Integer.valueOf(180), "Arial");
        String faceDesc = FaceParser.getFaceDesc(content);
        String wrapped = (faceDesc.length() != 0 ? property + String.format("face-desc=\"%s\" ", faceDesc)
                : property) + " ></property>";
        return wrapped + content;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
        UcsLog.info(logTag, "Enter into onAccuracyChanged(sensor=" + sensor + ", accuracy=" + accuracy + ")... ");
    }

    /**
     * Only transitions act. Going below half the maximum range sets isNearEar and isSensorActive;
     * going back above clears isNearEar. With a maximum range of 5.0, a reading of 0.0 is near and
     * 5.0 is far. When isXiaoMiPhone() is true each transition also replays, since
     * changeMediaPlayMode reads isNearEar only in that branch.
     */
    @Override
    public void onSensorChanged(SensorEvent event) {
        if (null == event) {
            return;
        }

        float currRange = event.values[0]; // 获取距离
        float maxRange = proximitySensor.getMaximumRange(); // 获取最大范围

        UcsLog.info(logTag, "onSensorChanged currRange=" + currRange + ", maxRange=" + maxRange + ", isNearEar="
                + isNearEar + ", isSensorActive=" + isSensorActive);

        if (currRange < (maxRange / 2.0F)) { // 小于最大范围的一半视为贴近耳朵
            if (!isNearEar) {
                isNearEar = true;
                isSensorActive = true;
                UcsLog.info(logTag, "[MEDIA PLAY] onSensorChanged reset isSensorActive to true.");
                if (MoaGlobalVarManager.isXiaoMiPhone()) {
                    UcsLog.info(logTag, "distance sensor change to near, xiaomi phone try to replay.");
                    replayCurrentAudio();
                }

            }
        } else {
            if (isNearEar) {
                isNearEar = false;
                if (MoaGlobalVarManager.isXiaoMiPhone()) {
                    UcsLog.info(logTag, "distance sensor change to far, xiaomi phone try to replay.");
                    replayCurrentAudio();
                }
            }
        }
    }

    /**
     * If a voice message is playing, sends MSG_AUDIO_PLAY to chatHandler with the adapter's
     * playing message as obj and arg1 set to 1. With nothing playing it does nothing.
     */
    private void replayCurrentAudio() {
        if (GestureImpl.isMediaPlaying()) {
            ImMessage imMessage = messageAdapter.getPlayingMessage();
            UcsLog.info(logTag, "[MEDIA PLAY]  replay imMessage=" + imMessage);
            if (null != imMessage) {
                Message msg = Message.obtain();
                msg.what = DialogueMessageAdapter.MSG_AUDIO_PLAY;
                msg.obj = imMessage;
                msg.arg1 = 1;
                chatHandler.sendMessage(msg);
            }
        }

    }

    /**
     * 申请或释放语音播放相关资源
     */
    private synchronized void dealAudioPlayResource2(boolean isNeedRelease) {
        // Always releases the wake lock and unregisters the sensor first, so acquiring again does
        // not leave an extra hold or listener. Releasing clears the media-playing flag, lets the
        // screen lock and resets isSensorActive. Acquiring sets the flag, takes the wake lock,
        // listens to the proximity sensor at the fastest rate and keeps the screen on.
        UcsLog.info(logTag, "[MEDIA PLAY] Enter into dealAudioPlayResource(isNeedRelease=" + isNeedRelease + ")... ");

        // A non-reference-counted lock is freed by one release, however many acquires came before.
        wakeLock.setReferenceCounted(false);
        wakeLock.release();

        sensorManager.unregisterListener(this);

        if (isNeedRelease) {
            GestureImpl.setIsMediaPlaying(false);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON);
            isSensorActive = false;

        } else {
            GestureImpl.setIsMediaPlaying(true);
            wakeLock.acquire();

            // 注册传感器
            sensorManager.registerListener(this, proximitySensor, SensorManager.SENSOR_DELAY_FASTEST);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON);
        }

        UcsLog.info(logTag, "[MEDIA PLAY] Method dealAudioPlayResource(isNeedRelease=" + isNeedRelease + ") end. ");

    }

    /**
     * 根据距离感应、屏幕状态和听筒设置切换外放模式
     */
    /** Plays through the loudspeaker (speakerOn) or the earpiece. */
    private void setSpeakerMode(AudioManager manager, boolean speakerOn) {
        // Speaker on uses MODE_NORMAL; speaker off switches to MODE_IN_COMMUNICATION.
        manager.setMode(speakerOn ? AudioManager.MODE_NORMAL : AudioManager.MODE_IN_COMMUNICATION);
        manager.setSpeakerphoneOn(speakerOn);
    }

    /**
     * Chooses speaker or earpiece. When isXiaoMiPhone() is true, the speaker is used only when not
     * near the ear and the fixed-speaker-off setting is off. Otherwise the screen decides: the
     * earpiece when the screen is off or the setting is on, the speaker when the screen is on and
     * the setting is off.
     */
    final void changeMediaPlayMode() {
        boolean isScreenLightOn = MoaGlobalVarManager.isScreenLightOn();
        boolean isXiaoMiPhone = MoaGlobalVarManager.isXiaoMiPhone();
        boolean isFixedSpeakerOff = MainService.isFixedSpeakerOff();

        UcsLog.info(logTag, "[MEDIA PLAY] changeMediaPlayMode isScreenLightOn=" + isScreenLightOn
                + ", isXiaoMiPhone=" + isXiaoMiPhone + ", isFixedSpeakerOff=" + isFixedSpeakerOff);

        if (isXiaoMiPhone) {
            if (!isNearEar && !isFixedSpeakerOff) { // 外放
                setSpeakerMode(audioManager, true);
            } else {
                setSpeakerMode(audioManager, false);
            }
        } else {
            if (!isScreenLightOn || isFixedSpeakerOff) {
                setSpeakerMode(audioManager, false);
            } else {
                setSpeakerMode(audioManager, true);
            }
        }

    }

    /**
     * Does nothing when nothing is playing. Otherwise it stops the player, drops pending 210201
     * and 210205 handler messages, clears the adapter's playing message, ends the icon timer and
     * releases the sensor, wake lock and screen flags.
     */
    final void terminateAndReleasePlayResource() {
        boolean isMediaPlaying = GestureImpl.isMediaPlaying();
        UcsLog.info(logTag, "[MEDIA PLAY] Enter into terminateAndReleasePlayResorce(). isMediaPlaying="
                + isMediaPlaying);

        if (isMediaPlaying) {
            MediaMsgPlayTool.getInstance().stop();
            if (null != chatHandler) {
                chatHandler.removeMessages(210201);
                chatHandler.removeMessages(210205);
            }

            if (null != messageAdapter) {
                messageAdapter.setPlayingMessage(null);
            }
            refreshAudioIconTimer((String) null, false);
            dealAudioPlayResource2(true);
        }

    }

    /**
     * Drops any recording in progress without sending, then runs ChattingActivity$2 on a new
     * thread; the time taken is logged in milliseconds.
     */
    @Override
    protected void onPause() {
        super.onPause();
        UcsLog.info(logTag, logTag + " Enter into onPause()... ");

        long startTime = System.nanoTime();
        releaseAudioRecorder();

        new ChattingActivity$2(this).start();

        long endTime1 = System.nanoTime();

        UcsLog.info(logTag, "onpause took " + ((endTime1 - startTime) / 1000000L) + "ms");
    }

    /**
     * Replays the current voice message, if one is playing, when the screen comes back.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        UcsLog.info(logTag, logTag + " Enter into onRestart()... ");
        replayCurrentAudio();
    }

    /**
     * Handlers are unregistered before super.onDestroy. Afterwards the URI registration, recorder,
     * playback resources, home-key listener, voice dialog and background receiver are released.
     */
    @Override
    protected void onDestroy() {
        unRegisterHandler();
        super.onDestroy();
        long startTime = System.nanoTime();

        UcsLog.info(logTag, "ChattingActivity onDestroy" + this.toString());
        unRegisterUri2();
        releaseAudioRecorder();
        UcsLog.info(logTag, logTag + " onDestroy() terminate audio play.");

        terminateAndReleasePlayResource();

        if (null != homeKeyObserver) {
            // 停止Home键的监听
            homeKeyObserver.stopListen();
        }

        if (null != voiceDialog) {
            voiceDialog.dismiss();
        }
        unregisterReceiver(chatBgReceiver);

        long endTime1 = System.nanoTime();
        UcsLog.info(logTag, "destroy took up " + ((endTime1 - startTime) / 1000000L) + "ms");
    }

    @Override
    protected void onResume() {
        UcsLog.info(logTag, "---------------ChattingActivity onResume---------------");
        super.onResume();
        UcsLog.info(logTag, "onResume() START");

        UcsLog.info(logTag, "onResume() recipientUri[" + recipientUri + "]");

        // Refreshes the title and list and registers this activity for recipientUri on every
        // resume.
        refreshTitle();
        if (null != messageAdapter) {
            messageAdapter.notifyDataSetChanged();
        }
        registerUri2();

        // 清除状态栏通知
        MainService.notificationManager.cancel(MainService.notificationTag, 0);

        // After clearing the status-bar notification, a logged-out state finishes the activity.
        if (NetWorkConstant.NOT_LOGIN == NetWorkConstant.loginFlag) {
            UcsLog.info(logTag, logTag
                    + " because NetWorkConstant.loginFlag == NetWorkConstant.NOT_LOGIN, so finish activity.");
            finish();
        }

        UcsLog.info(logTag, "Enter ChattingActivity waste time ["
                + (System.currentTimeMillis() - createTimeMillis) + "ms]");
        UcsLog.info(logTag, "onResume() END");
    }

    /**
     * 长按消息时弹出操作菜单
     */
    final void showLongClickMenu(int position) {
        // Builds the long-press menu for the message at position. The code below only ever makes
        // items visible, according to the message's state. The last visible item, in the order
        // recall, resend, delete, transmit, copy, loses its divider, and with no item visible the
        // dialog is cancelled.
        UcsLog.info(logTag, "showLongClickMenu pos[" + position + "]");
        ImMessage imMessage = chatMessageList.get(position);
        if (imMessage != null) {
            UcsLog.info(logTag, "showLongClickMenu msg[" + imMessage + "]");
            longClickDialog = new AlertDialog.Builder(this).create();
            longClickMessage = imMessage;

            Window window = longClickDialog.getWindow();
            longClickDialog.show();
            longClickDialog.setCanceledOnTouchOutside(true);

            // One listener instance serves all five items and carries the dialog and message.
            ChattingActivity$LongClickListener longClickListener = new ChattingActivity$LongClickListener(this,
                    longClickDialog, imMessage);

            window.setContentView(2130903116);
            LinearLayout copyLl = (LinearLayout) window.findViewById(2131427753);
            copyLl.setOnClickListener(longClickListener);

            LinearLayout transmitLl = (LinearLayout) window.findViewById(2131427755);
            transmitLl.setOnClickListener(longClickListener);

            LinearLayout deleteLl = (LinearLayout) window.findViewById(2131427757);
            deleteLl.setOnClickListener(longClickListener);

            LinearLayout resendLl = (LinearLayout) window.findViewById(2131427759);
            resendLl.setOnClickListener(longClickListener);

            LinearLayout recallLl = (LinearLayout) window.findViewById(2131427761);
            recallLl.setOnClickListener(longClickListener);
            // Messages with fileState 3, the state a successful recall sets, and messages of type
            // 0 only get copyLl. resendLl appears only for type 1 messages with fileState 2, type
            // 1 being what this class gives messages it sends.
            if (imMessage.fileState != 3 && imMessage.type != 0) {
                if (imMessage.messageType == 0 || imMessage.messageType == 8) {
                    copyLl.setVisibility(View.VISIBLE);
                    transmitLl.setVisibility(View.VISIBLE);
                    deleteLl.setVisibility(View.VISIBLE);
                    if (imMessage.type == 1 && imMessage.fileState == 2) {
                        resendLl.setVisibility(View.VISIBLE);
                    }
                } else if (imMessage.messageType == 1 || imMessage.messageType == 22) {
                    // Types 1 and 22 offer copy and delete but no transmit.
                    copyLl.setVisibility(View.VISIBLE);
                    deleteLl.setVisibility(View.VISIBLE);
                    if (imMessage.type == 1 && imMessage.fileState == 2) {
                        resendLl.setVisibility(View.VISIBLE);
                    }
                } else if (imMessage.messageType == 2 || imMessage.messageType == 28) {
                    copyLl.setVisibility(View.VISIBLE);
                    if (imMessage.type == 1 && imMessage.fileState == 2) {
                        resendLl.setVisibility(View.VISIBLE);
                    }
                    // 听筒/扬声器切换项
                    if (!MainService.isFixedSpeakerOff()) {
                        ((TextView) recallLl.getChildAt(0)).setText(2131167646);
                    } else {
                        ((TextView) recallLl.getChildAt(0)).setText(2131167647);
                    }
                    // For voice messages recallLl is relabelled with one of two strings depending
                    // on isFixedSpeakerOff, so it serves as the speaker-mode item here.
                    recallLl.setVisibility(View.VISIBLE);
                } else if (imMessage.messageType == 21) {
                    // Link messages offer delete only when their LinkMessageContent forward flag
                    // is 1; missing content counts as 0.
                    copyLl.setVisibility(View.VISIBLE);
                    LinkMessageContent content = imMessage.getLinkMessageContent();
                    int forward = content != null ? content.getForward() : 0;
                    if (forward == 1) {
                        deleteLl.setVisibility(View.VISIBLE);
                    }

                    if (imMessage.type == 1 && imMessage.fileState == 2) {
                        resendLl.setVisibility(View.VISIBLE);
                    }
                } else if (imMessage.isSnapChatMsg()) { // 阅后即焚
                    copyLl.setVisibility(View.VISIBLE);
                    if (imMessage.type == 1 && imMessage.fileState == 2) {
                        resendLl.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                copyLl.setVisibility(View.VISIBLE);
            }

            // 隐藏最后一个可见项的分隔线，无可见项时关闭菜单
            if (View.VISIBLE == recallLl.getVisibility()) {
                // Child 1 of each item is treated as its divider and is hidden on the last visible
                // one.
                recallLl.getChildAt(1).setVisibility(View.GONE);
            } else if (View.VISIBLE == resendLl.getVisibility()) {
                resendLl.getChildAt(1).setVisibility(View.GONE);
            } else if (View.VISIBLE == deleteLl.getVisibility()) {
                deleteLl.getChildAt(1).setVisibility(View.GONE);
            } else if (View.VISIBLE == transmitLl.getVisibility()) {
                transmitLl.getChildAt(1).setVisibility(View.GONE);
            } else if (View.VISIBLE == copyLl.getVisibility()) {
                copyLl.getChildAt(1).setVisibility(View.GONE);
            } else {
                longClickDialog.cancel();
            }
        }
    }

    /**
     * While a voice message plays: if the proximity sensor has reported near since playback
     * started, the VoIP flag is cleared and the message is replayed instead of stopped; otherwise
     * playback is terminated.
     */
    @Override
    protected void onStop() {
        super.onStop();
        UcsLog.info(logTag, logTag + " Enter into onStop()... ");
        if (GestureImpl.isMediaPlaying()) {

            if (isSensorActive) {
                GestureImpl.setIsVoipCalling(false);
                replayCurrentAudio();
            } else {
                UcsLog.info(logTag, "[MEDIA PLAY] onStop() terminate audio play.");
                terminateAndReleasePlayResource();
            }
        }

    }

    /**
     * With the face panel or plus menu open and canExitToMain true, Back only closes them.
     * Otherwise the activity finishes and MainActivity is started unless it is the top or base
     * activity of the current task.
     */
    @Override
    public void onBackPressed() {
        UcsLog.info(logTag, "onBackPressed");
        if ((View.VISIBLE == layoutFacePanel.getVisibility() || View.VISIBLE == layoutPlusMenu.getVisibility())
                && canExitToMain == true) {
            hideMoreMenus();
        } else {
            finish();
            boolean isStartMainActivity = true;
            Intent mainActivityIntent = new Intent(this, MainActivity.class);

            ActivityManager activityManager = (ActivityManager) appContext
                    .getSystemService(Context.ACTIVITY_SERVICE);
            // getRunningTasks(1) returns at most the current task.
            List<ActivityManager.RunningTaskInfo> appTask = activityManager.getRunningTasks(1);
            String mainActivityName = MainActivity.class.getName();

            if (null != appTask && !appTask.isEmpty()) {
                ActivityManager.RunningTaskInfo taskInfo = appTask.get(0);
                if (taskInfo != null) {
                    String topActivityName = taskInfo.topActivity.getClassName();
                    String baseActivityName = taskInfo.baseActivity.getClassName();

                    UcsLog.info(logTag, "onBackPressed topActivityName:" + topActivityName + " baseActivityName:"
                            + baseActivityName + " mainActivityName:" + mainActivityName);

                    if (!SystemUtil.isEmpty(topActivityName) && topActivityName.equals(mainActivityName)) {
                        isStartMainActivity = false;
                    } else if (!SystemUtil.isEmpty(baseActivityName) && baseActivityName.equals(mainActivityName)) {
                        isStartMainActivity = false;
                    }

                } else {
                    UcsLog.info(logTag, "onBackPressed  taskInfo is null !");
                }
            } else {
                UcsLog.info(logTag, "onBackPressed  appTask is null !");
            }

            UcsLog.info(logTag, "onBackPressed  isStartMainActivity:" + isStartMainActivity);
            if (isStartMainActivity) {
                UcsLog.info(logTag, "onBackPressed  start MOAMainActivity");
                startActivity(mainActivityIntent);
            }
        }
    }

    /**
     * 录音模式下按住说话按钮录音，松开或取消时结束
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Handles press-to-talk while isRecordingMode is set, and then consumes every event;
        // otherwise the default handling applies.
        boolean handled;
        if (isRecordingMode) {
            int[] location = new int[2];
            // The press-to-talk view's window position and size define the area in which a press
            // must start.
            tvPressToTalk.getLocationInWindow(location);
            int left = location[0];
            int top = location[1];
            int height;
            int width;
            if (tvPressToTalk != null) {
                height = tvPressToTalk.getHeight();
                width = tvPressToTalk.getWidth();
            } else {
                width = 0;
                height = 0;
            }
            switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                String audioDir = MainService.getCacheDir(SystemUtil.audioDir);
                if (GestureImpl.isVoipCalling()) {
                    UcsLog.info(logTag, "voip call is evoked, so forbidden to record.");
                    Toast.makeText(this, 2131167400, Toast.LENGTH_LONG).show();
                    break;
                }
                if (audioDir == null) {
                    Toast.makeText(this, 2131165880, Toast.LENGTH_LONG).show();
                    break;
                }
                // A recording starts only when idle (voiceState 1) and the touch lies strictly
                // inside that area. A view at left 0 and top 1000, 720 wide and 100 high, accepts
                // y strictly between 1000 and 1100.
                if (voiceState == 1 && event.getY() > top && event.getY() < height + top && event.getX() > left
                        && event.getX() < width + left) {
                    isRecordFailed = false;
                    // On success any playing voice message is stopped, the screen is kept on and
                    // voiceState becomes 2. On failure isRecordFailed makes the next up or cancel
                    // event a no-op.
                    if (startAudioRecord() == 0) {
                        UcsLog.info(logTag, "[onTouchEvent] begin record audio");
                        if (GestureImpl.isMediaPlaying()) {
                            UcsLog.info(logTag, "[MEDIA PLAY] begin record, so terminate audio paly.");
                            terminateAndReleasePlayResource();
                        }
                        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON);
                        tvPressToTalk.setBackgroundResource(2130837577);
                        showVoiceDialog();
                        voiceState = 2;
                        break;
                    }
                    UcsLog.info(logTag, "[onTouchEvent] record audio failed.");
                    isRecordFailed = true;
                }
                break;
            }
            case MotionEvent.ACTION_UP:
                // Normal release restores the screen flags and the idle state; stopAudioRecord
                // then sends the recording if it is long enough.
                if (!isRecordFailed) {
                    UcsLog.info(logTag, "[onTouchEvent] end record audio normally");
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                    getWindow().addFlags(WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON);
                    tvPressToTalk.setBackgroundResource(2130837577);
                    dismissVoiceDialog();
                    voiceState = 1;
                    stopAudioRecord();
                }
                isRecordFailed = false;
                break;
            // Cancel ends and sends the recording through stopAudioRecord like a release, without
            // changing the window flags.
            case MotionEvent.ACTION_CANCEL:
                if (!isRecordFailed) {
                    UcsLog.info(logTag, "[onTouchEvent] end record audio by canceled");
                    tvPressToTalk.setBackgroundResource(2130837577);
                    dismissVoiceDialog();
                    voiceState = 1;
                    stopAudioRecord();
                }
                isRecordFailed = false;
                break;
            default:
                break;
            }
            // Every event counts as handled in recording mode, even one that starts outside the
            // button.
            handled = true;
        } else {
            handled = super.onTouchEvent(event);
        }
        return handled;
    }

    static void access$5100(ChattingActivity activity, ImMessage imMessage, boolean isReplay) {
        activity.dealAudioPlayEvent2(imMessage, isReplay);
    }

    /**
     * 处理语音消息的播放、停止和重放
     */
    private synchronized void dealAudioPlayEvent2(ImMessage imMessage, boolean isReplay) {
        // Entry point for voice playback. A VoIP call blocks playback, a null message terminates
        // it, and a replay restarts the given message with the current speaker mode. Otherwise
        // tapping the playing message stops it, tapping another stops the old one and plays the
        // new one, and with nothing playing the resources are acquired first.
        UcsLog.info(logTag, "[MEDIA PLAY] Enter into dealAudioPlayEvent(imMessage=" + imMessage + ", isReplay="
                + isReplay + ")... ");

        try {
            if (GestureImpl.isVoipCalling()) {
                UcsLog.info(logTag, "voip call is evoked, so forbidden to play audio msg.");
                Toast.makeText(this, 2131167400, Toast.LENGTH_LONG).show();
                return;
            }

            if (null == imMessage) {
                UcsLog.info(logTag, "[MEDIA PLAY] imMessage is null, so terminate audio play.");
                terminateAndReleasePlayResource();
                return;
            }

            String localMsgId = imMessage.messageId;
            boolean isPlaying = false;
            boolean isPlayingSameVoiceMsg = false;

            // audioIconTimer is the only record of what is playing: whether it runs and which id
            // it was started for.
            if (null != audioIconTimer) {
                isPlaying = audioIconTimer.isPlaying();

                if (isPlaying) {
                    isPlayingSameVoiceMsg = audioIconTimer.isPlayingSameAudio(localMsgId);
                }
            }

            UcsLog.info(logTag, "msgId=" + localMsgId + ", isPlaying=" + isPlaying
                    + ", isPlayingSameAudio=" + isPlayingSameVoiceMsg + ", isReplay=" + isReplay);

            if (isReplay) { // 重放
                UcsLog.info(logTag, "[MEDIA PLAY] replay this message msgId=" + localMsgId);
                changeMediaPlayMode();
                MediaMsgPlayTool.getInstance().replay(imMessage, chatHandler);
                return;
            }

            if (isPlayingSameVoiceMsg) { // 点击正在播放的消息，相当于终止当前播放
                UcsLog.info(logTag, "[MEDIA PLAY] release audio play resource, msgId=" + localMsgId
                        + ", so it means to terminate audio play.");
                terminateAndReleasePlayResource();
                return;

            } else if (isPlaying) { // 先停止前一条正在播放的消息
                // Switching messages keeps the sensor, wake lock and flags already held and only
                // resets the player, adapter mark and icon timer.
                UcsLog.info(logTag, "[MEDIA PLAY] stop play this message msgId=" + localMsgId);

                MediaMsgPlayTool.getInstance().stop();
                if (null != messageAdapter) {
                    messageAdapter.setPlayingMessage(null);
                }
                refreshAudioIconTimer((String) null, false);

            } else { // 目前没有消息在播放，申请播放资源
                UcsLog.info(logTag, "[MEDIA PLAY] apply audio play resource, msgId=" + localMsgId);
                // Nothing was playing, so the sensor, wake lock and screen flags are taken here.
                dealAudioPlayResource2(false);

            }
            UcsLog.info(logTag, "[MEDIA PLAY] begin play new message msgId=" + localMsgId);

            // The icon timer starts before playback; its second argument is true for messages of
            // type 2.
            refreshAudioIconTimer(localMsgId, 2 == imMessage.type);

            changeMediaPlayMode();

            // Playback continues to the next message only for type 2. With
            // MainService.playNextOnlyUnread set it continues only if this message was unplayed,
            // so an already-played message with that setting gives false.
            boolean isNeedPlayNext = 2 == imMessage.type
                    && (!MainService.playNextOnlyUnread || !imMessage.isPlay);

            UcsLog.info(logTag, "[MEDIA PLAY] msgId=" + localMsgId + ", isNeedPlayNext=" + isNeedPlayNext);
            // 设置语音消息已播放标记
            if (2 == imMessage.type && !imMessage.isPlay) {

                // The first play of a type 2 message marks it played in its message row and in
                // memory; isNeedPlayNext was computed before this.
                ContentValues values = new ContentValues();
                values.put("isPlay", Integer.valueOf(1));

                String whereCause = "msgid=?";
                String[] args = new String[] { localMsgId };
                DatabaseService.update("message", values, whereCause, args);
                imMessage.isPlay = true;
            }

            // The adapter's mark and redraw happen before play starts.
            messageAdapter.updateAudioMark(imMessage.messageId, null);
            messageAdapter.notifyDataSetChanged();

            // The player reports back through chatHandler.
            MediaMsgPlayTool.getInstance().play(imMessage, chatHandler, isNeedPlayNext);
        } catch (Exception e) {
            UcsLog.error(logTag, "[MEDIA PLAY] Method dealAudioPlayEvent(imMessage=" + imMessage
                    + ", isReplay=" + isReplay + ") occured Exception: " + e.getMessage());
            e.printStackTrace();
        } finally {
            UcsLog.info(logTag, "[MEDIA PLAY] Method dealAudioPlayEvent(imMessage=" + imMessage
                    + ", isReplay=" + isReplay + ") end.");
        }
    }

    static void access$5300(ChattingActivity activity, String msgId, boolean isLargerThan20MCopy) {
        activity.refreshAudioIconTimer(msgId, isLargerThan20MCopy);
    }

    /**
     * 结束当前语音图标刷新定时器，msgId不为空时为该消息启动新的定时器
     */
    private synchronized void refreshAudioIconTimer(String msgId, boolean isLargerThan20MCopy) {
        // CountDownTimer.cancel does not call onFinish, so onFinish is called by hand to run the
        // old timer's end handling.
        if (null != audioIconTimer && audioIconTimer.isPlaying()) {
            audioIconTimer.cancel();
            audioIconTimer.onFinish();
        }

        if (null != msgId) {
            // With Long.MAX_VALUE as duration the timer in practice never finishes on its own; it
            // ticks every 200 ms until it is cancelled here or replaced.
            audioIconTimer = new ChattingActivity$RefreshAudioIconsCountDownTimer(this, Long.MAX_VALUE, 200L, msgId,
                    isLargerThan20MCopy);
            audioIconTimer.start();
        }
    }

}
