/*
 * Runs the workbench tab: a search bar, a five-column grid of the user's apps, a horizontal strip
 * of recommended apps, a calendar card and a single-item to-do card. onViewCreated looks up the
 * shared components, builds WorkbenchTabPresenter and the two adapters, then wires clicks and
 * download events. Visibility and onResume call autoRefresh, which asks the presenter for calendar
 * data, my apps, recommendations and to-dos; the presenter answers through the IWorkbenchTabView
 * callbacks, which fill the views. allMyApps is the shared current app list, read by the all-apps
 * screen, badge updates and download lookups. While resumed, a Handler polls to-do counts every 30
 * seconds, and a local broadcast can trigger the same poll.
 */
package cn.com.talletia.app.work.ui

import android.annotation.SuppressLint
import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import androidx.core.os.bundleOf
import androidx.lifecycle.Observer
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager

import cn.com.talletia.android.util.StatusBarUtils
import cn.com.talletia.app.base.ui.BaseApp
import cn.com.talletia.app.work.R
import cn.com.talletia.app.work.core.WorkComponentsHolder
import cn.com.talletia.app.work.core.ioc.AppComponents
import cn.com.talletia.app.work.data.cloudapi.entity.calendar.CalendarInfo
import cn.com.talletia.app.work.data.cloudapi.entity.calendar.CalendarResult
import cn.com.talletia.app.work.data.cloudapi.entity.todos.WorkbenchPageInfo
import cn.com.talletia.app.work.data.cloudapi.entity.todos.WorkbenchToDoInfo
import cn.com.talletia.app.work.device.ApkDownloadManager
import cn.com.talletia.app.work.device.ApkDownloadManager.AppDownloadFailureEvent
import cn.com.talletia.app.work.device.ApkDownloadManager.AppDownloadProgressEvent
import cn.com.talletia.app.work.device.ApkDownloadManager.AppDownloadSuccessEvent
import cn.com.talletia.app.work.device.AppInfoManager
import cn.com.talletia.app.work.domain.model.AppTodoCountInfo
import cn.com.talletia.app.work.domain.model.Zapp
import cn.com.talletia.app.work.presenters.WorkbenchTabPresenter
import cn.com.talletia.app.work.track.TrackPoint
import cn.com.talletia.app.work.ui.adapter.MyAppsAdapter
import cn.com.talletia.app.work.ui.adapter.RecommendAppsListAdapter
import cn.com.talletia.app.work.ui.base.IWorkbenchTabView
import cn.com.talletia.app.work.ui.helper.AppClickHandler
import cn.com.talletia.app.work.ui.model.App
import cn.com.talletia.app.work.util.DateUtil
import cn.com.talletia.app.work.util.WorkLogger
import cn.com.talletia.app.work.util.openSearch
import cn.com.talletia.framework.data.utils.ClickUtils
import cn.com.talletia.framework.data.utils.Languages
import cn.com.talletia.router.projects.data.ProjectInfo
import cn.com.talletia.zmail.lib.calendar.CalendarApiUtils
import cn.com.talletia.zmail.lib.calendar.CalendarLauncherConfig
import cn.com.talletia.zmail.lib.calendar.EnumAccountInit
import cn.com.talletia.zmail.lib.calendar.ICalendarService

import com.annimon.stream.Stream
import com.google.android.material.appbar.AppBarLayout

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.observers.DisposableObserver
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.fragment_workbench_tab.view.*
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Serves as the presenter's view and as a listener for to-do count changes. onChanged and
 * onOneTodoStatusChanged keep mCurrentTodoCount and forward it to the unread handler inherited
 * from the parent class.
 */
class WorkBenchTabFragment : TabHomeSortableFragment(),
    IWorkbenchTabView,
    BaseWorkFilterFragment.NewTodoCountChangedListener,
    TodosFragment.TodoDisplayStyleLoadListener {

    /**
     * Stays null until onViewCreated, so callbacks use safe calls, and loadMyApps and
     * loadRecommendApps check for null before using !!.
     */
    private var mPresenter: WorkbenchTabPresenter?=null

    /**
     * 上次加载推荐应用的时间（秒）
     */
    private var lastLoadRecommendAppAt: Long = 0
    /**
     * Both managers are looked up in onViewCreated; initDownloadEventListener dereferences
     * downloadManager with !!, so its lookup must return an instance.
     */
    private var appInfoManger: AppInfoManager?=null
    private var downloadManager: ApkDownloadManager?=null

    /**
     * Request code for AllAppsActivity; onActivityResult matches it to read back the edited app
     * list.
     */
    private val REQCODE_SPACE_SERVICE:Int = 10022

    /**
     * Width of the window used by throttleLatest for download progress events.
     */
    private val DOWNLOAD_EVENT_THROTTLE = 90L // ms

    /**
     * True while a recommendation request is in flight, so loadRecommendApps does not start a
     * second one. Both success callbacks clear it, and checkNewRecommendation clears it when no
     * refresh is due.
     */
    private var isRefreshRecommendApps = false

    private var downloadEventListener: DisposableObserver<Any>? = null

    /**
     * Set by loadMyApps and cleared by onLoadMyAppSuccess or onLoadMyAppFailure, so repeated
     * autoRefresh calls start at most one my-apps request at a time.
     */
    private var isLoadMyApps = false

    /**
     * Set when the all-apps screen is opened and again when its result arrives; loadMyApps resets
     * it to false on its next run.
     */
    private var isReturnFromAllAppScene: Boolean = false
    private var bannerHeight = -1

    /**
     * Colour applied to the status bar. initSearchTopBarNoBanner sets it, and onPageSelected
     * reapplies it whenever the tab becomes the selected page.
     */
    private var statusColor = 0

    /**
     * Holds the coroutine that puts the first to-do onto the card, so onDestroy can cancel it.
     */
    private var todoCardJob: Job? = null

    /**
     * 统一管理我的应用
     */
    private val allMyApps = ConcurrentLinkedQueue<Zapp>()


    /**
     * 最新需要更新
     */
    private fun isNeedCheckNewRecommendation(): Boolean {
        // Compares seconds with a strict greater-than against 120. Example: with a stamp of 1000
        // s, a check at 1100 s gives 100 (false) and a check at 1121 s gives 121 (true). While the
        // stamp is still 0, the result is always true.
        return System.currentTimeMillis() / 1000 - lastLoadRecommendAppAt > 2 * 60
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        return inflater.inflate(R.layout.fragment_workbench_tab, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        WorkLogger.d(TAG, "on view created.")

        // add status bar margin
        StatusBarUtils.addMarginTopEqualStatusBarHeight(requireView().workSearchTopBar)
        // initSearchTopBarNoBanner, called further down, replaces this hint with
        // work_top_bar_search_hint.
        requireView().workSearchTopBar.searchHintTextView.text =
            getString(R.string.work_search)

        // These lookups must come before the presenter is built and before
        // initDownloadEventListener, which reads downloadManager.
        appInfoManger = WorkComponentsHolder.components.getInstanceOf(AppInfoManager::class.java)
        downloadManager = WorkComponentsHolder.components.getInstanceOf(ApkDownloadManager::class.java)
        // The cast requires the holder's components to be an AppComponents; any other type throws
        // ClassCastException here. The presenter must exist before initMyApps, which calls
        // addAllAppButton on it.
        mPresenter = WorkbenchTabPresenter(WorkComponentsHolder.components as AppComponents, this)
        WorkLogger.d(TAG, "[onViewCreated] mPresenter = ${mPresenter}")
        initSearchTopBarNoBanner()

        // 初始化我的应用
        initMyApps()
        // 初始化推荐应用
        initRecommendApps()
        // 初始化日历
        initCalendar()

        // Must run after initMyApps and initRecommendApps, because it sets listeners on the
        // lateinit adapters those two create.
        initViewEvents()
        initDownloadEventListener()
    }

    private fun initCalendar() {
        WorkLogger.d(TAG, "[initCalendar] workTabCalendarView=${requireView()?.workTabCalendarView}")
        requireView().workTabCalendarView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                clickCalendar()
            }

        })
    }

    /**
     * 跳转到日历模块
     */
    private fun clickCalendar() {
        // 日历多语言配置接口
        TrackPoint.trackCustom("Work_enter_calendar", R.string.work_track_tag_enter_calendar)
        // The current app language is passed in the launch config, so the calendar module opens in
        // the same language.
        val localeLanguage = Languages.getLocaleLanguage()
        WorkLogger.d(TAG, "[clickCalendar] CalendarApiUtils.launch(localeLanguage:${localeLanguage})")
        CalendarApiUtils.launch(context, CalendarLauncherConfig(localeLanguage))
    }

    /**
     * Sets a white search bar with the search hint and makes the status bar black. Clicking the
     * search view opens search with that same hint.
     */
    private fun initSearchTopBarNoBanner() {
        val searchBar = requireView()?.workSearchTopBar!!
        val hint = getString(R.string.work_top_bar_search_hint)
        searchBar.searchHintTextView.text = hint
        searchBar.background = ColorDrawable(Color.WHITE)
        searchBar.searchView.setOnClickListener {
            WorkLogger.d(TAG, "[initSearchTopBar] searchView onClick openSearch()")
            openSearch(hint)
        }
        // Black has luminance 0, so onPageSelected turns light status-bar mode off for this tab.
        statusColor = Color.BLACK
        (activity as? Activity)?.let {
            StatusBarUtils.setStatusBarColor(it, statusColor, false)
        }
    }

    private fun updateSearchTopBar(alpha: Float) {
        val searchBar = requireView()?.workSearchTopBar!!
        val background = searchBar.background.mutate()
        val color = Color.argb((255 * alpha).toInt(), 255, 255, 255)
        if (background is ColorDrawable) {
            background.color = color
        }
        updateSearchView(alpha)
    }

    private fun updateSearchView(alpha: Float) {
        val searchBar = requireView()?.workSearchTopBar!!
        val searchHintTextView = searchBar.searchHintTextView
        val searchIconView = searchBar.searchIconView

        val hintTextColor = context?.let {
            ContextCompat.getColor(it, R.color.work_icenter_search_hint_color)
        } ?: Color.parseColor("#B4BBBF")

        val searchViewBgColor = if (alpha < 0.2f) {
            searchIconView.imageTintList = ColorStateList.valueOf(Color.WHITE)
            searchHintTextView.setTextColor(Color.WHITE)
            Color.argb(51, 255, 255, 255)
        } else if (alpha == 1f) {
            searchHintTextView.setTextColor(hintTextColor)
            searchIconView.imageTintList = ColorStateList.valueOf(hintTextColor)
            ContextCompat.getColor(requireContext(), R.color.work_search_view_color)
        } else {
            val a = (255 * alpha).toInt()
            val newHintTextColor = Color.argb(a,
                Color.red(hintTextColor),
                Color.green(hintTextColor),
                Color.blue(hintTextColor))
            searchIconView.imageTintList = ColorStateList.valueOf(newHintTextColor)
            searchHintTextView.setTextColor(newHintTextColor)
            Color.argb(a, 255, 255, 255)
        }
        val searchViewBg = searchBar.searchView.background.mutate()
        if (searchViewBg is GradientDrawable) {
            searchViewBg.color = ColorStateList.valueOf(searchViewBgColor)
        }
    }


    /**
     * Picks light mode, meaning dark icons, only when luminance is at least 0.5. Example: white
     * (1.0) gives true and black (0.0) gives false. The colour itself is then applied.
     */
    override fun onPageSelected() {
        (activity as? Activity)?.let {
            StatusBarUtils.setStatusBarLightMode(it,
                ColorUtils.calculateLuminance(statusColor) >= 0.5)
            StatusBarUtils.setStatusBarColor(it, statusColor, false)
        }
    }

    /**
     * 初始化下载事件监听
     */
    private fun initDownloadEventListener() {
        WorkLogger.d(TAG, "downloadEventListener")
        // Progress events pass through throttleLatest: the first straight away, then at most the
        // latest in each 90 ms window. Success and failure events are not throttled. Handlers run
        // on the main thread because they update the adapters. The subscription is disposed in
        // onDestroyView.
        downloadEventListener = downloadManager!!.eventSubject
            .publish { shared ->
                Observable.merge(
                    shared.filter { it is AppDownloadProgressEvent }
                        .throttleLatest(DOWNLOAD_EVENT_THROTTLE, TimeUnit.MILLISECONDS),
                    shared.filter { it !is AppDownloadProgressEvent })
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribeWith(object : DisposableObserver<Any>() {
                // Any event type other than the three download events is ignored.
                override fun onNext(event: Any) {
                    when (event) {
                        is AppDownloadFailureEvent -> onDownloadFailure(event)
                        is AppDownloadProgressEvent -> onDownloadProgress(event)
                        is AppDownloadSuccessEvent -> onDownloadSuccess(event)
                    }
                }

                // Under RxJava, onError ends the subscription, so no download events reach the
                // adapters after an error until the view is created again.
                override fun onError(t: Throwable) {
                    WorkLogger.e(TAG, "downloadEventListener onError ", t)
                }

                override fun onComplete() {

                }
            })
    }

    /**
     * Lazy creates a single receiver instance, so the object registered in onSupportVisible is the
     * same one unregistered in onDestroyView.
     */
    private val todoCountMsgNotify: BroadcastReceiver by lazy {
        TodoCountReceiver()
    }


    /**
     * Tears down what view creation and visibility set up: the download subscription, the to-do
     * broadcast receiver and the app bar offset listener. This runs before super so requireView
     * still returns the view.
     */
    override fun onDestroyView() {
        WorkLogger.d(TAG, "onDestroyView")
        downloadEventListener?.dispose()
        LocalBroadcastManager.getInstance(BaseApp.instance).unregisterReceiver(todoCountMsgNotify)
        requireView()?.workAppBar?.removeOnOffsetChangedListener(onOffsetChangedListener)
        onOffsetChangedListener = null
        super.onDestroyView()
    }


    /**
     * Created in initMyApps and initRecommendApps; any access before onViewCreated throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var myAppsAdapter: MyAppsAdapter
    private lateinit var recommendAppsListAdapter: RecommendAppsListAdapter

    /**
     * 初始化我的应用
     */
    private fun initMyApps() {
        // Five columns per row. With the item animator removed, the frequent progress updates from
        // download events redraw items without animations.
        myAppsAdapter = MyAppsAdapter(this@WorkBenchTabFragment.context,
            MyAppsAdapter.EnumMyAppItemType.NEW)
        requireView()?.myAppsGridList!!.layoutManager = GridLayoutManager(context, 5)
        requireView()?.myAppsGridList!!.itemAnimator = null
        // Starts from an empty queue, so until the server list arrives the grid holds only what
        // addAllAppButton adds.
        val displayApps = ConcurrentLinkedQueue<Zapp>()
        mPresenter?.addAllAppButton(requireContext(), displayApps)
        myAppsAdapter.updateAll(displayApps.toList())
        requireView()?.myAppsGridList!!.adapter = myAppsAdapter
        WorkLogger.d(TAG, "[initMyApps] myAppsAdapter=${myAppsAdapter}")
    }

    /**
     * 初始化推荐应用列表
     */
    private fun initRecommendApps() {
        // A horizontal linear list. Like the grid, it has no item animator, because progress
        // updates redraw its items.
        recommendAppsListAdapter = RecommendAppsListAdapter(requireContext(),
            MyAppsAdapter.EnumMyAppItemType.NEW)
        requireView()?.recommendAppsGridList!!.layoutManager = LinearLayoutManager(context,
            LinearLayoutManager.HORIZONTAL, false)
        requireView()?.recommendAppsGridList!!.itemAnimator = null
        requireView()?.recommendAppsGridList!!.adapter = recommendAppsListAdapter

        WorkLogger.d(TAG,"[initRecommendApps] recommendAppsListAdapter=${recommendAppsListAdapter}")
    }

    /**
     * Locks on the fragment so this setter and the decrement in onOneTodoStatusChanged do not
     * interleave when they update mCurrentTodoCount.
     */
    override fun onChanged(count: Int) {
        synchronized(this) {
            mCurrentTodoCount = count
            getUnReadHandler().updateTodoCount(mCurrentTodoCount)
        }
    }

    /**
     * Decrements and clamps at zero. Example: a count of 0 becomes -1 and is reset to 0. The
     * nested call to onChanged takes the same monitor again, which is allowed because Java
     * monitors are reentrant.
     */
    override fun onOneTodoStatusChanged() {
        synchronized(this) {
            mCurrentTodoCount--
            if (mCurrentTodoCount < 0) {
                mCurrentTodoCount = 0
            }
            this@WorkBenchTabFragment.onChanged(mCurrentTodoCount)
        }
    }

    private var mCurrentTodoCount = 0
    /**
     * 更新我的应用列表item的事件
     */
    private fun initViewEvents() {
        // Each item's view tag carries its Zapp. The "CODE_MORE" entry opens all-apps and is not
        // tracked with a per-app event.
        myAppsAdapter.setItemOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val item = v.tag
                if (item is Zapp) {
                    WorkLogger.i(TAG, "click myAppsAdapter item is $item ,  item.sysCode=${item.sysCode}")
                    startZapp(activity, item)
                    if ("CODE_MORE" != item.sysCode) {
                        TrackPoint.trackCustom("Work_myapp_" + item.sysCode,
                            item.chName)
                    }
                } else {
                    WorkLogger.i(TAG, "click item !is Zapp: $item")
                }
            }
        })
        WorkLogger.i(TAG, "[initViewEvents] myAppsAdapter.setItemOnClickListener")

        // Recommended items are tracked before they are launched. The listener dereferences the
        // clicked view with !!.
        recommendAppsListAdapter.listener = object : View.OnClickListener {
            override fun onClick(v: View?) {
                val item = v!!.tag
                if (item is Zapp) {
                    WorkLogger.i(TAG,
                        "recommendAppsListAdapter onClick item($item)")
                    TrackPoint.trackCustom("Work_recommend_" + item.sysCode,
                        item.chName)
                    startZapp(activity, item)
                } else {
                    WorkLogger.e(TAG,
                        "recommendAppsListAdapter OnClick item !is Zapp")
                }
            }
        }
        WorkLogger.i(TAG, "[initViewEvents] recommendAppsListAdapter.listener")

        // Clicks closer together than 500 ms are dropped, so one tap does not start several to-do
        // reloads.
        requireView().workTabTodo.reloadButton.setOnClickListener {
            if (!ClickUtils.isFastClick(500)) {
                mPresenter?.loadTodoList()
            }
        }
        WorkLogger.i(TAG, "[initViewEvents] workTabTodo.reloadButton.setOnClickListener")
    }


    /**
     * Each time the fragment becomes visible, it refreshes and registers the to-do count receiver.
     * onResume also calls autoRefresh, so both paths may run; the in-flight flags in loadMyApps
     * and loadRecommendApps limit duplicate requests.
     */
    override fun onSupportVisible() {
        super.onSupportVisible()
        if (isAdded) {
            WorkLogger.d(TAG, "[onSupportVisible] autoRefresh")
            autoRefresh()

            val intentFilter = IntentFilter("zte.broadcast.action.msg_application_notify")
            LocalBroadcastManager.getInstance(BaseApp.instance).registerReceiver(todoCountMsgNotify,
                intentFilter)
            WorkLogger.d(TAG, "[onSupportVisible] registerReceiver(todoCountMsgNotify)")
        } else {
            WorkLogger.d(TAG,
                "fragment(${javaClass.simpleName}): isAdded() = false")
        }
    }

    /**
     * 启动应用
     * @param activity [Activity] 当前页面 [item]
     */
    private fun startZapp(activity: Activity?, item: Zapp) {
        // A null activity means the fragment is not attached, so nothing can be launched.
        if (activity == null) {
            WorkLogger.i(TAG, "[startZapp] return: activity == null")
            return
        }
        WorkLogger.i(TAG, "[startZapp] item(${item.sysCode})")
        // The "CODE_MORE" entry opens the all-apps screen. Every other app goes through
        // AppClickHandler; if no handler is registered, the safe call does nothing.
        if ("CODE_MORE" == item.sysCode) {
            gotoAllAppsScene()
        } else {
            WorkComponentsHolder.components.getInstanceOf(AppClickHandler::class.java)
                ?.faceAuthAndStartApp(activity, item, null)
        }
    }

    /**
     * 打开所有应用的界面
     */
    private fun gotoAllAppsScene() {
        WorkLogger.d(TAG, "[gotoAllAppsScene] start AllAppsActivity")
        // Passes the current apps to AllAppsActivity, leaving out the "CODE_MORE" button and
        // wrapping each app as App(zapp, true). The list is copied into an ArrayList because
        // putParcelableArrayListExtra requires one.
        val intent = Intent(activity, AllAppsActivity::class.java)
        val apps: MutableList<App> = ArrayList(allMyApps.size)
        if (!allMyApps.isEmpty()) {
            for (zapp in allMyApps) {
                if ("CODE_MORE" != zapp.sysCode) {
                    WorkLogger.i(TAG, "[gotoAllAppsScene] putExtra zapp(${zapp.sysCode})")
                    apps.add(App(zapp, true))
                }
            }
        }
        intent.putParcelableArrayListExtra("LIST_MY_APPS", ArrayList(apps))
        // Sends a fixed extra_version of 1 alongside the list.
        intent.putExtra("extra_version", 1)
        startActivityForResult(intent, REQCODE_SPACE_SERVICE)

        // 标记从全部应用页面返回
        isReturnFromAllAppScene = true
        TrackPoint.trackCustom("Work_all",
            R.string.work_track_tag_all_app)
    }


    /**
     * 收到下载进行条的更新信息
     * @param event [AppDownloadProgressEvent]
     */
    fun onDownloadProgress(event: AppDownloadProgressEvent) {
        // The same app can appear in both the grid and the recommended list, so both adapters are
        // told about the progress by id.
        recommendAppsListAdapter.updateItemProgress(event.id, event.progress)
        myAppsAdapter.updateItemProgress(event.id, event.progress)
        WorkLogger.i(TAG, "onDownloadProgress updateItemProgress $event")
    }

    /**
     * 收到下载成功的事件更新
     *
     * @param event [AppDownloadSuccessEvent]
     */
    fun onDownloadSuccess(event: AppDownloadSuccessEvent) {
        recommendAppsListAdapter.updateItemSuccess(event.id)
        myAppsAdapter.updateItemSuccess(event.id)

        // Looks up the app after both adapters have marked it done, so the presenter can record
        // the download. A missing app only produces a warning.
        val app = findAppFromAdapters(event.id)
        WorkLogger.i(TAG,
            "[onDownloadSuccess] updateItemSuccess ${event.id},install app=$app")
        if (app != null) {
            mPresenter?.updateDownloadCount(app)
        } else {
            WorkLogger.w(TAG, "[onDownloadSuccess] app is null")
        }

        // Install is skipped when the fragment is detached. The adapters are still updated above.
        if (activity == null) {
            WorkLogger.w(TAG, "[onDownloadSuccess] return: getActivity()== null")
            return
        }

        requestInstallApp(event.savePath)
    }

    private var requestInstallApKPath: String? = null

    /**
     * The path is stored before the activity check, so onActivityResult can retry the install with
     * it when a REQ_INSTALL_APP result comes back.
     */
    private fun requestInstallApp(savePath: String) {
        WorkLogger.i(TAG,
            "[requestInstallApp] savePath:$savePath")
        requestInstallApKPath = savePath
        if (activity == null) {
            WorkLogger.i(TAG, "[requestInstallApp] return: activity == null")
            return
        }

        appInfoManger?.installApp(savePath)
        WorkLogger.i(TAG, "[requestInstallApp] appInfoManger?.installApp")
    }

    /**
     * Matches the event id against packageName, searching the recommended list first and then
     * allMyApps. A match in allMyApps overrides one from recommendations. Example: if a package is
     * in both lists, the my-apps entry is returned.
     */
    private fun findAppFromAdapters(id: String?): Zapp? {
        var app: Zapp? = null
        if (!recommendAppsListAdapter.list.isEmpty()) {
            for (item in recommendAppsListAdapter.list) {
                // The cast assumes every recommended item is a Zapp; any other type throws
                // ClassCastException.
                val appInfoT = item as Zapp
                if (id == appInfoT.packageName) {
                    app = appInfoT
                    break
                }
            }
        }
        val appList = Stream.of(allMyApps)
            .filter { zapp: Zapp -> id == zapp.packageName }
            .toList()
        if (!appList.isEmpty()) {
            app = appList[0]
        }
        return app
    }

    /**
     * 从下载服务中收到下载错误时弹出toast显示信息
     *
     * @param event [AppDownloadFailureEvent]
     */
    fun onDownloadFailure(event: AppDownloadFailureEvent) {
        // Both adapters reset the item's state, then a toast reports the failure.
        recommendAppsListAdapter.updateItemFailure(event.id)
        myAppsAdapter.updateItemFailure(event.id)
        WorkLogger.w(TAG, "onDownloadFailure updateItemFailure ${event.id}")
        showToast(R.string.work_download_apk_failure)
    }

    /**
     * An OK result from all-apps replaces the grid with the returned list. Each App is unwrapped
     * through item, and a missing or empty list leaves only the entry that setMyAppsData adds. An
     * OK result for REQ_INSTALL_APP reruns the install with the last stored APK path.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQCODE_SPACE_SERVICE && resultCode == Activity.RESULT_OK) {
            data!!.let {
                val receivedApps =
                    it.getParcelableArrayListExtra<App>("LIST_MY_APPS")
                val apps = ArrayList<Zapp>()
                if (receivedApps != null && !receivedApps.isEmpty()) {
                    for (app in receivedApps) {
                        apps.add(app.item)
                    }
                }
                WorkLogger.i(TAG, "[onActivityResult] REQCODE_SPACE_SERVICE apps=${apps.size}")
                setMyAppsData(apps)
                // 标记从全部应用页面返回
                isReturnFromAllAppScene = true
            }
        } else if (requestCode == REQ_INSTALL_APP && resultCode == Activity.RESULT_OK) {
            if (requestInstallApKPath != null) {
                WorkLogger.i(TAG, "[onActivityResult] REQ_INSTALL_APP, appInfoManger=${appInfoManger};requestInstallApKPath=${requestInstallApKPath}")
                appInfoManger?.installApp(requestInstallApKPath!!)
            }
        }
    }


    /**
     * 更新获取的推荐列表
     */
    override fun onLoadRecommendAppSuccess(list: List<Zapp>) {
        // An empty result hides the recommendation card and a non-empty one shows it. Either way,
        // the request is marked finished and stamped in seconds for isNeedCheckNewRecommendation.
        WorkLogger.d(TAG, "[onLoadRecommendAppSuccess] List<Zapp>.size=${list.size}")
        if (list.isEmpty()) {
            requireView().workCardRecommendApp.visibility = View.GONE
        } else {
            requireView().workCardRecommendApp.visibility = View.VISIBLE
            setRecommendAppsListData(list)
        }

        // 取消显示加载进度
        isRefreshRecommendApps = false
        lastLoadRecommendAppAt = System.currentTimeMillis() / 1000
        WorkLogger.d(TAG, "[onLoadRecommendAppSuccess] lastLoadRecommendAppAt=${lastLoadRecommendAppAt}")
    }

    private fun setRecommendAppsListData(list: List<Zapp>) {
        // Only the first eight are shown. Example: 12 recommendations show as items 1 to 8.
        val recommendList = Stream.of(list).limit(8).toList()
        recommendAppsListAdapter.updateAll(recommendList)
    }

    /**
     * The cached path neither stamps lastLoadRecommendAppAt nor changes card visibility. Because
     * the adapter is then non-empty, the next loadRecommendApps goes through
     * checkNewRecommendation, which still sees the old stamp.
     */
    override fun onLoadCachedRecommendAppSuccess(cacheRecommendApps: List<Zapp>) {
        WorkLogger.i(TAG, "[onLoadCachedRecommendAppSuccess] List<Zapp>.size=${cacheRecommendApps.size}")
        setRecommendAppsListData(cacheRecommendApps)
        //取消显示加载进度
        isRefreshRecommendApps = false
    }

    override fun onLoadMyAppSuccess(list: List<Zapp>) {
        WorkLogger.i(TAG, "[onLoadMyAppSuccess] List<Zapp>.size=${list.size}")
        setMyAppsData(list)
        isLoadMyApps = false
    }

    /**
     * Clears the list before refilling it, so the button added by addAllAppButton appears once per
     * update instead of piling up. The adapter gets a snapshot copy of the queue.
     */
    private fun setMyAppsData(list: List<Zapp>) {
        allMyApps.clear()
        //添加从服务器获取的数据
        allMyApps.addAll(list)
        // 增加更多按钮
        mPresenter?.addAllAppButton(requireContext(), allMyApps)
        myAppsAdapter.updateAll(allMyApps.toList())
    }

    override fun onLoadMyAppFailure() {
        WorkLogger.i(TAG, "onLoadMyAppFailure")
        isLoadMyApps = false
    }

    /**
     * Only logs the flag; nothing on this tab reacts to it.
     */
    override fun onNewNotification(hasNew: Boolean) {
        WorkLogger.i(TAG, "onNewNotification $hasNew")
    }

    /**
     * The total feeds the unread handler and the badge on the "CODE_MORE" entry. msgCount is set
     * on the queue's entries before both adapters receive the per-app counts.
     */
    override fun onUpdateAppTodoCountInfoOk(countInfo: AppTodoCountInfo) {
        WorkLogger.d(TAG, "onUpdateAppTodoCountInfoOk $countInfo")
        getUnReadHandler().updateAppCount(countInfo.total)
        updateMyAppsAllItemCount(countInfo.total)
        myAppsAdapter.updateTodoCount(countInfo)
        recommendAppsListAdapter.updateTodoCount(countInfo)
    }

    /**
     * The to-do list is reloaded only when the count differs from what the card shows. The unread
     * handler is updated either way.
     */
    override fun updateTodoUnreadCount(count: Int) {
        WorkLogger.i(TAG, "updateTodoUnreadCount count = $count")
        if (requireView().workTabTodo.todoCount != count) {
            mPresenter?.loadTodoList()
        }
        getUnReadHandler().updateTodoCount(count)
    }

    /**
     * Writes the total onto every "CODE_MORE" entry in allMyApps. An empty queue leaves nothing to
     * update.
     */
    private fun updateMyAppsAllItemCount(total: Int) {
        if (allMyApps.isEmpty()) {
            return
        }
        for (zapp in allMyApps) {
            if ("CODE_MORE" == zapp.sysCode) {
                zapp.msgCount = total
            }
        }
    }

    companion object {
        const val TAG = "WorkBenchTabFrag"

        /**
         * 30,000 ms, which is 30 seconds between to-do count polls while resumed.
         */
        private const val AUTO_REFRESH_INTERVAL = 30_000L // 待办数量的刷新间隔

        private const val REQ_INSTALL_APP = 1001 // installApp()

        /**
         * Stores the index both in the arguments bundle and in the inherited index field.
         */
        fun newInstance(idx:Int): WorkBenchTabFragment {
            return WorkBenchTabFragment().apply {
                arguments = bundleOf("index" to idx)
                index =idx
            }
        }
    }

    /**
     * Cancels the to-do card coroutine so it does not touch the view after the fragment is
     * destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        todoCardJob?.cancel()
        WorkLogger.d(TAG, "onDestroy")
    }

    override fun setCalendarList(list: List<CalendarInfo>) {
        requireView()?.workTabCalendarView?.setCalendarList(list)
    }

    override fun showCalendarMoreView(show: Boolean) {
        requireView()?.workTabCalendarView?.showMoreView(show)
    }

    override fun onLoadTodoSuccess(todoPageInfo: WorkbenchPageInfo<WorkbenchToDoInfo>) {

        // The card shows the server total, which can be larger than the number of rows returned.
        requireView().workTabTodo.todoCount = todoPageInfo.total
        val todoList = todoPageInfo.rows
        // Exactly one of the error, empty and list views ends up visible. Empty rows show the
        // empty view; otherwise the list view is shown.
        if (todoList.isEmpty()) {
            requireView().workTabTodo.errorView.visibility = View.GONE
            requireView().workTabTodo.emptyView.visibility = View.VISIBLE
            requireView().workTabTodo.listView.visibility = View.GONE
        } else {
            requireView().workTabTodo.errorView.visibility = View.GONE
            requireView().workTabTodo.emptyView.visibility = View.GONE
            requireView().workTabTodo.listView.visibility = View.VISIBLE

            // Takes at most the first to-do on an IO coroutine, then switches to Main because
            // setTodoList touches views.
            todoCardJob = CoroutineScope(Dispatchers.IO).launch {
                // only show first todo
                val taskList = todoList.take(1)
                withContext(Dispatchers.Main) {
                    requireView().workTabTodo.setTodoList(taskList)
                }
            }
        }
        WorkLogger.d(TAG, "onLoadTodoSuccess n= ${todoList.size}")
    }

    override fun onLoadTodoFailure(t: Throwable) {
        // On failure, the count is reset to 0 and only the error view is shown. The card's reload
        // button calls loadTodoList again.
        requireView().workTabTodo.todoCount = 0
        requireView().workTabTodo.errorView.visibility = View.VISIBLE
        requireView().workTabTodo.emptyView.visibility = View.GONE
        requireView().workTabTodo.listView.visibility = View.GONE
    }

    /**
     * Projects are not shown on this tab, so the result is ignored.
     */
    override fun onLoadProjectSuccess(projectList: List<ProjectInfo>) {
    }

    override fun showCalendarEmpty(show: Boolean) {
        requireView().workTabCalendarView.showEmpty(show)
    }

    override fun showCalendarCount(total: Int) {
        requireView().workTabCalendarView.setCount(total)
    }

    /**
     * Only logs; the display style does not change this tab.
     */
    override fun onLoadTodoDisplayStyleSuccess(isShowDetail: Boolean) {
        WorkLogger.d(TAG, "onLoadTodoDisplayStyleSuccess $isShowDetail")
    }

    /**
     * Refreshes all sections and starts the 30-second poll. onPause stops the poll, so polling
     * runs only while the fragment is resumed.
     */
    override fun onResume() {
        super.onResume()
        autoRefresh()
        WorkLogger.d(TAG, "[onResume] autoRefresh")

        startAutoRefreshTimerForSubFragments()
        WorkLogger.d(TAG,"[onResume] startAutoRefreshTimerForSubFragments")
    }

    override fun onPause() {
        super.onPause()

        stopAutoRefreshTimerForSubFragments()
        WorkLogger.d(TAG,
            "[onResume] stopAutoRefreshTimerForSubFragments")
    }

    private var autoRefreshTask: Handler? = null

    /**
     * 定时刷新待办数量
     */
    @SuppressLint("HandlerLeak")
    private fun startAutoRefreshTimerForSubFragments() {
        WorkLogger.d(TAG, "AUTO TASK: startAutoRefreshTimerForSubFragments")
        // A second onResume without an onPause in between keeps the existing handler, so only one
        // polling loop runs.
        if (autoRefreshTask != null) {
            return
        }

        WorkLogger.d(TAG, "AUTO TASK: init startAutoRefreshTimer")

        // Handler() binds to the calling thread's looper, which is the main thread here. Each
        // what=1 message polls and reschedules itself, and apply polls once straight away.
        // Example: resuming at t=0 polls at 0, 30 and 60 s until onPause.
        autoRefreshTask = object : Handler() {
            override fun handleMessage(msg: Message) {
                super.handleMessage(msg)
                if (msg.what == 1) {
                    WorkLogger.d(TAG, "AUTO TASK: checkMyAppTodoCounts & todoCount")
                    mPresenter?.checkWorkTodoCounts()
                    autoRefreshTask?.sendEmptyMessageDelayed(1, AUTO_REFRESH_INTERVAL)
                }
            }
        }.apply {
            mPresenter?.checkWorkTodoCounts()
            sendEmptyMessageDelayed(1, AUTO_REFRESH_INTERVAL)
        }

        WorkLogger.d(TAG,
            "sendEmptyMessageDelayed delay = ${AUTO_REFRESH_INTERVAL}")
    }

    private fun stopAutoRefreshTimerForSubFragments() {
        autoRefreshTask?.apply {
            WorkLogger.d(TAG, "[stopAutoRefreshTimerForSubFragments] autoRefreshTask!!.removeCallbacksAndMessages")
            // Passing null removes every pending message. Clearing the field then lets the next
            // onResume build a fresh handler.
            removeCallbacksAndMessages(null)
        }

        autoRefreshTask = null
    }

    /**
     * 刷新日历、我的应用、推荐应用和待办
     */
    private fun autoRefresh() {
        // isRefreshFast currently returns false, so autoRefresh always continues past this check.
        if (isRefreshFast()) {
            WorkLogger.i(TAG, "[autoRefresh] return: isRefreshFast==true")
            return
        }
        context?.let {
            // Resets the calendar card to today's date on every refresh.
            requireView()?.workTabCalendarView?.setDate(DateUtil.getCurrentDateV2(it))
            WorkLogger.i(TAG, "[autoRefresh]  workTabCalendarView.setDate")
        } ?: kotlin.run {
            WorkLogger.i(TAG, "[autoRefresh] workTabCalendarView.setDate failure: context == null")
        }
        WorkLogger.d(TAG, "[autoRefresh] mPresenter?.loadCalendarData()")
        // Calendar data is loaded and synced only when the calendar module reports it is
        // available.
        if (CalendarApiUtils.isModuleAvailable()) {
            // The observer is tied to the fragment's lifecycle. Each result sets the count, the
            // list, the empty state (from an empty list) and the more indicator.
            mPresenter?.loadCalendarData()?.observe(this, object : Observer<CalendarResult> {
                override fun onChanged(result: CalendarResult) {
                    WorkLogger.w(TAG, "loadCalendarList result()")
                    result?.let {
                        val calendarInfoList = it.calendarInfoList
                            showCalendarCount(it.total)
                            setCalendarList(calendarInfoList)
                            showCalendarEmpty(calendarInfoList.isEmpty())
                            showCalendarMoreView(it.isHasMore)
                    }
                }
            })
            WorkLogger.d(TAG, "Calendar syncCalendarData...")
            CalendarApiUtils.syncCalendarData()
        }

        loadMyApps()
        loadRecommendApps()

        mPresenter?.loadTodoList()
        WorkLogger.d(TAG, "[autoRefresh]  mPresenter?.loadTodoList()")
    }

    /**
     * Skipped when there is no presenter or when a my-apps request is already in flight. The flag
     * is cleared by the load callbacks.
     */
    private fun loadMyApps() {
        if (mPresenter == null) {
            WorkLogger.d(TAG, "[loadMyApps] return: mPresenter==null")
            return
        }
        if (isLoadMyApps) {
            WorkLogger.d(TAG, "[loadMyApps] return: isLoadMyApps==true")
            return
        }
        isLoadMyApps = true
        if (isReturnFromAllAppScene) {
            WorkLogger.d(TAG, "[loadMyApps] isReturnFromAllAppScene==true, set false")
            isReturnFromAllAppScene = false
        } else {
            WorkLogger.d(TAG, "[loadMyApps] isReturnFromAllAppScene==false")
        }
        mPresenter!!.getMyAppsFromServer()
        WorkLogger.d(TAG, "[loadMyApps]  mPresenter!!.getMyAppsFromServer()")
    }



    /**
     * Decision order: skip when there is no presenter or a request is in flight; when the adapter
     * already has items, use the time check; when nothing was ever loaded (stamp 0), call
     * listRecommendApps; otherwise use the time check. Example: first visibility with an empty
     * adapter calls listRecommendApps, and a later visibility after 3 minutes refreshes from the
     * server.
     */
    private fun loadRecommendApps() {

        if (mPresenter == null) {
            WorkLogger.d(TAG, "[loadRecommendApps] return: mPresenter == null")
            return
        }
        if (isRefreshRecommendApps) {
            WorkLogger.d(TAG, "[loadRecommendApps] return: isRefreshRecommendApps == true")
            return
        }

        if (recommendAppsListAdapter.itemCount != 0) {
            WorkLogger.d(TAG, "[loadRecommendApps] checkNewRecommendation return: recommendAppsListAdapter.itemCount != 0")
            checkNewRecommendation()
            return
        }

        if (lastLoadRecommendAppAt == 0L) {
            // 第一次加载
            isRefreshRecommendApps = true
            WorkLogger.d(TAG, "[loadRecommendApps] listRecommendApps")
            // The flag is set before the call, so a second autoRefresh in the meantime returns
            // early.
            mPresenter!!.listRecommendApps()
        } else {
            WorkLogger.d(TAG, "[loadRecommendApps] checkNewRecommendation")
            checkNewRecommendation()
        }
    }

    /**
     * 最新需要更新
     */
    private fun checkNewRecommendation() {
        // Refreshes from the server only when more than 120 seconds have passed since the last
        // successful load. Otherwise the flag is cleared, because no request was started.
        if (isNeedCheckNewRecommendation()) {
            WorkLogger.d(TAG, "[checkNewRecommendation] mPresenter!!.listRecommendAppFromServer()")
            isRefreshRecommendApps = true
            mPresenter!!.listRecommendAppFromServer()
        } else {
            isRefreshRecommendApps = false
            WorkLogger.d(TAG, "[checkNewRecommendation] isRefreshRecommendApps set false")
        }
    }

    /**
     * 当activity已经idle时执行的逻辑
     */
    override fun queueIdle() {
        // Runs when the message queue is idle and initializes the calendar module with the current
        // language. The init result is only logged, and super runs the parent's idle work
        // afterwards.
        WorkLogger.i(TAG, "[Start] queueIdle()")

        if (CalendarApiUtils.isModuleAvailable()) {
            // 初始化日历模块
            WorkLogger.d(TAG, "Calendar init...")
            CalendarApiUtils.initial(CalendarLauncherConfig(Languages.getLocaleLanguage()),
                object : ICalendarService.Callback {
                    override fun callback(initCode: EnumAccountInit) {
                        WorkLogger.d(TAG, "Calendar init result: ${initCode.name}")
                    }
                })
        }

        super.queueIdle()
    }

    /**
     * 判断是否要进入快速刷新的逻辑
     */
    private fun isRefreshFast(): Boolean {
        return false
    }



    private var onOffsetChangedListener: AppBarLayout.OnOffsetChangedListener? = null

    /**
     * An inner class so it can reach mPresenter. Only intents whose type extra equals 1 trigger a
     * to-do count check; a missing extra reads as -1 and is ignored.
     */
    private inner class TodoCountReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            intent?.let {
                val type =
                    it.getIntExtra("zte.msg.type.update_todo_count", -1)
                if (type == 1) {
                    WorkLogger.i(TAG, "[Notify] Msg todo count notify.")
                    mPresenter?.checkWorkTodoCounts()
                }
            }
        }
    }

}
