package cn.com.talletia.app.work.ui

import android.annotation.SuppressLint
import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.view.ViewCompat
import androidx.core.widget.NestedScrollView
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.com.talletia.app.base.ui.BaseApp
import cn.com.talletia.app.work.R
import cn.com.talletia.app.work.core.WorkComponentsHolder
import cn.com.talletia.app.work.core.basecomponents.Logger
import cn.com.talletia.app.work.device.ApkDownloadManager
import cn.com.talletia.app.work.device.AppInfoManager
import cn.com.talletia.app.work.domain.model.AppTodoCountInfo
import cn.com.talletia.app.work.domain.model.Zapp
import cn.com.talletia.app.work.domain.model.ZappType
import cn.com.talletia.app.work.presenters.work.AllAppsPresenter
import cn.com.talletia.app.work.track.TrackPoint
import cn.com.talletia.app.work.ui.adapter.MiniAppsAdapter
import cn.com.talletia.app.work.ui.adapter.MyAppsAdapter
import cn.com.talletia.app.work.ui.adapter.MyAppsConfigsAdapter
import cn.com.talletia.app.work.ui.adapter.WorkBenchAllAppsAdapter
import cn.com.talletia.app.work.ui.base.AllAppsView
import cn.com.talletia.app.work.ui.helper.AppClickHandler
import cn.com.talletia.app.work.ui.model.App
import cn.com.talletia.app.work.ui.model.AppListItem
import cn.com.talletia.app.work.util.WorkLogger
import cn.com.talletia.framework.base.mvp.PresentationActivity
import cn.com.talletia.router.projects.data.ProjectInfo
import cn.com.talletia.zui.widgets.dialog.CommonDialog
import cn.com.talletia.zui.widgets.view.TopBar

import com.annimon.stream.Stream

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.observers.DisposableObserver
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.TimeUnit

/**
 * 工作台：全部应用列表页
 */
class AllAppsActivity : PresentationActivity(), AllAppsView {
    /**
     * The added-apps grid always uses newVersionSpan; the catalogue grid uses it only when version
     * is not 0 and otherwise uses oldVersionSpan.
     */
    private val newVersionSpan = 5
    private val oldVersionSpan = 4
    /**
     * Lazy, so onCreate registers the same receiver instance that onDestroy later unregisters,
     * both through getTodoCountMsgNotify.
     */
    private val todoCountMsgNotify by lazy { AllAppTodoCountReceiver() }
    /**
     * Assigned in initView, so any code that reaches the three adapters before initView has run
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var mHasConfigAdapter: MyAppsConfigsAdapter
    private lateinit var mNoConfigAdapter: WorkBenchAllAppsAdapter
    private lateinit var miniAppsAdapter: MiniAppsAdapter
    private lateinit var mPresenter: AllAppsPresenter
    private var mIsEditModel = false // false-默认，true-编辑模式
    private var mIsSelectModel = false // APP显示模式：false-默认多入口模式; true-从OA应用至一个入口模式，选择一个APP后，返回app信息列表
    //新 改版项目对象
    private var currentProject: ProjectInfo? = null
    //是否更改了保存过的“我的应用”数据
    private var updateResultData = false
    //旧的“我的应用”保存数据
    private var saveMyAppsList: ArrayList<App> = arrayListOf()
    //我的应用
    private var myAppsList = arrayListOf<App>()
    /**
     * Holds at most MAX_MY_APPS_MINI_LIST_SIZE app entries, plus one synthetic "all apps" entry
     * when the source list is longer than that.
     */
    private var miniAppsList: MutableList<App> = arrayListOf()
    private var logger: Logger? = null
    private var appInfoManger: AppInfoManager? = null
    private var downloadManager: ApkDownloadManager? = null
    /**
     * Subscribed in initDownloadEventListener and disposed in onDestroy.
     */
    private var downloadEventListener: DisposableObserver<Any>? = null
    private var autoRefreshTask: Handler? = null

    companion object {
        private const val TAG = "AllAppsActivity"
        /**
         * A value of 0 selects the OLD item style with oldVersionSpan columns; any other value
         * selects NEW with newVersionSpan columns.
         */
        const val EXTRA_VERSION = "extra_version" // 我的应用 版本号
        const val LIST_MY_APPS = "LIST_MY_APPS" // 我的应用
        const val PARAM_PROJECT = "PROJECT" // 应用所属的业务系统对象

        /**
         * Window length in milliseconds for the download progress throttling in
         * initDownloadEventListener.
         */
        private const val DOWNLOAD_EVENT_THROTTLE = 90L

        private const val CAN_SELECT_COUNT = 11
        //迷你列表可展示的最大应用数量
        private const val MAX_MY_APPS_MINI_LIST_SIZE = 6
        //待办数量轮询间隔
        private const val APP_TODO_COUNT_INTERVAL = 60 * 1000L


        // 我的应用 版本号
        const val VERSION = 1

    }
    /**
     * Read from EXTRA_VERSION in initData, and defaults to 0 when the extra is absent.
     */
    private var version = 0

    /**
     * The order of the init calls matters. initData fills version, mIsSelectModel and the lists
     * that initView reads, and initView creates the adapters that the listeners and the presenter
     * callbacks write to.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.work_activity_workbench_config)
        val components = WorkComponentsHolder.components
        logger = components.getInstanceOf(Logger::class.java)
        appInfoManger = components.getInstanceOf(AppInfoManager::class.java)
        downloadManager = components.getInstanceOf(ApkDownloadManager::class.java)
        mPresenter = AllAppsPresenter(components, this)
        initData()
        initView()
        initListener()
        initLoad()

        // Uses LocalBroadcastManager on the application instance, so only in-process broadcasts
        // with this exact action reach the receiver.
        val msgTypeFilter = IntentFilter("zte.broadcast.action.msg_application_notify")
        LocalBroadcastManager.getInstance(BaseApp.getInstance()).registerReceiver(
            getTodoCountMsgNotify(), msgTypeFilter)
    }


    /**
     * Both lists receive the same App references, but they are separate ArrayLists. Later edits to
     * the adapter's list leave saveMyAppsList unchanged, and it serves as the baseline for
     * hasEditData and for undoing edits.
     */
    private fun initData() {
        val intent = intent
        myAppsList = arrayListOf()
        saveMyAppsList = arrayListOf()
        if (intent.hasExtra(PARAM_PROJECT)) {
            // The project is kept only so that onClickApp can pass it to AppClickHandler when an
            // app is launched.
            currentProject = intent.getSerializableExtra(PARAM_PROJECT) as ProjectInfo
        }
        intent?.let { intentData ->
            if (intentData.hasExtra(LIST_MY_APPS)) {
                intentData.getParcelableArrayListExtra<App>(LIST_MY_APPS)?.let { listExtra ->
                    if (listExtra.isNotEmpty()) {
                        // An empty or missing extra leaves both lists empty. The added list then
                        // starts with nothing and the mini strip shows no apps.
                        myAppsList.addAll(listExtra)
                        saveMyAppsList.addAll(listExtra)
                    }
                }
            }

            version = intentData.getIntExtra(EXTRA_VERSION, 0)
            // When "SELECT_MODE" is true, a catalogue tap returns that app to the caller instead
            // of launching it (see setActivityResult).
            mIsSelectModel = intentData.getBooleanExtra("SELECT_MODE", false)
        }
        // The mini strip is built from the saved baseline, not from the editable list.
        miniAppsList = getMiniAppsFrom(saveMyAppsList)
    }

    /**
     * 获取“全部应用”小插件的 应用对象
     * 虚拟的一个应用对象。
     */
    private fun getAllAppButton(): App {
        // A synthetic Zapp that has no serverId set, so it exists only as a display entry in the
        // mini strip.
        val all = Zapp().apply {
            chName = getString(R.string.work_all_apps)
            enName = getString(R.string.work_all_apps)
            sysCode = "CODE_MORE"
            type = ZappType.INTERNAL_LINK
        }
        return App(all)
    }

    /**
     * 从我的应用中提取迷你列表展示的应用，超出数量时追加“全部应用”入口
     */
    private fun getMiniAppsFrom(saveMyAppsList: List<App>): MutableList<App> {
        // Only TYPE_APP entries are kept, but the overflow check uses the full list size. With 8
        // apps the result is 6 apps plus the button. With exactly 6 there is no button. With 6
        // apps plus one other entry (7 in all) the result is 6 apps plus the button.
        val miniList = Stream.of(saveMyAppsList)
            .filter { app -> app.type == AppListItem.TYPE_APP }
            .limit(MAX_MY_APPS_MINI_LIST_SIZE.toLong()).toList()
        if (saveMyAppsList.size > MAX_MY_APPS_MINI_LIST_SIZE) {
            miniList.add(getAllAppButton())
        }
        return miniList
    }


    private fun initView() {
        // Select mode hides the "my apps" section, so only the catalogue can be picked from.
        if(mIsSelectModel){
            findViewById<LinearLayout>(R.id.workMyAppsLayout).visibility = View.GONE
        }
        findViewById<TopBar>(R.id.workAllAppTopBar).findViewById<View>(R.id.tv_right).apply {
            (this as TextView).textSize = 16f
        }
        if (disableEdit()) {
            findViewById<TopBar>(R.id.workAllAppTopBar).setRightTextVisiable(false)
            findViewById<TextView>(R.id.workEditTxtBtn).visibility = View.GONE
        }
        //初始化 已添的应用列表
        val versionType = if(version == 0 ) MyAppsAdapter.EnumMyAppItemType.OLD else MyAppsAdapter.EnumMyAppItemType.NEW
        // The added-apps adapter is created with the same item style as the catalogue, but its
        // grid is fixed at newVersionSpan columns.
        mHasConfigAdapter = MyAppsConfigsAdapter(this,versionType)
        findViewById<RecyclerView>(R.id.workAddedList).layoutManager =
            GridLayoutManager(this, newVersionSpan)
        findViewById<RecyclerView>(R.id.workAddedList).itemAnimator = DefaultItemAnimator()
        findViewById<RecyclerView>(R.id.workAddedList).adapter = mHasConfigAdapter
        mHasConfigAdapter.updateAll(myAppsList)
        // In edit mode, a tap removes the app from the added list and turns its catalogue tile
        // back to the "add" state; outside edit mode the tap launches the app.
        mHasConfigAdapter.setItemOnClickListener(View.OnClickListener { view ->
            val item = view.tag as App
            if (mHasConfigAdapter.isInEditingModel()) {
                //编辑模式：
                mNoConfigAdapter.setItemToPlus(item)
                mHasConfigAdapter.removeItem(item)
                //若删除最后一个应用，更新状态
                mHasConfigAdapter.showEmptyStyleIfNoApps()
            } else {
                onClickApp(item)
            }
        })
        //迷你应用展示RecyclerView初始化
        val miniLayoutManager = LinearLayoutManager(this)
        miniLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
        findViewById<RecyclerView>(R.id.workAllAppMiniMyApp).layoutManager = miniLayoutManager
        findViewById<RecyclerView>(R.id.workAllAppMiniMyApp).itemAnimator = null
        miniAppsAdapter = MiniAppsAdapter(this)
        findViewById<RecyclerView>(R.id.workAllAppMiniMyApp).adapter = miniAppsAdapter
        miniAppsAdapter.updateAll(miniAppsList)

        // A tap on any mini item expands the section: the strip hides, and the full grid and
        // collapse button appear. The scroll to top is posted with a 50 ms delay instead of
        // running inside the click handler.
        miniAppsAdapter.setItemOnClickListener(View.OnClickListener {
            //进行展开的动效切换
            (findViewById<RecyclerView>(R.id.workAllAppMiniMyApp)).visibility = View.GONE
            findViewById<RecyclerView>(R.id.workAddedList).visibility = View.VISIBLE
            findViewById<FrameLayout>(R.id.workAllAppCollapseMyApp).visibility = View.VISIBLE
            findViewById<NestedScrollView>(R.id.workAllAppScrollView).postDelayed(Runnable {
                findViewById<NestedScrollView>(R.id.workAllAppScrollView).smoothScrollTo(0, 0)
                findViewById<NestedScrollView>(R.id.workAllAppScrollView).startNestedScroll(ViewCompat.SCROLL_AXIS_VERTICAL)
            }, 50L)
        })

        // Reverses the expansion and shows the mini strip again; nothing is scrolled.
        findViewById<FrameLayout>(R.id.workAllAppCollapseMyApp).setOnClickListener {
            //进行收缩的动效切换
            (findViewById<FrameLayout>(R.id.workAllAppCollapseMyApp)).visibility = View.GONE
            findViewById<RecyclerView>(R.id.workAddedList).visibility = View.GONE
            findViewById<RecyclerView>(R.id.workAllAppMiniMyApp).visibility = View.VISIBLE
        }

        //初始化 全部应用列表
        mNoConfigAdapter = WorkBenchAllAppsAdapter(this,versionType)
        // For example, version 0 gives a 4-column catalogue and version 1 gives 5 columns.
        var spanCount = oldVersionSpan
        if(version != 0){
            spanCount = newVersionSpan
        }

        val allLayoutManager = GridLayoutManager(this, spanCount)
        findViewById<RecyclerView>(R.id.workNotAddList).layoutManager = allLayoutManager
        // Category headers take the whole row and apps take one cell. With 5 columns, a header
        // spans 5, and 7 apps that follow fill one row of 5 and a second row of 2.
        allLayoutManager.spanSizeLookup = object: GridLayoutManager.SpanSizeLookup(){
            override fun getSpanSize(position: Int): Int {
                val item = mNoConfigAdapter.list[position] as AppListItem<*>
                // 类型 0 为分组标题，占满整行
                return if(item.type == AppListItem.TYPE_CATEGORY) allLayoutManager.spanCount else 1
            }

        }
        findViewById<RecyclerView>(R.id.workNotAddList).adapter = mNoConfigAdapter
        // The checks run in a fixed priority: edit mode first, then select mode, then a normal
        // launch.
        mNoConfigAdapter.setItemOnClickListener(View.OnClickListener { view ->
            val item = view.tag as App
            if (mNoConfigAdapter.isInEditModel) {
                onClickAppListEditBtn(item)
            } else if (mIsSelectModel) {
                // 进入选择一个应用模式，返回结果之后，关闭本页面
                setActivityResult(item)
            } else {
                onClickApp(item)
            }
        })
        // The progress dialog is made non-cancelable here, but initLoad runs later and sets it
        // back to cancelable, so after onCreate the dialog can be dismissed.
        getMDialog()!!.setCancelable(false)

        if (disableEdit()) {
            findViewById<LinearLayout>(R.id.workMyAppsLayout).visibility = View.GONE
            findViewById<RecyclerView>(R.id.workAddedList).visibility = View.GONE
        }
    }

    /**
     * 设置本页面的 返回结果
     */
    private fun setActivityResult(item: App) {
        // The caller receives the English name, the Chinese name and the app id under these keys,
        // and the activity then finishes.
        val resultIntent = Intent()
        resultIntent.putExtra("AppNameEN", item.item.enName)
        resultIntent.putExtra("AppNameCH", item.item.chName)
        resultIntent.putExtra("AppID", item.item.appId)
        setResult(Activity.RESULT_OK, resultIntent)
        finish()
    }

    private fun initLoad() {
        if (getMDialog() != null) {
            getMDialog()!!.setCancelable(true)
            getMDialog()!!.setCanceledOnTouchOutside(true)
        }

        // Loading runs through the presenter, which was created with this view; the results come
        // back through the callbacks on this activity such as onLoadAllAppsSuccess and
        // onLoadCachedAppTodoCountInfoOk.
        mPresenter.listAllApps()
        mPresenter.loadCachedTodoCountInfo()
    }

    private fun initListener() {
        // This button only switches edit mode on or off; nothing is saved from here.
        findViewById<TextView>(R.id.workEditTxtBtn).setOnClickListener {
            mIsEditModel = !mIsEditModel
            initEditModelView(mIsEditModel)
            TrackPoint.track("Work_edit", R.string.work_track_tag_click_my_app_edit)

        }
        findViewById<TopBar>(R.id.workAllAppTopBar)
            .setRightTextClickListener(View.OnClickListener {
                // With changes, edit mode stays on until the presenter reports success through
                // updateServicesSuccess. Without changes, edit mode is simply left.
                if (mIsEditModel) {
                    if (hasEditData()) {
                        val barIds = upDataBarIds()
                        mPresenter.updateWorkBenchServiceBar(barIds)
                    } else {
                        mIsEditModel = !mIsEditModel
                        initEditModelView(mIsEditModel)
                    }

                    //刷新最小化展示
                    updateMiniApps()
                } else {
                    mIsEditModel = !mIsEditModel
                    initEditModelView(mIsEditModel)
                }
            })
        // Acts as Cancel. If anything changed, the added list and the catalogue flags are restored
        // from the baseline before edit mode is left.
        findViewById<TopBar>(R.id.workAllAppTopBar)
            .setLeftTextClickListener(View.OnClickListener {
                //更新编辑按钮内容并刷新所有应用列表
                if (hasEditData()) {
                    mHasConfigAdapter.updateAll(saveMyAppsList)
                    resetAllAppstatus()
                }
                mIsEditModel = !mIsEditModel
                initEditModelView(mIsEditModel)
                //清除可能存在的空白item
                mHasConfigAdapter.removeEmptyIcon()
            })
        // Acts as the back arrow. After at least one successful save it returns the saved list
        // with RESULT_OK; otherwise it returns RESULT_CANCELED.
        findViewById<TopBar>(R.id.workAllAppTopBar)
            .setLeftImageClickListener(View.OnClickListener {
                if (updateResultData) {
                    val intent = Intent()
                    intent.putParcelableArrayListExtra(LIST_MY_APPS, saveMyAppsList)
                    setResult(Activity.RESULT_OK, intent)
                } else {
                    setResult(Activity.RESULT_CANCELED)
                }
                finish()
            })
        // Hides the retry panel and asks the presenter to reload the full list.
        findViewById<Button>(R.id.workRetryBtn).setOnClickListener(View.OnClickListener {
            findViewById<RelativeLayout>(R.id.workRetryLayout).visibility = View.GONE
            mPresenter.listAllApps()
        })
        initDownloadEventListener()
    }

    /**
     * 更新 mini apps list
     */
    private fun updateMiniApps() {
        // Unlike initData, this builds the strip from the adapter's list, so unsaved edits are
        // included.
        miniAppsList = getMiniAppsFrom(mHasConfigAdapter.list)
        miniAppsAdapter.updateAll(miniAppsList)
    }

    override fun onResume() {
        super.onResume()
        // Refreshes the counts immediately on every resume, then hands periodic refreshes over to
        // the timer.
        mPresenter?.checkMyAppTodoCounts()
        startAutoRefreshTimer()
    }

    override fun onPause() {
        super.onPause()
        stopAutoRefreshTimer()
    }

    /**
     * The Handler is created during onResume with the current looper. Each message triggers a
     * check and schedules the next one, so checks run 60 s after resume and then every 60 s.
     */
    @SuppressLint("HandlerLeak")
    private fun startAutoRefreshTimer() {
        // Stops any running chain first, so two handlers never post refresh messages at the same
        // time.
        if (autoRefreshTask != null) {
            stopAutoRefreshTimer()
        }
        Log.d(TAG, "startAutoRefreshTimer")

        autoRefreshTask = object : Handler() {
            override fun handleMessage(msg: Message) {
                super.handleMessage(msg)
                mPresenter?.checkMyAppTodoCounts()
                sendEmptyMessageDelayed(0, APP_TODO_COUNT_INTERVAL)
            }
        }
        autoRefreshTask!!.sendEmptyMessageDelayed(0, APP_TODO_COUNT_INTERVAL)
    }

    private fun stopAutoRefreshTimer() {
        Log.d(TAG, "stopAutoRefreshTimer")
        autoRefreshTask?.apply {
            // Passing null clears every pending message and callback, which breaks the
            // self-rescheduling chain.
            removeCallbacksAndMessages(null)
        }
        autoRefreshTask = null
    }

    /**
     * 按已保存的“我的应用”还原全部应用列表中各应用的添加状态
     */
    private fun resetAllAppstatus() {
        // With the full list still empty, the flags are left as they are.
        if (mNoConfigAdapter.list.isEmpty()) {
            return
        }
        // The check is O(catalogue × saved). The inner loop does not break, but it only ever sets
        // the flag to true, so any single serverId match marks the app as added.
        for (listItem in mNoConfigAdapter.list) {
            if (listItem.type == AppListItem.TYPE_CATEGORY) {
                continue
            }
            val item = listItem as App
            item.isInMyAppList = false
            for (item1 in saveMyAppsList) {
                if (TextUtils.equals(item1.item.serverId, item.item.serverId)) {
                    item.isInMyAppList = true
                }
            }
        }
        mNoConfigAdapter.notifyDataSetChanged()
    }

    /**
     * 编辑状态UI更新
     */
    private fun initEditModelView(boolean: Boolean) {
        // INVISIBLE keeps the tip's space in the layout, so the content does not shift when edit
        // mode is toggled.
        findViewById<TextView>(R.id.workEditTips).visibility =
            if (boolean) View.VISIBLE else View.INVISIBLE
        if (boolean) {
            // Entering edit mode: the top bar becomes Cancel/title/Save, the back arrow hides, and
            // the full added grid replaces the mini strip.
            findViewById<TextView>(R.id.workEditTxtBtn).visibility = View.GONE
            findViewById<TopBar>(R.id.workAllAppTopBar)
                .setRightText(getString(R.string.work_all_app_save))
            findViewById<TopBar>(R.id.workAllAppTopBar).setRightTextVisiable(true)
            findViewById<TopBar>(R.id.workAllAppTopBar).setLeftImageVisiable(false)
            findViewById<TopBar>(R.id.workAllAppTopBar).setTitleText(
                getString(R.string.work_all_app_edit))
            findViewById<TopBar>(R.id.workAllAppTopBar).setLeftText(getString(android.R.string.cancel))

            findViewById<RecyclerView>(R.id.workAllAppMiniMyApp).visibility = View.GONE
            findViewById<FrameLayout>(R.id.workAllAppCollapseMyApp).visibility = View.GONE
            findViewById<RecyclerView>(R.id.workAddedList).visibility = View.VISIBLE
            //更新状态之后，可能会出现 头部最后一个应用对象被删除，出现空白的问题。故这里要额外检测！！！
            mHasConfigAdapter.showEmptyStyleIfNoApps()
        } else {
            // Leaving edit mode collapses the section back to the mini strip and restores the
            // normal title and back arrow.
            findViewById<TopBar>(R.id.workAllAppTopBar)
                .setTitleText(getString(R.string.work_all_app_top_title))
            findViewById<TextView>(R.id.workEditTxtBtn).visibility = View.VISIBLE
            findViewById<TopBar>(R.id.workAllAppTopBar).setRightTextVisiable(false)
            findViewById<TopBar>(R.id.workAllAppTopBar).setLeftImageVisiable(true)
            findViewById<TopBar>(R.id.workAllAppTopBar).setLeftTextVisiable(false)
            findViewById<RecyclerView>(R.id.workAllAppMiniMyApp).visibility = View.VISIBLE
            findViewById<RecyclerView>(R.id.workAddedList).visibility = View.GONE
            findViewById<FrameLayout>(R.id.workAllAppCollapseMyApp).visibility = View.GONE
        }
        //将 添加/删除 的不变量控制放在底部进行
        mHasConfigAdapter.setInEditingModel(boolean)
        mNoConfigAdapter.setEditModel(boolean)

        // Deferred by 50 ms, like the expand handler, then scrolls back to the top.
        findViewById<NestedScrollView>(R.id.workAllAppScrollView).postDelayed(Runnable {
            findViewById<NestedScrollView>(R.id.workAllAppScrollView).smoothScrollTo(0, 0)
            findViewById<NestedScrollView>(R.id.workAllAppScrollView).startNestedScroll(ViewCompat.SCROLL_AXIS_VERTICAL)
        }, 50L)
    }

    /**
     * 加载所有业务系统与一级业务系统下面的所有服务APP出错
     */
    override fun onLoadAllAppsError() {
        // The added section is collapsed. The retry panel appears only when the catalogue is still
        // empty, so a list shown from the cache stays visible after a network error.
        hideProgress()

        findViewById<RecyclerView>(R.id.workAddedList).visibility = View.GONE
        findViewById<FrameLayout>(R.id.workAllAppCollapseMyApp).visibility = View.GONE

        if (mNoConfigAdapter.list.isNullOrEmpty()) {
            findViewById<RelativeLayout>(R.id.workRetryLayout).visibility = View.VISIBLE
        }
    }

    /**
     * 跟新磁贴功能配置成功
     */
    override fun updateServicesSuccess() {
        // The baseline becomes the adapter's TYPE_APP entries, so hasEditData returns false
        // afterwards. The flip below assumes edit mode was on, as it is on both save paths.
        updateResultData = true
        //更新保存数据
        saveMyAppsList.clear()
        val myAppsList = Stream.of(mHasConfigAdapter.list).filter { item ->
            item.type == AppListItem.TYPE_APP
        }.toList()
        saveMyAppsList.addAll(myAppsList)

        //更新状态
        mIsEditModel = !mIsEditModel
        initEditModelView(mIsEditModel)
    }

    /**
     * 编辑模式下，列表编辑按钮点击
     */
    private fun onClickAppListEditBtn(item: App) {
        // Toggles membership by serverId. An app already in the added list is removed, and any
        // other app is appended at the tail; in both cases the catalogue tile is updated.
        var isExist = false
        val list = mHasConfigAdapter.list
        if (!list.isNullOrEmpty()) {
            for (item1 in list) {
                if (item1.item.serverId == item.item.serverId) {
                    isExist = true
                }
            }
        }
        if (!isExist) {
            //先清除可能存在的空白项
            mHasConfigAdapter.removeEmptyIcon()
            item.isInMyAppList = true
            mHasConfigAdapter.appendToTail(item)
            mNoConfigAdapter.updateStatus(item)
        } else {
            mHasConfigAdapter.removeById(item.item.serverId)
            item.isInMyAppList = false
            mNoConfigAdapter.updateStatus(item)
            //若删除最后一个应用，更新状态
            mHasConfigAdapter.showEmptyStyleIfNoApps()
        }
    }

    /**
     * In edit mode with changes, a save prompt appears. In edit mode without changes, edit mode is
     * left. Otherwise the screen finishes with the same result rules as the back arrow.
     */
    override fun onBackPressedSupport() {
        val hasEdit = hasEditData()
        if (mIsEditModel && hasEdit){
            showSaveDialog()
        }else if (mIsEditModel) {
            // 取消编辑状态，并刷新编辑按钮
            mIsEditModel = !mIsEditModel
            initEditModelView(mIsEditModel)
        } else {
            if (updateResultData) {
                val intent = Intent()
                intent.putParcelableArrayListExtra(LIST_MY_APPS, saveMyAppsList)
                setResult(Activity.RESULT_OK, intent)
            } else {
                setResult(Activity.RESULT_CANCELED)
            }
            finish()
        }
    }

    /**
     * 是否有数据变更
     * @return true有变更 false无变更
     */
    private fun hasEditData(): Boolean {
        // The comparison is order-sensitive: [A, B] against [B, A] counts as a change, and so does
        // any difference in length, including extra non-app entries in the adapter.
        val mHasConfigList = mHasConfigAdapter.list
        if (mHasConfigList.size != saveMyAppsList.size) {
            return true
        }
        //校验每个条目的 serverId是否相同
        val size = mHasConfigList.size
        for (i in 0 until size) {
            val targetItem = mHasConfigList[i]
            val resData = saveMyAppsList[i]
            if (!TextUtils.equals(targetItem.item.serverId, resData.item.serverId)) {
                return true
            }
        }
        return false
    }

    /**
     * 点击应用后的逻辑处理
     * @param app 点击的应用
     */
    private fun onClickApp(app: App?) {
        // A null app is ignored without launching or tracking anything.
        app?:return
        val apps = app.item
        val appClickHandler: AppClickHandler =
            WorkComponentsHolder.components.getInstanceOf(AppClickHandler::class.java)!!
        appClickHandler.faceAuthAndStartApp(this, apps,currentProject)

        // The tracking event name carries the app's sysCode, and its value is the app's Chinese
        // name.
        TrackPoint.trackCustom("Work_myapp_${apps.sysCode}", apps.chName)
    }

    /**
     * 保存本次编辑的数据的提示对话框
     */
    private fun showSaveDialog() {
        val cancelDialog = CommonDialog(this, true, true)
        cancelDialog.setTitleVisible(false)
        cancelDialog.setContentText(getString(R.string.work_all_app_tips_config_save_prompt))
        cancelDialog.setCanceledOnTouchOutside(false)
        cancelDialog.setCancelable(false)
        // Confirm runs the same save as the Save button; edit mode is left later, in
        // updateServicesSuccess.
        cancelDialog.setSureBtnClicklistener(CommonDialog.BtnOnclick {
            val type = this.upDataBarIds()
            mPresenter.updateWorkBenchServiceBar(type)
            updateMiniApps()
            cancelDialog.dismiss()
        })
        cancelDialog.setCancelBtnClicklistener(CommonDialog.BtnOnclick {
            // Discarding restores the saved list and the full list's flags, then leaves edit mode.
            mHasConfigAdapter.updateAll(saveMyAppsList)
            resetAllAppstatus()
            mIsEditModel = !mIsEditModel
            initEditModelView(mIsEditModel)
            mHasConfigAdapter.removeEmptyIcon()
            cancelDialog.dismiss()
        })
        cancelDialog.show()
    }

    /**
     * 获取已添加应用的 serverId 列表
     */
    private fun upDataBarIds(): List<String> {
         // Only TYPE_APP entries are kept, in adapter order, so the saved order matches the order
         // shown in the added grid.
         return mHasConfigAdapter.list.filter { item -> item.type == AppListItem.TYPE_APP }.map { item ->
            item.item.serverId
        }
    }

    override fun onLoadCachedAllAppsSuccess(appItems: List<AppListItem<*>>) {
        // An empty cache shows the progress dialog, which stays until onLoadAllAppsSuccess or
        // onLoadAllAppsError hides it.
        if (appItems.isNullOrEmpty()) {
            showProgress()
        } else {
            showAppItems(appItems)
        }
    }

    override fun onUpdateAppTodoCountInfoOk(appTodoCountInfo: AppTodoCountInfo) {
        // Network counts update both adapters, but cached counts (below) update only the added
        // list.
        mHasConfigAdapter.updateTodoCount(appTodoCountInfo)
        mNoConfigAdapter.updateTodoCount(appTodoCountInfo)
    }

    override fun onLoadCachedAppTodoCountInfoOk(appTodoCountInfo: AppTodoCountInfo) {
        mHasConfigAdapter.updateTodoCount(appTodoCountInfo)
    }

    override fun onLoadAllAppsSuccess(appItems: List<AppListItem<*>>) {
        WorkLogger.d(TAG, "showAppItems ${appItems.size}")

        hideProgress()
        showAppItems(appItems)
    }

    /**
     * Synchronized on the activity. When the added list is empty, the items are shown with their
     * incoming flags unchanged. Otherwise each app's flag is recomputed, e.g. with [A, C] added
     * and a catalogue of A, B, C, only B shows as not added.
     */
    @Synchronized
    private fun showAppItems(appItems: List<AppListItem<*>>) {
        findViewById<RelativeLayout>(R.id.workRetryLayout).visibility = View.GONE
        val appListItems = appItems
        if (mHasConfigAdapter.list.isNullOrEmpty()) {
            mNoConfigAdapter.updateAll(appListItems)
        } else {
            val mHasConfigList = mHasConfigAdapter.list
            for (item in appListItems) {
                if (item.type == AppListItem.TYPE_CATEGORY) {
                    continue
                }
                val app = item as App
                app.isInMyAppList = false
                for (mHasConfig in mHasConfigList) {
                    if (app.item.serverId == mHasConfig.item.serverId) {
                        app.isInMyAppList = true
                        break
                    }
                }
            }
            mNoConfigAdapter.updateAll(appListItems)
        }
    }

    /**
     * Progress arrives at most once per throttle window, and every event is matched by its id in
     * both adapters.
     */
    fun onDownloadProgress(event: ApkDownloadManager.AppDownloadProgressEvent) {
        logger?.v(TAG, "onDownloadProgress updateItemProgress $event")
        mHasConfigAdapter.updateItemProgress(event.id, event.progress)
        mNoConfigAdapter.updateItemProgress(event.id, event.progress)
    }

    fun onDownloadSuccess(event: ApkDownloadManager.AppDownloadSuccessEvent) {
        logger?.d(TAG, "onDownloadSuccess updateItemSuccess $event")
        mHasConfigAdapter.updateItemSuccess(event.id)
        mNoConfigAdapter.updateItemSuccess(event.id)
        // Once both tiles are marked done, installation starts from the downloaded file path.
        appInfoManger!!.installApp(event.savePath)
    }

    fun onDownloadFailure(event: ApkDownloadManager.AppDownloadFailureEvent) {
        // Both tiles are reset before the toast is shown, whichever list the download was started
        // from.
        mHasConfigAdapter.updateItemFailure(event.id)
        mNoConfigAdapter.updateItemFailure(event.id)

        logger?.w(TAG, "onDownloadFailure updateItemFailure ${event.id}")
        showToast(R.string.work_download_apk_failure)
    }

    private fun initDownloadEventListener() {
        val dm = downloadManager ?: return
        // Progress events pass through throttleLatest, at most one per 90 ms window, keeping the
        // latest one; success and failure events are not throttled. Results are observed on the
        // main thread because the handlers update adapters directly. The subscription is disposed
        // in onDestroy.
        downloadEventListener = dm.eventSubject
            .publish { shared ->
                Observable.merge(
                    shared.filter { it is ApkDownloadManager.AppDownloadProgressEvent }
                        .throttleLatest(DOWNLOAD_EVENT_THROTTLE, TimeUnit.MILLISECONDS),
                    shared.filter { it !is ApkDownloadManager.AppDownloadProgressEvent })
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribeWith(object : DisposableObserver<Any>() {
                override fun onComplete() {
                }

                // Events of any other type are ignored.
                override fun onNext(t: Any) {
                    when (t) {
                        is ApkDownloadManager.AppDownloadFailureEvent -> {
                            onDownloadFailure(t)
                        }
                        is ApkDownloadManager.AppDownloadProgressEvent -> {
                            onDownloadProgress(t)
                        }
                        is ApkDownloadManager.AppDownloadSuccessEvent -> {
                            onDownloadSuccess(t)
                        }
                    }
                }

                // Only logged. By the Rx contract, after onError this observer receives no more
                // download events while the activity is open.
                override fun onError(e: Throwable) {
                    logger?.e("WorkBenchTabFrag", "downloadEventListener onError ", e)
                }

            })
    }

    override fun onDestroy() {
        // The download subscription and the broadcast receiver are released before
        // super.onDestroy.
        downloadEventListener?.dispose()
        LocalBroadcastManager.getInstance(BaseApp.getInstance())
            .unregisterReceiver(getTodoCountMsgNotify())
        super.onDestroy()
    }

    private fun disableEdit(): Boolean {
        return false
    }

    /**
     * Returns the lazy instance, so registration and unregistration use the same object.
     */
    private fun getTodoCountMsgNotify(): BroadcastReceiver {
        return todoCountMsgNotify
    }

    private inner class AllAppTodoCountReceiver : BroadcastReceiver() {

        override fun onReceive(context: Context?, intent: Intent?) {
            intent?.run {
                // Only an int extra equal to 1 triggers a refresh. A missing extra reads as -1 and
                // is ignored, as is a null intent.
                if (getIntExtra("zte.msg.type.update_todo_count", -1) == 1) {
                    WorkLogger.i(TAG, "[Notify] Msg todo count notify.")
                    mPresenter?.checkMyAppTodoCounts()
                }
            }
        }

    }

}
