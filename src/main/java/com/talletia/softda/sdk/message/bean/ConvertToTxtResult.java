/*
 * Carries the outcome of one text conversion for a message as public fields, filled through a
 * single constructor and printed by toString.
 */
package com.talletia.softda.sdk.message.bean;

public class ConvertToTxtResult {
    public int success;
    public int isAuto;
    public int isEnd;
    public int result;
    public String chatRoomUri;
    public String msgId;
    public String target;
    public String translateContent;

    /**
     * Assigns seven of the eight fields; result is not a parameter, so it stays 0 until a caller
     * sets it directly.
     */
    public ConvertToTxtResult(int success, int isAuto, int isEnd, String chatRoomUri, String msgId, String target, String translateContent) {
        this.success = success;
        this.isAuto = isAuto;
        this.isEnd = isEnd;
        this.chatRoomUri = chatRoomUri;
        this.msgId = msgId;
        this.target = target;
        this.translateContent = translateContent;
    }

    @Override
    public String toString() {
        // Prints result as well, so the output shows 0 for it when it was never set.
        return "ConvertToTxtResult{" +
                "success=" + success +
                ", isAuto=" + isAuto +
                ", isEnd=" + isEnd +
                ", result=" + result +
                ", chatRoomUri='" + chatRoomUri + '\'' +
                ", msgId='" + msgId + '\'' +
                ", target='" + target + '\'' +
                ", translateContent='" + translateContent + '\'' +
                '}';
    }
}
