/*
 * Request for the "GetAppVersion" command on the emm/appExchange endpoint, with host, port 80 and
 * plain HTTP fixed. It also carries a CurVer value.
 */
package cn.com.talletia.emm.appcenter.pluginlib.biz.home.http;

import cn.com.talletia.android.appplugin.application.BaseMockApplication;
import cn.com.talletia.emm.appcenter.pluginlib.biz.common.http.ApiHttpRequest;

public class GetAppVersionHttpRequest extends ApiHttpRequest {
    private static final long serialVersionUID = -1255009319391596634L;

    /**
     * The constructor does not set this field, so it stays null unless setCurVer is called before
     * the request is used.
     */
    private String CurVer;

    public GetAppVersionHttpRequest(BaseMockApplication baseMockApplication) {
        super(baseMockApplication, "mdm.example", "80", false);
        this.webServicePath = "emm/appExchange";
        this.webServiceMethod = "service.jssm";

        this.CommandName = "GetAppVersion";
    }

    public String getCurVer() {
        return CurVer;
    }

    public void setCurVer(String curVer) {
        CurVer = curVer;
    }
}
