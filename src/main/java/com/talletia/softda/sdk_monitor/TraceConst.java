/*
 * Defines keys for semicolon-separated trace strings. Each key already ends in "=", so a caller
 * appends the value directly and puts STR_SPLIT between pairs, giving text such as
 * msgId=m1;chatType=2.
 */
package com.talletia.softda.sdk_monitor;

public class TraceConst {

    /* 分隔符 */
    public static final String STR_SPLIT = ";";

    /* key相关 */
    public static final String MSG_ID = "msgId=";//当前消息id

    public static final String CHAT_TYPE = "chatType=";//会话类型

    public static final String CHAT_URI = "chatUri=";//对端uri

    public static final String CHAT_NAME = "chatName=";//对端名称

    public static final String USER_ID = "userId=";//登录用户账号

    public static final String USER_NAME = "userName=";//登录用户名称

    public static final String SERVICE_ID = "serviceId=";//自定义分享appId

    public static final String SERVICE_NAME = "serviceName=";//自定义分享appName

    public static final String TITLE = "title=";//自定义分享title

    public static final String PUB_ID = "pubId=";//公众号账号

    public static final String PUB_NAME = "pubName=";//公众号名称

    /**
     * The key text written out is cUserId= and cUserName=, not the constant names.
     */
    public static final String CARD_ID = "cUserId=";//共享名片账号

    public static final String CARD_NAME = "cUserName=";//共享名片名称

}
