/*
 * Hosts the app-center home screen, which is a ViewPager of app-grid pages with a circle
 * indicator. initData creates the pager adapter first and then HomeAppsAppService, giving the
 * service the shared appList and that adapter so both work on the same objects. initViews binds
 * the adapter to the pager, so it needs initData to have run first; otherwise the pager gets a
 * null adapter. The onEvent handlers react to open, refresh and uninstall events. onResume starts
 * loading, choosing a first load when appList is empty.
 */
package cn.com.talletia.emm.appcenter.pluginlib.biz.home.activity;

import android.app.Activity;
import android.support.v4.view.ViewPager;

import cn.com.talletia.android.appplugin.activity.BaseMockActivity;
import cn.com.talletia.android.common.log.Log;
import cn.com.talletia.android.common.util.StringUtil;
import cn.com.talletia.android.widget.view.viewpagerindicator.CirclePageIndicator;
import cn.com.talletia.emm.appcenter.pluginlib.R;
import cn.com.talletia.emm.appcenter.pluginlib.base.application.AppcenterApplication;
import cn.com.talletia.emm.appcenter.pluginlib.biz.common.event.OpenAppEvent;
import cn.com.talletia.emm.appcenter.pluginlib.biz.common.event.RefreshViewsEvent;
import cn.com.talletia.emm.appcenter.pluginlib.biz.common.event.UninstallAppEvent;
import cn.com.talletia.emm.appcenter.pluginlib.biz.home.adapter.HomeAppsViewPagerAdapter;
import cn.com.talletia.emm.appcenter.pluginlib.biz.home.appservice.HomeAppsAppService;
import cn.com.talletia.emm.appcenter.pluginlib.database.entity.vo.AppInfoVO;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * Title: HomeAppsMockActivity
 * </p>
 * <p>
 * Description: 应用界面 Activity
 * </p>
 */
public class HomeAppsMockActivity extends BaseMockActivity {

    private static final String TAG = HomeAppsMockActivity.class.getSimpleName();

    private ViewPager vpApps;// 应用横向滑动控件

    /** 页面数据 */
    private List<AppInfoVO> appList = new ArrayList<AppInfoVO>();

    /**
     * Created once in initData and shared with HomeAppsAppService; the RefreshViewsEvent handler
     * redraws it.
     */
    private HomeAppsViewPagerAdapter appsViewPagerAdapter;// 应用页面的横向滑动适配器 数据

    /** 执行应用相关操作的Service */
    private HomeAppsAppService homeAppsAppService;

    private AppcenterApplication appcenterApplication;

    public HomeAppsMockActivity(AppcenterApplication baseMockApplication, Activity component) {
        super(baseMockApplication, component);
        // Kept with its concrete type so initData can pass it to HomeAppsAppService without a
        // cast.
        this.appcenterApplication = baseMockApplication;
    }

    /**
     * 功能描述：删除应用
     *
     * @param deleteAppVO
     */
    private void uninstallApp(AppInfoVO deleteAppVO) {
        // APK apps go through uninstallAPK using their package name. Any other app is removed by
        // the service instead.
        if (deleteAppVO.isApkApp()) {
            // The reload flag is raised only on the APK branch here. onEvent(UninstallAppEvent)
            // raises it again after this call for both kinds of app.
            AppcenterApplication.setNeedloadAllLocalApps(getContext(), true);
            // 原生APP，卸载
            ((AppcenterApplication)this.baseMockApplication).uninstallAPK(deleteAppVO.getPKNM(), getContext());
        } else {
            homeAppsAppService.deleteApp(deleteAppVO);// 移动应用中心应用，直接删除数据库数据
        }
    }

    // ///////////////////////////////////////////////////////////////////////////
    // ///--------------BaseActivity 抽象方法的实现 ------------/////////////
    // ///-------------INIT 数据、视图、Events操作 --------------------/////////////
    // ///////////////////////////////////////////////////////////////////////////

    /** 初始化设置视图 */
    @Override
    protected void initContentView() {
        setContentView(R.layout.home_apps_main);// 设置视图
    }

    /** 初始化所有变量，数据等 */
    @Override
    protected void initData() {
        // The null checks let initData run again without replacing the adapter or the service.
        // Either replacement would detach the pager or the service from the shared objects.
        if (appsViewPagerAdapter == null) {
            appsViewPagerAdapter = new HomeAppsViewPagerAdapter((AppcenterApplication)baseMockApplication, getAppContext());
        }
        // Created after the adapter because the constructor needs it. Passing appList hands the
        // service the same list that onResume checks.
        if (homeAppsAppService == null) {
            homeAppsAppService = new HomeAppsAppService(appcenterApplication, getContext(), appList, appsViewPagerAdapter);
        }
    }

    /** 初始化事件监听 */
    @Override
    protected void initViewEvents() {
        super.initViewEvents();// 文字点击事件等等
    }

    /** 初始化视图 */
    @Override
    protected void initViews() {
        // 初始化 Apps ViewPager 视图，放app应用列表
        vpApps = (ViewPager)findViewById(R.id.vp_apps);
        // If initData has not run yet, this binds null, and the adapter created later would never
        // reach the pager.
        vpApps.setAdapter(appsViewPagerAdapter);
        // 初始化 PageIndicator 视图，放小圆点指示器
        CirclePageIndicator cpiApps = (CirclePageIndicator)findViewById(R.id.vpi_apps);
        // Ties the indicator to vpApps so it follows that pager's pages.
        cpiApps.setViewPager(vpApps);
    }

    // ///////////////////////////////////////////////////////////////////////////
    // ///----------------- 处理 onEvent ------ //////////////////
    // ///////////////////////////////////////////////////////////////////////////

    /**
     * 功能描述：打开APP
     *
     * @param event
     */
    public void onEvent(OpenAppEvent event) {
        Log.d(TAG, "OpenAppEvent");
        AppInfoVO clickAppVO = event.getAppInfoVO();
        // Opening is delegated to the service, which holds the context and the app data.
        homeAppsAppService.startApp(clickAppVO);// 用service类 执行打开app
    }

    /**
     * 功能描述：刷新AppView
     *
     * @param event
     */
    public void onEvent(RefreshViewsEvent event) {
        Log.d(TAG, "RefreshViewsEvent");
        // This only redraws. The pages come from the adapter's own pagesDataList, so new data must
        // already have been passed through updateDataList.
        appsViewPagerAdapter.notifyDataSetChanged();
    }

    /**
     * 功能描述：卸载APP
     *
     * @param event
     */
    public void onEvent(UninstallAppEvent event) {
        Log.d(TAG, "DeleteAppEvent");
        AppInfoVO deleteAppVO = event.getAppInfoVO();
        uninstallApp(deleteAppVO);// 删除应用
        // Raised after uninstallApp for APK and non-APK apps alike, using the application context.
        AppcenterApplication.setNeedloadAllLocalApps(getAppContext(), true);
    }

    // ///////////////////////////////////////////////////////////////////////////
    // ///----------------- 生命周期 方法 -------------- ///////////
    // ///////////////////////////////////////////////////////////////////////////

    /** 执行数据的加载 */
    @Override
    public void onResume() {
        super.onResume();
        Log.d(TAG, "onResume");

        hideHeaderMenuBar();// 隐藏标题栏的menuBar
        showFooterMenuBar();// 展示底部导航栏

        // 通过标志位判断是否执行重新加载或者是第一次获取数据
        boolean isLoading = homeAppsAppService.isReLoadFlag();
        // An empty appList means nothing has been loaded yet, so true is passed as the first
        // argument; otherwise false. In both cases the second argument is the reload flag read
        // from the service.
        if (StringUtil.isEmptyObj(appList)) {
            homeAppsAppService.loadAppsInfoData(true, isLoading);
        } else {
            homeAppsAppService.loadAppsInfoData(false, isLoading);
        }
    }

}
