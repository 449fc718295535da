/*
 * Response to the location upload, holding a result code RC and message RM, exposed both through
 * their own getters and as the base class's result code and description.
 */
package cn.com.talletia.android.location.http;

import cn.com.talletia.android.http.model.BaseHttpResponse;

/**
 * 
 * 导航数据提交时的返回结果
 * <p>
 *
 * <pre>
 *   
 * </pre>
 */
public class NaviLocationHttpResponse extends BaseHttpResponse
{

    /**
     * 序列化
     */
    private static final long serialVersionUID = -3794491472098663644L;
    private String RC;
    private String RM;
    

    public String getRC()
    {
        return RC;
    }

    public String getRM()
    {
        return RM;
    }

    @Override
    public String getResultCode()
    {
        return RC;
    }

    @Override
    public String getResultDesc()
    {
        return RM;
    }

    public void setRC(String rC)
    {
        RC = rC;
    }

    public void setRM(String rM)
    {
        RM = rM;
    }

}
