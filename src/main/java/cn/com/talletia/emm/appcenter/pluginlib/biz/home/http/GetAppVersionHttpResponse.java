/*
 * Response body for the version request: string fields for the app's id, name, package and DLUrl,
 * plus LateVer and LateVerDESC. Each has a plain getter and setter. Nothing is parsed, so LateVer
 * stays text and any comparison with another version must be done by the caller.
 */
package cn.com.talletia.emm.appcenter.pluginlib.biz.home.http;

import cn.com.talletia.android.app.common.http.AppHttpResponse;

public class GetAppVersionHttpResponse extends AppHttpResponse {
    private static final long serialVersionUID = -3432716395807016831L;

    private String AppId;

    private String LateVer;
    private String LateVerDESC;
    private String DLUrl;
    /**
     * Held under the same field name, PKNM, that RemoteAppInfoVO exposes through getPKNM.
     */
    private String PKNM;
    private String AppNM;

    public String getAppId() {
        return AppId;
    }

    public String getAppNM() {
        return AppNM;
    }

    public String getDLUrl() {
        return DLUrl;
    }

    public String getLateVer() {
        return LateVer;
    }

    public String getLateVerDESC() {
        return LateVerDESC;
    }

    public String getPKNM() {
        return PKNM;
    }

    public void setAppId(String appId) {
        AppId = appId;
    }

    public void setAppNM(String appNM) {
        AppNM = appNM;
    }

    public void setDLUrl(String DLUrl) {
        this.DLUrl = DLUrl;
    }

    public void setLateVer(String lateVer) {
        LateVer = lateVer;
    }

    public void setLateVerDESC(String lateVerDESC) {
        LateVerDESC = lateVerDESC;
    }

    public void setPKNM(String PKNM) {
        this.PKNM = PKNM;
    }
}
