/*
 * Request for uploading a location message, holding a user id, token, app id, a command name that
 * defaults to "UploadLocationInfo", and the LocalhostMsg being sent. The constructor passes the
 * request type, base URL and stub to BaseHttpRequest, then sets a fixed path and method for the
 * upload endpoint.
 */
package cn.com.talletia.android.location.http;

import cn.com.talletia.android.http.model.BaseHttpRequest;
import cn.com.talletia.android.navi.model.LocalhostMsg;

/**
 * 导航数据提交请求参数实体对象
 * <p>
 * 
 * <pre>
 *   
 * </pre>
 */
public class NaviLocationHttpRequest extends BaseHttpRequest
{

    /**
     * 序列化id
     */
    private static final long serialVersionUID = 6454847009196970566L;

    private String UID;

    private String Token;

    private String AppId;

    /**
     * Public and settable, so callers can send a different command through this same request type.
     */
    public String CommandName = "UploadLocationInfo";

    private LocalhostMsg LMsg;

    /**
     * 构造函数
     * <p>
     */
    public NaviLocationHttpRequest(boolean isWebServiceRequest, String baseUrl, String stub)
    {
        super(isWebServiceRequest, baseUrl, stub);
        // Set after the base constructor, so these values replace whatever path and method it left
        // in place.
        this.webServicePath = "emm/uploadLocationMsg";
        this.webServiceMethod = "service.jssm";
    }

    /**
     * Returns the class's serialVersionUID constant.
     */
    public static long getSerialversionuid()
    {
        return serialVersionUID;
    }

    public String getAppId()
    {
        return AppId;
    }

    public String getCommandName()
    {
        return CommandName;
    }

    public LocalhostMsg getLMsg()
    {
        return LMsg;
    }

    public String getToken()
    {
        return Token;
    }

    public String getUID()
    {
        return UID;
    }

    public void setAppId(String appId)
    {
        AppId = appId;
    }

    public void setCommandName(String commandName)
    {
        CommandName = commandName;
    }

    public void setLMsg(LocalhostMsg lMsg)
    {
        LMsg = lMsg;
    }

    public void setToken(String token)
    {
        Token = token;
    }

    public void setUID(String uid)
    {
        UID = uid;
    }

}
