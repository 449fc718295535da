/*
 * Request parameters for a conference-bridge operation; the constructor sets every string to ""
 * and every int to 0, so no field starts null.
 */
package com.talletia.softda.ocx.confbridge;

public class ConfBridgeControlParams {

    /**
     * The default 0 matches none of the listed types, so a value left unset lies outside that
     * list.
     */
    public int iConfType; /*会议桥类型(第三方会议桥：1; 普通会议桥:2; 数据会议桥:3; 视频会议桥:4)*/

    public String szConfURI; /*会议桥URI，如果创建predial会议桥传入会议桥ID */

    public String szStartTime; /*会议的开始时间，UTC 格式*/

    public String szEndTime;  /*结束时间*/

    public int nMaxMember; /*与会方数，视频会议桥有效*/

    public int nPeriod; /*会议桥使用周期*/

    public int nLimit; /*会议时长, 删除会议桥时填0*/

    public String szSubject; /* 会议桥主题 */

    public String szChairPasswd; /*主办人密码, 第三方会议桥时有效*/

    public String szMemberPasswd; /*与会方密码, 第三方会议桥时有效*/

    public String szDataConfServer; /* 数据会议桥调度服务器 */

    public String szServer; /*会议服务器 */

    public String szDataConfURI; /*数据会议桥ID*/

    public String szConfNO; /* 接入号码 */

    /**
     * Empty strings rather than null let callers read the fields without null checks.
     */
    public ConfBridgeControlParams() {
        super();
        iConfType = 0;
        szConfURI = "";
        szStartTime = "";
        szEndTime = "";
        nMaxMember = 0;
        nPeriod = 0;
        nLimit = 0;
        szSubject = "";
        szChairPasswd = "";
        szMemberPasswd = "";
        szDataConfServer = "";
        szServer = "";
        szDataConfURI = "";
        szConfNO = "";
    }
}
