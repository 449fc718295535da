/*
 * Bundles the parameters of a message query into one object: the constructor copies its eleven
 * arguments into public fields in order, and toString prints them all.
 */
package com.talletia.softda.sdk.message.bean;

import java.util.ArrayList;

/**
 * 查询消息的信息
 */
public class QueryInfo {
    public int queryType;
    public int pullType;
    public String content;
    public String chatRoomUri;
    public int maxSessionNum;
    public int maxMessageNum;
    public int boundaryRowID;
    public String beginTime;
    public String endTime;
    /**
     * Raw ArrayList with no element type, stored as the caller's reference, so later changes to
     * that list show through this object.
     */
    public ArrayList sendUriList;
    /**
     * Kept apart from sendUriList; nothing here derives it from the list's size, so the caller has
     * to keep the two in agreement.
     */
    public int sendUriSize;

    public QueryInfo(int queryType, int pullType, String content, String chatRoomUri, int maxSessionNum, int maxMessageNum, int boundaryRowID, String beginTime, String endTime, ArrayList sendUriList, int sendUriSize) {
        this.queryType = queryType;
        this.pullType = pullType;
        this.content = content;
        this.chatRoomUri = chatRoomUri;
        this.maxSessionNum = maxSessionNum;
        this.maxMessageNum = maxMessageNum;
        this.boundaryRowID = boundaryRowID;
        this.beginTime = beginTime;
        this.endTime = endTime;
        this.sendUriList = sendUriList;
        this.sendUriSize = sendUriSize;
    }

    @Override
    public String toString() {
        // sendUriList prints through ArrayList.toString as bracketed elements, or as null when
        // absent.
        return "QueryInfo{" +
                "queryType=" + queryType +
                ", pullType=" + pullType +
                ", content='" + content + '\'' +
                ", chatRoomUri='" + chatRoomUri + '\'' +
                ", maxSessionNum=" + maxSessionNum +
                ", maxMessageNum=" + maxMessageNum +
                ", boundaryRowID=" + boundaryRowID +
                ", beginTime='" + beginTime + '\'' +
                ", endTime='" + endTime + '\'' +
                ", sendUriList=" + sendUriList +
                ", sendUriSize=" + sendUriSize +
                '}';
    }
}
