/*
 * Contract the app-center plugin adds on top of AppPluginInterface: page actions selected by a
 * string key, lifecycle-style callbacks (destroy, resume, back, new intent), and building a local
 * web-app URL from an AppInfoVO.
 */
package cn.com.talletia.emm.appcenter.pluginlib.biz.common.interfaces;

import android.content.Intent;

import cn.com.talletia.android.appplugin.interfaces.AppPluginInterface;
import cn.com.talletia.emm.appcenter.pluginlib.database.entity.vo.AppInfoVO;

public interface AppCenterInterface extends AppPluginInterface {

    public void doAction(String pageKey);

    public void onDestroy();

    public void onResume();

    public void onBackPressed();

    public void onNewIntent(Intent intent);

    /**
     * 方法描述：根据AppVo生成本地web应用的访问地址
     *
     * @param appInfo
     */
    public String gennerateLocalWebAppURL(AppInfoVO appInfo);
}
