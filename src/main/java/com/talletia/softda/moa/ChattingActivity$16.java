/*
 * Background job that prepares an image for sending and records its final path. It asks the
 * activity for a compressed file name. With none, it falls back to the original path and sets
 * filestate 1. When chatType is not 0, a compressed file at or above MainService.maxPicSize also
 * gets filestate 1 and handler message 10001. The image is sent only when filestate is not 1. The
 * path is then written to the database row and to matching in-memory messages, the adapter is
 * refreshed, and message 160101 is posted.
 */
package com.talletia.softda.moa;

import android.content.ContentValues;
import android.os.Message;
import android.os.Process;

import com.talletia.softda.MainService;
import com.talletia.softda.db.DatabaseService;
import com.talletia.softda.im.bean.ImMessage;
import com.talletia.softda.util.ImUtil;
import com.talletia.softda.util.SystemUtil;
import com.talletia.softda.util.UcsLog;

import java.io.File;

final class ChattingActivity$16 implements Runnable
{
    final ChattingActivity activity;
    final ImMessage message;
    final boolean isFromUser;
    final String originalPath;
    final String directory;
    final int chatType;
    final String extra;
    final boolean deleteOriginal;
    
    
    ChattingActivity$16(ChattingActivity activity, ImMessage msg, boolean isFromUser, String originalPath,
            String directory,  int chatType,  String extra, boolean deleteOriginal)
    {
        this.activity = activity;
        this.message = msg;
        this.isFromUser = isFromUser;
        this.originalPath = originalPath;
        this.directory = directory;
        this.chatType = chatType;
        this.extra = extra;
        this.deleteOriginal = deleteOriginal;
    }
    
    @Override
    public void run()
    {
        // Lowers this thread's priority so that compression and database work yield to foreground
        // threads.
        Process.setThreadPriority(Process.myTid(), Process.THREAD_PRIORITY_BACKGROUND);
        String msgId = this.message.messageId;
        String fileName = ChattingActivity.access$4300(this.activity, this.isFromUser, originalPath);
        String path = null;
        boolean isCreate = true;
        if (SystemUtil.isEmpty(fileName))
        {
            path = this.originalPath;
            ContentValues value = new ContentValues();
            value.put("filestate", 1);
            this.message.fileState = 1;
            // The filestate != ? clause skips the write when the row already holds state 1.
            DatabaseService.update("message",
                    value,
                    "msgid=? and filestate !=?",
                    new String[] { this.message.messageId,  String.valueOf(this.message.fileState) });
            
            UcsLog.info(ChattingActivity.logTag, "getCompressedFileName failed! path = " + this.originalPath);
            
            // isCreate false records that no compressed copy exists, which later stops the
            // original file from being deleted.
            isCreate = false;
        }
        else
        {
            path = directory + fileName;
            File temFile = new File(path);
            // The size limit applies only to an existing compressed file and only when chatType is
            // not 0.
            if (temFile.exists() && this.activity.chatType != 0 && temFile.length() >= MainService.maxPicSize)
            {
                ContentValues value = new ContentValues();
                value.put("filestate", 1);
                this.message.fileState = 1;
                DatabaseService.update("message",
                        value,
                        "msgid=? and filestate !=?",
                        new String[] { this.message.messageId, String.valueOf(this.message.fileState) });
                if (this.activity.chatHandler != null)
                {
                    Message msg = Message.obtain();
                    msg.what = 10001;
                    this.activity.chatHandler.sendMessage(msg);
                }
            }
        }
        // fileState can be 1 from either branch above or from before this run; in those cases
        // nothing is sent, but the path is still recorded below.
        if (this.message.fileState != 1)
        {
            this.activity.sendImageFile(msgId, path, this.chatType, this.extra);
        }
        
        ImMessage msg = new ImMessage();
        msg.filePath = path;
        msg.content = path;
        ContentValues cv = new ContentValues();
        cv.put("picPath", path);
        cv.put("content", path);
        ImUtil.updateMessage(cv, msgId);
        
        // Every list entry with this id is updated, not just the first one.
        int chatMsgCount = this.activity.chatMessageList.size();
        for (int i = 0; i < chatMsgCount; ++i)
        {
           ImMessage chatMsg = this.activity.chatMessageList.get(i);
           if (chatMsg.messageId.equals(msgId))
           {
               chatMsg.filePath = path;
               chatMsg.content = path;
           }
        }
        this.activity.refreshMessageAdapter();
        
        // The original is deleted only when the caller asked for it and a compressed name was
        // produced; in the fallback case path is the original file itself.
        if (this.deleteOriginal && isCreate)
        {
            File originalFile = new File(originalPath);
            if (originalFile.exists())
            {
                originalFile.delete();
            }
        }
        this.activity.chatHandler.sendEmptyMessage(160101);
    }
}
