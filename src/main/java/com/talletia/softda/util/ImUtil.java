package com.talletia.softda.util;

import android.database.Cursor;

import com.talletia.softda.MainService;
import com.talletia.softda.customexception.MessageTaskException;
import com.talletia.softda.db.DatabaseService;
import com.talletia.softda.ocx.OcxNative;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Chat messages of the signed-in user kept in the database (table im_message), and messages the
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
                Cursor c = DatabaseService.query(DatabaseService.TABLE_IM_MESSAGE, new String[] {"filePath"},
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
            int n = DatabaseService.delete(DatabaseService.TABLE_IM_MESSAGE, fullWhere, fullArgs);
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
        boolean sent = OcxNative.jni_bIMSSendMessage(1, 0, receiverUri, text, "", "", MainService.getLoginUserUri(), 0);
        UcsLog.i(TAG, "sendLogRspMsg to " + receiverUri + " " + text + " sent=" + sent);
        return sent;
    }
}
