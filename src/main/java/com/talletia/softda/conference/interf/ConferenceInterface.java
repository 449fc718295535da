/*
 * Static facade that forwards conference requests from the UI straight to OcxNative's JNI methods,
 * and registers UI callbacks with OcxEventCallBack. None of its methods returns a value, so
 * results reach the UI through the registered ConferenceCallbackInterface. Only callDataConfMethod
 * adds logic: it shares the hasInDataConf flag with DataConferenceService so that a type 3
 * data-conference request is sent at most once while the flag stays set.
 */
package com.talletia.softda.conference.interf;

import com.talletia.softda.conference.data.DataConferenceService;
import com.talletia.softda.ocx.FireIMSConfMethodPara;
import com.talletia.softda.ocx.IMSDispUICmdMethodPara;
import com.talletia.softda.ocx.OcxEventCallBack;
import com.talletia.softda.ocx.OcxNative;
import com.talletia.softda.ocx.confbridge.ConfBridgeControlParams;
import com.talletia.softda.ocx.conference.ConfMethodPara;
import com.talletia.softda.ocx.conference.ConfMrsMethodPara;
import com.talletia.softda.util.UcsLog;

public class ConferenceInterface
{
    
    
    /**
     * 注册会议界面的回调用函数
     * 
     * @param mInterface
     */
    public static void registerConferenceCallbackInterface(
            ConferenceCallbackInterface mInterface)
    {
        OcxEventCallBack.addConferenceCallbackInterface(mInterface);
    }
    
    
   
    /**
     * 呼叫会议方法
     * 
     * @param iType是CallType 1直接呼叫、2即时会议、3预约会议、4修改预约、5快速入会
     * @param fireConfControlPara
     */
    public static void callConfMethod(Long iType,
            FireIMSConfMethodPara fireConfControlPara)
    {
        OcxNative.jni_bIMSConfMethod(iType, fireConfControlPara);
    }
    
    
    /**
     * 挂断会议接口
     * 
     * @param iType
     * @param CmdParaInfo
     */
    public static void callHangUpMethod(int iType,
            IMSDispUICmdMethodPara CmdParaInfo)
    {
        OcxNative.jni_bIMSDispUICmdMethod(iType, CmdParaInfo);
    }
    
    
    /**
     * 呼叫数据会议方法
     * 
     * @param iType
     *            1直接呼叫、2即时会议、3预约会议、4修改预约、5快速入会
     * @param mPara
     *            数据会议控制结构体
     */
    
    public static void callDataConfMethod(int iType, ConfMethodPara mPara)
    {
        // Tests the iType inside the parameter structure, not the iType argument, and the two may
        // differ.
        if (mPara.confCtrlMethodPara.iType == 3)
        {
            UcsLog.d("callDataConfMethod",
                    "DataConferenceService.hasInDataConf="
                            + DataConferenceService.hasInDataConf);
            // A type 3 request goes to the native layer only while hasInDataConf is false; the
            // flag is then set, so a second type 3 call is dropped silently until other code
            // clears it. Example: two calls in a row send one native request.
            if (!DataConferenceService.hasInDataConf)
            {
                OcxNative.jni_bDataConfMethod(iType, mPara);
                DataConferenceService.hasInDataConf=true;
            }
        }
        else
        {
            // Every other type is forwarded on each call and leaves the flag untouched.
            OcxNative.jni_bDataConfMethod(iType, mPara);
        }
    }
    
    
    /**
     * 会议消息发送
     * 
     * @param iType
     *            消息类型：100：添加与会者 101：删除与会者
     * @param mPara
     *            消息结构体
     */
    public static void sendToMrsMethod(int iType, ConfMrsMethodPara mPara)
    {
        OcxNative.jni_bSend2MrsMethod(iType, mPara);
    }
    
    
    /**
     * 音视频会议控制
     * 
     * @param lType
     * @param mPara
     */
    public static void confBridgeControl(int lType, ConfBridgeControlParams mPara)
    {
        OcxNative.jni_bConfBridgeControl(lType, mPara);
    }
    
    
    /**
     * XCAP广播消息设置XCAP帐号
     * 
     * @param xcapAccount
     * @param xcapPassword
     */
    public static void setXCAPAccount(String xcapAccount, String xcapPassword)
    {
        OcxNative.jni_bSetXCAPAccount(xcapAccount, xcapPassword);
    }
    
}
