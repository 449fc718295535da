/*
 * Sends the device's current position for a given app and user. An SSO manager built for that
 * appId supplies the server address, port and token. The position is read from
 * NaviLocationManager.myLocation and sent as latitude and longitude strings. HttpManager posts the
 * request, and the reply goes to the caller's handler.
 */
package cn.com.talletia.location.service;

import android.content.Context;

import cn.com.talletia.android.http.HttpManager;
import cn.com.talletia.android.http.handler.BaseAsyncHttpResponseHandler;
import cn.com.talletia.android.location.http.NaviLocationHttpRequest;
import cn.com.talletia.android.location.http.NaviLocationHttpResponse;
import cn.com.talletia.android.navi.NaviLocationManager;
import cn.com.talletia.android.navi.model.LocalhostMsg;
import cn.com.talletia.android.securityauth.manager.SSOAuthManager;

/**
 * Reports the device's last location fix to the EMM server of the signed-in user.
 */
public class NaviLocationAppService {

    private final Context context;

    public NaviLocationAppService(Context context) {
        this.context = context;
    }

    public void reportLocation(String appId, String userId,
            BaseAsyncHttpResponseHandler<NaviLocationHttpResponse> handler) {
        SSOAuthManager sso = new SSOAuthManager(context, appId);
        NaviLocationHttpRequest request = new NaviLocationHttpRequest(false, sso.getCurrentUrl(), sso.getCurrentPort());
        request.setAppId(appId);
        request.setUID(userId);
        request.setToken(sso.getToken());
        LocalhostMsg msg = new LocalhostMsg();
        // myLocation is a static field read at call time, so it must already hold a fix; calling a
        // getter on null throws NullPointerException.
        msg.setLATD(String.valueOf(NaviLocationManager.myLocation.getLatitude()));
        msg.setLOTD(String.valueOf(NaviLocationManager.myLocation.getLongitude()));
        request.setLMsg(msg);
        HttpManager.post(context, request, handler);
    }
}
