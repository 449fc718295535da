/*
 * Event object carrying the AppInfoVO of an installed app; the constructor and the setter both
 * just store the given reference.
 */
package cn.com.talletia.emm.appcenter.pluginlib.biz.common.event;

import cn.com.talletia.emm.appcenter.pluginlib.database.entity.vo.AppInfoVO;

public class InstallAppEvent {

    // 安装的应用的数据
    private AppInfoVO appInfoVO;

    public InstallAppEvent(AppInfoVO appInfoVO) {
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
