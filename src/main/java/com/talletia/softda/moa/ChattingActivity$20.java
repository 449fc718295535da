/*
 * Creates count numbered text messages for the current chat and stores each through
 * ImUtil.insertMessage. With isSnapshot, each message gets fileState 4 and its own time, and is
 * sent through ImUiInterface.sendMessage; failures are marked via
 * MainService.markMessageSendFailed. Without it, messages are only stored, with fileState 2 and
 * consecutive times from one start value. After the last message the handler receives code 21.
 */
package com.talletia.softda.moa;

import com.talletia.softda.MainService;
import com.talletia.softda.im.bean.ImMessage;
import com.talletia.softda.im.interf.ImUiInterface;
import com.talletia.softda.util.ImUtil;
import com.talletia.softda.util.RandomCharUtil;
import com.talletia.softda.util.StringUtil;
import com.talletia.softda.util.UcsLog;

final class ChattingActivity$20 implements Runnable
{
    final ChattingActivity activity;
    final int count;
    final boolean isSnapshot;
    
    ChattingActivity$20(ChattingActivity activity, int count, boolean isSnapshot)
    {
        this.activity = activity;
        this.count = count;
        this.isSnapshot = isSnapshot;
    }
    
    @Override
    public void run()
    {
        // One start time and one show time are fetched up front for the non-snapshot path, where
        // msgTime grows by one on each pass.
        long msgTime = Long.valueOf(ImUtil.getMessageTime(this.activity.chatType,  this.activity.recipientUri));
        long showTime = ImUtil.getShowTime(this.activity.chatType,
                1,
                this.activity.recipientUri, String.valueOf(msgTime));
        for (int i = 1; i <= this.count; ++i)
        {
            ImMessage msg = new ImMessage();
            msg.loginUserUri = MainService.getLoginUserUri();
            // In chatType 0 the recipient is recorded as sender; other types record the chat room
            // URI and use the logged-in user as sender.
            if (this.activity.chatType == 0)
            {
                msg.senderUri = this.activity.recipientUri;
            }
            else
            {
                msg.chatRoomUri = this.activity.recipientUri;
                msg.senderUri = MainService.getLoginUserUri();
            }
            msg.type = 1;
            msg.readState = 2;
            if (this.isSnapshot)
            {
                msg.fileState = 4;
                msg.msgTime = ImUtil.getMessageTime(this.activity.chatType,  this.activity.recipientUri);
                msg.showTime = ImUtil.getShowTime(this.activity.chatType,
                        1,
                        this.activity.recipientUri, msg.msgTime);
            }
            else
            {
                msg.fileState = 2;
                // Each time is filled to 13 characters with '0' and then incremented, so a start T
                // yields T, T+1, T+2 for the messages in turn.
                msg.msgTime = StringUtil.fillToLength(String.valueOf(msgTime), 13, "0");
                msg.showTime = showTime;
                msgTime += 1L;
            }
            if (this.activity.chatType == 1)
            {
                msg.chatRoomUri = this.activity.recipientUri;
                msg.displayName = MainService.getDisplayName();
            }
            else
            {
                msg.displayName = MainService.getDisplayName();
            }
            // Ids are "UE" plus the local user id plus random characters, and the content embeds
            // both the loop index and this id.
            msg.messageId = ("UE" + MainService.getLocalUserId() + RandomCharUtil.randomChars());
            msg.content = ("text message: " + i + " msg id:" + msg.messageId);
            
            int imMsgType = 1;
            String snapTimeLimit = "";
            // With the snap-chat toggle on, messageType 26 and IM type 53 are used and the
            // formatted snap time limit is passed; otherwise type 0 and IM type 1 are used and the
            // message time fills the same argument.
            if (this.activity.toggleSnapChat.isChecked())
            {
                msg.messageType = 26;
                imMsgType = 53;
                snapTimeLimit = msg.getFormatSnapTimeLimitStr();
            }
            else
            {
                msg.messageType = 0;
                snapTimeLimit = msg.msgTime;
            }
            
            // The row is inserted before any send attempt, so a failed send can still be marked on
            // the stored message.
            ImUtil.insertMessage(msg);
            if (this.isSnapshot)
            {
                boolean isSended = ImUiInterface.sendMessage(imMsgType,
                        2,
                        msg.content,
                        snapTimeLimit,
                        this.activity.recipientUri,
                        msg.messageId,
                        "szTMSubject",
                        1);
                UcsLog.info(ChattingActivity.logTag,
                        String.format("[sendMessage] messageId[%s] fileState[%s] type[%s] senderUri[%s] filePath[%s] content[%s] chatRoomUri[%s] messageType[%s]",
                                msg.messageId, msg.fileState, msg.type, msg.senderUri, msg.filePath,
                                msg.content, msg.chatRoomUri, msg.messageType));
                if (!isSended)
                {
                    MainService.markMessageSendFailed(msg.messageId);
                }
            }
            // The handler is signalled once, after the final pass; a count of 0 or less never
            // enters the loop and never signals.
            if (i == this.count)
            {
                this.activity.chatHandler.sendEmptyMessage(21);
            }
        }
    }
}
