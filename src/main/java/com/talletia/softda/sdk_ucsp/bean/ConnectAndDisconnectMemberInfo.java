/*
 * Carries the members who connected and the members who disconnected in one update, as two lists
 * of ConfMemberInfoNew. The lists are public and also have getters and setters; nothing here
 * creates them, so each one stays null until it is assigned.
 */
package com.talletia.softda.sdk_ucsp.bean;

import java.util.List;

public class ConnectAndDisconnectMemberInfo {

    //连接的会议成员
    public List<ConfMemberInfoNew> connectMemberList;
    //断开的会议成员
    public List<ConfMemberInfoNew> disconnectMemberList;

    public List<ConfMemberInfoNew> getConnectMemberList() {
        return connectMemberList;
    }

    public void setConnectMemberList(List<ConfMemberInfoNew> connectMemberList) {
        this.connectMemberList = connectMemberList;
    }

    public List<ConfMemberInfoNew> getDisconnectMemberList() {
        return disconnectMemberList;
    }

    public void setDisconnectMemberList(List<ConfMemberInfoNew> disconnectMemberList) {
        this.disconnectMemberList = disconnectMemberList;
    }
}
