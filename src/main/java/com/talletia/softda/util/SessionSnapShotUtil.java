package com.talletia.softda.util;

import android.content.ContentValues;
import android.database.Cursor;

import com.talletia.softda.db.DatabaseService;
import com.talletia.softda.im.bean.ImMessage;
import com.talletia.softda.im.bean.SessionSnapShot;

import java.util.ArrayList;
import java.util.List;

/**
 * The chat list's record of each chat (table session_snapshot): its last message and whether that
 * message was sent.
 */
public class SessionSnapShotUtil
{
    /**
     * The send result (code 200 or 202 sent, any other failed) of msg: the message takes the send
     * state, and so does its chat's record when msg is the chat's last message. Returns the number
     * of chat records changed.
     */
    public static int handleSendMsgResult(ImMessage msg, int result)
    {
        if (msg == null || msg.messageId == null)
        {
            return 0;
        }
        int state = result == 200 || result == 202 ? ImMessage.STATE_SENT : ImMessage.STATE_FAILED;
        ContentValues message = new ContentValues();
        message.put("fileState", state);
        DatabaseService.update(DatabaseService.TABLE_IM_MESSAGE, message, "messageId=?", new String[] {msg.messageId});
        DatabaseService.update(DatabaseService.TABLE_MESSAGE, message, "msgid=?", new String[] {msg.messageId});
        ContentValues snapshot = new ContentValues();
        snapshot.put("sendState", state);
        return DatabaseService.update(DatabaseService.TABLE_SESSION_SNAPSHOT, snapshot, "lastMsgId=?",
                new String[] {msg.messageId});
    }

    /**
     * Makes msg the last message of its chat in the chat list; unreadAdd is added to the chat's
     * unread count.
     */
    public static void updateSnapShot(ImMessage msg, int unreadAdd)
    {
        boolean group = msg.chatRoomUri != null && msg.chatRoomUri.length() > 0;
        String sessionUri = group ? msg.chatRoomUri : msg.senderUri;
        SessionSnapShot old = getSessionSnapShot(sessionUri, msg.loginUserUri);
        int unread = (old == null ? 0 : old.unreadCount) + unreadAdd;
        updateSnapShotWithUnReadCount(sessionUri, msg.loginUserUri, msg.content, msg.msgTime, msg.showTime,
            msg.messageType, msg.messageId, msg.type, msg.senderUri, msg.displayName, unread, group ? "1" : "0");
    }

    /** Writes the chat's record: its last message and unread count; sessionType "1" for a group chat. */
    public static void updateSnapShotWithUnReadCount(String sessionUri, String loginUri, String content,
                                                     String msgTime, long showTime, int messageType, String msgId,
                                                     int type, String senderUri, String displayName,
                                                     int unreadCount, String sessionType)
    {
        SessionSnapShot old = getSessionSnapShot(sessionUri, loginUri);
        ContentValues cv = new ContentValues();
        cv.put("userUri", loginUri);
        cv.put("sessionUri", sessionUri);
        cv.put("lastMsgId", msgId);
        cv.put("lastContent", content);
        cv.put("lastTime", msgTime);
        cv.put("showTime", showTime);
        cv.put("messageType", messageType);
        cv.put("msgType", type);
        cv.put("senderUri", senderUri);
        cv.put("displayName", displayName);
        cv.put("unreadCount", unreadCount);
        if (!SystemUtil.isEmpty(sessionType))
        {
            cv.put("sessionType", "1".equals(sessionType) ? 1 : 0);
        }
        else if (old != null)
        {
            cv.put("sessionType", old.sessionType);
        }
        DatabaseService.getDatabase().replace(DatabaseService.TABLE_SESSION_SNAPSHOT, null, cv);
    }

    /** The record of the chat sessionUri of the user, null when the chat has none. */
    public static SessionSnapShot getSessionSnapShot(String sessionUri, String loginUri)
    {
        List<SessionSnapShot> list = query("userUri=? and sessionUri=?",
            new String[] {String.valueOf(loginUri), String.valueOf(sessionUri)});
        return list.isEmpty() ? null : list.get(0);
    }

    public static SessionSnapShot getSnapShot(String sessionUri, String loginUri)
    {
        return getSessionSnapShot(sessionUri, loginUri);
    }

    /** Rebuilds the chat's record from its newest stored message (removes it when none is left). */
    public static void refreshSnapShot(String loginUri, String sessionUri)
    {
        List<ImMessage> last = DatabaseService.queryChatMessages("userUri=? and sessionUri=?",
            new String[] {String.valueOf(loginUri), String.valueOf(sessionUri)}, 0, 1);
        if (last.isEmpty())
        {
            deleteChatHistoryBySession(sessionUri);
            return;
        }
        ImMessage m = last.get(0);
        SessionSnapShot old = getSessionSnapShot(sessionUri, loginUri);
        boolean group = m.chatRoomUri != null && m.chatRoomUri.length() > 0;
        updateSnapShotWithUnReadCount(sessionUri, loginUri, m.content, m.msgTime, m.showTime, m.messageType,
            m.messageId, m.type, m.senderUri, m.displayName, old == null ? 0 : old.unreadCount, group ? "1" : "0");
    }

    /** Rewrites the chat's record with its last message; the unread count stays as it was. */
    public static void updateSessionSnapShot(String loginUri, String sessionUri, String content, String msgTime,
                                             Long showTime, int messageType, String msgId, int type,
                                             String senderUri, String displayName, String sessionType)
    {
        SessionSnapShot old = getSessionSnapShot(sessionUri, loginUri);
        updateSnapShotWithUnReadCount(sessionUri, loginUri, content, msgTime, showTime == null ? 0 : showTime,
            messageType, msgId, type, senderUri, displayName, old == null ? 0 : old.unreadCount, sessionType);
    }

    /** Removes the public accounts' entries (messageType 20) from the user's chat list. */
    public static int deletePubAccSession(String loginUri)
    {
        return DatabaseService.delete(DatabaseService.TABLE_SESSION_SNAPSHOT, "userUri=? and messageType=20",
            new String[] {String.valueOf(loginUri)});
    }

    /** Removes the chat from the signed-in user's chat list. */
    public static int deleteChatHistoryBySession(String sessionUri)
    {
        return DatabaseService.delete(DatabaseService.TABLE_SESSION_SNAPSHOT, "userUri=? and sessionUri=?",
            new String[] {String.valueOf(com.talletia.softda.MainService.getLoginUserUri()), String.valueOf(sessionUri)});
    }

    /** The user's chats with users and private groups (no public accounts), unordered. */
    public static List<SessionSnapShot> getNonPublicSessionList(String loginUri)
    {
        return query("userUri=? and (sessionType is null or sessionType<>2)", new String[] {String.valueOf(loginUri)});
    }

    /** All chats of the signed-in user (account or its URI), public accounts included, unordered. */
    public static List<SessionSnapShot> getList(String loginAccount)
    {
        return query("userUri=?", new String[] {String.valueOf(SystemUtil.constructSipAccountIfNeed(loginAccount))});
    }

    private static List<SessionSnapShot> query(String where, String[] args)
    {
        Cursor c = DatabaseService.rawQuery("select * from " + DatabaseService.TABLE_SESSION_SNAPSHOT + " where "
            + where, args);
        try
        {
            List<SessionSnapShot> list = new ArrayList<SessionSnapShot>();
            while (c.moveToNext())
            {
                SessionSnapShot shot = new SessionSnapShot();
                shot.sessionUri = c.getString(c.getColumnIndexOrThrow("sessionUri"));
                shot.sessionType = c.getInt(c.getColumnIndexOrThrow("sessionType"));
                shot.msgId = c.getString(c.getColumnIndexOrThrow("lastMsgId"));
                shot.content = c.getString(c.getColumnIndexOrThrow("lastContent"));
                shot.msgTime = c.getString(c.getColumnIndexOrThrow("lastTime"));
                shot.showTime = c.getLong(c.getColumnIndexOrThrow("showTime"));
                shot.messageType = c.getInt(c.getColumnIndexOrThrow("messageType"));
                shot.type = c.getInt(c.getColumnIndexOrThrow("msgType"));
                shot.senderUri = c.getString(c.getColumnIndexOrThrow("senderUri"));
                shot.displayName = c.getString(c.getColumnIndexOrThrow("displayName"));
                shot.unreadCount = c.getInt(c.getColumnIndexOrThrow("unreadCount"));
                shot.sendState = c.getInt(c.getColumnIndexOrThrow("sendState"));
                if (shot.sessionType == 1)
                {
                    shot.chatRoom = new SessionSnapShot.ChatRoom();
                    shot.chatRoom.uri = shot.sessionUri;
                }
                list.add(shot);
            }
            return list;
        }
        finally
        {
            c.close();
        }
    }
}
