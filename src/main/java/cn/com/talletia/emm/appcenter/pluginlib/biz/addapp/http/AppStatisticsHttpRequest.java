/*
 * Request for the download-statistics service. The constructor passes its arguments to the
 * superclass and then replaces the path, method and command name with fixed values, so any path or
 * method the caller supplies is overwritten. Callers fill in the three string fields through the
 * setters.
 */
package cn.com.talletia.emm.appcenter.pluginlib.biz.addapp.http;

import cn.com.talletia.android.appplugin.application.BaseMockApplication;
import cn.com.talletia.emm.appcenter.pluginlib.biz.common.http.ApiHttpRequest;

/**
 * 下载统计
 */
public class AppStatisticsHttpRequest extends ApiHttpRequest
{
    private static final long serialVersionUID = -8581530702900830527L;

    private String UId;
    protected String CVer;
    protected String DVer;

    public AppStatisticsHttpRequest(BaseMockApplication baseMockApplication,
                                    String webServicePath, String webServiceMethod,
                                    boolean isNeedDeviceID)
    {
        super(baseMockApplication, webServicePath, webServiceMethod, isNeedDeviceID);
        // These assignments run after super, so they replace whatever webServicePath and
        // webServiceMethod were passed in.
        this.webServicePath = "emm/statistics";
        this.webServiceMethod = "service.jssm";
        this.CommandName = "RecordDownloadData";
    }


    public String getCVer()
    {
        return CVer;
    }

    public String getDVer()
    {
        return DVer;
    }

    public String getUId()
    {
        return UId;
    }

    public void setCVer(String CVer)
    {
        this.CVer = CVer;
    }

    public void setDVer(String DVer)
    {
        this.DVer = DVer;
    }

    public void setUId(String UId)
    {
        this.UId = UId;
    }


}
