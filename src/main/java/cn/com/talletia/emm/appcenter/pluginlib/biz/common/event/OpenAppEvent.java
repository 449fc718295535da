/*
 * Event naming the app to open: HomeAppsListAdapter posts it when an item is tapped, and
 * HomeAppsMockActivity hands its AppInfoVO to HomeAppsAppService.startApp.
 */
package cn.com.talletia.emm.appcenter.pluginlib.biz.common.event;

import cn.com.talletia.emm.appcenter.pluginlib.database.entity.vo.AppInfoVO;

public class OpenAppEvent {

    // 打开的应用的数据
    private AppInfoVO appInfoVO;

    public OpenAppEvent(AppInfoVO appInfoVO) {
        super();
        this.appInfoVO = appInfoVO;
    }

    public AppInfoVO getAppInfoVO() {
        return appInfoVO;
    }

    public void setAppInfoVO(AppInfoVO appInfoVO) {
        this.appInfoVO = appInfoVO;
    }

}
