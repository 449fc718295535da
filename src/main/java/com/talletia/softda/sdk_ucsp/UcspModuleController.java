/*
 * Receives the conference SDK's callbacks through one process-wide instance and passes them on.
 * The four notify callbacks forward each parameter unchanged to the UcspManager singleton.
 * Capability requests are answered in one of two ways: a request of type 15 returns the audio
 * packet receive count from UcspProxy at once, and every other request is handed to a worker
 * thread. On that thread, only type 1 does anything: it builds a ConfLoginInfo and starts a login
 * through UcspManager.
 */
package com.talletia.softda.sdk_ucsp;

import com.talletia.softda.sdk.ucsp.bean.CallCapabilityReqPara;
import com.talletia.softda.sdk.ucsp.bean.CallConfInfoMattersNotifyPara;
import com.talletia.softda.sdk.ucsp.bean.CallConfManageNotifyPara;
import com.talletia.softda.sdk.ucsp.bean.CallEventNotifyPara;
import com.talletia.softda.sdk.ucsp.bean.CallLoadCacheNotifyPara;
import com.talletia.softda.sdk.ucsp.bean.CallServerInfo;
import com.talletia.softda.sdk.ucsp.observer.UcspCallObserver;
import com.talletia.softda.sdk_ucsp.bean.ConfLoginInfo;
import com.talletia.softda.sdk_ucsp.util.ConfLog;
import com.talletia.softda.sdk_ucsp.util.UcspManager;
import com.talletia.softda.sdk_ucsp.util.UcspProxy;
import com.talletia.softda.util.ThreadUtil;

import java.util.ArrayList;

public class UcspModuleController implements UcspCallObserver
{
    private static final String TAG = "UcspModuleController";

    /**
     * Volatile so that a thread passing the unlocked null check in getInstance sees a fully built
     * object and never a half-constructed one.
     */
    private static volatile UcspModuleController instance = null;

    /**
     * The second null check inside the lock stops two threads that both passed the first check
     * from each creating an instance.
     */
    public static UcspModuleController getInstance()
    {
        if (instance == null)
        {
            synchronized (UcspModuleController.class)
            {
                if (instance == null)
                {
                    instance = new UcspModuleController();
                }
            }
        }

        return instance;
    }

    @Override
    public void onCallEventNotify(CallEventNotifyPara para)
    {
        // No state is kept here; the manager singleton does all handling.
        UcspManager.getInstance().onCallEventNotify(para);
    }

    @Override
    public long onCallCapabilityReq(CallCapabilityReqPara para)
    {
        ConfLog.d(TAG, "onCallCapabilityReq para:" + para);
        // A null parameter is rejected before any field is read, because dealCallCapabilityReq
        // reads para's fields without null checks.
        if(para == null)
        {
            return -1;
        }

        // 统计信息请求：直接同步返回音频包接收次数，不走异步处理
        if(para.aReqType == 15)
        {
            // Only this branch returns a meaningful value: the count is returned directly as the
            // callback's long result.
            return UcspProxy.getInstance().getAudioPacketReceiveTimes();
        }

        // The caller gets -1 immediately, and nothing computed on the worker thread reaches it.
        ThreadUtil.execute(() -> dealCallCapabilityReq(para));

        return -1;
    }

    @Override
    public void onCallLoadCacheNotify(CallLoadCacheNotifyPara para)
    {
        UcspManager.getInstance().onCallLoadCacheNotify(para);
    }

    @Override
    public void onCallConfInfoMattersNotify(CallConfInfoMattersNotifyPara para)
    {
        UcspManager.getInstance().onCallConfInfoMattersNotify(para);
    }

    @Override
    public void onCallConfManageNotify(CallConfManageNotifyPara para)
    {
        UcspManager.getInstance().onCallConfManageNotify(para);
    }

    /**
     * Copies para's fields into locals on the worker thread. Only a request type of 1 leads to an
     * action, and it uses just the request id, login URI, encryption flag and server info.
     */
    private void dealCallCapabilityReq(CallCapabilityReqPara para)
    {
        int mediaType = para.mediaType;
        String remoteNumber = para.remoteNumber;

        String confUri = para.confUri;
        String myName = para.myName;

        String confName = para.confName;

        boolean isEndCall = para.isEndCall;
        boolean isAll = para.isAll;

        String reqId = para.reqId;
        String loginUri = para.loginUri;
        boolean isServerMediaEncry = para.isServerMediaEncry;

        ArrayList<String> memberList = para.memberList;

        CallServerInfo callServerInfo =  para.callServerInfo;

        String chatRoomUri = para.chatRoomUri;

        //aReqType = 1 login ucc
        if (para.aReqType == 1)
        {
            // A fresh login object is built for each request, so concurrent requests never share
            // one.
            ConfLoginInfo confLoginInfo = new ConfLoginInfo();
            confLoginInfo.setLoginReqId(reqId);
            confLoginInfo.setLoginUri(loginUri);
            confLoginInfo.setServerMediaEncry(isServerMediaEncry);
            confLoginInfo.setCallServerInfo(callServerInfo);
            UcspManager.getInstance().login(confLoginInfo);
        }
    }
}
