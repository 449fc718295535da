/*
 * Response body for the all-apps request, carrying a list of RemoteAppInfoVO entries.
 */
package cn.com.talletia.emm.appcenter.pluginlib.biz.home.http;

import cn.com.talletia.android.app.common.http.AppHttpResponse;
import cn.com.talletia.emm.appcenter.pluginlib.database.entity.vo.RemoteAppInfoVO;

import java.util.List;

public class GetAllAppsHttpResponse extends AppHttpResponse{
    private static final long serialVersionUID = -3432716395807016831L;

    /**
     * Backing field for getAppList and setAppList; it stays null until set.
     */
    private List<RemoteAppInfoVO> AL;

    public List<RemoteAppInfoVO> getAppList() {
        return AL;
    }

    public void setAppList(List<RemoteAppInfoVO> appList) {
        this.AL = appList;
    }
}
