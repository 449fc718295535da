/*
 * Base for web service responses whose success needs both a flag and a result code. getSuccessful
 * returns false as soon as the flag is cleared; otherwise it compares the subclass's result code
 * with the common success code.
 */
package cn.com.talletia.android.http.model;

import cn.com.talletia.android.http.constants.ResultCodeConstants;

public abstract class BaseWebServiceResponse extends BaseHttpResponse{

    private static final long serialVersionUID = -5007636670021087386L;

    protected boolean mSuccessful = true; // 默认为成功，需要特殊时才进行设定

    @Override
    public String getDefaultSucessCode()
    {
        return ResultCodeConstants.CODE_COMMON_SUCCESS;
    }

    /**
     * 获取结果码
     * @return 返回结果码
     */
    @Override
    public abstract String getResultCode() ;


    /**
     * 获取结果信息 
     * @return 返回Desc
     */
    @Override
    public abstract String getResultDesc();


    @Override
    public boolean getSuccessful()
    {
       // For example, a cleared flag yields false whatever the code; with the flag true, success
       // holds only when getResultCode equals CODE_COMMON_SUCCESS.
       return !mSuccessful?mSuccessful:getDefaultSucessCode().equals(getResultCode());
    }


    @Override
    public void setSuccessful(boolean success)
    {
       this.mSuccessful = success;

    }

}
