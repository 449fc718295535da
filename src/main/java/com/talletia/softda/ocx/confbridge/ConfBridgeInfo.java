/*
 * Package-private fields for one bridge entry of a ConfBridgeControlEvent, settable only from this
 * package; toString prints them all.
 */
package com.talletia.softda.ocx.confbridge;

/**
 * <p>
 * Title:
 * </p>
 * 会议桥的响应业务，对应C层的响应结构体conf_bridge_info_t.<br>
 */
public class ConfBridgeInfo {

    int iConfType;
    String szStartTime;
    int nMaxMember;
    int nPeriod;
    int nLimit;
    String szSubject;
    String szChairPasswd;
    String szMemberPasswd;
    String szConfURI;
    String szServer;

    @Override
    public String toString() {
        // ConfBridgeControlEvent's toString calls this once for each array element; nulls show as
        // 'null', and the password fields are included.
        return "ConfBridgeInfo{" +
                "iConfType=" + iConfType +
                ", szStartTime='" + szStartTime + '\'' +
                ", nMaxMember=" + nMaxMember +
                ", nPeriod=" + nPeriod +
                ", nLimit=" + nLimit +
                ", szSubject='" + szSubject + '\'' +
                ", szChairPasswd='" + szChairPasswd + '\'' +
                ", szMemberPasswd='" + szMemberPasswd + '\'' +
                ", szConfURI='" + szConfURI + '\'' +
                ", szServer='" + szServer + '\'' +
                '}';
    }
}
