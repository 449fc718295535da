/*
 * Holds the device check result: a result code, a description and a description code.
 * getResultCode and getResultDesc map the base class's generic accessors onto RC and RM, so shared
 * handler code can read them without knowing this type. RMC has no generic accessor, so callers
 * such as MDMAuthCheckManager read it through getRMC.
 */
package cn.com.talletia.android.securityauth.http;

import cn.com.talletia.android.http.model.BaseHttpResponse;

/**
 * MDM 设备校验 response
 * 
 */
public class MDMHttpResponse extends BaseHttpResponse
{

    private static final long serialVersionUID = -3794491472098663644L;

    /**
     * 结果码
     */
    private String RC;
    /**
     * 结果描述
     */
    private String RM;

    /**
     * 结果描述码
     */
    private String RMC;

    public String getRC()
    {
        return RC;
    }

    public String getRM()
    {
        return RM;
    }

    public String getRMC()
    {
        return RMC;
    }

    @Override
    public String getResultCode()
    {
        return this.RC;
    }

    @Override
    public String getResultDesc()
    {
        return this.RM;
    }

    public void setRC(String rC)
    {
        RC = rC;
    }

    public void setRM(String rM)
    {
        RM = rM;
    }

    public void setRMC(String rMC)
    {
        RMC = rMC;
    }

}
