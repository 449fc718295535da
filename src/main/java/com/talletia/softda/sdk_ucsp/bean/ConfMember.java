/*
 * Mutable record of one conference member: account or pin, name, two mute flags, sponsor flag,
 * status, end reasons, volume, display strings and a media attribute value. Most fields have plain
 * getters and setters, but several are also public and can be written directly, so a setter is not
 * the only way they change. isMuteOrselfMute merges the two mute flags. Three predicates classify
 * the member by comparing endReason or extendEndReason with fixed codes. toString prints every
 * field, and null strings print as "null".
 */
package com.talletia.softda.sdk_ucsp.bean;

public class ConfMember {
    private String userUri; // 账号/pin码
    private String name;    // 名字
    /**
     * Mute applied at the conference room level, kept apart from isSelfMute so that each source
     * can be cleared on its own.
     */
    private boolean isMute; //会议室mute
    private boolean isSelfMute; // 自己mute
    private boolean isSponsor; // 是否是创建者
    private int status; // 成员状态
    /**
     * Public like the fields below, so callers may write it directly as well as through
     * setEndReason.
     */
    public int endReason;// 结束原因
    public int extendEndReason; // 设备结束扩展原因
    public boolean endBySelf; // 自己结束
    private int volume; // 会议中音量
    private boolean isUiShowLine; // ui绘制界面
    public String displayMemberID; //显示成员ID
    public String nameAndId; // 名字+号码
    public String enNameAndId; // 英文名字+号码
    public String curCorrespondingVT100ID; // 当前成员对应的VT100设备ID

    //媒体特征属性值
    public int memberAttribute;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isMute() {
        return isMute;
    }

    public void setMute(boolean mute) {
        isMute = mute;
    }

    public boolean isSelfMute() {
        return isSelfMute;
    }

    public void setSelfMute(boolean selfMute) {
        isSelfMute = selfMute;
    }

    /**
     * True if either source has muted the member; for example, isMute false with isSelfMute true
     * gives true.
     */
    public boolean isMuteOrselfMute() {
        return isMute || isSelfMute;
    }

    public boolean isSponsor() {
        return isSponsor;
    }

    public void setSponsor(boolean sponsor) {
        isSponsor = sponsor;
    }

    public String getUserUri() {
        return userUri;
    }

    public void setUserUri(String userUri) {
        this.userUri = userUri;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getEndReason() {
        return endReason;
    }

    public void setEndReason(int endReason) {
        this.endReason = endReason;
    }

    public int getExtendEndReason() {
        return extendEndReason;
    }

    public void setExtendEndReason(int extendEndReason) {
        this.extendEndReason = extendEndReason;
    }

    public boolean isEndBySelf() {
        return endBySelf;
    }

    public void setEndBySelf(boolean endBySelf) {
        this.endBySelf = endBySelf;
    }

    public String getDisplayMemberID() {
        return displayMemberID;
    }

    public void setDisplayMemberID(String displayMemberID) {
        this.displayMemberID = displayMemberID;
    }

    public int getVolume() {
        return volume;
    }

    public int getMemberAttribute() {
        return memberAttribute;
    }

    public void setMemberAttribute(int memberAttribute) {
        this.memberAttribute = memberAttribute;
    }

    public void setVolume(int volume) {
        this.volume = volume;
    }

    /**
     * 拒绝接收状态
     *
     * @return boolean
     */
    public boolean isRefuseState() {
        // Compares endReason with a single fixed code; any other value, including the default 0,
        // gives false.
        if (10011 == endReason) {
            return true;
        }

        return false;
    }

    /**
     * 电话接入状态
     *
     * @return boolean
     */
    public boolean isPhoneState() {
        // Reads extendEndReason only, not endReason, so this can be true at the same time as
        // isRefuseState; either of the two codes matches.
        if (20015 == extendEndReason || 60005 == extendEndReason) {
            return true;
        }

        return false;
    }

    /**
     * 网络丢失状态
     *
     * @return boolean
     */
    public boolean isNetworkLossState() {
        // Uses the same field as isPhoneState but a different code, so these two can never both be
        // true for the same member.
        if (50001 == extendEndReason) {
            return true;
        }

        return false;
    }

    public boolean isUiShowLine() {
        return isUiShowLine;
    }

    public void setUiShowLine(boolean uiShowLine) {
        isUiShowLine = uiShowLine;
    }

    public String getNameAndId() {
        return nameAndId;
    }

    public void setNameAndId(String nameAndId) {
        this.nameAndId = nameAndId;
    }

    public String getEnNameAndId() {
        return enNameAndId;
    }

    public void setEnNameAndId(String enNameAndId) {
        this.enNameAndId = enNameAndId;
    }

    public String getCurCorrespondingVT100ID() {
        return curCorrespondingVT100ID;
    }

    public void setCurCorrespondingVT100ID(String curCorrespondingVT100ID) {
        this.curCorrespondingVT100ID = curCorrespondingVT100ID;
    }

    @Override
    public String toString() {
        // Field order matches the declarations; memberAttribute is printed inside quotes even
        // though it is an int.
        return "ConfMember{" +
                "userUri='" + userUri + '\'' +
                ", name='" + name + '\'' +
                ", isMute=" + isMute +
                ", isSelfMute=" + isSelfMute +
                ", isSponsor=" + isSponsor +
                ", status=" + status +
                ", endReason=" + endReason +
                ", extendEndReason=" + extendEndReason +
                ", endBySelf=" + endBySelf +
                ", volume=" + volume +
                ", isUiShowLine=" + isUiShowLine +
                ", displayMemberID='" + displayMemberID + '\'' +
                ", nameAndId='" + nameAndId + '\'' +
                ", enNameAndId='" + enNameAndId + '\'' +
                ", curCorrespondingVT100ID='" + curCorrespondingVT100ID + '\'' +
                ", memberAttribute='" + memberAttribute + '\'' +
                '}';
    }
}
