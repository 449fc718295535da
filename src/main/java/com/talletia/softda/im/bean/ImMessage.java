package com.talletia.softda.im.bean;

/**
 * A chat message of the signed-in user (a row of the table im_message).
 */
public class ImMessage
{
    /** Send states of {@link #fileState} for a message the user sends. */
    public static final int STATE_SENDING = 0;
    public static final int STATE_SENT = 1;
    public static final int STATE_FAILED = 999;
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
    /** 0 a chat with a user, 1 a group chat. */
    public int type;
    public int messageType;
    public String content;
    /** Milliseconds since 1970 as 13 digits. */
    public String msgTime;
    public String showTime;
    public String filePath;
    /** The text of a mail message (mail shown in a chat). */
    public String emailBody;
    public int fileState;
    public int readState;

    @Override
    public String toString()
    {
        return "ImMessage{messageId='" + messageId + "', chatRoomUri='" + chatRoomUri + "', senderUri='" + senderUri
                + "', type=" + type + ", messageType=" + messageType + ", msgTime='" + msgTime + "', fileState="
                + fileState + "}";
    }
}
