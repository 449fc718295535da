/*
 * Handles clicks on chat message views: the clicked view's tag must be the ImMessage, and the view
 * id picks the action. In batch-selection mode every tagged click is posted on EventBus with code
 * 0. Otherwise conference cards record a trace and open the meeting detail page, meeting-start
 * views join the conference, and file bubbles post an event with code 160617. Set chatUri and
 * chatName through their setters before clicks that read them. The owner supplies the conference
 * permission check.
 */
package com.talletia.softda.modules.message.chat.listener;

import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import com.talletia.softda.R;
import com.talletia.softda.im.bean.ConfMsgContent;
import com.talletia.softda.im.bean.ImMessage;
import com.talletia.softda.modules.message.event.ConvertViewItemOnclickEvent;
import com.talletia.softda.sdk.ucsp.bean.ConfCallBriefInfo;
import com.talletia.softda.sdk_monitor.TraceUtil;
import com.talletia.softda.sdk_ucsp.util.ConfLog;
import com.talletia.softda.sdk_ucsp.util.UcspManager;
import com.talletia.softda.sdk_ucsp.view.MeetingDetailActivity;
import com.talletia.softda.util.MoaGlobalVarManager;
import com.talletia.softda.util.SystemUtil;
import com.talletia.softda.util.ToastUtil;
import com.talletia.softda.util.UcsLog;

import org.greenrobot.eventbus.EventBus;

public class ChatItemOnClickListener implements View.OnClickListener {
    private static final String TAG = "ChatItemOnClickListener";
    private ChatItemOnClickInterface chatItemOnClickInterface;
    private String chatTag;
    /**
     * When true, onClick posts a selection event and skips every per-view action.
     */
    private boolean isBatchSelectedState;
    /**
     * Stays null until setChatUri is called; it is read for the room type, the trace and the
     * meeting detail page.
     */
    private String chatUri;
    private String chatName;

    /**
     * onClick joins a conference only when isHadConfPermission returns true.
     */
    public interface ChatItemOnClickInterface{
        boolean isHadConfPermission();
    }

    public ChatItemOnClickListener(String chatTag, @NonNull ChatItemOnClickInterface chatItemOnClickInterface) {
        this.chatTag = chatTag;
        this.chatItemOnClickInterface = chatItemOnClickInterface;
    }

    public void setBatchSelectedState(boolean isBatchSelectedState){
        this.isBatchSelectedState = isBatchSelectedState;
    }

    public boolean getBatchSelectedState(){
        return this.isBatchSelectedState;
    }

    public void setChatUri(String chatUri){
        this.chatUri = chatUri;
    }

    public void setChatName(String chatName){
        this.chatName = chatName;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();

        //捕获选中消息的点击事件
        final ImMessage imMessage = (ImMessage) view.getTag();
        UcsLog.d(TAG, "ChatItemOnClickListener message:" + imMessage);
        // Views without an ImMessage tag are ignored, even in batch mode.
        if (imMessage == null) {
            return;
        }

        if (isBatchSelectedState) {
            // Code 0 is posted whatever the view id, so selection takes precedence over opening
            // cards or joining meetings.
            EventBus.getDefault().post(new ConvertViewItemOnclickEvent(chatTag, 0, imMessage));
            return;
        }

        if (id == R.id.rl_reserved_conf_notify
            || id == R.id.rl_reserved_conf) {
            ConfMsgContent confMsgContent = imMessage.getConfMsgContent();
            if (confMsgContent == null) return;
            // source type passed to the meeting detail page
            int type = 0;
            int confMsgType = confMsgContent.getConfMsgType();
            // Maps conference message types 1 to 5 onto detail-page types 14, 10, 11, 12 and 13,
            // and any other type keeps 0. For example, confMsgType 3 gives type 11.
            switch (confMsgType) {
                case 1:
                    type = 14;
                    break;
                case 2:
                    type = 10;
                    break;
                case 3:
                    type = 11;
                    break;
                case 4:
                    type = 12;
                    break;
                case 5:
                    type = 13;
                    break;
            }
            // The trace runs before the detail page opens, using the chatUri and chatName already
            // set.
            openConfCard(imMessage);
            ConfCallBriefInfo confCallBriefInfo = confMsgContent.formatToConfCallBriefInfo();
            // The detail page gets the message's conference status as text, so confStatus 2
            // becomes "2".
            confCallBriefInfo.reservStatus = String.valueOf(imMessage.confStatus);
            MeetingDetailActivity.startMeetingDetailActivity(view.getContext(), confCallBriefInfo, type, chatUri, chatName);
        } else if (id == R.id.rl_meeting_start
            || id == R.id.tv_meeting_enter) {
            ConfMsgContent confMsgContent = imMessage.getConfMsgContent();
            if (confMsgContent == null) return;
            // Only status 2 allows a join; clicks with any other status do nothing.
            if (imMessage.confStatus == 2) {
                // If a meeting is already running and its activity is open, a toast is shown and
                // the click stops instead of joining again.
                if (UcspManager.getInstance().isMeeting() && UcspManager.getInstance().hasOpenConfBaseActivity()) {
                    ConfLog.d(TAG, "onClick join meeting isMeeting:" + UcspManager.getInstance().isMeeting() + " hasOpenActivity:" + UcspManager.getInstance().hasOpenConfBaseActivity());
                    ToastUtil.showToast(MoaGlobalVarManager.getAppContext().getString(R.string.sipvoicechattingHasEvoke));
                    return;
                }

                // conference number, followed by "*" and the password if one is set
                String phoneNum = confMsgContent.getConfNum();
                // A password is appended after "*", so number 8001 with password 1234 gives
                // "8001*1234".
                if (!TextUtils.isEmpty(confMsgContent.getPasswd())) {
                    phoneNum += "*";
                    phoneNum += confMsgContent.getPasswd();
                }
                // Without permission the click ends silently.
                if (chatItemOnClickInterface.isHadConfPermission()) {
                    UcspManager.getInstance().joinConf(2, phoneNum, 3,confMsgContent.getConfName());
                }
            }
        } else if (id == R.id.dialogueSendFileRelativeLayout
            || id == R.id.dialogueRevFileRelativeLayout) {
            // File bubbles are forwarded with event code 160617 for a subscriber to handle.
            EventBus.getDefault().post(new ConvertViewItemOnclickEvent(chatTag, 160617, imMessage));
        }
    }

    /**
     * Records a trace of opening a conference card, with the source picked by the room type that
     * ImMessage.getChatType derives from chatUri. Types 2 and 6 use the chat itself, types 0 and 1
     * use the sender, and any other type sends empty id, name and conference name.
     */
    private void openConfCard(ImMessage clickedImMessage) {
        String openConfFromId = "";
        String openConfFromName = "";
        String confName = "";
        int roomType = ImMessage.getChatType(chatUri);
        if (roomType == 2 || roomType == 6) {
            openConfFromId = chatUri;
            openConfFromName = chatName;
            confName = clickedImMessage.confMsgContent.getConfName();
        } else if (roomType == 0 || roomType == 1) {
            // The sender id is extracted from the message's senderUri by SystemUtil.getIdFromUri.
            openConfFromId = SystemUtil.getIdFromUri(clickedImMessage.senderUri);
            openConfFromName = clickedImMessage.sendName;
            confName = clickedImMessage.confMsgContent.getConfName();
        }
        TraceUtil.monitorOpenCustomShareMsg(roomType, chatUri, chatName, clickedImMessage.messageId,
            openConfFromId,openConfFromName,confName);
    }
}
