package com.talletia.softda.util;

import android.content.ContentValues;

import com.talletia.softda.db.DatabaseService;
import com.talletia.softda.im.bean.ImMessage;

/**
 * The chat list's record of each chat (table session_snapshot): its last message and whether that
 * message was sent.
 */
public class SessionSnapShotUtil
{
    /**
     * The send result of msg: when msg is the last message of its chat, the chat's record takes
     * the state; the message itself takes it too. Returns the number of chat records changed.
     */
    public static int handleSendMsgResult(ImMessage msg, int state)
    {
        if (msg == null || msg.messageId == null)
        {
            return 0;
        }
        ContentValues message = new ContentValues();
        message.put("fileState", state);
        DatabaseService.update(DatabaseService.TABLE_IM_MESSAGE, message, "messageId=?", new String[] {msg.messageId});
        ContentValues snapshot = new ContentValues();
        snapshot.put("sendState", state);
        return DatabaseService.update(DatabaseService.TABLE_SESSION_SNAPSHOT, snapshot, "lastMsgId=?",
                new String[] {msg.messageId});
    }
}
