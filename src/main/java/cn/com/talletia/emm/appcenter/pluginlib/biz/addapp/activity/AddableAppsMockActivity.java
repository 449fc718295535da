/*
 * Shows the apps a user can still add and turns a tap on one into an install. The activity, its
 * adapter and AddableAppsAppService share one appList, and a RefreshViewsEvent redraws the list
 * from it. Taps arrive as InstallAppEvent. APK apps are downloaded through AppcenterApplication,
 * while other apps are recorded and added by the service.
 */
package cn.com.talletia.emm.appcenter.pluginlib.biz.addapp.activity;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.talletia.android.appplugin.activity.BaseMockActivity;
import cn.com.talletia.android.common.log.Log;
import cn.com.talletia.android.common.util.JsonUtil;
import cn.com.talletia.android.common.util.StringUtil;
import cn.com.talletia.android.widget.dialog.DialogManager;
import cn.com.talletia.emm.appcenter.pluginlib.R;
import cn.com.talletia.emm.appcenter.pluginlib.base.application.AppcenterApplication;
import cn.com.talletia.emm.appcenter.pluginlib.biz.addapp.adapter.AddableAppsListAdapter;
import cn.com.talletia.emm.appcenter.pluginlib.biz.addapp.appservice.AddableAppsAppService;
import cn.com.talletia.emm.appcenter.pluginlib.biz.common.event.InstallAppEvent;
import cn.com.talletia.emm.appcenter.pluginlib.biz.common.event.RefreshViewsEvent;
import cn.com.talletia.emm.appcenter.pluginlib.database.entity.vo.AppInfoVO;

import java.util.ArrayList;
import java.util.List;

public class AddableAppsMockActivity extends BaseMockActivity {
	
	private static final String TAG = AddableAppsMockActivity.class.getSimpleName();
	
	private LinearLayout llMenuBack;
	private ListView lvAddableApps;
	private TextView tvAppsEmpty;
	
	private AddableAppsListAdapter addableAppsListAdapter;
	private AddableAppsAppService addableAppsAppService;
	/**
	 * Passed by reference to both the adapter and the service in initData, so all three see the
	 * same entries.
	 */
	private List<AppInfoVO> appList = new ArrayList<AppInfoVO>();
	AppcenterApplication appcenterApplication;

	public AddableAppsMockActivity(AppcenterApplication appcenterApplication, Activity activity) {
		super(appcenterApplication, activity);
		this.appcenterApplication=appcenterApplication;
	}

	private void installApp(AppInfoVO appInfoVO) {
		Log.d(TAG, "installApp: " + JsonUtil.toJson(appInfoVO));
		
		if (appInfoVO.isApkApp()) {//下载APP并单个安装
			if(StringUtil.isEmpty(appInfoVO.getAppDL())){
				DialogManager.showToast(getContext(), R.string.error_download_app_app_dl_empty_error);
				return;
			}

			// The latest version becomes the version to install. An empty package name falls back
			// to the app id, the same fallback the adapter uses when naming the downloaded APK.
			appInfoVO.setVersionName(appInfoVO.getLateVer());
			if(StringUtil.isEmpty(appInfoVO.getPKNM())) {
				appInfoVO.setPKNM(appInfoVO.getAppId());
			}
			Log.d(TAG, "install Apk: " + JsonUtil.toJson(appInfoVO));
			appcenterApplication.downloadAndInstallApk(appInfoVO);
			
		} else {
			addableAppsAppService.statisticsApp(appInfoVO);
			addableAppsAppService.addApp(appInfoVO);
		}
	}
	
	@Override
	protected void initContentView() {
		setContentView(R.layout.addable_apps_main);
	}

	/**
	 * Null checks make repeated calls keep the existing objects. The adapter must exist before the
	 * service, which takes it as an argument, and before initViews attaches it to the list.
	 */
	@Override
	protected void initData() {
		if (addableAppsListAdapter == null) {
			addableAppsListAdapter = new AddableAppsListAdapter(appcenterApplication, getAppContext(), appList);
		}
		if (addableAppsAppService == null) {
			addableAppsAppService = new AddableAppsAppService(appcenterApplication, getContext(), appList, addableAppsListAdapter);
		}
	}

	@Override
	protected void initViewEvents() {
		super.initViewEvents();
		llMenuBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				// Cleared on leaving, mirroring onResume, which sets it.
				AppcenterApplication.currentActivityIsAppCenterSubActFlag = false;
				appcenterApplication.onBackPressed();
			}
		});
	}

	@Override
	protected void initViews() {
		
		lvAddableApps = (ListView) findViewById(R.id.lv_addable_apps);
		lvAddableApps.setAdapter(addableAppsListAdapter);
		tvAppsEmpty = (TextView) findViewById(R.id.tv_apps_empty);
		llMenuBack = (LinearLayout) findViewById(R.id.ll_menu_back);
	}
	
	@Override
    public void onBackPressed() {
		AppcenterApplication.currentActivityIsAppCenterSubActFlag = false;
        super.onBackPressed();
    }
	
	public void onEvent(InstallAppEvent installAppEvent) {
		Log.d(TAG, "InstallAppEvent");
		installApp(installAppEvent.getAppInfoVO());
		// Set after every install request, even when installApp returns early on a missing
		// download link.
		AppcenterApplication.setNeedloadAllLocalApps(getAppContext(), true);
	}
	
	public void onEvent(RefreshViewsEvent refreshViewsEvent) {
		// Attaching the empty view lets the list switch to the empty text when the shared list has
		// no entries.
		lvAddableApps.setEmptyView(tvAppsEmpty);
		addableAppsListAdapter.notifyDataSetChanged();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		Log.d(TAG, "onResume");
		AppcenterApplication.currentActivityIsAppCenterSubActFlag = true;
		this.hideHeaderMenuBar();
		this.hideFooterMenuBar();
		// Reloads app data on every resume and relies on initData having created the service.
		addableAppsAppService.loadAppsInfoData();
		
	}

}
