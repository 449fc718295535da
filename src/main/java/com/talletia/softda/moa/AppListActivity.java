/*
 * Embeds an app-center component in this screen's frame layout, picking inner or outer network
 * mode from the stored "EmmNetwork" setting before starting it. onCreate runs initAppCenter, which
 * configures the component, and then loadAppcenter, which starts it; resume, back-press and
 * destroy events are passed on to it. The activity also answers the component's callbacks: it
 * broadcasts requests to show or hide a bottom navigation bar, opens a contacts screen for one
 * action name, and builds asset URLs for local web apps. An SSO helper checks login on every
 * resume and can block one call to finish.
 */
package com.talletia.softda.moa;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.Toast;

import cn.com.talletia.android.common.log.Log;
import cn.com.talletia.emm.appcenter.pluginlib.base.application.AppcenterApplication;
import cn.com.talletia.emm.appcenter.pluginlib.biz.common.interfaces.AppCenterInterface;
import cn.com.talletia.emm.appcenter.pluginlib.database.entity.vo.AppInfoVO;

import com.talletia.softda.MainService;
import com.talletia.softda.R;
import com.talletia.softda.activity.BaseActivity;
import com.talletia.softda.moa.sso.SSO;
import com.talletia.softda.preference.ConfigXmlManager;
import com.talletia.softda.util.UcsLog;

public class AppListActivity extends BaseActivity implements AppCenterInterface {

    private String TAG = "AppListActivity";

    private SSO sso;

    private Context mContext;

    private FrameLayout flAppCernter;

    AppcenterApplication appCenter = null;

    /**
     * Set only by initAppCenter: false when the stored network value is "0", true for any other
     * value.
     */
    private boolean isOutNetwork = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.view_app_list);
        appCenter = new AppcenterApplication();

        flAppCernter = (FrameLayout) findViewById(R.id.fl_app_center_root_view);

        //初始化应用中心基础数据
        initAppCenter();

        //根据配置拉去对应的应用
        loadAppcenter();

        // Created in onCreate, so it is already set when onResume and finish use it.
        sso = new SSO(this);
    }

    @Override
    public void hideFooterMenuBar() {
        // Extra value 1 asks for hiding; showFooterMenuBar sends the same action with 0.
        Intent intentBottomNavBar = new Intent("action.show.or.hide.bottom.navbar.com.zte.softda");
        intentBottomNavBar.putExtra("type.show.or.hide.bottom.navbar.com.zte.softda", 1);
        sendBroadcast(intentBottomNavBar);
    }

    @Override
    public void showFooterMenuBar() {
        Intent intentBottomNavBar = new Intent("action.show.or.hide.bottom.navbar.com.zte.softda");
        intentBottomNavBar.putExtra("type.show.or.hide.bottom.navbar.com.zte.softda", 0);
        sendBroadcast(intentBottomNavBar);
    }

    @Override
    public void hideHeaderMenuBar() {
    }

    @Override
    public void showHeaderMenuBar() {
    }

    @Override
    public void doAction(String actionName) {
        Log.i(TAG,"doAction  actionName:" + actionName);
        // Only this action name is handled; any other name is just logged.
        if ("app:action:addressbook".equals(actionName)) {
            Intent intent = new Intent(this, CompanyActivity.class);
            startActivity(intent);
        }
    }

    /**
     * 生成本地webapp URL
     */
    @Override
    public String gennerateLocalWebAppURL(AppInfoVO appInfoVO) {
        String strUrl = "file:///android_asset/www/" + appInfoVO.getAppId() + "/"
                + appInfoVO.getAppAccUrl();
        Toast.makeText(this, "app id:" + appInfoVO.getAppId(), Toast.LENGTH_LONG).show();
        Toast.makeText(this, "app url:" + appInfoVO.getAppAccUrl(), Toast.LENGTH_LONG).show();
        return strUrl;
    }

    @Override
    public void onBackPressed() {
        // The component returns true only when it is on its first view; otherwise it has handled
        // the back press itself and the activity stays open.
        boolean onAppcenterFirstView = appCenter.onBackPressed();
        if(onAppcenterFirstView){
            super.onBackPressed();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        appCenter.onDestroy();
    }

    @Override
    public void onNewIntent(Intent intent) {
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d(TAG, "onResume");
        appCenter.onResume();
        // Login-check failures are logged here and not rethrown, so resume finishes normally.
        try {
            sso.checkSSOLogin();
        } catch (Exception e) {
            UcsLog.e(TAG, "SSO Exception[" + e.toString() + "]");
            e.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        Log.d(TAG, "onPause");
        super.onPause();
    }

    @Override
    protected void onStop() {

        super.onStop();
    }

    /**
     * 初始化应用中心基础数据
     */
    private void initAppCenter() {
        // The default "0" means a missing setting gives inner-network mode; a value such as "1"
        // gives outer mode.
        String network = ConfigXmlManager.getInstance(MainService.context).getValueByName("EmmNetwork", "0");
        if ("0".equals(network)) {
            UcsLog.i(TAG, "current network is inner network");
            isOutNetwork = false;
        } else {
            UcsLog.i(TAG, "current network is out network");
            isOutNetwork = true;
        }
        // The frame must be looked up before this call, which is why onCreate finds it before
        // initAppCenter runs.
        appCenter.init(this, flAppCernter);

        if (isOutNetwork) {
            appCenter.configToOuterNet();
        } else {
            appCenter.configToInnerNet();
        }

        // mContext is set in onCreate before this runs; the test environment is enabled only for
        // that one package name.
        if (mContext != null && "com.talletia.softdatest".equals(mContext.getPackageName())) {
            UcsLog.d(TAG, "appCenter.setAppCenterTestEnvironment(true)");
            appCenter.setAppCenterTestEnvironment(true);
        }
        appCenter.config(R.xml.map_app_center_config);
    }

    /**
     * 打开应用中心并拉取应用列表
     */
    private void loadAppcenter() {
        appCenter.startMain();
    }

    @Override
    public void finish() {
        // When the SSO close flag is set, this call is swallowed and the flag is cleared, so only
        // the next finish call closes the activity.
        if(sso.isAppClosePre()){
            UcsLog.d(TAG, "sso login fail");
            sso.resetAppClosePre();

        }else{
            super.finish();
        }
    }

}
