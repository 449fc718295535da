package com.talletia.softda.im.bean;

import java.io.Serializable;

/**
 * A chat message of the signed-in user (a row of the table im_message).
 */
public class ImMessage implements Comparable<ImMessage>, Serializable
{
    /** Send states of {@link #fileState} for a message the user sends. */
    public static final int STATE_SENDING = 4;
    public static final int STATE_SENT = 2;
    public static final int STATE_FAILED = 1;
    /** Download states of {@link #fileState} for a file the user receives. */
    public static final int STATE_DOWNLOAD_NOT_STARTED = 10;
    public static final int STATE_DOWNLOADING = 11;
    public static final int STATE_DOWNLOADED = 12;

    public String messageId;
    /** The signed-in user the message belongs to. */
    public String loginUserUri;
    /** The chat: the other user's URI, or the group's. */
    public String chatRoomUri;
    /** The message type the SDK sends it as, and its JSON body for that type. */
    public int sdkMsgType;
    public String subContent;
    public String senderUri;
    public String displayName;
    /** In a chat screen: 1 a message the user sent, 2 one the user received. */
    public int type;
    public int messageType;
    public String content;
    /** Milliseconds since 1970 as 13 digits. */
    public String msgTime;
    /** The time shown above the message, milliseconds since 1970. */
    public long showTime;
    /** Whether the message shows in the chat list. */
    public boolean isShow = true;
    public String filePath;
    /** The text of a mail message (mail shown in a chat). */
    public String emailBody;
    public int fileState;
    public int readState;

    /** The row id of the stored message. */
    public int mid;
    /** Where a received file is fetched from; a snap file's URL carries its time limit ("...#snap=N"). */
    public String fileurl;
    /** Whether the chat screen shows the time above this message. */
    public boolean tmIsShow;
    /** Whether a received voice message has been played. */
    public boolean isPlay;
    /** The text of a voice message, and whether it was made without being asked for. */
    public String translateContent;
    public boolean isAutoTranslate;
    public int confStatus;
    public ConfMsgContent confMsgContent;
    public String sendName;
    /** Seconds a snap message stays readable (0: not a snap message) and when its count started. */
    public int snapChatTimeLimit;
    public long snapChatCalculatedTime;
    public LinkMessageContent linkMessageContent;

    private static final String SNAP_MARK = "#snap=";

    /** 0 a chat with a user, 1 a group chat, 2 a public group: told by the chat's URI. */
    public static int getChatType(String uri)
    {
        if (uri == null)
        {
            return 0;
        }
        if (uri.startsWith("pgroup:") || uri.contains(";pgroup"))
        {
            return 2;
        }
        return (uri.startsWith("group:") || uri.contains("chatroom") || uri.contains(";group")) ? 1 : 0;
    }

    /** The time limit carried by a snap file's URL, 0 when it carries none. */
    public static int getSnapChatTimeLimitByUrl(String url)
    {
        if (url == null || !url.contains(SNAP_MARK))
        {
            return 0;
        }
        try
        {
            return Integer.parseInt(url.substring(url.lastIndexOf(SNAP_MARK) + SNAP_MARK.length()).trim());
        }
        catch (NumberFormatException e)
        {
            return 0;
        }
    }

    /** The URL of a received file less its snap mark. */
    public static String getRealMessageFileUrl(String url)
    {
        if (url == null || !url.contains(SNAP_MARK))
        {
            return url;
        }
        return url.substring(0, url.lastIndexOf(SNAP_MARK));
    }

    public void setSnapChatTimeLimit(int seconds)
    {
        snapChatTimeLimit = seconds;
    }

    /** Seconds left of a snap message: its limit less the seconds since its count started. */
    public int getTimeLeft()
    {
        if (snapChatCalculatedTime <= 0)
        {
            return snapChatTimeLimit;
        }
        long passed = (System.currentTimeMillis() - snapChatCalculatedTime) / 1000;
        return (int) Math.max(0, snapChatTimeLimit - passed);
    }

    public boolean isSnapChatMsg()
    {
        return messageType == 26 || snapChatTimeLimit > 0;
    }

    /** The time limit as the send call takes it: the seconds, "0" when none is set. */
    public String getFormatSnapTimeLimitStr()
    {
        return String.valueOf(Math.max(snapChatTimeLimit, 0));
    }

    /** The other party of the chat: the group for a group message, else the other user. */
    public String getRecipientUri()
    {
        return chatRoomUri != null && chatRoomUri.length() > 0 ? chatRoomUri : senderUri;
    }

    public LinkMessageContent getLinkMessageContent()
    {
        if (linkMessageContent == null && (messageType == 21 || messageType == 22))
        {
            linkMessageContent = LinkMessageContent.parse(content);
        }
        return linkMessageContent;
    }

    public ConfMsgContent getConfMsgContent()
    {
        return confMsgContent;
    }

    /** Older messages first (by msgTime). */
    @Override
    public int compareTo(ImMessage other)
    {
        return Long.compare(timeOf(msgTime), timeOf(other.msgTime));
    }

    private static long timeOf(String time)
    {
        try
        {
            return time == null ? 0L : Long.parseLong(time.trim());
        }
        catch (NumberFormatException e)
        {
            return 0L;
        }
    }

    @Override
    public String toString()
    {
        return "ImMessage{messageId='" + messageId + "', chatRoomUri='" + chatRoomUri + "', senderUri='" + senderUri
                + "', type=" + type + ", messageType=" + messageType + ", msgTime='" + msgTime + "', fileState="
                + fileState + "}";
    }
}
