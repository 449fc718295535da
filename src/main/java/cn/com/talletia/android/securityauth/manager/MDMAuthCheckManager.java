/*
 * Checks with the EMM service whether a device is allowed and reports the result through an
 * MDMAuthCheckCallBack. checkDeviceStatus sends the request only after SSOAuthManager confirms
 * that MOA is installed. globalAccessCheckDeviceStatus also resolves an access URL from stored
 * access-point data and asks for a fresh domain list. Results arrive later in the response
 * handler, which replaces a null failure response with error strings from resources. The
 * four-argument constructor sets up every helper these paths use.
 */
package cn.com.talletia.android.securityauth.manager;

import android.content.Context;

import cn.com.talletia.android.common.log.Log;
import cn.com.talletia.android.common.util.SharedPreferencesUtil;
import cn.com.talletia.android.http.handler.BaseAsyncHttpResponseHandler;
import cn.com.talletia.android.resource.util.ResourceUtil;
import cn.com.talletia.android.securityauth.appservice.MDMAppService;
import cn.com.talletia.android.securityauth.config.SSOAuthConfig;
import cn.com.talletia.android.securityauth.http.MDMHttpResponse;
import cn.com.talletia.android.securityauth.interfaces.MDMAuthCheckCallBack;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 *  用于校验MDM认证的服务管理者
 */
public class MDMAuthCheckManager {

    /**
     * 是否配置生产环境
     */
    public static boolean IS_CONFIGURATION_ENVIRONMENT = false;
    static final String TAG = MDMAuthCheckManager.class.getSimpleName();
    protected Context context;
    /**
     * 是否展示认证过程中对话框
     */
    protected boolean isShowDialogFlag = true;

    MDMAuthCheckCallBack mdmAuthCheckCallBack;

    private SSOAuthManager ssoAuthManager;
    ResourceUtil resourceUtil;
    private SharedPreferencesUtil sharedUtil;

    private String appId;
    /**
     * 该产品的访问码
     */
    private String accessCode;

    /**
     * Delegates with isShowDialogFlag false, which overrides the field's default of true.
     */
    public MDMAuthCheckManager(Context context, String appId, MDMAuthCheckCallBack callBack)
    {
        this(context, appId, callBack, false);
    }

    /**
     * Sets only the context. The callback, app id and the three helpers used by the check and
     * config methods stay null, and isShowDialogFlag keeps its default of true.
     */
    public MDMAuthCheckManager(Context context)
    {
        this.context = context;

    }

    public MDMAuthCheckManager(Context context, String appId, MDMAuthCheckCallBack callBack, boolean isShowDialogFlag)
    {
        this.context = context;
        this.mdmAuthCheckCallBack = callBack;
        this.isShowDialogFlag = isShowDialogFlag;

        ssoAuthManager = new SSOAuthManager(context);
        resourceUtil = new ResourceUtil(context);
        sharedUtil = SharedPreferencesUtil.getInstance(context);

        this.appId = appId;
    }

    // 向EMM校验设备合法性
    private void checkDeviceStatusFromEmm(final String userName) {
        MDMAppService mdmAppService = new MDMAppService(context);
        mdmAppService.checkDeviceStatusLogin(userName,
                new BaseAsyncHttpResponseHandler<MDMHttpResponse>() {
                    @Override
                    public void onFailureTrans(MDMHttpResponse response) {
                        super.onFailureTrans(response);
                        Log.w(TAG, "authLogin onFailureTrans...");
                        // A null response carries no server result, so a generic code and message
                        // are looked up from resources and reported instead.
                        if (response == null) {
                            Log.w(TAG, "SSOLoginHttpResponse is null");
                            String errorRC = resourceUtil
                                    .getResourceString("error_sso_common_code");
                            String errorMsg = resourceUtil
                                    .getResourceString("error_sso_common_msg");
                            mdmAuthCheckCallBack.onMdmCheckFail(errorRC, errorMsg);
                        } else {
                            mdmAuthCheckCallBack.onMdmCheckFail(response.getRC(),
                                    response.getRM());
                        }
                    }

                    @Override
                    public void onPopUpHttpErrorDialogPre(String statusCode, String errorMessage,
                                                          String dialogTitle) {
                        Log.w(TAG, "authLogin onHttpError...");

                        // HTTP-level errors reach the callback as message and title only; the
                        // status code is not passed on.
                        mdmAuthCheckCallBack.onHttpError(errorMessage, dialogTitle);
                    }

                    @Override
                    public void onSuccessTrans(MDMHttpResponse response) {
                        super.onSuccessTrans(response);
                        Log.i(TAG, "mdm check device onSuccessTrans...");
                        // On success only the RMC description code is passed on, not RC or RM.
                        mdmAuthCheckCallBack.onMDMCheckSuccess(response.getRMC());
                    }
                });
    }

    public void checkDeviceStatus(final String userName) {
        // If MOA is not installed, no request is made and the callback gets onMOANotInstalled
        // instead.
        if (ssoAuthManager.hasMOAInstalled()) {
            checkDeviceStatusFromEmm(userName);
        } else {
            mdmAuthCheckCallBack.onMOANotInstalled();
        }
    }

    /**
     * 设置资源语言环境
     */
    public void config(int language) {

        // Any exception from SSOAuthConfig.config is logged and swallowed, so the caller gets no
        // sign that the language setting failed.
        try {
            SSOAuthConfig.config(context, appId, language, resourceUtil);
        } catch (Exception e) {
            Log.w(TAG, "config error", e);
        }
    }

    public void globalAccessCheckDeviceStatus(String userId, String key) {
        this.accessCode = key;
        // The current time in "yyyy-MM-dd HH:mm:ss" form is the match time for a first-login
        // lookup. It is also the fallback when no stored lastUpdateTime exists.
        String accessTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        Log.i(TAG, "accessCode = " + accessCode);

        String accessURL;
        String oDomainflag = "0";
        /**
         * 首次登录时初始化本地接入点列表后匹配接入点，
         * 否则直接从本地匹配接入点
         */
        try {
            // If reading the flag throws, oDomainflag keeps "0", so the first-login branch runs.
            oDomainflag = sharedUtil.getString("domainAP", "isFirstLogin", "0");
        } catch (Exception e) {
            Log.i(TAG, "read domainAp Error,,");
            e.printStackTrace();
        }
        // Example: on a fresh install the flag reads "0", so "1" is written, the local list is
        // built and matchCurrentRegionalAccessURL(key, now) runs. A later call reads "1" and only
        // matches against the stored list. The flag is written before initLocalRegionalList, so
        // later calls take the local branch even if that initialisation did not finish.
        if (oDomainflag.equals("0")) {
            sharedUtil.addOrModify("domainAP", "isFirstLogin", "1");
            ssoAuthManager.initLocalRegionalList();
            accessURL = ssoAuthManager.matchCurrentRegionalAccessURL(accessCode, accessTime);
        } else {
            accessURL = ssoAuthManager.getLocalMatchCurrentRegionalAccessURL(accessCode);
        }
        try {
            // When a stored lastUpdateTime exists it replaces the current time, so
            // requestDomainList gets the stored time instead of now.
            accessTime = sharedUtil.getString("domainAP", "lastUpdateTime", accessTime);
        } catch (Exception e) {
            Log.i(TAG, "read domainAp lastUpdateTime Error,,");
        }

        // This path skips the MOA check done in checkDeviceStatus. The device check uses only
        // userId, and only requestDomainList gets the resolved access URL.
        checkDeviceStatusFromEmm(userId);
        ssoAuthManager.requestDomainList(key, accessURL, accessTime);
    }

    /**
     * 是否配置生产环境
     *
     * @param isConfiguration
     */
    public void setMdmAuthIsConfigurationEnvironment(boolean isConfiguration) {
        // The flag is static, so this change affects every instance, not just this one.
        IS_CONFIGURATION_ENVIRONMENT = isConfiguration;
    }
}
