package com.talletia.softda.conference.util;

/**
 * 手机归一请求的返回结果说明
 *
 */
public class PhoneNormalizationConstant
{
    /**
     * 手机归一成功
     */
    public static final int SUCCESS = 0;

    /**
     * 手机作为请求参数没有
     */
    public static final int NO_PHONE_PARAM = 1;

    /**
     * 服务器无响应
     */
    public static final int NO_RESPONSE = 2;

    /**
     * 未知错误
     */
    public static final int ERROR_UNKNOWN = 3;

    /**
     * 呼叫已有帐号
     */
    public static final int CALL_OLD_CONF = 4;

    /**
     * 预约成功
     */
    public static final int ORDER_SUCCESS = 5;

    /**
     * 预约已有会议
     */
    public static final int ORDER_OLD_CONF = 6;


    /**
     * HTTP正常返回结果
     */
    public static final int HTTP_RETURN_OK = 200;

    /**
     * 手机号码为空
     */
    public static final int HTTP_PHONE_EMPTY = 602;

    /**
     * 服务器没响应
     */
    public static final int HTTP_NO_RESPONSE = 603;

    /**
     * 未知异常
     */
    public static final int HTTP_ERROR_UNKNOWN = 604;
}
