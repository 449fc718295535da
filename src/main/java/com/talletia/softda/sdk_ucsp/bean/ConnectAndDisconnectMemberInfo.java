package com.talletia.softda.sdk_ucsp.bean;

import java.util.List;

/**
 * Carries the members that connected and the members that disconnected in one update. Either list
 * stays null until set.
 */
public class ConnectAndDisconnectMemberInfo {

    //连接的会议成员
    public List<ConfMemberItem> connectMemberList;
    //断开的会议成员
    public List<ConfMemberItem> disconnectMemberList;

    public List<ConfMemberItem> getConnectMemberList() {
        return connectMemberList;
    }

    public void setConnectMemberList(List<ConfMemberItem> connectMemberList) {
        this.connectMemberList = connectMemberList;
    }

    public List<ConfMemberItem> getDisconnectMemberList() {
        return disconnectMemberList;
    }

    public void setDisconnectMemberList(List<ConfMemberItem> disconnectMemberList) {
        this.disconnectMemberList = disconnectMemberList;
    }
}
