/*
 * Response body for the app-detail request: a flat set of string fields with one getter and one
 * setter each. It does no parsing or validation. Every value, including PKSize, DLSum and LateVer,
 * is held as a String, so any caller that needs a number or a version comparison must convert it.
 * Each field stays null until its setter is called.
 */
package cn.com.talletia.emm.appcenter.pluginlib.biz.home.http;

import cn.com.talletia.android.app.common.http.AppHttpResponse;

public class GetAppDetailHttpResponse extends AppHttpResponse {
    private static final long serialVersionUID = -1255009319391596634L;

    /**
     * The first group of fields names and describes the app.
     */
    private String AppId;
    private String AppNM;
    private String AppEng;
    private String DESC;

    /**
     * The two DL fields form their own group, kept apart from the package and version fields
     * below.
     */
    private String IconDL;
    private String AppDL;

    private String PKName;

    /**
     * The remaining fields are read only through their getters and are never combined or checked
     * here.
     */
    private String LateVer;
    private String LateVerDESC;
    private String DLSum;
    private String DLUrl;
    private String PKSize;

    public String getAppDL() {
        return AppDL;
    }

    public String getAppEng() {
        return AppEng;
    }

    public String getAppId() {
        return AppId;
    }

    public String getAppNM() {
        return AppNM;
    }

    public String getDESC() {
        return DESC;
    }

    public String getDLSum() {
        return DLSum;
    }

    public String getDLUrl() {
        return DLUrl;
    }

    public String getIconDL() {
        return IconDL;
    }

    public String getLateVer() {
        return LateVer;
    }

    public String getLateVerDESC() {
        return LateVerDESC;
    }

    public String getPKName() {
        return PKName;
    }

    public String getPKSize() {
        return PKSize;
    }

    public void setAppDL(String appDL) {
        AppDL = appDL;
    }

    public void setAppEng(String appEng) {
        AppEng = appEng;
    }

    public void setAppId(String appId) {
        AppId = appId;
    }

    public void setAppNM(String appNM) {
        AppNM = appNM;
    }

    public void setDESC(String DESC) {
        this.DESC = DESC;
    }

    public void setDLSum(String DLSum) {
        this.DLSum = DLSum;
    }

    public void setDLUrl(String DLUrl) {
        this.DLUrl = DLUrl;
    }

    public void setIconDL(String iconDL) {
        IconDL = iconDL;
    }

    public void setLateVer(String lateVer) {
        LateVer = lateVer;
    }

    public void setLateVerDESC(String lateVerDESC) {
        LateVerDESC = lateVerDESC;
    }

    public void setPKName(String PKName) {
        this.PKName = PKName;
    }

    public void setPKSize(String PKSize) {
        this.PKSize = PKSize;
    }
}
