/*
 * Hosts an embedded app center inside a FrameLayout and links it to the rest of the main screen
 * through a shared event dispatcher. The fragment registers on the dispatcher when attached and
 * unregisters when detached. In onActivityCreated, after onCreateView has found the container, it
 * builds the app center, starts it and creates the single sign-on helper. Callbacks from the app
 * center (showing or hiding the header and footer, actions, local URLs) become dispatcher events
 * or activity launches. Back presses arrive as events, are passed to the app center, and are
 * posted onward once it reports its first view.
 */
package com.talletia.softda.moa.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import cn.com.talletia.emm.appcenter.pluginlib.base.application.AppcenterApplication;
import cn.com.talletia.emm.appcenter.pluginlib.biz.common.interfaces.AppCenterInterface;
import cn.com.talletia.emm.appcenter.pluginlib.database.entity.vo.AppInfoVO;

import com.squareup.otto.Dispatcher;
import com.squareup.otto.Subscribe;
import com.talletia.softda.R;
import com.talletia.softda.moa.CompanyActivity;
import com.talletia.softda.moa.main.event.AppsBackPressEvent;
import com.talletia.softda.moa.main.event.BackPressEvent;
import com.talletia.softda.moa.main.event.BottomChangeEvent;
import com.talletia.softda.moa.main.event.HeaderChangeEvent;
import com.talletia.softda.moa.main.event.PageSelectedEvent;
import com.talletia.softda.moa.main.event.RefreshEvent;
import com.talletia.softda.moa.main.event.ScrollEvent;
import com.talletia.softda.moa.main.event.TitleChangeEvent;
import com.talletia.softda.moa.sso.SSO;
import com.talletia.softda.util.PreferenceUtil;
import com.talletia.softda.util.PropertiesUtil;
import com.talletia.softda.util.UcsLog;

public class WeAppsFragment extends BaseFragment implements View.OnClickListener, AppCenterInterface  {

	private static final String LOG_TAG = "WeAppsFragment";

	/**
	 * Set in initViews from the inflated layout; initAppCenter hands it to the app center as its
	 * host view, so onCreateView must run before onActivityCreated.
	 */
	private FrameLayout container;
	private View rootView;
	/**
	 * The host activity, stored in onAttach; used for toasts and for launching activities.
	 */
	private Context context;
	/**
	 * Rebuilt in every onActivityCreated; onBackPressed, onResume and onDestroy call into it
	 * directly, so they require it to be non-null.
	 */
	AppcenterApplication appCenterApp = null;
	
	private SSO sso;
	
	/**
	 * Last answer from the app center's onBackPressed; when true, the next AppsBackPressEvent is
	 * forwarded to the host as a BackPressEvent.
	 */
	private boolean onFirstView = false;

	@Override
	public void onClick(View src) {
		
	}
	
	/**
	 * Binds the app center to this fragment as its callback and to container as its view, and
	 * forces the non-test environment; the host and port only come from properties when the
	 * override applies.
	 */
	private void initAppCenter() {
		appCenterApp.init(this, container);
		appCenterApp.setAppCenterTestEnvironment(false);
		// "0" keeps the app center's default data address
		if (!"0".equals(PropertiesUtil.getAppCenterEnvType())) {
			appCenterApp.setAppCenterLoadDataAddress(PropertiesUtil.getAppCenterHost(),
					PropertiesUtil.getAppCenterPort(), false, true);
		}
	}

	private void initViews(View rootView) {
		container = (FrameLayout) rootView.findViewById(R.id.container);
	}

	private void startAppCenterMain() {
		appCenterApp.startMain();
	}

	@Override
	public void doAction(String arg0) {
		 UcsLog.debug(LOG_TAG, "doAction "+" actionName:"+arg0);
        // Only this one action name is handled; any other name is logged and otherwise ignored.
        if("app:action:addressbook".equals(arg0))
        {
        	startActivity(new Intent(context, CompanyActivity.class));
        }
	}

	@Override
	public String gennerateLocalWebAppURL(AppInfoVO app) {
		String url = "file:///android_asset/www/" + app.getAppId() + "/" + app.getAppAccUrl();
		Toast.makeText(context, "app id:"+app.getAppId(), Toast.LENGTH_LONG).show();
		Toast.makeText(context, "app url:"+app.getAppAccUrl(), Toast.LENGTH_LONG).show();
		return url;
	}

	@Override
	public void hideFooterMenuBar() {
		UcsLog.info(LOG_TAG, "hideFooterMenuBar");
        // Hiding the footer also disables scrolling, but the header is left as is;
        // showFooterMenuBar by contrast shows both.
        Dispatcher.get().post(new BottomChangeEvent(View.GONE));
        Dispatcher.get().post(new ScrollEvent(false));
	}

	@Override
	public void hideHeaderMenuBar() {
		UcsLog.info(LOG_TAG, "hideHeaderMenuBar");
		Dispatcher.get().post(new HeaderChangeEvent(View.GONE));
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
        UcsLog.info(LOG_TAG, "onActivityCreated");
		// A previous app center, if any, is destroyed first, so only one instance stays live when
		// this runs again.
		if (appCenterApp != null) {
			appCenterApp.onDestroy();
		}
		appCenterApp = new AppcenterApplication();
		initAppCenter();
		startAppCenterMain();
		sso = new SSO();
	}
	


	@Override
	public void onAttach(Activity activity) {
        UcsLog.info(LOG_TAG, "onAttach");
		super.onAttach(activity);
		try {
			// A registration failure is logged and swallowed, so attaching still completes and
			// context is still set.
			Dispatcher.get().register(this);
		} catch (Exception ignored) {
            UcsLog.error(LOG_TAG, "otto register exception[" + ignored.getMessage() + "]");
			ignored.printStackTrace();
		}
		context = activity;
        UcsLog.info(LOG_TAG, "onAttach end");
	}
	
	@Subscribe
	public void onBack(AppsBackPressEvent backPressEvent) {
		// The app center handles the back press first; that call refreshes onFirstView before it
		// is checked below.
		onBackPressed();
		UcsLog.info(LOG_TAG, "onBack event["+backPressEvent+"] onFirstView["+onFirstView+"]");
		if(onFirstView) {
			Dispatcher.get().post(new BackPressEvent());
		}
	}

	
	@Override
	public void onBackPressed() {
		onFirstView = appCenterApp.onBackPressed();
	}


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        UcsLog.info(LOG_TAG, "onCreate");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
        UcsLog.info(LOG_TAG, "onCreateView");
		rootView = inflater.inflate(R.layout.we_apps_layout, null);
		initViews(rootView);
		return rootView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
        UcsLog.info(LOG_TAG, "onDestroy");
		// Releases the app center built in onActivityCreated.
		appCenterApp.onDestroy();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
        UcsLog.info(LOG_TAG, "onDestroyView");
	}

	@Override
	public void onDetach() {
        UcsLog.info(LOG_TAG, "onDetach");
		super.onDetach();
		try {
			// An unregister failure is only logged, so detaching always completes.
			Dispatcher.get().unregister(this);
		} catch (	Exception ignored) {
            UcsLog.error(LOG_TAG, "otto unregister exception[" + ignored.getMessage() + "]");
			ignored.printStackTrace();
		}
        UcsLog.info(LOG_TAG, "onDetach end");
	}

	@Override
	public void onNewIntent(Intent intent) {
		
	}


	@Subscribe
	public void onPageSelected (PageSelectedEvent event) {
        UcsLog.info(LOG_TAG, "onPageSelected event[" + event + "]");
		// Position 2 is the apps page: its title is pushed and the single sign-on login runs every
		// time it is selected; login errors are only logged.
		if (event.getPosition() == 2) {
			Dispatcher.get().post(new TitleChangeEvent(2, event.getmContext().getString(R.string.title_app)));
			try {
				sso.login();
			} catch (Exception ignored) {
                UcsLog.error(LOG_TAG, "SSO Exception["+ignored.toString()+"]");
				ignored.printStackTrace();
			}
		}
	}

	@Override
	public void onPause() {
		super.onPause();
        UcsLog.info(LOG_TAG, "onPause");
	}


	@Override
	public void onResume() {
		super.onResume();
        UcsLog.info(LOG_TAG, "onResume");
		appCenterApp.onResume();
        UcsLog.info(LOG_TAG, "onResume end");
	}


	@Override
	public void onStart() {
        UcsLog.info(LOG_TAG, "onStart");
		super.onStart();
        UcsLog.info(LOG_TAG, "onStart end");
	}
	
	@Override
	public void onStop() {
        UcsLog.info(LOG_TAG, "onStop");
		super.onStop();
        UcsLog.info(LOG_TAG, "onStop end");
	}

	@Subscribe
	public void refresh(RefreshEvent event) {
		// Only reapplies the language setting to the context; no views of this fragment are
		// updated here.
		PreferenceUtil.updateLanguage(context);
		
	}
	
	
	@Override
	public void showFooterMenuBar() {
        UcsLog.info(LOG_TAG, "showFooterMenuBar");
		// Showing the footer also shows the header and re-enables scrolling.
		Dispatcher.get().post(new BottomChangeEvent(View.VISIBLE));
		Dispatcher.get().post(new HeaderChangeEvent(View.VISIBLE));
        Dispatcher.get().post(new ScrollEvent(true));
	}

	@Override
	public void showHeaderMenuBar() {
        UcsLog.info(LOG_TAG, "showHeaderMenuBar");
		Dispatcher.get().post(new HeaderChangeEvent(View.VISIBLE));
	}

}
