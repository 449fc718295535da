/*
 * The main screen of the app: four fragment pages in a swipeable pager, a bottom tab bar, and a
 * header with a title and an add button that opens a popup menu. Between onStart and onStop it is
 * subscribed to the event bus from Dispatcher.get(). It posts page selections, tab taps and back
 * presses there, and the pages post events back that change the title, tab badges, header and
 * bottom visibility, and swiping. A static Handler, registered under the key "MainActivity" with
 * MainService and two callback classes, receives background results such as the security book
 * check started in onStart, group-join outcomes and the one-time protect notice queued from
 * onCreate. onCreate also finishes the session setup after a return from login and resets leftover
 * transfer states on background threads.
 */
package com.talletia.softda.moa.main;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.otto.Dispatcher;
import com.squareup.otto.Subscribe;
import com.talletia.modp.license.LicenseUtil;
import com.talletia.softda.MainService;
import com.talletia.softda.R;
import com.talletia.softda.UCSClientApplication;
import com.talletia.softda.db.DatabaseService;
import com.talletia.softda.http.MOAXmlUtil;
import com.talletia.softda.im.bean.ImMessage;
import com.talletia.softda.im.interf.ImUiInterface;
import com.talletia.softda.login.interf.UcsLoginUiInterface;
import com.talletia.softda.moa.AddFriendsActivity;
import com.talletia.softda.moa.ChattingActivity;
import com.talletia.softda.moa.RecentChatForwardActivity;
import com.talletia.softda.moa.SecurityBookActivity;
import com.talletia.softda.moa.SelectFriendsChatActivity;
import com.talletia.softda.moa.bean.ShareBean;
import com.talletia.softda.moa.gesture.GestureImpl;
import com.talletia.softda.moa.gesture.ui.GestureLocusView;
import com.talletia.softda.moa.gesture.ui.SetGestureActivity;
import com.talletia.softda.moa.main.adapter.PageAdapter;
import com.talletia.softda.moa.main.event.AppsBackPressEvent;
import com.talletia.softda.moa.main.event.BackPressEvent;
import com.talletia.softda.moa.main.event.BottomChangeEvent;
import com.talletia.softda.moa.main.event.DoubleClickEvent;
import com.talletia.softda.moa.main.event.HeaderChangeEvent;
import com.talletia.softda.moa.main.event.NewContactEvent;
import com.talletia.softda.moa.main.event.NewMsgEvent;
import com.talletia.softda.moa.main.event.PageSelectedEvent;
import com.talletia.softda.moa.main.event.RefreshEvent;
import com.talletia.softda.moa.main.event.ScrollEvent;
import com.talletia.softda.moa.main.event.SingleClickEvent;
import com.talletia.softda.moa.main.event.TitleChangeEvent;
import com.talletia.softda.moa.main.listener.OnTabItemClickListener;
import com.talletia.softda.moa.main.view.CustomViewPager;
import com.talletia.softda.moa.main.view.TabView;
import com.talletia.softda.moa.pubaccount.util.PublicAccountUtil;
import com.talletia.softda.moa.pubaccount.widget.ActionPopWindow;
import com.talletia.softda.moa.qrcode.CaptureActivity;
import com.talletia.softda.preference.ConfigXmlManager;
import com.talletia.softda.receiver.NetWorkConstant;
import com.talletia.softda.service.AppService;
import com.talletia.softda.uiimpl.ImUiCallbackInterfaceImpl;
import com.talletia.softda.uiimpl.UCSLoginCallbackInterfaceImpl;
import com.talletia.softda.update.GatedLaunchManager;
import com.talletia.softda.util.ImUtil;
import com.talletia.softda.util.ImageUtils;
import com.talletia.softda.util.PreferenceUtil;
import com.talletia.softda.util.PropertiesUtil;
import com.talletia.softda.util.SessionSnapShotUtil;
import com.talletia.softda.util.SystemStatusBarColorManager;
import com.talletia.softda.util.SystemUtil;
import com.talletia.softda.util.UcsLog;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 主页面入口
 *
 */
public class MainActivity extends FragmentActivity implements View.OnClickListener, OnTabItemClickListener
{
    TabView tabView;
    /**
     * Written only by the onPageSelected listener installed in initViews. OnClick, OnSingleClick,
     * OnDoubleClick, onBackPressed and setTitle all compare against it.
     */
    int currentPageIndex = 0;
    CustomViewPager viewPager;
    private PageAdapter pageAdapter;
    /**
     * Keys are pager positions, and other code depends on them: tab 0 carries the message badge,
     * tab 1 the contact badge, and page 2 (WeAppsFragment) gets special handling for back presses
     * and ScrollEvent.
     */
    private SparseArray<Fragment> fragments;
    private TextView titleView;
    private RelativeLayout headerLayout;
    private ImageButton addButton;
    private ImageButton searchButton;
    /**
     * Copied from MainService.shareBean and cleared again once the forward screen has been
     * started.
     */
    private ShareBean shareBean;
    /**
     * Static, so it outlives a single instance. registerHandler reuses it when it is already set,
     * and unRegisterHandler sets it back to null.
     */
    public static Handler mainHandler;
    /**
     * Read from the launching intent in onCreate. Only the value "LoginActivity" triggers the
     * post-login work, and it is cleared right away so that work runs once.
     */
    private String jumpFromActivity;
    /**
     * Kept as a field so the confirm button and onDestroy can both dismiss the same dialog.
     */
    Dialog protectDialog;
    /**
     * Passed together with tabTextResIds to every ActionPopWindow built in initViews and
     * refreshMainView.
     */
    private int[] tabIconResIds = new int[] {2130838072, 2130838132, 2130838175};
    private int[] tabTextResIds = new int[] {2131165957, 2131165956, 2131165926};
    
    private ActionPopWindow actionPopWindow;
    
    /**
     * Set to this at the start of onCreate. initViews, handleLoginReturn and the popup all rely on
     * it being set first.
     */
    Context context;
    
    /**
     * OnClick sets this to true when a tab click changes the page and to false when the click
     * lands on the current tab. Single and double click events fire only while it is false.
     */
    private boolean isPageSwitching = false;
    
    /**
     * Takes a share waiting in MainService.shareBean and opens RecentChatForwardActivity with the
     * share type and content. It then clears both the field and the static, so the same share is
     * forwarded only once, whether the call comes from onCreate or onNewIntent. When nothing is
     * pending, it does nothing.
     */
    private void startShareActivity()
    {
        this.shareBean = MainService.shareBean;
        if (null != shareBean)
        {
            Intent intent = new Intent(this, RecentChatForwardActivity.class);
            intent.putExtra("isShare", true);
            intent.putExtra("shareType", shareBean.getShareType());
            intent.putExtra("shareContent", shareBean.getShareContent());
            this.startActivity(intent);
            this.shareBean = null;
            MainService.shareBean = null;
        }
    }

    /**
     * Called by MainHandler for XCAP results tagged 12, the tag the onStart security book thread
     * sends with. When iCode is 200 and the parsed body is the string "200", the status becomes 1,
     * which stops later onStart calls from querying again because they query only while the status
     * is 0. Any other parsed result, including null, opens SecurityBookActivity. Any iCode other
     * than 200 is only logged.
     */
    final void handleSearchSecurityBookFinished(int iCode, String strBody) 
	{
		UcsLog.debug("MainActivity","[handleSearchSecurityBookFinished] iCode=" + iCode+"; strBody="+strBody);
		
		if (iCode == 200) 
		{
			String result = null;
			result = MOAXmlUtil.parseCheckApplyResult(strBody);
			UcsLog.debug("MainActivity","[handleSearchSecurityBookFinished] result="+result);
			if(result != null && result.equals("200")) 
			{
				MainService.setSecurityBookStatus(1);
			} else
			{
				UcsLog.debug("MainActivity","---enter SecurityBookActivity---");
				// If a popup alarm screen has registered a handler, it is sent message 160501
				// before SecurityBookActivity opens. If none is registered, that step is skipped.
				Handler mpopMessageActiHandler =  MainService.handlerMap.get("PopMessageAlarmActivity");
				if(mpopMessageActiHandler != null) 
				{
					UcsLog.debug("MainActivity", "MSG_POP_MESSAGE_CANCEL SEND");
					Message msg = Message.obtain();
					msg.what = 160501;
					mpopMessageActiHandler.sendMessage(msg);
				}
				Intent intent = new Intent();
				intent.setClass(this, SecurityBookActivity.class);
				startActivity(intent);
			}
		} else 
		{
			UcsLog.error("MainActivity","[handleSearchSecurityBookFinished] iCode=" + iCode + "; strBody="+strBody);
		}
	}
    
    /**
     * Builds the pager over four fragments, links it to the tab bar, and looks up the header
     * views. The listener below keeps currentPageIndex, the bus and the tab highlight in step with
     * the pager.
     */
    private void initViews() 
    {
        viewPager = (CustomViewPager)findViewById(R.id.mainViewPager);
        //Avoid recreate
        viewPager.setOffscreenPageLimit(4);
                				
        fragments = new SparseArray<Fragment>();
        fragments.put(0, new WeChatFragment());
        fragments.put(1, new WeContactFragment());
        fragments.put(2, new WeAppsFragment());
        fragments.put(3, new WeSettingsFragment());
        
        // The adapter receives the same SparseArray, so the fragment keys are the pager positions.
        pageAdapter = new PageAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(pageAdapter);
        
        tabView = (TabView)findViewById(R.id.tabview);
        tabView.setViewPager(viewPager);
        tabView.setOnTabItemClickListener(this);
        // Only onPageSelected does any work. It stores the new index before posting
        // PageSelectedEvent, so subscribers and any TitleChangeEvent that follows already see the
        // new page as current.
        tabView.setOnPageChangeListener(new ViewPager.OnPageChangeListener() 
        {
            @Override
            public void onPageScrollStateChanged(int arg0) 
            {

            }
            
            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) 
            {
                
            }
            
            @Override
            public void onPageSelected(int pageIndex) 
            {
                currentPageIndex = pageIndex;
                Dispatcher.get().post(new PageSelectedEvent(pageIndex, context));
                tabView.setSelectedItem(currentPageIndex);
            }
        });
        
        headerLayout = (RelativeLayout)findViewById(R.id.headerLayout);
        
        titleView = (TextView)findViewById(R.id.headerTitle);
        // The same title resource is set again by refreshMainView when the view is reset to the
        // first page.
        titleView.setText(2131165720);
        
        addButton = (ImageButton)findViewById(R.id.btn_add);
        addButton.setOnClickListener(this);
        
        searchButton = (ImageButton)findViewById(R.id.btn_search);
        searchButton.setOnClickListener(this);
        searchButton.setVisibility(View.GONE);
        
        // This activity is the popup's click listener, which is why onClick handles the
        // ll_popupwindow_item ids next to the header buttons.
        actionPopWindow = new ActionPopWindow(context, tabIconResIds, tabTextResIds, this);
    }
    
    /**
     * The login branch runs only when the launching intent marked LoginActivity as the source. In
     * that case it releases MainService.isLoginProcessing, finishes the session setup on a thread,
     * resets the gesture lock state and may open SetGestureActivity. The second thread runs on
     * every call, whatever the source.
     */
    private void handleLoginReturn()
    {
        if(null != jumpFromActivity && jumpFromActivity.equals("LoginActivity"))
        {
            jumpFromActivity = null;
            MainService.isLoginProcessing = false;
            // The three calls share one try block, so if bindSoftphone throws, updateUserState and
            // initAfterLogin are skipped. The failure is only logged.
            Thread openSipThread = new Thread("from login activity")
            {
                public void run() 
                {
                    try 
                    {
                        UcsLoginUiInterface.bindSoftphone();
                        SystemUtil.updateUserState(MainService.getUserAccount(),1,"0");
                        MainService.initAfterLogin();
                    }
                    catch(Exception e)
                    {
                        e.printStackTrace();
                        UcsLog.error("MainActivity",e.getMessage());
                    }
                    
                    UcsLog.debug("MainActivity", "MainActivity.java Thread executed sucess.");
                }
            };
            openSipThread.start();
            
            //用户登录成功后重置手势密码相关
            GestureImpl.currentUser = null;
            GestureImpl.setIsPass(true);
            GestureImpl.setIsAutoLogin(false);

            //启动手势
            if(GestureLocusView.needSetGesture(context))
            {
                UcsLog.debug("MainActivity", "set gesture pwd");
                startActivity(new Intent(context,SetGestureActivity.class));
            }                
        }
        // Runs on each onCreate and cleans up state left in progress by an earlier run, off the
        // main thread. The steps share one try block, so an exception in any step skips every step
        // after it and is only logged.
        new Thread("updateFileStateThread")
        {
            @Override
            public void run() 
            {
                try
                {
                    UcsLog.debug("MainActivity", "MainActivity deal the dirty work");
                    //启动app时，将"下载中"的状态全部改为未下载
                    ImageUtils.resetDownloadingState(context);

                    // Messages still marked as sending at start-up are reported through
                    // handleSendMsgResult with code 999 first. resetSendingMessages then
                    // changes their stored state, so they must be read before that call.
                    List<ImMessage> messages = DatabaseService.getSendingMessages();
                    // A null list skips the reports, but resetSendingMessages still runs.
                    if(messages != null)
                    {
                        for(ImMessage message:messages)
                        {
                            SessionSnapShotUtil.handleSendMsgResult(message, 999);
                        }
                    }
                    DatabaseService.resetSendingMessages();
                    
                    PublicAccountUtil.updateLoadingPubAccMsg();

                    ImUtil.resetTransferState();

                    MainService.initCacheState(context);

                    // app灰度发布控制管理
                    GatedLaunchManager.checkGatedLaunch();
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                    UcsLog.error("MainActivity", "when clear download file state exception[" + e.toString() + "]");
                }
            }
        }.start();
    }

    /**
     * Shows the protect notice dialog until the user has confirmed it once.
     */
	final void showProtectMoaDlgForOnce() 
	{
		// A missing key counts as "1", so the dialog shows until the confirm button writes "0"
		// under the same key.
		String firstflag = ConfigXmlManager.getInstance(this).getString("app_for_show_protect", "1");
        UcsLog.debug("MainActivity",
                "showProtectMoaDlgForOnce firstShowProtect=" + firstflag);
		if ("1".equals(firstflag)) 
		{
			AlertDialog.Builder bulider = new AlertDialog.Builder(this);
			protectDialog = bulider.create();
			Window dialogWindow = protectDialog.getWindow();
			protectDialog.setCancelable(false);
			// show() has to come before the window's setContentView. AlertDialog installs its own
			// layout when it is first shown, and that would replace any layout set earlier. The
			// findViewById calls work only after the custom layout is in place.
			protectDialog.show();
			dialogWindow.setContentView(2130903108);

			TextView dialogTitle = (TextView) dialogWindow
					.findViewById(R.id.DialogTittle);
			TextView dialogContent = (TextView) dialogWindow
					.findViewById(R.id.DialogContet);
			RelativeLayout dialogButtons = (RelativeLayout) dialogWindow
					.findViewById(R.id.dialog_buttons_lay);
			TextView dialogConfirmButton = (TextView) dialogWindow
					.findViewById(R.id.DiailogConfirmButton);

			dialogTitle.setVisibility(View.GONE);
			// Only the body text depends on the edition. The title is hidden in both cases.
			if (MainService.isSpecialEdition()) 
			{
				dialogContent.setText(2131166360);
			} else 
			{
				dialogContent.setText(2131166361);
			}
			dialogConfirmButton.setText(2131166362);
			dialogButtons.setVisibility(View.VISIBLE);

			dialogConfirmButton.setOnClickListener(new View.OnClickListener() 
			{
				@Override
				public void onClick(View arg0) 
				{
					// Writing "0" here is the only way the flag changes in this code, so the
					// dialog stays away on later launches only after the user confirms.
					ConfigXmlManager.getInstance(MainService.appContext).putString(
							"app_for_show_protect", "0");
					protectDialog.dismiss();
				}
			});

			// swallow all keys so the dialog can only be closed by the button
			protectDialog.setOnKeyListener(new DialogInterface.OnKeyListener()
			{
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode,
						KeyEvent event)
				{
					return true;
				}
			});
		}
	}
    
    /**
     * Called after a configuration change and for an intent with REFRESH set. It re-initialises
     * preferences, rebuilds the popup, posts RefreshEvent so each page can reload, and puts the
     * title and tab bar back on the first tab.
     */
    private void refreshMainView()
    {
        PreferenceUtil.init(context);
        actionPopWindow = new ActionPopWindow(context, tabIconResIds, tabTextResIds, this);
        
        Dispatcher.get().post(new RefreshEvent());
        titleView.setText(2131165720);
        
        tabView.reset();
        tabView.setSelectedItem(0);
    }
    
    /**
     * A new MainHandler holds this activity only weakly. The same key "MainActivity" is registered
     * with all three registries, and unRegisterHandler removes exactly that key.
     */
    private void registerHandler()
    {     
        UcsLog.debug("MainActivity", " MainActivity registerHandler start");
        mainHandler = mainHandler == null ? new MainHandler(this) : mainHandler;
        
        MainService.addHandler("MainActivity", mainHandler);
        UCSLoginCallbackInterfaceImpl.addHandler("MainActivity", mainHandler);
        ImUiCallbackInterfaceImpl.addHandler("MainActivity", mainHandler);
        UcsLog.debug("MainActivity", "MainActivity registerHandler end");
    }
    
    /**
     * Called from onDestroy. After it runs, the static mainHandler is null until the next
     * registerHandler.
     */
    private void unRegisterHandler()
    {
        UcsLog.debug("MainActivity", " MMainActivity unRegisterHandler start");
        MainService.removeHandler("MainActivity");
        UCSLoginCallbackInterfaceImpl.removeHandler("MainActivity");
        ImUiCallbackInterfaceImpl.removeHandler("MainActivity");
        mainHandler = null;
        UcsLog.debug("MainActivity", "MainActivity unRegisterHandler end");
    }
    
    private void initGesture()
    {
        GestureImpl.launchGesture(this);
    }
    
    /**
     * Called by TabView when a tab is clicked. The pager moves without animation only when the
     * target differs from the current page, and the switching flag records which of the two
     * happened. For example, from page 0 a click on tab 1 sets the flag to true, so no single or
     * double click event is posted for that tap.
     */
    @Override
    public void OnClick(int pageIndex)
    {
        UcsLog.debug("MainActivity", "OnClick currentPageIndex["+currentPageIndex+"] position["+pageIndex+"]");
        if(currentPageIndex != pageIndex)
        {
            viewPager.setCurrentItem(pageIndex,false);
            isPageSwitching = true;
        }
        else
        {
            isPageSwitching = false;
        }
        tabView.setSelectedItem(pageIndex);
    }

    /**
     * Posts DoubleClickEvent only for the page already on screen and only when the last OnClick
     * did not switch pages. A page therefore sees double taps on its own tab, not on the tap that
     * opened it.
     */
    @Override
    public void OnDoubleClick(int pageIndex) 
    {
        if(currentPageIndex == pageIndex && !isPageSwitching)
        {
            Dispatcher.get().post(new DoubleClickEvent(pageIndex));
        }
    }

    /**
     * Follows the same rule as OnDoubleClick, but posts SingleClickEvent.
     */
    @Override
    public void OnSingleClick(int pageIndex) 
    {
        UcsLog.debug("MainActivity", "OnSingleClick currentPageIndex["+currentPageIndex+"] position["+pageIndex+"]");
        if(currentPageIndex == pageIndex && !isPageSwitching)
        {
            Dispatcher.get().post(new SingleClickEvent(pageIndex));
        }
    }
    
    /**
     * Runs on every resource lookup, including the getColor call in onCreate, and pushes fontScale
     * 1 into the shared Resources each time.
     */
    @Override
    public Resources getResources() 
    {
        //修复字体大小为正常值，不受系统字体大小尺寸影响
        Resources res = super.getResources();
        Configuration config=new Configuration();
        config.fontScale=1;
        res.updateConfiguration(config,res.getDisplayMetrics());
        return res;
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        UcsLog.info("MainActivity", "onActivityResult");
        super.onActivityResult(requestCode, resultCode, data);
    }
    
    /**
     * Posted on the bus, for example by a page that has finished its own back handling. The task
     * moves to the background, so this activity is not finished.
     */
    @Subscribe
    public void onBack(BackPressEvent pressEvent)
    {
        moveTaskToBack(true);
    }
    
    /**
     * On the apps page (index 2) the press is forwarded as AppsBackPressEvent so that page can
     * decide what to do. On every other page the task goes to the background, so the activity
     * stays alive.
     */
    @Override
    public void onBackPressed() 
    {
        UcsLog.info("MainActivity", "onBackPressed currentPageIndex["+currentPageIndex+"]");
        if(currentPageIndex == 2)
        {
            Dispatcher.get().post(new AppsBackPressEvent());
        }
        else
        {
            moveTaskToBack(true);
        }
    }
    
    /**
     * Handles the two header buttons and the three popup items. Each popup item dismisses the
     * popup before it starts its activity.
     */
    @Override
    public void onClick(View v) 
    {
        switch (v.getId())
        {
        case R.id.btn_add:
            // The popup is anchored to the header layout.
            actionPopWindow.showPopWindow(headerLayout);
            break;
            
        case R.id.btn_search:
            actionPopWindow.dismiss();

            new Thread(new Runnable() 
            {
				
				@Override
				public void run() 
				{
					UcsLog.debug("MainActivity","btn_search start");
				}
			}).start();
            
            break;
            
        case R.id.ll_popupwindow_item1:
            actionPopWindow.dismiss();
            startActivity(new Intent(context, AddFriendsActivity.class));
            break;

        case R.id.ll_popupwindow_item2:
            actionPopWindow.dismiss();
            startActivity(new Intent(context, SelectFriendsChatActivity.class));
            break;
            
        case R.id.ll_popupwindow_item3:
            actionPopWindow.dismiss();
            startActivity(new Intent(context, CaptureActivity.class));
            break;
            
        default:
            break;
        }
    }
    
    /**
     * Runs instead of recreation for the configuration changes this activity handles itself. The
     * fragments stay alive, so refreshMainView asks them through the bus to reload.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) 
    {
        super.onConfigurationChanged(newConfig);
        UcsLog.info("MainActivity", "onConfigurationChanged newConfig["+newConfig+"]");
        refreshMainView();
    }

    /**
     * The order matters. context and PreferenceUtil must be set before initViews builds the popup.
     * registerHandler must run before message 220110 is sent, and MainHandler turns that message
     * into showProtectMoaDlgForOnce. Because the message goes through the queue, the dialog
     * appears after onCreate returns.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) 
    {
        UcsLog.info("MainActivity", "onCreate this["+this+"]");
        super.onCreate(savedInstanceState);
        
        context = this;
        
        setContentView(2130903050);
        
        SystemStatusBarColorManager.setStatusBarColor(this, getResources().getColor(2131296547));
        
        PreferenceUtil.init(context);
        
        initViews();
        
        startShareActivity();
        
        // The login handling reads this extra only here. onNewIntent does not look at it.
        Intent intent = getIntent();
        //重点处理是否从登录Activity跳转获取过来的。
        jumpFromActivity = intent.getStringExtra("jumpFromActivity");
        handleLoginReturn();
        
        registerHandler();
        
        // Guarded because mainHandler is a static field and is null whenever unRegisterHandler has
        // run.
        if(mainHandler != null)
        {
            mainHandler.sendEmptyMessage(220110);
        }
        UcsLog.info("MainActivity", "onCreate end");
    }

    /**
     * The protect dialog is dismissed first so it does not outlive its window. The handler
     * registrations are removed after super.onDestroy.
     */
    @Override
    protected void onDestroy() 
    {
        UcsLog.info("MainActivity","onDestroy");
        
		if(protectDialog != null)
		{
			protectDialog.dismiss();
		}
		
        super.onDestroy();
        
        unRegisterHandler();
        UcsLog.info("MainActivity","onDestroy end");
    }

    /**
     * An existing instance receiving a new intent refreshes only when the intent carries REFRESH
     * set to true. A share left in MainService is forwarded in either case.
     */
    @Override
    protected void onNewIntent(Intent intent) 
    {
        UcsLog.info("MainActivity","onNewIntent");
        super.onNewIntent(intent);
        
        boolean isRefresh = intent.getBooleanExtra("REFRESH", false);
        UcsLog.info("MainActivity","onNewIntent isRefresh["+isRefresh+"]");
        if(isRefresh)
        {
            refreshMainView();
        }
        
        startShareActivity();
    }

    @Override
    protected void onPause() 
    {
    	UcsLog.info("MainActivity","onPause");
        super.onPause();
        UcsLog.info("MainActivity","onPause end");
    }
    
    /**
     * Marks the app as visible under this class name, which onStop reverses. It also runs the
     * gesture lock check on every resume, not only the first.
     */
    @Override
    protected void onResume() 
    {
        UcsLog.info("MainActivity", "onResume");
        super.onResume();
        UCSClientApplication.setActivityVisible(true, getClass().getSimpleName());
        initGesture();
        UcsLog.info("MainActivity", "onResume end");
    }

    /**
     * The activity finishes right away if LoginActivity has already handled the message or if
     * nobody is logged in. Only otherwise does it subscribe to the bus, start AppService for a
     * logged-in user, and possibly query the security book status.
     */
    @Override
    protected void onStart() 
    {
        UcsLog.info("MainActivity","onStart");
        super.onStart();
        if (MainService.isMessageDealedByLoginActivity == true)
        {
            UcsLog.debug("MainActivity", "Because isMessageDealedByLoginActivity="+MainService.isMessageDealedByLoginActivity+", so exec finish().");
            finish();
        }
        else if(NetWorkConstant.NOT_LOGIN == NetWorkConstant.loginFlag)
        {
            UcsLog.debug("MainActivity", "Because loginFlag is NOT_LOGIN, so exec finish().");
            finish();
        }
        else
        {
            //register bus
            try
            {
                Dispatcher.get().register(this);
            }
            catch(Exception ex)
            {
                UcsLog.error("MainActivity","otto register exception["+ex.getMessage()+"]");
                ex.printStackTrace();
            }
            
            // Gesture check status is cleared and AppService started only when MainService has a
            // logged-in user.
            if (null != MainService.loginUserInfo)
            {
                GestureImpl.clearCheckStatus();
                UcsLog.debug("MainActivity", "start AppService");
                Intent intent = new Intent(this, AppService.class);
                startService(intent);
            }

            // The query runs only for client type "0" or "1" and only while the status is 0.
            // handleSearchSecurityBookFinished sets the status to 1 on success, so later calls
            // skip the query.
            if(("0".equals(PropertiesUtil.getClientType()) || 
                    "1".equals(PropertiesUtil.getClientType())) && 0 == MainService.getSecurityBookStatus())
            {
                Thread securityBookSearchThread = new Thread("selectUserSecurityBookThread")
                {
                    public void run() 
                    {
                        try 
                        {
                            String uuid = LicenseUtil.getDeviceUUID(PropertiesUtil.getLicenseParam(),
                                                                    MainService.appContext);
                            String body = MOAXmlUtil.buildCheckApplyBody(MainService.getUserAccount(), android.os.Build.MODEL,uuid);
                            UcsLog.debug("MainActivity","send search securitycommitmentbook msg body["+body+"]");
                            // The tag 12 comes back as msg.arg2 in MainHandler's
                            // MSG_SEND_SOAP_MESSAGE_BY_XCAP_RESULT case, which sends the reply to
                            // handleSearchSecurityBookFinished.
                            ImUiInterface.sendSoapMessageByXcap(12,
                            														PropertiesUtil.getSecurityBookServiceUrl(), 
                            														"http://tempuri.org/CheckApply",body);
                        }
                        catch(Exception e)
                        {
                            e.printStackTrace();
                            UcsLog.error("MainActivity","when deal the security book work exception["+e.toString()+"]");
                        }
                    }
                };
                
                //查询安保书状态
                securityBookSearchThread.start();
            }
            
            UcsLog.info("MainActivity","onStart end");
        }
    }
    
    /**
     * Reverses the visibility flag and the bus registration from onResume and onStart. A failure
     * to unregister is logged and does not stop the activity from stopping.
     */
    @Override
    protected void onStop() 
    {
        UcsLog.info("MainActivity","onStop");
        super.onStop();
        UCSClientApplication.setActivityVisible(false, getClass().getSimpleName());
        
        //unregister bus
        try
        {
            Dispatcher.get().unregister(this);
        }
        catch(Exception ex)
        {
            UcsLog.error("MainActivity","otto unregister exception["+ex.getMessage()+"]");
            ex.printStackTrace();
        }
        UcsLog.info("MainActivity","onStop end");
    }
    
    /**
     * When swiping is turned off, it waits 150 ms, jumps to page 2 without animation, and only
     * then locks swiping, so the pager ends up fixed on the apps page. Turning swiping on takes
     * effect at once. The delay is posted through the static mainHandler.
     */
    @Subscribe
    public void setIsCanScroll(ScrollEvent event)
    {
        UcsLog.debug("MainActivity", "setIsCanScroll event["+event+"]");
        final boolean isCanScroll = event.isCanScroll();
        if(!isCanScroll)
        {
            mainHandler.postDelayed(new Runnable() 
            {
                @Override
                public void run() 
                {
                    viewPager.setCurrentItem(2,false);
                    viewPager.setScanScroll(isCanScroll);
                }
            }, 150);
        }
        else
        {
            viewPager.setScanScroll(isCanScroll);
        }
    }
    
    /**
     * The contact count shows as the badge on tab 1.
     */
    @Subscribe
    public void setNewContactCount(NewContactEvent event)
    {
        UcsLog.debug("MainActivity", "setNewContactCount event["+event+"]");
        tabView.setTabTips(1, event.getCount());
    }
    
    /**
     * The unread message count shows as the badge on tab 0.
     */
    @Subscribe
    public void setNewMsgCount(NewMsgEvent event)
    {
        UcsLog.debug("MainActivity", "setNewMsgCount event["+event+"]");
        tabView.setTabTips(0, event.getCount());
    }

    /**
     * The header changes only when the event's page is the current one. A page posting while off
     * screen cannot replace the visible title.
     */
    @Subscribe
    public void setTitle(TitleChangeEvent event)
    {
        UcsLog.debug("MainActivity", "setTitle event["+event+"]");
        if(currentPageIndex ==event.getPagerIndex())
        {
            titleView.setText(event.getTitle());
        }
    }
    
    @Subscribe
    public void setVisibilityOfBottomNav(BottomChangeEvent event)
    {
        UcsLog.debug("MainActivity", "setVisibilityOfBottomNav event["+event+"]");
        tabView.setVisibility(event.getVisibility());
    }
    
    @Subscribe
    public void setVisibilityOfHeaderNav(HeaderChangeEvent event)
    {
        UcsLog.debug("MainActivity", "setVisibilityOfHeaderNav event["+event+"]");
        headerLayout.setVisibility(event.getVisibility());
    }
    
    /**
     * Static nested class, so it holds no implicit reference to the activity. Each case works
     * through the activity fetched from the weak reference at the time the message is handled.
     */
    static class MainHandler extends Handler
    {
        /**
         * Because it is weak, a queued message cannot keep a destroyed activity alive; once the
         * activity is collected, the message is dropped below.
         */
        private WeakReference<MainActivity> mActivity;

        public MainHandler(MainActivity activity)
        {
            mActivity = new WeakReference<MainActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg)
        {
            // Once the activity has been collected, the message is only logged and then dropped.
            super.handleMessage(msg);
            UcsLog.debug("MainActivity", 
                    "MainHandler handleMessage msg.what:" + msg.what);
            MainActivity theActivity = mActivity.get();
            if (theActivity == null)
            {
                UcsLog.debug("MainActivity",
                        "MainHandler handleMessage theActivity is null !");
                return;
            }
            
            switch (msg.what)
            {
                // Only replies tagged 12 are handled here. arg1 carries the result code and obj
                // carries the body string passed to handleSearchSecurityBookFinished.
                case ImUiCallbackInterfaceImpl.MSG_SEND_SOAP_MESSAGE_BY_XCAP_RESULT:
                {
					if (msg.arg2 == 12) 
					{
						theActivity.handleSearchSecurityBookFinished(msg.arg1, (String) msg.obj);
					}
					
					break;
                }
                // msg.obj is cast to ImMessage, so the sender must put one there. A non-empty chat
                // room URI opens ChattingActivity as a group chat (ChatType 1) and shows a toast.
                // An empty URI is only logged.
                case 150106:
                {
                    String groupUri = ((ImMessage) msg.obj).chatRoomUri; 
                    if (!SystemUtil.isNullOrEmpty(groupUri))
                    {
                        Intent intent = new Intent(theActivity,
                                ChattingActivity.class);
                        intent.putExtra("DialogueURI", groupUri);
                        intent.putExtra("ChatType", 1);
                        theActivity.startActivity(intent);
                        Toast.makeText(theActivity, 2131165940, Toast.LENGTH_LONG).show();
                    }
                    else 
                    {
                        UcsLog.debug("MainActivity",
                                "MOAMainHandler MSG_JOIN_GROUP_SUCCESS  groupUri is null !");
                    }
                    break;
                }
                case 150107:
                {
                    // arg1 is formatted into the string resource through String.format, so that
                    // string must hold one integer placeholder.
                    int code = msg.arg1;
                    Toast.makeText(theActivity, String.format(theActivity.getString(2131165939), code), Toast.LENGTH_LONG).show();
                    break;
                }
                // This case and the three after it each show a fixed string toast and read nothing
                // else from the message.
                case 150108:
                {
                    Toast.makeText(theActivity, 2131165937, Toast.LENGTH_LONG).show();
                    break;
                }
                case 150109:
                {
                    Toast.makeText(theActivity, 2131165934, Toast.LENGTH_LONG).show();
                    break;
                }
                case 150110:
                {
                    Toast.makeText(theActivity, 2131165936, Toast.LENGTH_LONG).show();
                    break;
                }
                case 150111:
                {
                    Toast.makeText(theActivity, 2131165935, Toast.LENGTH_LONG).show();
                    break;
                }
				// Queued once by onCreate after registerHandler. showProtectMoaDlgForOnce still
				// checks its stored flag, so the dialog may not appear.
				case 220110:
				{
					UcsLog.debug("MainActivity","case ConstMsgType.MSG_PROTECT_MOA_NOTICE: ");
					theActivity.showProtectMoaDlgForOnce();
					break;
				}
                default:
                    break;
            }
        }
    }

}
