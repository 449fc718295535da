/*
 * Sends up to ten audio files named test_1.amr to test_10.amr from folderPath into the current
 * chat; a missing file is logged and skipped. Each found file becomes a message with fileState 4.
 * It is sent as an audio/x-wav attachment, stored with ImUtil.insertMessage, marked through
 * MainService.markMessageSendFailed if the send fails, and passed to the handler as code 212 with
 * the message as obj. A 1500 ms pause follows each file, and any exception ends the whole run with
 * a log entry.
 */
package com.talletia.softda.moa;

import android.os.Message;

import com.talletia.softda.MainService;
import com.talletia.softda.im.bean.ImMessage;
import com.talletia.softda.im.interf.ImUiInterface;
import com.talletia.softda.util.ImUtil;
import com.talletia.softda.util.RandomCharUtil;
import com.talletia.softda.util.UcsLog;

import java.io.File;

final class ChattingActivity$21 implements Runnable
{
    final ChattingActivity activity;
    final String folderPath;
    
    ChattingActivity$21(ChattingActivity activity, String folderPath)
    {
        this.activity = activity;
        this.folderPath = folderPath;
    }
    
    @Override
    public void run()
    {
        try
        {
            for (int i = 1; i <= 10; ++i)
            {
                // folderPath is joined directly to the name, so it needs its trailing separator,
                // e.g. "dir/" gives "dir/test_1.amr".
                String path = folderPath + "test_" + i + ".amr";
                if (!new File(path).exists())
                {
                    UcsLog.info(ChattingActivity.logTag, "file[" + path + "] do not exists");
                    continue;
                }
                
                ImMessage msg = new ImMessage();
                msg.filePath = path;
                msg.loginUserUri = MainService.getLoginUserUri();
                if (this.activity.chatType == 0)
                {
                    msg.senderUri = this.activity.recipientUri;
                }
                else
                {
                    msg.chatRoomUri = this.activity.recipientUri;
                    msg.senderUri = MainService.getLoginUserUri();
                }
                msg.msgTime = ImUtil.getMessageTime(this.activity.chatType, this.activity.recipientUri);
                msg.showTime = ImUtil.getShowTime(this.activity.chatType,
                        1,
                        this.activity.recipientUri, msg.msgTime);
                msg.readState = 2;
                msg.type = 1;
                msg.fileState = 4;
                msg.messageId = ("UE" + MainService.getLocalUserId() + RandomCharUtil.randomChars());
                msg.content = ImUtil.getAudioContent(msg.filePath);
                
                int imMsgType;
                String snapTimeLimit = "";
                // The IM type comes from chatType: 0 gives 42, 2 gives 15, and 1 or any other type
                // gives 35. The snap-chat toggle then overrides it with 55 and sets messageType
                // 28.
                if (this.activity.chatType == 0)
                {
                    imMsgType = 42;
                }
                else if (this.activity.chatType == 1)
                {
                    imMsgType = 35;
                }
                else if (this.activity.chatType == 2)
                {
                    imMsgType = 15;
                }
                else
                {
                    imMsgType = 35;
                }
                msg.displayName = MainService.getDisplayName();
                if (this.activity.toggleSnapChat.isChecked())
                {
                    msg.messageType = 28;
                    imMsgType = 55;
                    snapTimeLimit = msg.getFormatSnapTimeLimitStr();
                }
                else
                {
                    msg.messageType = 2;
                    snapTimeLimit = "";
                }
                
                String mType = "audio/x-wav";
                // The attachment is sent before the row is inserted, but the row exists by the
                // time a failure is marked.
                boolean isSened = ImUiInterface.sendAttachMessage(imMsgType, msg.filePath, mType, snapTimeLimit, this.activity.recipientUri, msg.messageId);
                ImUtil.insertMessage(msg);
                if (!isSened)
                {
                    MainService.markMessageSendFailed(msg.messageId);
                }
                
                Message handlerMsg = Message.obtain();
                handlerMsg.what = 212;
                handlerMsg.obj = msg;
                this.activity.chatHandler.sendMessage(handlerMsg);
                // The 1.5 second sleep spaces out the sends; an interruption lands in the catch
                // and stops the remaining files.
                Thread.sleep(1500L);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            UcsLog.error(ChattingActivity.logTag, "autoSendAudio[" + e.toString() + "]");
        }
    }
}
