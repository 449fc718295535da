/*
 * Plain bean for one message hit inside a single conversation; every field is stored by its setter
 * and read back unchanged.
 */
package cn.com.talletia.router.message.bean;

/** A message of one conversation found by a message search. */
public class DetailMsg {
    /**
     * chatType and chatUri name the conversation the message belongs to, in the same way as
     * ConvergedMsg.
     */
    private int chatType;
    private String chatUri;
    /**
     * sendId, sendUri and sendName together identify who sent the message.
     */
    private String sendId;
    private String sendUri;
    private String sendName;
    private String msgContent;
    /**
     * msgId and msgRowId both identify the message; the row number is the kind of message row that
     * gotoChat's extra takes.
     */
    private String msgId;
    private int msgRowId;
    /**
     * Kept as a string that is neither parsed nor formatted here, so its format is whatever the
     * setter received.
     */
    private String msgTime;

    public int getChatType() {
        return chatType;
    }

    public void setChatType(int chatType) {
        this.chatType = chatType;
    }

    public String getChatUri() {
        return chatUri;
    }

    public void setChatUri(String chatUri) {
        this.chatUri = chatUri;
    }

    public String getSendId() {
        return sendId;
    }

    public void setSendId(String sendId) {
        this.sendId = sendId;
    }

    public String getSendUri() {
        return sendUri;
    }

    public void setSendUri(String sendUri) {
        this.sendUri = sendUri;
    }

    public String getSendName() {
        return sendName;
    }

    public void setSendName(String sendName) {
        this.sendName = sendName;
    }

    public String getMsgContent() {
        return msgContent;
    }

    public void setMsgContent(String msgContent) {
        this.msgContent = msgContent;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public int getMsgRowId() {
        return msgRowId;
    }

    public void setMsgRowId(int msgRowId) {
        this.msgRowId = msgRowId;
    }

    public String getMsgTime() {
        return msgTime;
    }

    public void setMsgTime(String msgTime) {
        this.msgTime = msgTime;
    }

}
