/*
 * Sends up to ten images named test_1.jpg to test_10.jpg from folderPath into the current chat;
 * missing files are logged and skipped. Each found image becomes a message with fileState 4 and
 * the path as content. It is stored first, then sent through the activity's sendImageFile, then
 * handed to the handler as code 212. The loop waits 1500 ms between files, and any exception is
 * logged and ends the run.
 */
package com.talletia.softda.moa;

import android.os.Message;

import com.talletia.softda.MainService;
import com.talletia.softda.im.bean.ImMessage;
import com.talletia.softda.util.ImUtil;
import com.talletia.softda.util.RandomCharUtil;
import com.talletia.softda.util.UcsLog;

import java.io.File;

final class ChattingActivity$22 implements Runnable
{
    final ChattingActivity activity;
    final String folderPath;
    
    ChattingActivity$22(ChattingActivity activity, String folderPath)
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
                // folderPath must end with a separator, because the file name is appended
                // directly.
                String path = folderPath + "test_" + i + ".jpg";
                if (!new File(path).exists())
                {
                    UcsLog.info(ChattingActivity.logTag, "file[" + path + "] do not exists");
                    continue;
                }
                
                ImMessage msg = new ImMessage();
                msg.filePath = path;
                // This first messageType is always replaced below by 27 or 1.
                msg.messageType = 1;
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
                msg.content = path;
                
                int imMsgType;
                String snapTimeLimit = "";
                Message handlerMsg2 = null;
                // The snap-chat toggle selects IM type 55 and messageType 27. Otherwise chatType
                // picks the type: 0 and unlisted types give 42, 1 gives 35 and 2 gives 15.
                if (this.activity.toggleSnapChat.isChecked())
                {
                    msg.messageType = 27;
                    imMsgType = 55;
                    snapTimeLimit = msg.getFormatSnapTimeLimitStr();
                }
                else
                {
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
                        imMsgType = 42;
                    }
                    msg.messageType = 1;
                    snapTimeLimit = "";
                }
                msg.displayName = MainService.getDisplayName();
                // The row is stored before sending, and this run does no failure marking itself.
                ImUtil.insertMessage(msg);
                
                this.activity.sendImageFile(msg.messageId, msg.filePath, imMsgType, snapTimeLimit);
                handlerMsg2 = Message.obtain();
                handlerMsg2.what = 212;
                handlerMsg2.obj = msg;
                // The handler receives the message object itself as obj, with code 212.
                this.activity.chatHandler.sendMessage(handlerMsg2);
                Thread.sleep(1500L);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            UcsLog.error(ChattingActivity.logTag, "autoSendPic[" + e.toString() + "]");
        }
    }
}
