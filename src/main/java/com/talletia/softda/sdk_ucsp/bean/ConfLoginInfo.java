package com.talletia.softda.sdk_ucsp.bean;

import com.talletia.softda.sdk.ucsp.bean.CallServerInfo;

/**
 * What a sign-in to the conference layer needs: the user's uri, the request id, the call server
 * and whether media are encrypted.
 */
public class ConfLoginInfo
{
    private String loginUri;

    private String loginReqId;

    private CallServerInfo callServerInfo;

    private boolean serverMediaEncry;

    public String getLoginUri()
    {
        return loginUri;
    }

    public void setLoginUri(String loginUri)
    {
        this.loginUri = loginUri;
    }

    public String getLoginReqId()
    {
        return loginReqId;
    }

    public void setLoginReqId(String loginReqId)
    {
        this.loginReqId = loginReqId;
    }

    public CallServerInfo getCallServerInfo()
    {
        return callServerInfo;
    }

    public void setCallServerInfo(CallServerInfo callServerInfo)
    {
        this.callServerInfo = callServerInfo;
    }

    public boolean isServerMediaEncry()
    {
        return serverMediaEncry;
    }

    public void setServerMediaEncry(boolean serverMediaEncry)
    {
        this.serverMediaEncry = serverMediaEncry;
    }
}
