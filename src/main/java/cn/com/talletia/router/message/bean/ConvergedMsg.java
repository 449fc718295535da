/*
 * Plain bean for one conversation hit, delivered in lists to
 * IMessageSearchObserver.onSearchConvergedMsg and onSearchDetailMsg; each getter returns what its
 * setter last stored.
 */
package cn.com.talletia.router.message.bean;

/** A conversation found by a message search: its name, kind, uri, how many of its messages hold the keyword, and its last such message. */
public class ConvergedMsg {
    private String chatSessionName;
    /**
     * Kind of conversation as a bare int; the class never checks its value.
     */
    private int chatType;
    private String chatUri;
    /**
     * Count of this conversation's messages that hold the keyword; 0 when never set.
     */
    private int queryHitNum;
    /**
     * Row number of the last hit message, the same kind of message row that gotoChat takes as its
     * extra.
     */
    private int lastMsgRowId;
    /**
     * Id of that same last hit message, kept alongside its row number.
     */
    private String lastMsgId;
    /**
     * Text of that last hit message, stored as given.
     */
    private String lastMsgContent;

    public String getChatSessionName() {
        return chatSessionName;
    }

    public void setChatSessionName(String chatSessionName) {
        this.chatSessionName = chatSessionName;
    }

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

    public int getQueryHitNum() {
        return queryHitNum;
    }

    public void setQueryHitNum(int queryHitNum) {
        this.queryHitNum = queryHitNum;
    }

    public int getLastMsgRowId() {
        return lastMsgRowId;
    }

    public void setLastMsgRowId(int lastMsgRowId) {
        this.lastMsgRowId = lastMsgRowId;
    }

    public String getLastMsgId() {
        return lastMsgId;
    }

    public void setLastMsgId(String lastMsgId) {
        this.lastMsgId = lastMsgId;
    }

    public String getLastMsgContent() {
        return lastMsgContent;
    }

    public void setLastMsgContent(String lastMsgContent) {
        this.lastMsgContent = lastMsgContent;
    }

}
