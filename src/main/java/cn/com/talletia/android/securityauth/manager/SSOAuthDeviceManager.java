/*
 * Adds registration of the current device for a user after SSO login to SSOAuthManager. authDevice
 * sends the user name, app id, device name and login token through SSOAppService. The response
 * handler then reports failure, HTTP error or success to the SSOAuthDeviceCallBack, and on failure
 * it returns the original login response. After success it saves the SSO login result locally
 * through the inherited saveSSOAuthResultData, but only when the response is non-null.
 */
package cn.com.talletia.android.securityauth.manager;

import android.content.Context;

import cn.com.talletia.android.common.log.Log;
import cn.com.talletia.android.http.handler.BaseAsyncHttpResponseHandler;
import cn.com.talletia.android.securityauth.appservice.SSOAppService;
import cn.com.talletia.android.securityauth.http.SSODeviceHttpResponse;
import cn.com.talletia.android.securityauth.http.SSOLoginHttpResponse;
import cn.com.talletia.android.securityauth.interfaces.SSOAuthDeviceCallBack;

public class SSOAuthDeviceManager extends SSOAuthManager
{
    static final String TAG = SSOAuthDeviceManager.class.getSimpleName();

    /**
     * 设备认证过程中将当前设备设置为非信任设备标识
     */
    public static final String ADD_DEVICE_FLAG_NOT_SURE = "0";
    /**
     * 设备认证过程中将当前设备设置为信任设备标识
     */
    public static final String ADD_DEVICE_FLAG_SURE = "1";

    SSOAuthDeviceCallBack authDeviceCallBack;

    public SSOAuthDeviceManager(Context context, String appID, SSOAuthDeviceCallBack callBack)
    {
        // Delegates with isShowDialogFlag true, unlike MDMAuthCheckManager's three-argument
        // constructor, which passes false.
        this(context, appID, callBack, true);
    }

    public SSOAuthDeviceManager(Context context, String appID, SSOAuthDeviceCallBack callBack,
            boolean isShowDialogFlag)
    {
        super(context, appID, isShowDialogFlag);
        this.authDeviceCallBack = callBack;
    }

    /**
     * 添加设备
     * 
     * @param userName
     *            用户名
     * @param deviceName
     *            设备的名称
     * @param loginHttpResponse
     *            SSO 认证响应数据
     */
    public void authDevice(final String userName, String deviceName,
            final SSOLoginHttpResponse loginHttpResponse)
    {
        SSOAppService appService = new SSOAppService(context);

        // loginHttpResponse must be non-null, because its token is read before the request is
        // built. The handler receives isShowDialogFlag from the constructor.
        appService.device(userName, appId, deviceName, loginHttpResponse.getToken(),
                new BaseAsyncHttpResponseHandler<SSODeviceHttpResponse>(isShowDialogFlag)
                {

                    @Override
                    public void onFailureTrans(SSODeviceHttpResponse response)
                    {
                        super.onFailureTrans(response);
                        Log.w(TAG, "authDevice onFailureTrans...");
                        // With no response there is no server result, so generic resource strings
                        // are reported. The login response is still passed on so the callback
                        // keeps the login data.
                        if (response == null)
                        {
                            Log.w(TAG, "SSODeviceHttpResponse is null");
                            String errorRC = resourceUtil
                                    .getResourceString("error_sso_common_code");
                            String errorMsg = resourceUtil.getResourceString("error_sso_common_msg");
                            authDeviceCallBack.onDeviceRegFail(userName, errorRC, errorMsg,
                                    loginHttpResponse);
                        }
                        else
                        {
                            authDeviceCallBack.onDeviceRegFail(userName, response.getRC(),
                                    response.getRM(), loginHttpResponse);
                        }
                    }

                    @Override
                    public void onPopUpHttpErrorDialogPre(String statusCode, String errorMessage,
                            String dialogTitle)
                    {
                        Log.w(TAG, "authLogin onHttpError...");

                        authDeviceCallBack.onHttpError(errorMessage, dialogTitle);
                    }

                    @Override
                    public void onSuccessTrans(SSODeviceHttpResponse response)
                    {
                        super.onSuccessTrans(response);
                        Log.i(TAG, "authDevice onDeviceRegSuccess...");
                        // The success callback runs before the save and even when response is
                        // null. The save stores loginHttpResponse, not the device response.
                        authDeviceCallBack.onDeviceRegSuccess(userName);
                        // 保存 SSO 认证结果到本地
                        if (null != response)
                        {
                            saveSSOAuthResultData(userName, loginHttpResponse);
                        }
                    }
                });
    }

}
