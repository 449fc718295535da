/*
 * Holds one public account message as a serializable bean with plain getters and setters. convert
 * maps it to an ImMessage so it can appear in the session list. The account serves as both sender
 * and chat, the title as the shown content, and the millisecond createTime fills both time fields.
 * toString prints the ids, type fields and server time.
 */
package com.talletia.softda.moa.pubaccount.bean;

import com.talletia.softda.im.bean.ImMessage;

import java.io.Serializable;

/**
 * One message of a public account (a row of the public account message tables).
 */
public class PubAccMsg implements Serializable
{
    /**
     * Fixed so that serialized instances stay readable while the fields are unchanged.
     */
    private static final long serialVersionUID = 1L;

    /** ImMessage.messageType of a public account message in the session list. */
    public static final int IM_MESSAGE_TYPE = 20;

    private String msgId;
    private String pubAccId;
    private int seq;
    private String title;
    private String content;
    /** The server's time, yyyyMMddHHmmss. */
    private String time;
    /** The same time in milliseconds since 1970. */
    private long createTime;
    private int readState;
    /**
     * The message page treats 5 as a voice message and 4 as a link.
     */
    private int msgType;
    private int sourceType;
    private int status;
    /**
     * For a type 4 message, this is the address the message page opens.
     */
    private String fileUrl;
    /**
     * For a voice message, this is the file the message page plays.
     */
    private String filePath;
    private int playState;
    private String userUri;
    private int forward;
    private int isPublic;

    /**
     * The session-list view of a public account message: the account is the sender and the
     * chat, the title is what the list shows.
     */
    public static ImMessage convert(PubAccMsg pubAccMsg)
    {
        ImMessage imMsg = new ImMessage();
        imMsg.messageId = pubAccMsg.msgId;
        imMsg.senderUri = pubAccMsg.pubAccId;
        // Using the account id as the chat groups all of an account's messages under one session
        // entry.
        imMsg.chatRoomUri = pubAccMsg.pubAccId;
        // a message from the push is not yet stored: it belongs to the signed-in user
        imMsg.loginUserUri = pubAccMsg.userUri != null ? pubAccMsg.userUri : com.talletia.softda.MainService.getCurrentUserUri();
        imMsg.messageType = IM_MESSAGE_TYPE;
        imMsg.content = pubAccMsg.title;
        // msgTime gets the milliseconds as text, not the yyyyMMddHHmmss time field: a createTime
        // of 1500 becomes "1500".
        imMsg.msgTime = String.valueOf(pubAccMsg.createTime);
        imMsg.showTime = pubAccMsg.createTime;
        imMsg.filePath = pubAccMsg.filePath;
        imMsg.readState = pubAccMsg.readState;
        imMsg.type = 2;
        return imMsg;
    }

    public String getMsgId() { return msgId; }
    public void setMsgId(String msgId) { this.msgId = msgId; }
    public String getPubAccId() { return pubAccId; }
    public void setPubAccId(String pubAccId) { this.pubAccId = pubAccId; }
    public int getSeq() { return seq; }
    public void setSeq(int seq) { this.seq = seq; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getContent() { return content; }
    public void setContent(String content) { this.content = content; }
    public String getTime() { return time; }
    public void setTime(String time) { this.time = time; }
    public long getCreateTime() { return createTime; }
    public void setCreateTime(long createTime) { this.createTime = createTime; }
    public int getReadState() { return readState; }
    public void setReadState(int readState) { this.readState = readState; }
    public int getMsgType() { return msgType; }
    public void setMsgType(int msgType) { this.msgType = msgType; }
    public int getSourceType() { return sourceType; }
    public void setSourceType(int sourceType) { this.sourceType = sourceType; }
    public int getStatus() { return status; }
    public void setStatus(int status) { this.status = status; }
    public String getFileUrl() { return fileUrl; }
    public void setFileUrl(String fileUrl) { this.fileUrl = fileUrl; }
    public String getFilePath() { return filePath; }
    public void setFilePath(String filePath) { this.filePath = filePath; }
    public int getPlayState() { return playState; }
    public void setPlayState(int playState) { this.playState = playState; }
    public String getUserUri() { return userUri; }
    public void setUserUri(String userUri) { this.userUri = userUri; }
    public int getForward() { return forward; }
    public void setForward(int forward) { this.forward = forward; }
    public int getIsPublic() { return isPublic; }
    public void setIsPublic(int isPublic) { this.isPublic = isPublic; }

    @Override
    public String toString()
    {
        // Title, content and the file fields are left out of this text.
        return "PubAccMsg{msgId='" + msgId + "', pubAccId='" + pubAccId + "', seq=" + seq + ", msgType=" + msgType
                + ", sourceType=" + sourceType + ", status=" + status + ", time='" + time + "'}";
    }
}
