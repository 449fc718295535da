/*
 * Request for the "GetALLApps" command on the emm/appExchange service.jssm endpoint, with host,
 * port and SSL chosen by the caller.
 */
package cn.com.talletia.emm.appcenter.pluginlib.biz.home.http;

import cn.com.talletia.emm.appcenter.pluginlib.base.application.AppcenterApplication;
import cn.com.talletia.emm.appcenter.pluginlib.biz.common.http.ApiHttpRequest;

public class GetAllAppsHttpRequest extends ApiHttpRequest {
    private static final long serialVersionUID = -1255009319391596634L;

    public GetAllAppsHttpRequest(AppcenterApplication appcenterApplication, String host, String port, boolean useSSL){
        super(appcenterApplication, host, port, useSSL);

        this.webServicePath = "emm/appExchange";
        this.webServiceMethod = "service.jssm";

        // The command name sent with the request; the response is expected to be read as a
        // GetAllAppsHttpResponse.
        this.CommandName = "GetALLApps";
    }
}
