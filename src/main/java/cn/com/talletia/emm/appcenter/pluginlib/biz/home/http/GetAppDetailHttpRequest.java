/*
 * Request for the "GetAppDetail" command on the same endpoint as the all-apps request, but with
 * host, port 80 and plain HTTP fixed in the constructor.
 */
package cn.com.talletia.emm.appcenter.pluginlib.biz.home.http;

import cn.com.talletia.emm.appcenter.pluginlib.base.application.AppcenterApplication;
import cn.com.talletia.emm.appcenter.pluginlib.biz.common.http.ApiHttpRequest;

public class GetAppDetailHttpRequest extends ApiHttpRequest {
    private static final long serialVersionUID = -1255009319391596634L;

    public GetAppDetailHttpRequest(AppcenterApplication appcenterApplication) {
        super(appcenterApplication, "mdm.example", "80", false);
        this.webServicePath = "emm/appExchange";
        this.webServiceMethod = "service.jssm";

        this.CommandName = "GetAppDetail";
    }
}
