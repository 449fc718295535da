/*
 * Request that fills the inherited Token field from the application when it is built, and adds an
 * AppId field with accessors.
 */
package cn.com.talletia.emm.appcenter.pluginlib.biz.common.http;

import cn.com.talletia.android.app.common.http.AppHttpRequest;
import cn.com.talletia.android.appplugin.application.BaseMockApplication;
import cn.com.talletia.emm.appcenter.pluginlib.base.application.AppcenterApplication;

/**
 * 封装基础的http请求，自动添加token等公共字段
 */
public class ApiHttpRequest extends AppHttpRequest {

    private static final long serialVersionUID = 6454847009196970566L;

    private String AppId;

    public ApiHttpRequest(BaseMockApplication baseMockApplication, String addrMapKey, String transId,
        boolean isContainToken) {
        super(isContainToken, addrMapKey, transId);
        // The cast means any application that is not an AppcenterApplication throws
        // ClassCastException here. The token is read only once, so a request built before a token
        // change keeps the old value.
        Token = ((AppcenterApplication)baseMockApplication).getToken();
    }

    public void setAppId(String appId) {
        AppId = appId;
    }

    public String getAppId() {
        return AppId;
    }

}
