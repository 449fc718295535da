package com.talletia.softda.sdk_ucsp.event;

import com.talletia.softda.sdk.ucsp.bean.CallConfManageNotifyPara;

/**
 * The conference layer's answer to a management request (its para is read as the public field).
 */
public class CallConfManageNotifyEvent
{
    public CallConfManageNotifyPara callConfManageNotifyPara;

    public CallConfManageNotifyEvent(CallConfManageNotifyPara callConfManageNotifyPara)
    {
        this.callConfManageNotifyPara = callConfManageNotifyPara;
    }
}
