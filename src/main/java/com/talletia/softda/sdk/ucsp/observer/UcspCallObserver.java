package com.talletia.softda.sdk.ucsp.observer;

import com.talletia.softda.sdk.ucsp.bean.CallCapabilityReqPara;
import com.talletia.softda.sdk.ucsp.bean.CallConfInfoMattersNotifyPara;
import com.talletia.softda.sdk.ucsp.bean.CallConfManageNotifyPara;
import com.talletia.softda.sdk.ucsp.bean.CallEventNotifyPara;
import com.talletia.softda.sdk.ucsp.bean.CallLoadCacheNotifyPara;

/**
 * What the conference layer reports: call events, capability questions, the conferences it kept,
 * changes of the conference list and the answers to management requests.
 */
public interface UcspCallObserver
{
    void onCallEventNotify(CallEventNotifyPara para);

    /** Returns the answer to the question (the layer's code). */
    long onCallCapabilityReq(CallCapabilityReqPara para);

    void onCallLoadCacheNotify(CallLoadCacheNotifyPara para);

    void onCallConfInfoMattersNotify(CallConfInfoMattersNotifyPara para);

    void onCallConfManageNotify(CallConfManageNotifyPara para);
}
