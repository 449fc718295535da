package com.talletia.softda.util;

import android.content.ContentValues;
import android.database.Cursor;

import com.talletia.softda.MainService;
import com.talletia.softda.customexception.MessageTaskException;
import com.talletia.softda.db.DatabaseService;
import com.talletia.softda.im.bean.ImMessage;
import com.talletia.softda.ocx.OcxNative;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

/**
 * Chat messages of the signed-in user kept in the database (table message), and messages the
 * app sends by itself.
 */
public class ImUtil
{
    private static final String TAG = "ImUtil";

    public static final int CHAT_TYPE_USER = 0;
    public static final int CHAT_TYPE_GROUP = 1;

    /** A time of a message task: milliseconds, or "yyyy-MM-dd HH:mm:ss"; empty means no limit. */
    static long parseTaskTime(String time, long noLimit) throws MessageTaskException
    {
        if (time == null || time.trim().length() == 0)
        {
            return noLimit;
        }
        String t = time.trim();
        if (t.matches("\\d+"))
        {
            return Long.parseLong(t);
        }
        try
        {
            SimpleDateFormat f = new SimpleDateFormat(DateFormatUtil.FULL_FORMAT, Locale.US);
            f.setLenient(false);
            return f.parse(t).getTime();
        }
        catch (ParseException e)
        {
            throw new MessageTaskException(501, "bad time: " + time);
        }
    }

    /**
     * Deletes the signed-in user's messages matching the condition sent between startTime and
     * endTime, and their files when deleteFiles is set. Returns how many were deleted.
     */
    private static int deleteMessages(String where, String[] args, boolean deleteFiles, String startTime,
                                      String endTime) throws MessageTaskException
    {
        long start = parseTaskTime(startTime, 0L);
        long end = parseTaskTime(endTime, Long.MAX_VALUE);
        if (start > end)
        {
            throw new MessageTaskException(501, "start after end: " + startTime + " > " + endTime);
        }
        String fullWhere = "userUri=? and " + where + " and cast(msgTime as integer) between ? and ?";
        String[] fullArgs = new String[args.length + 3];
        fullArgs[0] = MainService.getLoginUserUri();
        System.arraycopy(args, 0, fullArgs, 1, args.length);
        fullArgs[args.length + 1] = String.valueOf(start);
        fullArgs[args.length + 2] = String.valueOf(end);
        try
        {
            if (deleteFiles)
            {
                Cursor c = DatabaseService.query(DatabaseService.TABLE_MESSAGE, new String[] {"picPath"},
                        fullWhere, fullArgs, null, null, null);
                try
                {
                    while (c.moveToNext())
                    {
                        String path = c.getString(0);
                        if (!SystemUtil.isEmpty(path))
                        {
                            new File(path).delete();
                        }
                    }
                }
                finally
                {
                    c.close();
                }
            }
            int n = DatabaseService.delete(DatabaseService.TABLE_MESSAGE, fullWhere, fullArgs);
            UcsLog.i(TAG, "deleted " + n + " messages where " + where);
            return n;
        }
        catch (RuntimeException e)
        {
            throw new MessageTaskException(503, e.getMessage());
        }
    }

    /** The terminal type this device signs in to IM with (its presence's CTerminalType). */
    public static String getTerminalType()
    {
        return "mobile";
    }

    /** Deletes the messages of the group chat groupId sent between startTime and endTime. */
    public static int deleteGroupMessages(String groupId, boolean deleteFiles, String startTime, String endTime)
            throws MessageTaskException
    {
        if (SystemUtil.isBlank(groupId))
        {
            throw new MessageTaskException(501, "no group");
        }
        return deleteMessages("chatType=? and sessionUri=?",
                new String[] {String.valueOf(CHAT_TYPE_GROUP), groupId}, deleteFiles, startTime, endTime);
    }

    /** Deletes all chats of chatType (0 with users, 1 group chats) sent between the times. */
    public static int deleteMessagesByType(int chatType, boolean deleteFiles, String startTime, String endTime)
            throws MessageTaskException
    {
        return deleteMessages("chatType=?", new String[] {String.valueOf(chatType)}, deleteFiles, startTime,
                endTime);
    }

    /**
     * Answers a log request of receiverUri: a message with the request's seqId, the step
     * (0 the request, 1 packing the logs) and its result code.
     */
    public static boolean sendLogRspMsg(String receiverUri, String seqId, int step, int resultCode, String desc)
    {
        String text = "{\"cmd\":\"logrsp\",\"seqId\":\"" + seqId + "\",\"step\":" + step + ",\"code\":"
                + resultCode + ",\"desc\":\"" + desc + "\"}";
        boolean sent = OcxNative.jni_bIMSSendMessage(1, 0, text, "", receiverUri, "", MainService.getLoginUserUri(), 0);
        UcsLog.i(TAG, "sendLogRspMsg to " + receiverUri + " " + text + " sent=" + sent);
        return sent;
    }

    /**
     * Stores a chat screen's message (table message) and makes it its chat's last message in the
     * chat list. Returns the row id, -1 when it was not stored.
     */
    public static long insertMessage(ImMessage msg)
    {
        long id = DatabaseService.getDatabase().insert(DatabaseService.TABLE_MESSAGE, null,
                DatabaseService.chatMessageValues(msg));
        if (id > 0)
        {
            msg.mid = (int) id;
            SessionSnapShotUtil.updateSnapShot(msg, msg.type == 2 && msg.readState != 1 ? 1 : 0);
        }
        UcsLog.i(TAG, "insertMessage " + msg.messageId + " id=" + id);
        return id;
    }

    /** Stores the message's new state; isNew: it is stored for the first time. */
    public static long updateMessage(ImMessage msg, boolean isNew)
    {
        if (isNew)
        {
            return insertMessage(msg);
        }
        return updateMessage(DatabaseService.chatMessageValues(msg), msg.messageId);
    }

    /** Changes the columns of the stored message msgId; returns the rows changed. */
    public static int updateMessage(ContentValues values, String msgId)
    {
        return DatabaseService.update(DatabaseService.TABLE_MESSAGE, values, "msgid=?", new String[] {msgId});
    }

    public static int updateFileState(String msgId, int fileState)
    {
        ContentValues cv = new ContentValues();
        cv.put("fileState", fileState);
        return updateMessage(cv, msgId);
    }

    /**
     * Files whose transfer was still running when the app stopped (fileState 4, which the chat
     * screens set while a file goes out) count as failed, so they can be sent again.
     */
    public static int resetTransferState()
    {
        ContentValues cv = new ContentValues();
        cv.put("fileState", ImMessage.STATE_FAILED);
        return DatabaseService.update(DatabaseService.TABLE_MESSAGE, cv, "fileState=?", new String[] {"4"});
    }

    /** Deletes the chat with uri (chatType 0 a user, 1 a group): its messages and its place in the chat list. */
    public static void delChatHistory(String uri, int chatType)
    {
        DatabaseService.delete(DatabaseService.TABLE_MESSAGE, "userUri=? and sessionUri=? and chatType=?",
                new String[] {MainService.getLoginUserUri(), String.valueOf(uri), String.valueOf(chatType)});
        SessionSnapShotUtil.deleteChatHistoryBySession(uri);
    }

    public static int updateSnapChatTime(ImMessage msg)
    {
        ContentValues cv = new ContentValues();
        cv.put("snapTimeLimit", msg.snapChatTimeLimit);
        cv.put("snapCalculatedTime", msg.snapChatCalculatedTime);
        return updateMessage(cv, msg.messageId);
    }

    /** The stored snap message msgId (its countdown), null when none is stored or it is no snap message. */
    public static ImMessage getMessageById(String msgId)
    {
        ImMessage m = queryMessage(msgId);
        return m != null && m.isSnapChatMsg() ? m : null;
    }

    /** The stored message msgId, null when none is stored. */
    public static ImMessage queryMessage(String msgId)
    {
        List<ImMessage> list = DatabaseService.queryChatMessages("msgid=?", new String[] {msgId}, 0, 1);
        return list.isEmpty() ? null : list.get(0);
    }

    /**
     * The time of a new message of the chat (milliseconds as 13 digits): now, or just after the
     * chat's last message when that is later, so the chat keeps its order.
     */
    public static String getMsgTime(int chatType, String uri)
    {
        long now = System.currentTimeMillis();
        List<ImMessage> last = DatabaseService.queryChatMessages("userUri=? and sessionUri=?",
                new String[] {String.valueOf(MainService.getLoginUserUri()), String.valueOf(uri)}, 0, 1);
        if (!last.isEmpty())
        {
            try
            {
                now = Math.max(now, Long.parseLong(last.get(0).msgTime.trim()) + 1);
            }
            catch (NumberFormatException | NullPointerException e)
            {
                UcsLog.i(TAG, "getMsgTime: last time unreadable");
            }
        }
        return StringUtil.fillToLength(String.valueOf(now), 13, "0");
    }

    public static String getMessageTime(int chatType, String uri)
    {
        return getMsgTime(chatType, uri);
    }

    /** The time a message shows: its msgTime in milliseconds (0 when msgTime is unreadable). */
    public static long getShowTime(int chatType, int type, String uri, String msgTime)
    {
        try
        {
            return Long.parseLong(msgTime.trim());
        }
        catch (NumberFormatException | NullPointerException e)
        {
            return 0L;
        }
    }

    public static boolean deleteFile(String path)
    {
        return !SystemUtil.isEmpty(path) && new File(path).delete();
    }

    /** The text of a voice message: the name of its file. */
    public static String getAudioContent(String filePath)
    {
        return filePath == null ? "" : new File(filePath).getName();
    }

    private static int count(String where, String... args)
    {
        String[] all = new String[args.length + 1];
        all[0] = String.valueOf(MainService.getLoginUserUri());
        System.arraycopy(args, 0, all, 1, args.length);
        Cursor c = DatabaseService.rawQuery("select count(*) from " + DatabaseService.TABLE_MESSAGE
                + " where userUri=? and " + where, all);
        try
        {
            return c.moveToFirst() ? c.getInt(0) : 0;
        }
        finally
        {
            c.close();
        }
    }

    public static int getPersonalUnreadCount(String uri)
    {
        return count("sessionUri=? and chatType=0 and type=2 and status<>1", uri);
    }

    /** The messages of the chat with the user of either type (1 sent, 2 received). */
    public static int getPersonalChatCount(String uri, String type1, String type2)
    {
        return count("sessionUri=? and chatType=0 and (type=? or type=?)", uri, type1, type2);
    }

    public static int getPersonalVoiceCount(String uri, String type)
    {
        return count("sessionUri=? and chatType=0 and type=? and messageType=28", uri, type);
    }

    public static int getGroupUnreadCount(String uri)
    {
        return count("sessionUri=? and chatType=1 and type=2 and status<>1", uri);
    }

    public static int getGroupChatCount(String uri, String type1, String type2)
    {
        return count("sessionUri=? and chatType=1 and (type=? or type=?)", uri, type1, type2);
    }

    public static int getGroupVoiceCount(String uri, String type)
    {
        return count("sessionUri=? and chatType=1 and type=? and messageType=28", uri, type);
    }

    /** The contacts the user has: the users of the roster. */
    public static int getCandidateCount()
    {
        return MainService.rosterMap.size();
    }
}
