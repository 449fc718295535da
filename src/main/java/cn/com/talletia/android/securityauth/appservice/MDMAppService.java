/*
 * Sends a device-status login check for a given device id to the management server. It first
 * chooses the host, port and HTTPS setting either from SSOAuthConfig, when
 * MDMAuthCheckManager.IS_CONFIGURATION_ENVIRONMENT is set, or from stored domain preferences. It
 * then builds an MDMHttpRequest and posts it through HttpManager, and the reply goes to the
 * caller's handler.
 */
package cn.com.talletia.android.securityauth.appservice;

import android.content.Context;

import cn.com.talletia.android.common.util.SharedPreferencesUtil;
import cn.com.talletia.android.http.HttpManager;
import cn.com.talletia.android.http.handler.BaseAsyncHttpResponseHandler;
import cn.com.talletia.android.securityauth.config.SSOAuthConfig;
import cn.com.talletia.android.securityauth.http.MDMHttpRequest;
import cn.com.talletia.android.securityauth.http.MDMHttpResponse;
import cn.com.talletia.android.securityauth.manager.MDMAuthCheckManager;

public class MDMAppService {
    
    private static final String TAG = MDMAppService.class.getSimpleName();
    
    private Context context;
    
    /**
     * The context is kept for preference lookups and for building and posting the request.
     */
    public MDMAppService(Context context) {
         this.context = context;
    }
    
    public void checkDeviceStatusLogin(String did,
            BaseAsyncHttpResponseHandler<MDMHttpResponse> asyncHttpResponseHandler) {
        boolean serverIsHttps;
        String serviceip;
        String serviceport;
        if (MDMAuthCheckManager.IS_CONFIGURATION_ENVIRONMENT) {
            serverIsHttps = SSOAuthConfig.getAuthServerHttpsFlag();
        
            // Host and port both come from getAuthServerIPPort, picking the inner- or
            // outer-network value according to isInnerNet.
            serviceip =SSOAuthConfig.getAuthServerIPPort().getIp(SSOAuthConfig.isInnerNet());
            serviceport = SSOAuthConfig.getAuthServerIPPort().getPort(SSOAuthConfig.isInnerNet());
        } else {
            // Outside the configuration environment the request is always plain HTTP.
            serverIsHttps=false;
            // Reads the host and port from the "currentDomainSPSI" preferences, falling back to
            // "mdm.example" and "80" when they have not been stored.
            serviceip=SharedPreferencesUtil.getInstance(context).getString(
                    "currentDomainSPSI", "currentDomainSI", "mdm.example");
            serviceport = SharedPreferencesUtil.getInstance(context).getString(
                    "currentDomainSPSI", "currentDomainPort", "80");    
        }
        
        MDMHttpRequest request = new MDMHttpRequest(context, serverIsHttps, serviceip, serviceport);
        request.setDId(did);
        // The post runs through HttpManager, and success or failure is delivered to
        // asyncHttpResponseHandler, not returned from this method.
        HttpManager.post(context, request, asyncHttpResponseHandler);
    }
    
}
