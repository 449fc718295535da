/*
 * Describes the device check request sent to the verifyDevice service. Both constructors set the
 * same service path, method and command name. Only the second one also hands the encryption flag,
 * access URL and user id to BaseHttpRequest. Device type, brand and OS version start from a fixed
 * default and Build values when the object is created, and setters can overwrite them before
 * sending.
 */
package cn.com.talletia.android.securityauth.http;

import android.content.Context;
import android.os.Build;

import cn.com.talletia.android.http.model.BaseHttpRequest;

/**
 * MDM 设备校验 Http Request
 * 
 */
public class MDMHttpRequest extends BaseHttpRequest
{

    /**
     * 命令名称 VerifyDevice
     */
    public String CommandName;
    
    /**
     * 设备类型
     */
    protected String DT = "2";
    /**
     * 设备厂家，填写设备的制造厂家
     */
    protected String Br = Build.BRAND;
    /**
     * 操作系统版本
     */
    protected String OSVer = Build.VERSION.RELEASE;
    
    /**
     * This form sets no encryption flag, access URL or user id, so those stay as BaseHttpRequest's
     * no-argument constructor leaves them.
     */
    public MDMHttpRequest()
    {
        this.webServicePath = "emm/verifyDevice";

        this.webServiceMethod = "services.jssm";
        
        CommandName = "VerifyDevice";
    }
    
    /**
     * @param context 上下文
     * @param isHttpEncrypt 是否需要加密
     */
    public MDMHttpRequest(Context context, boolean isHttpEncrypt, String accessUrl, String userId)
    {
        // The Context argument is not passed on; only the flag, URL and user id reach the base
        // class.
        super(isHttpEncrypt, accessUrl, userId);
        
        this.webServicePath = "emm/verifyDevice";

        this.webServiceMethod = "services.jssm";
        
        CommandName = "VerifyDevice";
    }

    public String getBr()
    {
        return Br;
    }

    public String getCommandName()
    {
        return CommandName;
    }

    public String getDT()
    {
        return DT;
    }

 

    public String getOSVer()
    {
        return OSVer;
    }

    public void setBr(String br)
    {
        this.Br = br;
    }

    public void setCommandName(String commandName)
    {
        CommandName = commandName;
    }

    public void setDT(String dT)
    {
        DT = dT;
    }

   

    public void setOSVer(String oSVer)
    {
        OSVer = oSVer;
    }

}
