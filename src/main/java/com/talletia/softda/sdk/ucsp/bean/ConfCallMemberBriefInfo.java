/*
 * Holds a brief snapshot of one conference member: plain ids, CmdSenderName display names, flags
 * and status codes. toString is its only behaviour, and the class neither sets nor checks any
 * field.
 */
package com.talletia.softda.sdk.ucsp.bean;

/**
 * Model class for Call member information
 *
 */
public class ConfCallMemberBriefInfo {
    public String memberIdMsg;
    public String memberIdVt100;
    public CmdSenderName memberName;
    public boolean muted;
    public int memberStatus;
    public boolean owner;
    public CmdSenderName memberDeptName;
    public String userId;    // 用户ID
    public String displayMemberID;
    public CmdSenderName userName;    // 用户名称
    public CmdSenderName userDeptName; // 用户部门名称
    /**
     * Kept apart from muted; nothing here derives one flag from the other.
     */
    public boolean localMuted;
    /**
     * Sits beside memberStatus but is not updated from it here, so code that changes memberStatus
     * must copy the old value across itself for this field to hold the previous status.
     */
    public int lastMemberStatus;
    public int endReason;
    public int extendEndReason;

    public int memberType;
    public int memberAttribute;

    public int terminalType;

    public int volume;
    @Override
    public String toString() {
        // Joins every field in declaration order; CmdSenderName fields print through their own
        // toString, and an unset one prints as null.
        return "ConfCallMemberBriefInfo{" +
                "memberIdMsg='" + memberIdMsg + '\'' +
                ", memberIdVt100='" + memberIdVt100 + '\'' +
                ", memberName=" + memberName +
                ", muted=" + muted +
                ", memberStatus=" + memberStatus +
                ", owner=" + owner +
                ", memberDeptName=" + memberDeptName +
                ", userId='" + userId + '\'' +
                ", displayMemberID='" + displayMemberID + '\'' +
                ", userName='" + userName + '\'' +
                ", userDeptName='" + userDeptName + '\'' +
                ", localMuted=" + localMuted +
                ", lastMemberStatus=" + lastMemberStatus +
                ", endReason=" + endReason +
                ", extendEndReason=" + extendEndReason +
                ", memberType=" + memberType +
                ", memberAttribute=" + memberAttribute +
                ", terminalType=" + terminalType +
                ", volume=" + volume +
                '}';
    }
}
