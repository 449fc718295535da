/*
 * Carries one call or conference notification to the UI as public fields. These are an event code,
 * the call model, boolean flags that say which aspects changed or which result this is, a result
 * code with success and handled flags, and lists of members that joined or left. Only the implicit
 * constructor exists, so every flag starts false, every number 0 and every reference null until
 * the producer sets it.
 */
package com.talletia.softda.sdk.ucsp.bean;

import java.util.ArrayList;

/**
 * Several flags only mean something for certain aNotifyEvent values, per their field notes; a
 * consumer reading a flag that was never set sees false, which looks the same as an explicit
 * false.
 */
public class CallEventNotifyPara {

    //通知事件(必填)对应Constant.java文件中返回给UI用的通知常量
    public int            aNotifyEvent;

    //UI关心的会议呼叫实体模型对象，根据AMCS流程场景会适当添加“主动方”、“被动方”的标记信息
    public CallModel      theCallModelInfo;

    //是否媒体发生了变化(主要用于群组转会议场景中，判断是否是两种媒体间转换了)
    //根据该变量及“theCallModelInfo.callBaseInfo.mediaType”对比可以看出是转成了什么样的会议
    public boolean        mediaChanged;

    //是否成员状态发生了变化
    public boolean        memberStatusChanged;

    //会议基本信息（会议名、会议地址、会议主席／主讲人更新了）
    public boolean        callBaseInfoChanged;

    //自身Mic状态：1-静音；0-取消静音
    public int            selfMicStatus;

    //会议主席是否发生了变化，如谁被设置成了主席，其他人被动地取消了主席等信息
    public boolean        chairManChanged;

    //是否是会议超时通知
    public boolean        hadCallWillEndNotify;

    /**
     * Boolean flag defaulting to false, printed by toString beside the other prolong flags.
     */
    public boolean        hadCallProlongNotify;

    //自己申请会议超时成功及不成功时接口返回，申请失败时根据result判断具体原因
    public boolean        hadSelfProlongResultNotify;

    //操作处理结果(业务请求响应的错误码,默认0)
    public int            result;

    //会议操作处理结果（true表示成功）
    public boolean        success;

    //是否已处理（第一次通知后置该值，后续通知不再处理）
    public boolean        hadDeal;

    //请求标识
    public String         reqId;

    //自己申请或取消主席后的结果返回
    public boolean        hadSelfApplyToBeChairManResultNotify;

    //是否IMS终端登录成功Notify，主要是协助UI清除该会议密码
    public boolean        becauseOfLoginSuccess;

    //是否由于网络差强制离开了会议
    public boolean        becauseOfNetPacketReceiveLongTimeBad;

    //新增的会场与会者（服务器返回）
    public ArrayList<String> newConnectedMembers;

    //新减少的会场与会者（服务器返回）
    public ArrayList<String> newDisConnectedMembers;

    // 延长会议操作者账号
    public String  prolongConfOpeartor;

    //延长会议操作者名称
    public CmdSenderName prolongConfOpeartorName;

    //自己语音媒体在线通道
    public int  channelId;

    //自己视频媒体在线标识
    public int  videoIndexId;

    //自己说话状态是否改变
    public boolean selfTalkingStatusChanged;

    @Override
    public String toString() {
        // Covers every declared field, but in a different order from the declarations, so a new
        // field has to be added here explicitly; the lists and objects print through their own
        // toString, and null prints as null.
        return  "CallEventNotifyPara{" +
                "aNotifyEvent=" + aNotifyEvent +
                ", theCallModelInfo=" + theCallModelInfo +
                ", mediaChanged=" + mediaChanged +
                ", memberStatusChanged=" + memberStatusChanged +
                ", callBaseInfoChanged=" + callBaseInfoChanged +
                ", selfMicStatus=" + selfMicStatus +
                ", chairManChanged=" + chairManChanged +
                ", result=" + result +
                ", success=" + success +
                ", hadDeal=" + hadDeal +
                ", reqId='" + reqId + '\'' +
                ", selfTalkingStatusChanged=" + selfTalkingStatusChanged +
                ", becauseOfLoginSuccess=" + becauseOfLoginSuccess +
                ", becauseOfNetPacketReceiveLongTimeBad=" + becauseOfNetPacketReceiveLongTimeBad +
                ", hadCallWillEndNotify=" + hadCallWillEndNotify +
                ", hadCallProlongNotify=" + hadCallProlongNotify +
                ", hadSelfProlongResultNotify=" + hadSelfProlongResultNotify +
                ", hadSelfApplyToBeChairManResultNotify=" + hadSelfApplyToBeChairManResultNotify +
                ", newConnectedMembers=" + newConnectedMembers +
                ", newDisConnectedMembers=" + newDisConnectedMembers +
                ", prolongConfOpeartor='" + prolongConfOpeartor + '\'' +
                ", prolongConfOpeartorName=" + prolongConfOpeartorName +
                ", channelId=" + channelId +
                ", videoIndexId=" + videoIndexId + '}' ;
    }
}
