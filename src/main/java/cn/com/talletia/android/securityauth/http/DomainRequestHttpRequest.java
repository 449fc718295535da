/*
 * Builds the request that fetches the global server configuration. It passes a false flag, the
 * access URL and the user id to DomainHttpRequest, then fixes the command name, the stored update
 * time and the service path. The OS version starts as the device release string, and the network
 * type stays null until setNet is called.
 */
package cn.com.talletia.android.securityauth.http;

import android.os.Build;

/**
 * SSO 域名接入点请求 request对象
 * 
 */
public class DomainRequestHttpRequest extends DomainHttpRequest {

    private static final long serialVersionUID = 6454847009196970566L;
    
    /**
     * 操作系统版本
     */
    protected String OSVer = Build.VERSION.RELEASE;
    /**
     * 联网方式（2G/3G)
     */
    protected String Net;
    
    /**
     * 构造函数
     * @param UAC 访问点url
     * @param LUT 最后一次接入点更新时间
     * @param UID 用户id
     */
    public DomainRequestHttpRequest(String UAC,String LUT,String UID)
    {
        super(false,UAC,UID);
        this.CN = "GetGlobalSvrConfig";

        // Stores the caller's last access-point update time exactly as given; nothing here parses
        // or checks it.
        this.LUT = LUT;
        
        this.webServicePath = "emm/globalServConfig";

        webServiceMethod = "service.jssm";
    }

    @Override
    public String getNet()
    {
        return Net;
    }

    @Override
    public String getOSVer()
    {
        return OSVer;
    }

    @Override
    public void setNet(String net)
    {
        this.Net = net;
    }

    @Override
    public void setOSVer(String oSVer)
    {
        OSVer = oSVer;
    }
    
    
}
