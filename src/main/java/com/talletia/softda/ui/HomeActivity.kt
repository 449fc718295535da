/*
 * HomeActivity is the main screen, routed at /main/home. It builds its bottom tabs from the server
 * app config, or from defaults when there is no config, loads one root fragment per tab, and
 * switches between them by showing one and hiding the other. It also hosts a settings drawer and
 * runs a batch of deferred startup checks in queueIdle. fragmentMap, currentFragment and mCurrent
 * are shared state: startLoadTabFragment fills the map and the current fragment, createBottomTabs
 * sets mCurrent, and onHomeTabSelected keeps all three in step. On resume it handles a pending
 * share intent; it also offers a face-login tip backed by a password check that allows five
 * attempts, and a zmail tab that launches or downloads a separate app.
 */
package com.talletia.softda.ui

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Process
import android.util.Log
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import cn.com.talletia.account.AccountApiUtils
import cn.com.talletia.account.ui.showLocation
import cn.com.talletia.android.securityauth.manager.SSOAuthLoginManager
import cn.com.talletia.android.securityauth.model.SSOAppToAppData
import cn.com.talletia.android.util.AppUtils
import cn.com.talletia.android.util.DisplayUtil
import cn.com.talletia.android.util.MmkvUtils
import cn.com.talletia.app.AppConfig
import cn.com.talletia.app.AppConfigApiUtils
import cn.com.talletia.app.base.logger.MFLog
import cn.com.talletia.app.base.ui.BaseApp
import cn.com.talletia.app.settings.ui.SettingGeneralActivity
import cn.com.talletia.framework.base.templates.BaseViewModelActivity
import cn.com.talletia.framework.base.templates.HomeSortableFragment
import cn.com.talletia.framework.base.templates.HomeSortableUnReadFragment
import cn.com.talletia.framework.data.logger.ZLogger
import cn.com.talletia.framework.data.utils.TraceUtil
import cn.com.talletia.framework.data.utils.TrackAgentManager
import cn.com.talletia.router.account.AccountInterface
import cn.com.talletia.router.appupdate.AppUpdateConfig
import cn.com.talletia.router.appupdate.AppUpdateInterface
import cn.com.talletia.router.faceauth.FaceAuthDialogCallBack
import cn.com.talletia.router.faceauth.FaceAuthNewCallback
import cn.com.talletia.router.faceauth.FaceAuthService
import cn.com.talletia.router.message.IMessageInterface
import cn.com.talletia.router.message.bean.SessionPositionType
import cn.com.talletia.router.settings.SettingInterface
import cn.com.talletia.router.sign.SignInterface
import cn.com.talletia.router.sign.SignResult
import cn.com.talletia.router.topnews.IconChangeInterface
import cn.com.talletia.router.urltransit.UrlTransitInterface
import cn.com.talletia.router.watermark.IWatermark
import cn.com.talletia.router.work.AppStatus
import cn.com.talletia.router.work.WorkInterface
import cn.com.talletia.wxapi.WeiXinService
import cn.com.talletia.zui.widgets.dialog.CommonDialog
import cn.com.talletia.zui.widgets.view.IDrawer

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.facade.template.IProvider
import com.alibaba.android.arouter.launcher.ARouter
import com.google.android.material.tabs.TabLayout
import com.talletia.aeow.R
import com.talletia.softda.ICenterApp
import com.talletia.softda.service.AppMainService
import com.talletia.softda.share.ui.ShareFileActivity
import com.talletia.softda.ui.fragment.EmptyFragment
import com.talletia.softda.ui.widget.AbstractTab
import com.talletia.softda.ui.widget.AlphaTabView
import com.talletia.softda.ui.widget.ZmailTabItem
import com.talletia.softda.ui.widget.tabview.TabReselectedClick
import com.talletia.softda.util.AppLogger
import com.talletia.softda.util.AppLogger.d
import com.talletia.softda.util.AppLogger.i
import com.talletia.softda.util.AppLogger.w
import com.talletia.softda.util.IpInfo
import com.talletia.softda.util.closeClipChildrenExt
import com.talletia.softda.util.messageLogin
import com.talletia.softda.viewmodel.HomeViewModel
import com.talletia.ztediscover.DiscoverMainFragment
import com.talletia.ztetransiturl.constant.DataConstant

import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

import java.util.SortedMap
import java.util.concurrent.TimeUnit

import kotlin.jvm.JvmField
import kotlin.math.abs
import kotlin.system.exitProcess

import kotlinx.android.synthetic.main.activity_home.*
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.Job

import me.yokeyword.fragmentation.ISupportFragment

/**
 * 10 * 60 * 1000 = 600000 ms, that is ten minutes.
 */
private const val INTERVAL_CHECK_UPDATE = 10 * 60 * 1000L // 10分钟检查一次版本更新
private const val TAG = "HomeActivity"
/**
 * Tag of the settings fragment in the drawer container; initDrawer adds the fragment under this
 * same string, and onStart looks it up by it.
 */
private const val DRAWER_TAG = "home_drawer_menu"

private const val INDEX_SETTING = 5

/**
 * Package name of the mail app; clickZmailTab and downloadZmailApp compare against the same
 * literal.
 */
private const val ZMAIL_PKG_NAME = "cn.com.talletia.mobilemail"


@Route(path = "/main/home")
class HomeActivity : BaseViewModelActivity<HomeViewModel>(), IWatermark, IconChangeInterface, IDrawer {

    /**
     * Inside the class this TAG shadows the file-level TAG; both hold "HomeActivity".
     */
    companion object {
        private const val TAG = "HomeActivity"
    }

    /**
     * Filled by ARouter.inject from the "uri" extra; queueIdle opens it through the URL transit
     * service when it is non-null.
     */
    @Autowired(name = "uri")
    @JvmField
    var mUri: String? = null

    /**
     * LazyThreadSafetyMode.NONE does no locking, so these services must first be touched from a
     * single thread, here the main thread; routerService casts on that first access and throws if
     * the provider is missing.
     */
    private val signService: SignInterface by lazy(mode = LazyThreadSafetyMode.NONE) { routerService<SignInterface>("/cn_com_talletia_sign/SignService") }
    private val appUpdateService: AppUpdateInterface by lazy(mode = LazyThreadSafetyMode.NONE) { routerService<AppUpdateInterface>("/cn_com_talletia_app_update/appUpdateService") }
    private val settingService: SettingInterface by lazy(mode = LazyThreadSafetyMode.NONE) { routerService<SettingInterface>("/cn_com_talletia_settings/settingService") }
    private val workbenchService: WorkInterface by lazy(mode = LazyThreadSafetyMode.NONE) { routerService<WorkInterface>("/cn_com_talletia_work/workService") }
    internal val messageService: IMessageInterface by lazy(mode = LazyThreadSafetyMode.NONE) { routerService<IMessageInterface>("/cn_com_talletia_message/messageService") }
    /**
     * Built while the activity object is constructed, before onCreate, so the settings service is
     * resolved at that point; an EmptyFragment with index 5 stands in if the service gives null.
     */
    val settingFragment: ISupportFragment = settingService?.getSettingsFragment(5) ?: EmptyFragment(5)
    /**
     * Uses the default synchronized lazy; first touched in initData or onResume.
     */
    internal val faceAuthService: FaceAuthService by lazy { routerService<FaceAuthService>("/cn_com_talletia_face_auth/faceAuthService") }

    /**
     * 上次检查升级的时间
     */
    private var lastCheckUpdateTime = 0L
    /**
     * Tab whose icon showIconDiscover and showIconTop change and that onSelectTab compares with;
     * createBottomTabs sets it only for the fragment with index 0, and onHomeTabSelected sets it
     * afterwards. Reading it before either has set it throws UninitializedPropertyAccessException.
     */
    private lateinit var mCurrent: TabLayout.Tab
    /**
     * The root fragment now shown; startLoadTabFragment sets it to the first key, and
     * onHomeTabSelected replaces it on every switch.
     */
    private var currentFragment: ISupportFragment? = null
    /**
     * Wrong password entries allowed before showPasFailDialog logs the user out.
     */
    private val maxPassAuth = 5
    /**
     * Counts wrong passwords across every password dialog this activity opens; no shown path
     * resets it.
     */
    internal var currentPassAuth = 0

    /**
     * Released in onDestroy: ipJob comes from IpInfo.check in queueIdle, and disposable from the
     * delayed share launch in onResume.
     */
    private var ipJob: Job? = null
    private var disposable: Disposable? = null

    /**
     * Keys are ordered by the HomeSortableFragment comparison, and that order sets the tab order,
     * the first shown fragment (firstKey) and the tabs that createBottomTabs adds.
     */
    private val fragmentMap: SortedMap<HomeSortableFragment, AppConfig.Detail> = sortedMapOf()

    override fun onCreate(savedInstanceState: Bundle?) {
        // Saved support-fragment state is dropped before super.onCreate restores fragments, so old
        // tab fragments are not brought back alongside the new ones that initShowFragment creates.
        savedInstanceState?.run {
            remove("android:support:fragments")
        }
        super.onCreate(savedInstanceState)

        d(TAG, "[Start] setContentView()")
        // Injection must come before anything reads mUri.
        ARouter.getInstance().inject(this)
        setContentView(R.layout.activity_home)

        d(TAG, "[Start] initBackToApp()")
        //清除app2App的缓存
        initBackToApp()

        // Stores a true flag under "isLanucher" in MMKV each time the screen is created.
        MmkvUtils.put("isLanucher", true)

        // Needs setContentView above, because it reads homeTabLayout and the fragment container.
        initShowFragment()

        // The message service signs in as the account that signed in: on its own when the system
        // restores this screen, else after the user's sign-in.
        messageLogin(savedInstanceState != null)

        d(TAG, "[Start] salvageTask()")
        // salvageTask runs only when a user number is present; the version name falls back to ""
        // when the package info or its name is null.
        val userNo = AccountApiUtils.getCurrUserNo(false)
        if (userNo != null) {
            i(TAG, "[onCreate] salvageTask execute, current user($userNo)")
            val version = this.packageManager?.getPackageInfo(this.packageName, 0)?.versionName ?: ""
            MFLog.salvageTask(userNo, version)
        }
        d(TAG, "[Start] onCreate(Completed)")
    }

    /**
     * Startup work held back from onCreate, in this order: drawer, sign check, URL domains, IP
     * check, pending URI, SDK init, a queueIdle to every tab fragment, ads, update check, holiday
     * overlay and projects; it returns whatever super.queueIdle returns.
     */
    override fun queueIdle(): Boolean {
        i(TAG, "[Start] queueIdle()")
        initDrawer()
        signCheck()
        initUrlTransit()
        ipJob = IpInfo.check()
        i(TAG, "uri地址是$mUri")
        mUri?.let {
            // Posting moves opening the URI to a later message on this thread's looper, after the
            // rest of this idle pass has run.
            Handler().post {
                val urlService = routerService<UrlTransitInterface>("/cn_com_talletia_url_transit/urltransitService")
                urlService.openUrl(this@HomeActivity, it)
            }
        }
        WeiXinService.initWechatSDK(this)
        //通知各个Fragment空闲
        fragmentMap.keys.forEach {
            it.queueIdle()
        }
        initAdvertisement()
        doCheckVersionUpdate()
        checkADChrist()
        initProject()
        return super.queueIdle()
    }

    /**
     * 返回来源App，并清除app2App的缓存
     */
    private fun initBackToApp() {
        i("----[otherApp]-【onCreate】---", "-------" + System.currentTimeMillis() + "------------")
        val app2appData = MmkvUtils.getParcelable<SSOAppToAppData>("SSOAppToAppData", SSOAppToAppData::class.java)
        i("---[otherApp]-【onCreate】---app2appData's value is :", "--------" + app2appData + "------------")
        // A stored app-to-app record means the app was opened from another app: after 2 s (2 *
        // 1000 ms) it returns to that app and deletes the record, so a later launch does not
        // return again.
        if (app2appData != null) {
            Handler().postDelayed({
                SSOAuthLoginManager(this).backToApp(this, app2appData)
                i("SSOAuthCheckManager", "---------clearSSOAppToAppData----------")
                MmkvUtils.removeValueForKey("SSOAppToAppData")
            }, 2 * 1000.toLong())

        }

    }

    /**
     * 重写onBackPressedSupport，当前Fragment未处理时将任务退到后台
     */
    override fun onBackPressedSupport() {
        i(TAG, "---------onBackPressedSupport----------")
        // Back is first offered to the current fragment; if there is none or it does not consume
        // the event, the task moves to the background and the activity is not finished.
        if (currentFragment == null || !currentFragment!!.onBackPressedSupport()) {
            this@HomeActivity.moveTaskToBack(true)
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        i(TAG, "---------onKeyDown----------$keyCode, =${event.action}")
        return super.onKeyDown(keyCode, event)
    }


    /**
     * 初始化跳转服务
     */
    private fun initUrlTransit() {
        val urlService = routerService<UrlTransitInterface>("/cn_com_talletia_url_transit/urltransitService")
        urlService.getOtherDomain()
    }

    /**
     * 初始化广告信息
     */
    private fun initAdvertisement() {
        val appMainService = routerService<AppMainService>("/appMain/appMainService")
        routerService<AccountInterface>("/cn_com_talletia_app_account/accountService").getHomeAdvertiseList(this, appMainService.getVersionId())
    }

    /**
     * 保密检查
     */
    private fun signCheck() {
        i(TAG, "initSign()")

        // The callback passed to config is empty, so its result is ignored.
        signService.config(ICenterApp.sysCode) { }
        val userNo = AccountApiUtils.getCurrUserNo() ?: ""

        // Without a user number no check runs; null values from the LiveData are skipped, and the
        // observer stops with this activity's lifecycle.
        if (userNo.isNotEmpty()) {
            val signLiveData = signService.signCheck(BaseApp.instance, userNo)
            signLiveData.observe(this, Observer {
                if (it!=null){
                    handleSingleResult(it)
                }

            })
        }
    }

    /**
     * 处理签名结果请求
     *
     * @param result 结果
     */
    private fun handleSingleResult(result: SignResult) {
        i(TAG, "sing result = $result")
        // Only REJECT has an effect, and it ends this app's process; every other result leaves the
        // app running.
        when (result) {
            SignResult.REJECT -> {
                Process.killProcess(Process.myPid())
                exitProcess(0)
            }
            else -> {
            }
        }
    }

    override fun onStart() {
        super.onStart()
        d(TAG, "[Start] onStart()")
        // Shows the drawer's settings fragment again if it was left hidden;
        // commitNowAllowingStateLoss applies the change at once and does not throw when the state
        // is already saved.
        supportFragmentManager.findFragmentByTag("home_drawer_menu")?.run {
            if (this.isHidden) {
                supportFragmentManager.beginTransaction().show(this).commitNowAllowingStateLoss()
            }
        }
        d(TAG, "[Start] onStart(Completed)")
    }

    @SuppressLint("CheckResult")
    override fun onResume() {
        super.onResume()
        d(TAG, "[Start] onResume()")
        // The share flow runs only for an ACTION_SEND intent: the message tab is selected first if
        // a fragment is loaded, then ShareFileActivity starts.
        if (DataConstant.ISNEEDSHARE && null != DataConstant.SHARE_INTENT) {
            if (DataConstant.SHARE_INTENT?.action == Intent.ACTION_SEND) {
                currentFragment?.run {
                    // getTabIndex gives the code's position in HomeTabConfig's list; -1 for an
                    // unknown code makes getTabAt return null, and then no tab is selected.
                    val tab = this@HomeActivity.homeTabLayout.getTabAt(HomeTabConfig.getTabIndex("message"))
                    tab?.run {
                        this@HomeActivity.onHomeTabSelected(this)
                    }
                }
                // intervalRange(0, 2, 0, 1, SECONDS) emits 0 at once and 1 a second later, then
                // completes, so ShareFileActivity opens about 1 s after resume.
                disposable = Flowable.intervalRange(0, 2, 0, 1, TimeUnit.SECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnComplete {
                            val intent = Intent(this@HomeActivity, ShareFileActivity::class.java)
                            startActivity(intent)
                        }
                        .subscribe()
            }
        }

        //更新faceLogin
        AccountApiUtils.getCurrUserNo()?.let { faceAuthService.updateFacePermission(it) }

        //首页Tab的Fragment页面选择
        currentFragment?.run {
            if (this is HomeSortableFragment) {
                this.onPageSelected()
            }
        }

        // Like the salvageTask call in onCreate, but runs on each resume.
        val userNo = AccountApiUtils.getCurrUserNo(false)
        if (userNo != null) {
            i(TAG, "[onResume] salvage check, current user($userNo)")
            val version = this.packageManager?.getPackageInfo(this.packageName, 0)?.versionName ?: ""
            MFLog.salvageCheck(userNo, version)
        }
        d(TAG, "[Start] onResume(Completed)")
    }

    private fun initShowFragment() {
        i(TAG, " initShowFragment()")
        val appConfigServer = AppConfigApiUtils.getServer()
        // The filter keeps only details with isShow() == 1 and an empty parentCode; for "find" it
        // also overwrites modelName on the config object with the discover string. Default tabs
        // are used when getAppConfig gives null.
        val tabFragment = appConfigServer.getAppConfig(true)?.let { ac ->
            val filters = ac.details.filter {
                i(TAG, " initShowFragment() get: ${it.modelCode}, ${it.modelName} ,${it.isShow()}, ${it.parentCode}")
                if (it.modelCode == "find") {
                    //这个地方需要对发现页的名称进行单独处理一下
                    val discoverName = getString(R.string.app_tab_name_discover)
                    it.modelName = discoverName
                }
                // Example: {modelCode "message", isShow 1, parentCode ""} is kept; the same entry
                // with parentCode "work" or isShow 0 is dropped.
                it.isShow() == 1 && it.parentCode.isEmpty()
            }

            i(TAG, "[initShowFragment] tabModel filters size: ${filters.size}")
            HomeTabConfig.mapToFragment(filters) ?: HomeTabConfig.getDefaultFragment()
        } ?: HomeTabConfig.getDefaultFragment()
        startLoadTabFragment(tabFragment)

        createBottomTabs()
        initTabListener()
    }

    private fun startLoadTabFragment(tabFragment: SortedMap<HomeSortableFragment, AppConfig.Detail>) {
        // Clearing first means a reload replaces the tabs instead of adding to them; firstKey
        // throws NoSuchElementException on an empty map.
        fragmentMap.clear()
        fragmentMap.putAll(tabFragment)
        currentFragment = fragmentMap.firstKey() as ISupportFragment
        // Fragmentation loads every root fragment into the container and shows position 0, which
        // is the first key, matching currentFragment.
        loadMultipleRootFragment(com.talletia.softda.R.id.fragment_container, 0, *fragmentMap.keys.map {
            it as ISupportFragment
        }.toTypedArray())
    }

    /**
     * 初始化设置的侧边栏
     */
    private fun initDrawer() {
        // The drawer is set up only when the settings object really is a Fragment; opening and
        // closing the drawer are passed on as support visible and invisible so the fragment knows
        // when it is on screen.
        if (settingFragment is Fragment) {
            supportFragmentManager.beginTransaction()
                    .replace(R.id.appHomeMenu, settingFragment, "home_drawer_menu")
                    .commitNowAllowingStateLoss()
            appHomeDrawer.addDrawerListener(object : DrawerLayout.DrawerListener {
                override fun onDrawerSlide(drawerView: View, slideOffset: Float) {}

                override fun onDrawerOpened(drawerView: View) {
                    settingFragment.onSupportVisible()
                }

                override fun onDrawerClosed(drawerView: View) {
                    settingFragment.onSupportInvisible()
                }

                override fun onDrawerStateChanged(newState: Int) {}
            })
        }
    }

    private fun initTabListener() {
        homeTabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            // On reselect the Discover tab scrolls to the top and resets its icon; the message tab
            // uses the TabReselectedClick stored on its view to detect a double tap and then moves
            // the session list; other tabs only log.
            override fun onTabReselected(tab: TabLayout.Tab?) {
                tab?.let {
                    d(TAG, "onTabReselected tab[${tab.text}]")
                    // The tag is the tab's fragment, set in createBottomTabs.
                    if (it.tag != null && it.tag is DiscoverMainFragment) {
                        d(TAG, "onTabReselected DiscoverMainFragment showListTop()")
                        (it.tag as DiscoverMainFragment).showListTop()
                        val customView = it.customView
                        if (customView != null && customView is AlphaTabView) {
                            customView.changedIconAndInvalidate(resource = R.drawable.ico_space_selected)
                        }
                    } else if (it.text == "message") {
                        // The stored TabReselectedClick is what tells a double tap from a single
                        // reselect.
                        val tag = it.customView?.getTag(R.id.work_double_click_listener)
                        if (tag is TabReselectedClick) {
                            tag.doubleCheck {
                                d(TAG, "tab[message] double click")
                                messageService.positionSession(SessionPositionType.POSITION_DOUBLE_TAP)
                            }
                        } else {
                            w(TAG, "(tag !is TabReselectedClick)")
                        }
                    } else {
                        i(TAG, "onTabReselected: tab[${tab.text}] nothing to do")
                    }
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
            }

            // Only selection is acted on; unselect is ignored because onHomeTabSelected resets
            // every tab's icon itself.
            override fun onTabSelected(tab: TabLayout.Tab) {
                this@HomeActivity.onHomeTabSelected(tab)
            }

        })
    }

    /**
     * 添加底部的选项卡
     */
    private fun createBottomTabs() {
        // Tabs are added in fragmentMap order. tab.text holds the model code, which other methods
        // match on, while the visible label comes from modelName through the custom view.
        fragmentMap.forEach { (sortableFragment, model) ->
            val tab = homeTabLayout.newTab()
            tab.text = model.modelCode
            tab.customView = createCustomTabView(model, sortableFragment, tab) as View

            tab.customView?.run {
                // Padding of 5, 6, 5 and 4 dp for left, top, right and bottom, turned into pixels
                // by DisplayUtil.
                val left = DisplayUtil.dip2px(context, 5f).toInt()
                val top = DisplayUtil.dip2px(context, 6f).toInt()
                val right = DisplayUtil.dip2px(context, 5f).toInt()
                val bottom = DisplayUtil.dip2px(context, 4f).toInt()
                setPadding(left, top, right, bottom)
            }


            // The index-0 fragment's tab starts as mCurrent, matching the fragment shown first.
            if (sortableFragment.index == 0) {
                mCurrent = tab
            }
            // onHomeTabSelected and onTabReselected read the fragment back from this tag.
            tab.tag = sortableFragment
            homeTabLayout.addTab(tab)
        }
        this.homeTabLayout.closeClipChildrenExt()
    }

    /**
     * 创建自定义的底部选项卡Item
     */
    private fun createCustomTabView(model: AppConfig.Detail, sortableFragment: HomeSortableFragment, tab: TabLayout.Tab): AbstractTab {
        // The zmail tab gets its own item whose click launches or downloads the mail app instead
        // of opening a fragment; every other code gets an AlphaTabView, and codes missing from the
        // when below get no icons.
        val tabView: AbstractTab = if ("zmail" == model.modelCode) {
            val zmailTabItem = ZmailTabItem(this)
            zmailTabItem.setIconNormal(R.drawable.app_icon_zmail_normal)
            zmailTabItem.setIconSelected(R.drawable.app_icon_zmail_press)
            zmailTabItem.setOnClickListener {
                clickZmailTab(zmailTabItem)
            }
            zmailTabItem
        } else {
            val tabItem = AlphaTabView(this)
            tabItem.numberColor(ContextCompat.getColor(this, R.color.work_todo_number_bg))
            tabItem.setTextNormalColor(ContextCompat.getColor(this, R.color.app_home_tab_text_normal))
            tabItem.setTextSelectedColor(ContextCompat.getColor(this, R.color.app_home_tab_text_selected))
            when (model.modelCode) {
                "addressBook" -> {
                    tabItem.setIconNormal(R.drawable.ico_addressbook_unselected)
                    tabItem.setIconSelected(R.drawable.ico_addressbook_selected)
                }
                "find" -> {
                    tabItem.setIconNormal(R.drawable.ico_space_unselected)
                    tabItem.setIconSelected(R.drawable.ico_space_selected)
                }
                "space" -> {
                    tabItem.setIconNormal(R.drawable.ico_space_unselected)
                    tabItem.setIconSelected(R.drawable.ico_space_selected)
                }
                "mySetting" -> {
                    tabItem.setIconNormal(R.drawable.ico_mine_unselected)
                    tabItem.setIconSelected(R.drawable.ico_mine_selected)
                }
                "message" -> {
                    tabItem.setIconNormal(R.drawable.ico_message_unselected)
                    tabItem.setIconSelected(R.drawable.ico_message_selected)
                }
                "workbench" -> {
                    tabItem.setIconNormal(R.drawable.ico_workench_unselected)
                    tabItem.setIconSelected(R.drawable.ico_workench_selected)
                }
                else -> {
                    //这里这个Tab不属于固定的名称被忽略
                }
            }
            // Every AlphaTabView gets a TabReselectedClick under this id, though only the message
            // tab reads it in onTabReselected.
            tabItem.setTag(R.id.work_double_click_listener, TabReselectedClick(tab))
            tabItem
        }

        // The tab id is the fragment index; only the index-0 tab starts with its selected icon
        // fully shown.
        tabView.setTabId(sortableFragment.index)
        if (sortableFragment.index == 0) {
            tabView.setIconAlpha(1.0f)
        }
        tabView.setText(model.modelName)

        // The unread-count LiveData is observed with this activity's lifecycle, so the badge
        // follows the count until the activity is destroyed.
        if (sortableFragment is HomeSortableUnReadFragment) {
            sortableFragment.getUnReadCount().observe(this@HomeActivity, Observer<Int> {
                tabView.showNumber(it)
            })
        }

        return tabView
    }

    /**
     * 点击Zmail按钮，可能出现的动作
     *
     * 1. app已安装，启动App
     * 2. app未安装，下载App
     * 3. app下载中，不做处理
     *
     */
    private fun clickZmailTab(zmailTab: ZmailTabItem) {
        // Taps are ignored while the item shows download progress; otherwise the tap is tracked,
        // then the installed app is launched or a download starts.
        if (!zmailTab.isShowingProgress()) {
            TrackAgentManager.getInstance()?.addWithEmployTrackAgent(ICenterApp.ins, "Mail", getString(R.string.track_tab_mail), "/iCenter/Zmail/", "")
            if (AppUtils.isAppInstalled(this@HomeActivity, "cn.com.talletia.mobilemail")) {
                // FLAG_ACTIVITY_NEW_TASK starts the mail app in its own task; a null launch intent
                // is only logged.
                packageManager.getLaunchIntentForPackage("cn.com.talletia.mobilemail")?.run {
                    this.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    startActivity(this)
                } ?: let { AppLogger.e(TAG, "can't start app, no launcher intent. package=$packageName") }
            } else {
                downloadZmailApp()
            }
        }
    }

    private fun downloadZmailApp() {
        val versionName = if ("release" == "release") "A00206" else "A05005"
        // startApp returns LiveData observed with this activity's lifecycle. DownloadProgress for
        // the mail package passes the absolute progress on; any other status for that package
        // passes 1, which hides the progress.
        workbenchService.startApp(this, versionName).observe(
                this@HomeActivity,
                Observer<AppStatus> {
                    it?.run {
                        if (this is AppStatus.DownloadProgress) {
                            if ("cn.com.talletia.mobilemail" == this.appId) {
                                updateZmailTabProgress(abs(progress))
                            }
                        } else {
                            if ("cn.com.talletia.mobilemail" == this.appId) {
                                updateZmailTabProgress(1f)
                            }
                        }
                    }
                }
        )
    }

    /**
     * 0 shows a loading state, values between 0 and 1 show that fraction, and 1 or more hides it;
     * for example 0.4 calls showProgress(0.4). If the tab at getTabIndex("zmail") is not a
     * ZmailTabItem, the method only logs.
     */
    private fun updateZmailTabProgress(progress: Float) {
        val tab = homeTabLayout.getTabAt(HomeTabConfig.getTabIndex("zmail"))
        val tabCustomView = tab?.customView
        if (tabCustomView !is ZmailTabItem) {
            AppLogger.e(TAG, "zmail tab not found.")
            return
        }
        AppLogger.e(TAG, "[updateZmailTabProgress] progress: $progress")
        if (progress == 0f) {
            tabCustomView.showLoading()
        } else if (progress < 1f) {
            tabCustomView.showProgress(progress)
        } else {
            tabCustomView.hideProgress()
        }
    }

    /**
     * Asks the face-auth service for permission on the current user, and shows the registration
     * tip only when the callback reports true.
     */
    override fun initData() {
        AccountApiUtils.getCurrUserNo()?.let { faceAuthService.requestFaceAndTip(it, object : FaceAuthNewCallback {
            override fun hasFaceLoginPermission(userId: String, isHas: Boolean) {
                if (isHas) {
                    showFaceRegisterTip()
                }
            }}) }
    }

    /**
     * 展示人脸识别 引导操作弹框
     */
    fun showFaceRegisterTip() {
        // The sure button (face_tip_next) leads to the operation guide, and the cancel button
        // (face_tip_register) leads to the password check; touching outside does not close the
        // dialog.
        val commonDialog = CommonDialog(this, true, true)
        commonDialog.setTitleText(getString(com.talletia.softda.R.string.face_tip_title))
        commonDialog.setContentText(getString(com.talletia.softda.R.string.face_tip_msg))
        commonDialog.setSureBtnText(getString(com.talletia.softda.R.string.face_tip_next))
        commonDialog.setCancelBtnText(getString(com.talletia.softda.R.string.face_tip_register))
        commonDialog.setCanceledOnTouchOutside(false)
        commonDialog.setSureBtnClicklistener(
                object : CommonDialog.BtnOnclick {
                    override fun btnClick(view: View) {
                        commonDialog.dismiss()
                        showOperationGuide()
                    }
                })
        commonDialog.setSureBtnTextColor(ContextCompat.getColor(this, com.talletia.softda.R.color.face_tip_gray))
        commonDialog.setCancelBtnTextColor(ContextCompat.getColor(this, com.talletia.softda.R.color.face_tip_blue))
        commonDialog.setCancelBtnClicklistener(object : CommonDialog.BtnOnclick {
            override fun btnClick(view: View) {
                commonDialog.dismiss()
                showPasAuthDialog()
            }
        })
        commonDialog.show()
    }

    /**
     * 验证密码框
     */
    private fun showPasAuthDialog() {

        val userNo = AccountApiUtils.getCurrUserNo()
        val password = AccountApiUtils.getPassword()
        // The password dialog opens only when both the user number and the stored password are
        // non-empty; otherwise the tap does nothing.
        if (!userNo.isNullOrEmpty() && !password.isNullOrEmpty()) {
            faceAuthService.showPasAuthDialog(this, userNo, password,
                    object : FaceAuthDialogCallBack {
                        override fun clickCancelButton() {}

                        override fun clickConfirmButton(editDialog: Dialog, msg: String) {

                            // The typed text is encrypted by the account server and compared with
                            // the stored value, so a match needs the stored password in that same
                            // encrypted form.
                            val inputPass = AccountApiUtils.getServer().encrypt(msg)
                            if (password == inputPass) {
                                i(TAG, "face auth success")
                                editDialog.dismiss()
                                // After face registration completes, face login is switched on and
                                // general settings open with show_face_auth_dialog set to true.
                                faceAuthService.startFaceRegisterActivity(this@HomeActivity, Runnable {
                                    faceAuthService.setFaceLoginIsOpen(true)
                                    val intent = Intent(this@HomeActivity, SettingGeneralActivity::class.java)
                                    intent.putExtra("show_face_auth_dialog", true)
                                    startActivity(intent)
                                }, null)


                            } else {
                                // Example: after the 3rd wrong entry leftCount = 5 - 3 = 2 and the
                                // message is formatted with "2"; the 5th wrong entry closes the
                                // dialog and shows showPasFailDialog.
                                currentPassAuth++

                                if (currentPassAuth >= maxPassAuth) {
                                    i(TAG, "pas auth currentPassAuth:$currentPassAuth--maxPassAuth::$maxPassAuth")

                                    editDialog.dismiss()
                                    showPasFailDialog()
                                } else {
                                    // A one-element String array is spread as the format argument
                                    // for the face_pass_error string.
                                    val array = arrayOfNulls<String>(1)
                                    val leftCount = maxPassAuth - currentPassAuth
                                    array[0] = leftCount.toString() + ""
                                    val errorMsg = String.format(getString(com.talletia.softda.R.string.face_pass_error), *array)
                                    showLocation(this@HomeActivity, Gravity.CENTER, errorMsg)
                                }
                            }
                        }
                    })
        }
    }

    /**
     * 展示操作引导页
     */
    private fun showOperationGuide() {
        // Both buttons only dismiss the guide.
        val commonDialog = CommonDialog(this, true, false)
        commonDialog.setTitleText(getString(com.talletia.softda.R.string.face_tip_guide_title))
        commonDialog.setContentText(getString(com.talletia.softda.R.string.face_tip_guide_msg))
        commonDialog.setSureBtnText(getString(com.talletia.softda.R.string.face_tip_guide_know))
        commonDialog.setCanceledOnTouchOutside(false)
        commonDialog.setSureBtnClicklistener(object : CommonDialog.BtnOnclick {
            override fun btnClick(view: View) {
                commonDialog.dismiss()
            }
        })
        commonDialog.setSureBtnTextColor(ContextCompat.getColor(this, com.talletia.softda.R.color.face_tip_blue))
        commonDialog.setCancelBtnClicklistener(object : CommonDialog.BtnOnclick {
            override fun btnClick(view: View) {
                commonDialog.dismiss()
            }
        })

        commonDialog.show()
    }

    internal fun showPasFailDialog() {
        // This dialog cannot be cancelled; its only button logs the user out, shows a toast and
        // finishes the activity.
        val commonDialog = CommonDialog(this, true, false)
        commonDialog.setTitleText(getString(com.talletia.softda.R.string.face_pas_fail_title))
        commonDialog.setContentText(getString(com.talletia.softda.R.string.face_pas_fail_msg))
        commonDialog.setSureBtnText(getString(R.string.ok))
        commonDialog.setCanceledOnTouchOutside(false)
        commonDialog.setCancelable(false)
        commonDialog.setSureBtnTextColor(ContextCompat.getColor(this, com.talletia.softda.R.color.face_tip_blue))
        commonDialog.setSureBtnClicklistener(object : CommonDialog.BtnOnclick {
            override fun btnClick(view: View) {
                commonDialog.dismiss()
                AccountApiUtils.getServer().logout(this@HomeActivity)
                val toast = Toast.makeText(this@HomeActivity, com.talletia.softda.R.string.app_error_password_wrong_5_times_re_login, Toast.LENGTH_SHORT)
                toast.show()
                finish()
            }
        })
        commonDialog.show()
    }

    /**
     * 执行版本的检查和升级，注意：为防止升级频繁，带有一次防抖处理
     */
    private fun doCheckVersionUpdate() {
        // Debounce: a call runs only if more than 600000 ms have passed since the last one.
        // Example: last check at 12:00, a call at 12:05 is skipped, and one at 12:11 runs and
        // resets the time.
        if (System.currentTimeMillis() - lastCheckUpdateTime > 10 * 60 * 1000/* 10分钟 */) {
            appUpdateService.checkNewVersion(this, "A00154", AppUpdateConfig(), false)
            // The time is recorded right after the request is made, without waiting for its
            // result.
            lastCheckUpdateTime = System.currentTimeMillis()
        }
    }

    /*****************************IDrawer实现*********************************************/
    override fun openLeftDrawer() {
        // Gravity.LEFT is an absolute side, so the drawer opens from the left even in
        // right-to-left layouts.
        appHomeDrawer.openDrawer(Gravity.LEFT)
    }

    override fun closeLeftDrawer() {
        appHomeDrawer.closeDrawer(Gravity.LEFT)
    }

    override fun isDrawerOpen(): Boolean {
        return appHomeDrawer.isDrawerOpen(Gravity.LEFT)
    }
    /*****************************IDrawer实现*********************************************/

    /*****************************IconChangeInterface实现*********************************************/

    override fun showIconDiscover() {
        // The icon changes only while the visible fragment is the Discover fragment; mCurrent's
        // custom view is cast to AlphaTabView.
        this.currentFragment?.run {
            if (this is DiscoverMainFragment) {
                if (mCurrent.customView != null) {
                    (mCurrent.customView as AlphaTabView).changedIconAndInvalidate(resource = R.drawable.ico_space_selected)
                }
            }
        }
    }

    override fun showIconTop() {
        this.currentFragment?.run {
            if (this is DiscoverMainFragment) {
                if (mCurrent.customView != null) {
                    (mCurrent.customView as AlphaTabView).changedIconAndInvalidate(resource = R.drawable.ic_top)
                }
            }
        }
    }

    /*****************************IconChangeInterface实现*********************************************/


    @ExperimentalCoroutinesApi
    override fun onDestroy() {
        // Stops the IP check job and the share launch timer so neither runs after the activity is
        // destroyed.
        super.onDestroy()
        ipJob?.cancel()
        disposable?.dispose()
    }

    override fun onStop() {
        super.onStop()
        // Cancels the sign service's pending work each time the activity stops.
        signService?.cancel()
    }

    override fun initViewObservable() {
    }

    /**
     * AndroidViewModelFactory with the app instance makes an AndroidViewModel; the provider
     * returns the same HomeViewModel across configuration changes of this activity.
     */
    override fun createViewModel(): HomeViewModel = ViewModelProvider(
            this,
            ViewModelProvider.AndroidViewModelFactory.getInstance(BaseApp.instance)
    ).get(
            HomeViewModel::class.java
    )

    /**
     * Tabs are matched by their text (the model code). The zmail tab returns at once, so it never
     * becomes mCurrent and never changes the shown fragment; for every other tab the icons, the
     * visible fragment, page selection and tracking are updated.
     */
    internal fun onHomeTabSelected(it: TabLayout.Tab) {
        if (it.text == "zmail") {
            return
        }
        val tabCount = homeTabLayout.tabCount
        mCurrent = it
        for (index in 0 until tabCount) {
            val tab = homeTabLayout.getTabAt(index)
            val customView = tab?.customView
            if (customView is AbstractTab) {
                // The chosen tab's icon goes to full alpha and all the others to 0.
                if (tab?.text == it.text) {
                    customView.setIconAlpha(1.0f)
                } else {
                    customView.setIconAlpha(0f)
                }
            }
        }
        // Work below happens only for tabs that carry a fragment tag; showHideFragment gets the
        // new fragment and the old one before currentFragment is replaced.
        it.tag?.apply {
            val selectFragment = it.tag as ISupportFragment
            showHideFragment(selectFragment, currentFragment)
            currentFragment = selectFragment
            if (selectFragment is HomeSortableFragment) {
                selectFragment.onPageSelected()
            }
            if (it.text == "addressBook") {
                messageService?.run {
                    selectContactFragment()
                } ?: let {
                    Log.w(TAG, "messageService is null.").run {
                        throw IllegalArgumentException(this.toString())
                    }
                }
            }
            it.text?.let { text -> addHomeTabTrackAgent(text) }
        }

        // Called directly for a tab that is not yet selected, select() fires onTabSelected, which
        // runs this method once more; by then the tab is selected, so the calls stop there.
        if (!it.isSelected) {
            it.select()
        }
    }

    /**
     * 操作tab选择
     */
    fun selectPageForModelCode(modeCode: String?) {
        w(TAG, "selectPageForModelCode($modeCode)")
        // A null or empty code falls back to the message tab.
        if (modeCode.isNullOrEmpty()) {
            onSelectTab("message")
        } else {
            onSelectTab(modeCode)
        }
    }

    private fun onSelectTab(modeCode: String) {
        val tabIndex = HomeTabConfig.getTabIndex(modeCode)
        val targetTab = homeTabLayout.getTabAt(tabIndex)
        targetTab?.run {
            // Selecting the tab that is already current does nothing; an unknown code gives a null
            // tab and also does nothing.
            if (mCurrent == this) {
                return
            }
            onHomeTabSelected(this)
        }
    }


}

/**
 * 通过ARouter获取服务，并记录获取到的服务类型
 */
private inline fun <reified T : IProvider> routerService(path: String): T {
    // The reified T makes the cast below checked at run time, so a null or wrongly typed service
    // throws at the cast; before that the class name and a call trace from TraceUtil.of(3) are
    // logged.
    val service = ARouter.getInstance().build(path).navigation()
    val serviceName = service?.javaClass?.simpleName ?: "null"
    ZLogger.w("Router", "[getRouterService]: $path = $serviceName, ${TraceUtil.of(3)}")
    return service as T
}
