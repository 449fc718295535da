/*
 * Package-private fields for one conference-bridge notification. There is no constructor, so the
 * fields stay null or 0 until code in this package fills them. toString dumps every field and
 * nests each ConfBridgeInfo's own toString.
 */
package com.talletia.softda.ocx.confbridge;

import java.util.Arrays;

/**
 * <p>
 * Title:
 * </p>
 * 会议桥的IN_MSG_F_CONF_BRIDGE_NOTIFY_EVENT 响应业务，对应C层的响应结构体conf_bridge_control_event_t.<br>
 */

public class ConfBridgeControlEvent {

    int type;

    String szConfURI;

    String szCreatorURI;

    int iConfType;

    String szSubject;

    String szStartTime; /*会议的开始时间，UTC 格式*/

    /**
     * A text status, separate from the int status field below; nothing here links the two.
     */
    String szStatus;

    String szServer;

    String szSoftPhone;

    String szPhonePasswd;

    String szIp;

    int expireTime;

    String szChairPasswd;

    String szMemberPasswd;

    int status;

    int nPort;

    int nTotalPort;

    int nUsedPort;

    int nReserved;

    int errorCode;

    /**
     * May stay null, in which case toString prints "pConfBridgeInfoArray=null" through
     * Arrays.toString.
     */
    ConfBridgeInfo[] pConfBridgeInfoArray;

    @Override
    public String toString() {
        // Strings are wrapped in single quotes, so a null prints as 'null' and an empty one as '';
        // the password fields are printed as well.
        return "ConfBridgeControlEvent{" +
                "type=" + type +
                ", szConfURI='" + szConfURI + '\'' +
                ", szCreatorURI='" + szCreatorURI + '\'' +
                ", iConfType=" + iConfType +
                ", szSubject='" + szSubject + '\'' +
                ", szStartTime='" + szStartTime + '\'' +
                ", szStatus='" + szStatus + '\'' +
                ", szServer='" + szServer + '\'' +
                ", szSoftPhone='" + szSoftPhone + '\'' +
                ", szPhonePasswd='" + szPhonePasswd + '\'' +
                ", szIp='" + szIp + '\'' +
                ", expireTime=" + expireTime +
                ", szChairPasswd='" + szChairPasswd + '\'' +
                ", szMemberPasswd='" + szMemberPasswd + '\'' +
                ", status=" + status +
                ", nPort=" + nPort +
                ", nTotalPort=" + nTotalPort +
                ", nUsedPort=" + nUsedPort +
                ", nReserved=" + nReserved +
                ", errorCode=" + errorCode +
                ", pConfBridgeInfoArray=" + Arrays.toString(pConfBridgeInfoArray) +
                '}';
    }
}
