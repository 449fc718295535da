/*
 * Event naming the app to remove: an item's delete button posts it, and HomeAppsMockActivity
 * either uninstalls the APK or deletes the app-center record.
 */
package cn.com.talletia.emm.appcenter.pluginlib.biz.common.event;

import cn.com.talletia.emm.appcenter.pluginlib.database.entity.vo.AppInfoVO;

public class UninstallAppEvent {

    // 删除的应用的数据
    private AppInfoVO appInfoVO;

    public UninstallAppEvent(AppInfoVO appInfoVO) {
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
