/*
 * Defines the callbacks through which results from the JNI conference layer reach the UI: outcomes
 * of instant, booked and edited conferences, booking queries and cancellations, conference
 * queries, change, delete and end notifications, hang-up results and data-conference member
 * changes. A UI implements it and registers through
 * ConferenceInterface.registerConferenceCallbackInterface, which hands the implementation to
 * OcxEventCallBack; the requests it answers are the ones ConferenceInterface forwards to
 * OcxNative.
 */
package com.talletia.softda.conference.interf;

import com.talletia.softda.ocx.FireCancelOrderConfResutStructEvent;
import com.talletia.softda.ocx.FireConfControlEvent;
import com.talletia.softda.ocx.FireConfStatusEvent;
import com.talletia.softda.ocx.FireOrderConfNotifyStructEvent;
import com.talletia.softda.ocx.FirePreConfMemerList;
import com.talletia.softda.ocx.FireQueryConfResutStructEvent;
import com.talletia.softda.ocx.conference.ConfMrsEventPara;

/**
 * Every method returns void, so an implementation sends nothing back to the caller; each failure
 * variant receives only an integer code, while each success variant receives the full
 * FireConfControlEvent.
 */
public interface ConferenceCallbackInterface
{
    /**
     * 处理预约/即时会议JNI返回结果
     * 
     * @param fireConfControlEvent
     */
    void dealCallConferencingSucess(FireConfControlEvent fireConfControlEvent);


    /**
     * 处理预约/即时会议JNI返回结果
     * 
     * @param iResultCode
     */
    void dealCallConferencingFailure(int iResultCode);


    /**
     * 处理修改预约JNI返回结果
     * 
     * @param fireConfControlEvent
     */
    void dealCallPreConferenceSucess(FireConfControlEvent fireConfControlEvent);


    /**
     * 处理修改预约JNI返回结果
     * 
     * @param iResultCode
     */
    void dealCallPreConferenceFailure(int iResultCode);


    /**
     * 获取系统时间
     * 
     * @param cSysTime
     */
    void dealCallPreConferenceSystemTime(String cSysTime);


    /**
     * 查询与会成员结构体
     * 
     * @param fePreConfMemerList
     */
    void dealQueryPreConfMemberResult(FirePreConfMemerList fePreConfMemerList);


    /**
     * 取消预约结果
     * 
     * @param fireCancelOrderConfResutStructEvent
     */
    void dealCancelOrderConfResutStruct(
            FireCancelOrderConfResutStructEvent fireCancelOrderConfResutStructEvent);


    /**
     * 处理会议查询结果
     * 
     * @param mFireQueryConfResutStructEvent 会议信息数组
     */
    void dealQueryConfResult(
            FireQueryConfResutStructEvent[] mFireQueryConfResutStructEvent);


    /**
     * 预约会议通知
     * 
     * @param mfOrderConfNotifyStructEvent
     */
    void dealOrderConfNotifyStruct(
            FireOrderConfNotifyStructEvent mfOrderConfNotifyStructEvent);


    /**
     * 会议更改通知
     * 
     * @param mfireConfStatusEvent
     */
    void dealChangeConfNotifyStruct(FireConfStatusEvent mfireConfStatusEvent);


    /**
     * 会议删除通知
     * 
     * @param iCallId
     */
    void dealDeleteConfNotifyStruct(String iCallId);


    /**
     * 结束会议notify
     */
    void dealConfEndNotify();


    /**
     * 挂断会议接口返回值
     * 
     * @param iResult
     * @param cHangUpConfUri
     */
    void dealHangUpConfResult(int iResult, String cHangUpConfUri);


    /**
     * 数据会议操作成功,返回给UI层
     * 
     * @param mFireConfControlEvent
     * @param addOrRemove,true:添加与会者,false:删除与会者
     */
    void dealDataConferenceSuccess(
            FireConfControlEvent mFireConfControlEvent, boolean addOrRemove);


    /**
     * 数据会议操作失败,返回给UI层
     * 
     * @param iResult
     */
    void dealDataConferenceFailed(int iResult);


    /**
     * 数据会议添加与会者通知
     * 
     * @param mFireConfControlEvent
     */
    void dealDataConferenceAddMemberResult(
            FireConfControlEvent mFireConfControlEvent);


    /**
     * 数据会议删除与会者通知
     * 
     * @param mFireConfControlEvent
     */
    void dealDataConferenceDeleteMemberResult(
            FireConfControlEvent mFireConfControlEvent);

    /**
     * The only callback here that receives both an int, named ait and used as it stands, and a
     * ConfMrsEventPara; sendToMrsMethod in ConferenceInterface is the request on the Send2Mrs
     * side.
     */
    void dealSend2MrsResult(int ait, ConfMrsEventPara mEventPara);

}
