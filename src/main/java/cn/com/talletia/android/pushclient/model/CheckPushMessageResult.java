/*
 * Carries the outcome of checking a push message: a result code, a message and, on success, the
 * registered app the message is forwarded to.
 */
package cn.com.talletia.android.pushclient.model;

/**
 * 检查消息的结果<br>
 * <b>功能描述：</b><br>
 */
public class CheckPushMessageResult
{
    /** 返回码，0000表示检查成功 */
    private String RC;
    
    /** 错误信息*/
    private String RM;
    
    
    /** 转发给该应用*/
    private PushAppReg targetApp;
    
    
    /**
     * Leaves targetApp null, so getTargetApp on an error result returns null.
     */
    public CheckPushMessageResult(String errorCode, String errorMessage)
    {
        RC = errorCode;
        RM = errorMessage;
    }
    
    
    public CheckPushMessageResult(String successCode, String successMessage, PushAppReg app)
    {
        RC = successCode;
        RM = successMessage;
        targetApp = app;
    }
    
    
    /**
     * 是否检查成功
     * @return
     */
    public boolean isCheckSuccess()
    {
        // Only the exact string "0000" counts as success. A null RC gives false, because equals is
        // called on the literal.
        if("0000".equals(RC))
        {
            return true;
        }
        
        return false;
    }
    
    
    public String getRC()
    {
        return RC;
    }
    
    
    public String getRM()
    {
        return RM;
    }


    
    public PushAppReg getTargetApp()
    {
        return targetApp;
    }


    
    public void setRC(String rC)
    {
        RC = rC;
    }


    
    public void setRM(String rM)
    {
        RM = rM;
    }


    
    public void setTargetApp(PushAppReg targetApp)
    {
        this.targetApp = targetApp;
    }   
}
