package cn.com.talletia.app.work.ui

import android.annotation.SuppressLint
import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.provider.Settings
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import cn.com.talletia.android.util.DisplayUtil
import cn.com.talletia.app.base.ui.BaseApp
import cn.com.talletia.app.work.R
import cn.com.talletia.app.work.core.WorkComponentsHolder
import cn.com.talletia.app.work.core.basecomponents.Logger
import cn.com.talletia.app.work.core.ioc.AppComponents
import cn.com.talletia.app.work.data.cloudapi.entity.calendar.CalendarInfo
import cn.com.talletia.app.work.data.cloudapi.entity.todos.WorkbenchPageInfo
import cn.com.talletia.app.work.data.cloudapi.entity.todos.WorkbenchToDoInfo
import cn.com.talletia.app.work.data.pref.WorkMmkv
import cn.com.talletia.app.work.device.ApkDownloadManager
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
import cn.com.talletia.app.work.ui.widget.CalendarView
import cn.com.talletia.app.work.ui.widget.Tooltip
import cn.com.talletia.app.work.util.DateUtil
import cn.com.talletia.app.work.util.WorkLogger
import cn.com.talletia.framework.data.utils.Languages
import cn.com.talletia.router.projects.data.ProjectInfo
import cn.com.talletia.zmail.lib.calendar.CalendarApiUtils
import cn.com.talletia.zmail.lib.calendar.CalendarLauncherConfig
import cn.com.talletia.zui.widgets.view.SearchTopBar
import com.annimon.stream.Stream
import com.google.android.material.tabs.TabLayout
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.observers.DisposableObserver
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.fragment_workbench_tab2.*
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.TimeUnit

/**
 * 移动办公工作台二期fragment
 */
class WorkBenchTabFragment2 : TabHomeSortableFragment(), IWorkbenchTabView, BaseWorkFilterFragment.NewTodoCountChangedListener, TodosFragment.TodoDisplayStyleLoadListener {

    /**
     * Created once with the fragment and reused, so initPager can rebuild the pager list without
     * making new child instances.
     */
    private val notificationsFragment = WorkbenchNotificationsFragment.newInstance()
    private val todosFragment = TodosFragment.newInstance()
    private var tooltip: Tooltip? = null
    private var mCurrentTodoCount: Int = 0

    private val fragments = ArrayList<BaseWorkFilterFragment>()
    private var currentTodoStyle = TODO_STYLE_DETAIL
    private var currentPageIndex: Int = TAB_INDEX_TODOS

    private var oneLineApps = ConcurrentLinkedQueue<Zapp>()
    /**
     * Full my-apps list after addAllAppButton has run on it; gotoAllAppsScene drops entries whose
     * sysCode is CODE_MORE before passing it on.
     */
    private var allMyApps = ConcurrentLinkedQueue<Zapp>()
    private lateinit var myAppsAdapter: MyAppsAdapter
    private lateinit var recommendAppsListAdapter: RecommendAppsListAdapter
    /**
     * Tells updateMyAppsAllItemCount which of the two queues the adapter is currently showing.
     */
    private var isMyAppsFolded = true
    /**
     * Kept so the install can be retried in onActivityResult after the user grants the
     * unknown-sources permission.
     */
    private var requestInstallApKPath: String? = null
    private var mPresenter: WorkbenchTabPresenter? = null
    private var logger: Logger? = null
    private var appInfoManger: AppInfoManager? = null
    private var downloadManager: ApkDownloadManager? = null
    /**
     * Busy flag for my apps: set in loadMyApps and cleared only by onLoadMyAppSuccess or
     * onLoadMyAppFailure, so a call that never returns blocks later loads.
     */
    private var isLoadMyApps = false
    /**
     * Busy flag for recommended apps, cleared by either recommended-apps success callback or by
     * checkNewRecommendation when the window has not elapsed.
     */
    private var isRefreshRecommendApps = false
    /**
     * Epoch seconds of the last server load of recommended apps; 0 means none yet, which
     * loadRecommendApps reads as the first visit.
     */
    private var lastLoadRecommendAppAt = 0L
    /**
     * Set when the all-apps screen is opened or returns a result, so the next loadMyApps skips the
     * cache read that would overwrite the freshly returned list.
     */
    private var isReturnFromAllAppScene = false
    private var downloadEventListener: DisposableObserver<Any>? = null
    private var todoTitleNumberLeft: View? = null
    private var todoTitleNumberRight: View? = null
    private var todoTitleNumberLabel: TextView? = null
    private var todoTab: TabLayout.Tab? = null
    private var workNotiTab: TabLayout.Tab? = null
    private var notificationsTabTitleRedDot: View? = null
    /**
     * Set by setMyAppsData only when my apps are folded and more than one row exists, i.e. when
     * the expand button is worth pointing out.
     */
    private var pendingShowTooltip: Boolean = false
    /**
     * true between onResume and onPause; showMyappTooltip refuses to show a popup while the
     * fragment is not in front.
     */
    private var isFront: Boolean = false
    /**
     * Non-null only while the refresh timer runs; startAutoRefreshTimerForSubFragments uses it as
     * a guard against starting a second timer.
     */
    private var autoRefreshTask: Handler? = null
    /**
     * Saved fold preferences, read from MMKV in onViewCreated and written back each time the user
     * taps a toggle button.
     */
    private var userPreferMoreRecmApps: Boolean = false
    private var userPreferMoreMyApps: Boolean = false


    /**
     * Example: last load at 1000 s and now at 1100 s gives 100, not above 120, so no refresh; at
     * 1121 s it gives 121 and a refresh is allowed.
     */
    private fun isNeedCheckNewRecommendation(): Boolean {
        val currentTimeInSeconds = System.currentTimeMillis() / 1000
        // 距上次加载推荐应用已超过2分钟
        return currentTimeInSeconds - lastLoadRecommendAppAt > 2 * 60
    }

    /**
     * Inflates without attaching; the synthetic view properties used below resolve against this
     * layout after onViewCreated.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_workbench_tab2, container, false)
    }

    /**
     * Order matters here: the presenter must exist before initMyApps asks it for the all-apps
     * button, and initMyApps and initRecommendApps must create the lateinit adapters before
     * initViewEvents attaches click listeners to them.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<SearchTopBar>(R.id.workSearchTopBar).getSearchHintTextView().text = getString(R.string.work_search)
        // 初始化各种引用的对象
        appInfoManger = WorkComponentsHolder.components.getInstanceOf(AppInfoManager::class.java)
        downloadManager = WorkComponentsHolder.components.getInstanceOf(ApkDownloadManager::class.java)
        logger = WorkComponentsHolder.components.getInstanceOf(Logger::class.java)
        mPresenter = WorkbenchTabPresenter(WorkComponentsHolder.components as AppComponents, this)
        // Fold preferences are loaded before any data arrives so the first setMyAppsData and
        // setRecommendAppsListData can restore the user's choice.
        userPreferMoreRecmApps = WorkMmkv.current().getBoolean(PREF_SHOW_MORE_RECM_APPS, false)
        userPreferMoreMyApps = WorkMmkv.current().getBoolean(PREF_SHOW_MORE_MY_APPS, false)

        // 统一初始化，构造真正需要展示的页面等信息
        initSearchTopBar()
        initPager()
        initMyApps()
        initRecommendApps()
        initCalendar()
        initViewEvents()

        // Recommended apps fold by height rather than by list contents: WRAP_CONTENT is the
        // expanded state and a fixed 72 dp clips the grid to one row.
        toggleRecmdAppsBtn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                if (requireView().findViewById<RecyclerView>(R.id.recommendAppsGridList).layoutParams.height == ViewGroup.LayoutParams.WRAP_CONTENT) { // 当前展开的，执行收起逻辑
                    requireView().findViewById<RecyclerView>(R.id.recommendAppsGridList).layoutParams.height = DisplayUtil.dp2px(context!!, 72f)
                    requireView().findViewById<TextView>(R.id.toggleRecmdAppsBtn).setText(R.string.work_expand)
                    userPreferMoreRecmApps = false
                } else { // 当前如果是收起的，应该执行展开逻辑
                    requireView().findViewById<RecyclerView>(R.id.recommendAppsGridList).layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
                    requireView().findViewById<TextView>(R.id.toggleRecmdAppsBtn).setText(R.string.work_fold)
                    userPreferMoreRecmApps = true
                }
                WorkMmkv.current().put(PREF_SHOW_MORE_RECM_APPS, userPreferMoreRecmApps)
            }
        })

        // Expand only when the adapter shows at most one row and there is more to show; any other
        // state, including a short full list, falls to the fold branch.
        toggleMyAppsBtn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                if (myAppsAdapter.getList().size <= SINGLE_ROW_APPS_MAX_SIZE && allMyApps.size > SINGLE_ROW_APPS_MAX_SIZE) { // 当前收起的，执行展开逻辑
                    myAppsAdapter.updateAll(allMyApps.toList())
                    isMyAppsFolded = false
                    requireView().findViewById<TextView>(R.id.toggleMyAppsBtn).setText(R.string.work_fold)
                    userPreferMoreMyApps = true
                } else { // 当前如果是展开的，应该执行收起逻辑
                    myAppsAdapter.updateAll(oneLineApps.toList())
                    isMyAppsFolded = true
                    requireView().findViewById<TextView>(R.id.toggleMyAppsBtn).setText(R.string.work_expand)
                    userPreferMoreMyApps = false
                }
                WorkMmkv.current().put(PREF_SHOW_MORE_MY_APPS, userPreferMoreMyApps)
            }
        })

        // Subscribes after the adapters exist because every download event handler writes into
        // both of them.
        initDownloadEventListener()
        logger?.d(TAG, "on view created.")
        initCalendar()
    }

    private fun initCalendar() {
        workTabCalendarView.setTitle(getString(R.string.work_text_my_calendar))
        workTabCalendarView.setOnClickListener(object:View.OnClickListener{
            override fun onClick(p0: View?) {
                clickCalendar()
            }
        })
    }

    /**
     * Sends a tracking event and then opens the calendar in the device's current locale language.
     */
    private fun clickCalendar() {
        TrackPoint.trackCustom("Work_enter_calendar",R.string.work_track_tag_enter_calendar)
        CalendarApiUtils.launch(context, CalendarLauncherConfig(language = Languages.getLocaleLanguage()));
    }

    /**
     * Sets the search hint and a click listener that logs the hint and does nothing else.
     */
    private fun initSearchTopBar(){
        val topBar:SearchTopBar = this.requireView().findViewById(R.id.workSearchTopBar)
        val hint = getString(R.string.work_top_bar_search_hint)
        topBar.getSearchHintTextView().setText(hint)

        topBar.getSearchView().setOnClickListener {
            logger?.d(TAG, "search clicked, hint=$hint")
        }
    }

    /**
     * publish shares one subscription to the event subject between both branches; progress events
     * are thinned to the latest one per 90 ms window, while success and failure events pass
     * through unthrottled so none is dropped. Work is subscribed on the io scheduler and delivered
     * on the main thread because the handlers touch adapters. The returned observer is kept so
     * onDestroyView can dispose it.
     */
    private fun initDownloadEventListener() {
        // 挂载下载进度监听，通知UI更新，进度事件90ms一个，成功/失败事件不节流
        downloadEventListener = downloadManager!!.eventSubject
                .publish { shared ->
                    Observable.merge(
                            shared.filter { it is ApkDownloadManager.AppDownloadProgressEvent }
                                    .throttleLatest(DOWNLOAD_EVENT_THROTTLE, TimeUnit.MILLISECONDS),
                            shared.filter { it !is ApkDownloadManager.AppDownloadProgressEvent })
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribeWith(object : DisposableObserver<Any>() {
                    // Routes each event type to its handler; events of any other type are ignored.
                    override fun onNext(t: Any) {
                        if (t is ApkDownloadManager.AppDownloadFailureEvent) {
                            onDownloadFailure(t)
                        } else if (t is ApkDownloadManager.AppDownloadProgressEvent) {
                            onDownloadProgress(t)
                        } else if (t is ApkDownloadManager.AppDownloadSuccessEvent) {
                            onDownloadSuccess(t)
                        }
                    }

                    override fun onError(e: Throwable) {
                        logger?.e(TAG, "downloadEventListener onError ", e)
                    }

                    override fun onComplete() {
                    }

                })
    }

    override fun onDestroyView() {
        WorkLogger.d(TAG, "onDestroyView")
        if (downloadEventListener != null) {
            downloadEventListener!!.dispose()
        }
        LocalBroadcastManager.getInstance(BaseApp.getInstance()).unregisterReceiver(getTodoCountMsgNotify())
        super.onDestroyView()
    }

    /**
     * The MMKV flag is set when the tooltip is dismissed, so the hint appears at most once per
     * install and only while the fragment is visible and setMyAppsData has asked for it.
     */
    private fun showTooltip() {
        val tipHasShown: Boolean = WorkMmkv.current().getBoolean("SP_TOOL_TIP_WORK_MY_APPS_EXPAND", false)
        logger?.d(TAG, "showTooltip pendingShowTooltip " + pendingShowTooltip + ",tipHasShown=" + tipHasShown)
        if (!tipHasShown && pendingShowTooltip && isSupportVisible) {
            showMyappTooltip()
        }
    }

    /**
     * 应用“展开”按钮tip
     */
    private fun showMyappTooltip() {
        // Bails out when the button is hidden, a tooltip is already open or the fragment is not
        // resumed, leaving pendingShowTooltip set for a later try.
        if (requireView().findViewById<TextView>(R.id.toggleMyAppsBtn) == null || requireView().findViewById<TextView>(R.id.toggleMyAppsBtn).getVisibility() != View.VISIBLE || tooltip != null || !isFront) {
            logger?.w(TAG, "showMyappTooltip toggleMyAppsBtn is not visible")
            return
        }
        tooltip = Tooltip(activity!!)
        val tooltipWidth = DisplayUtil.dip2px(this!!.activity!!, 220f).toInt()
        val padding = DisplayUtil.dip2px(this!!.activity!!, 15f).toInt()
        val height = DisplayUtil.dip2px(this!!.activity!!, 54f).toInt()
        val screenWidth: Int = DisplayUtil.getScreenWidth(this!!.activity!!)
        val children = intArrayOf(0, 0)
        requireView().findViewById<TextView>(R.id.toggleMyAppsBtn).getLocationOnScreen(children)
        // Worked example at 3x density on a 1080 px screen: width 660 px and padding 45 px give
        // tipX 375; a button at y 1500 with height 60 and a 162 px tooltip height give tipY 1278,
        // placing the popup above the button.
        val tipX = screenWidth - tooltipWidth - padding
        val tipY = children[1] - requireView().findViewById<TextView>(R.id.toggleMyAppsBtn).height - height
        logger?.i(TAG, "showMyappTooltip tipX=$tipX,tipY=$tipY")
        tooltip!!.width = tooltipWidth
        tooltip!!.height = ViewGroup.LayoutParams.WRAP_CONTENT
        // Dismissal clears the reference so a new tooltip can be created and records that the tip
        // has been seen.
        tooltip!!.setOnDismissListener(object : PopupWindow.OnDismissListener {
            override fun onDismiss() {
                tooltip = null
                WorkMmkv.current().put("SP_TOOL_TIP_WORK_MY_APPS_EXPAND", true)
            }

        })
        tooltip!!.showAtLocation(requireView().findViewById<View>(R.id.toggleMyAppsBtn), Gravity.NO_GRAVITY, tipX, tipY)
        pendingShowTooltip = false
    }

    /**
     * Four columns, matching SINGLE_ROW_APPS_MAX_SIZE, so a folded list fills exactly one row.
     * Before any data loads, the adapter gets a queue that only addAllAppButton has filled.
     */
    private fun initMyApps() {
        myAppsAdapter = MyAppsAdapter(context,MyAppsAdapter.EnumMyAppItemType.OLD)
        myAppsGridList.layoutManager = GridLayoutManager(context, 4)
        // Item animations are off, likely so frequent download-progress updates do not animate
        // each cell.
        myAppsGridList.itemAnimator = null
        // 默认加载一个假图标
        val queue = ConcurrentLinkedQueue<Zapp>()
        mPresenter?.addAllAppButton(requireContext(), queue)
        myAppsAdapter.updateAll(queue.toList())
        myAppsGridList.adapter = myAppsAdapter
    }

    private fun initRecommendApps() {
        recommendAppsListAdapter = RecommendAppsListAdapter(context!!,MyAppsAdapter.EnumMyAppItemType.OLD)
        recommendAppsGridList.layoutManager = GridLayoutManager(context, 4)
        recommendAppsGridList.itemAnimator = null
        recommendAppsGridList.adapter = recommendAppsListAdapter
    }

    /**
     * Both child pages stay in the list, with an offscreen limit equal to the page count so
     * neither page is destroyed when swiping. BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT resumes only
     * the visible page.
     */
    private fun initPager() {
        WorkLogger.i(TAG,"init pager")
        // 初始化配置ViewPager
        fragments.clear()
        todosFragment.setOnLoadUnreadCountListener(this)
        todosFragment.setDisplayStyleLoadListener(this)

        fragments.add(todosFragment)
        fragments.add(notificationsFragment)

        workbenchPager.offscreenPageLimit = fragments.size
        workbenchPager.adapter = object : FragmentPagerAdapter(childFragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            override fun getItem(position: Int): Fragment {
                return fragments[position]
            }

            override fun getCount(): Int {
                return fragments.size
            }
        }
        tabLayout.setupWithViewPager(workbenchPager)

        todoTab = tabLayout.getTabAt(0)!!.setCustomView(R.layout.work_tabitem_text_with_number)
        workNotiTab = tabLayout.getTabAt(1)!!.setCustomView(R.layout.work_tabitem_text_with_dot)

        // The badge views are cached in fields so onChanged and onNewNotification can toggle them
        // without looking them up again.
        if (todoTab!!.customView != null) {
            (todoTab!!.customView!!.findViewById(R.id.title_label) as TextView).apply {
                todoTitleNumberLabel = todoTab!!.customView!!.findViewById(R.id.title_number_label)
                todoTitleNumberLeft = todoTab!!.customView!!.findViewById(R.id.title_number_left)
                todoTitleNumberRight = todoTab!!.customView!!.findViewById(R.id.title_number_right)
                this.setText(R.string.work_todo)
            }
        }
        if (workNotiTab!!.customView != null) {
            (workNotiTab!!.customView!!.findViewById(R.id.title_label) as TextView).apply {
                notificationsTabTitleRedDot = workNotiTab!!.customView!!.findViewById(R.id.red_dot)
                this.setText(R.string.work_notice)
            }
        }

        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                WorkLogger.d(TAG, "onTabSelected " + tab.position)
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
            }

            override fun onTabReselected(tab: TabLayout.Tab) {
            }
        })
    }

    /**
     * 这个方法会被多次进入，为了处理多线程影响，加了同步机制
     * @param count
     */
    @Synchronized
    override fun onChanged(count: Int) {
        // Also forwards the count to the unread handler, so the parent badge and this tab stay in
        // step. Zero hides all three badge parts; 1 to 99 shows the number, for example 42 shows
        // "42"; 100 and above shows the fixed string resource.
        mCurrentTodoCount = count
        getUnReadHandler().updateTodoCount(mCurrentTodoCount) // 同步更新
        if (0 == count) {
            todoTitleNumberLeft!!.visibility = View.GONE
            todoTitleNumberRight!!.visibility = View.GONE
            todoTitleNumberLabel!!.visibility = View.GONE

        } else {
            todoTitleNumberLeft!!.visibility = View.VISIBLE
            todoTitleNumberRight!!.visibility = View.VISIBLE
            todoTitleNumberLabel!!.visibility = View.VISIBLE
            if (count < 100) {
                todoTitleNumberLabel!!.text = count.toString()
            } else {
                todoTitleNumberLabel!!.text = getString(R.string.work_max_todo_number)
            }
        }
    }

    /**
     * 待办状态发生变更，如更新
     */
    @Synchronized
    override fun onOneTodoStatusChanged() {
        // Clamped at zero so a status change arriving when the count is already 0 cannot produce a
        // negative badge.
        mCurrentTodoCount--
        if (mCurrentTodoCount < 0) {
            mCurrentTodoCount = 0
        }
        onChanged(mCurrentTodoCount)
    }

    protected fun initViewEvents() {
        // 待办样式切换按钮点击逻辑
        todoStyleIcon.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // Flips detail and list styles and swaps the icon, then asks only the current page
                // to restyle; the range check guards against a pager index outside the fragments
                // list.
                currentTodoStyle = !currentTodoStyle
                todoStyleIcon.setImageResource(if (currentTodoStyle) R.drawable.work_todo_list_style else R.drawable.wrok_todo_detail_style)
                val currentPage = requireView().findViewById<ViewPager>(R.id.workbenchPager).currentItem
                if (currentPage >= 0 && currentPage < fragments.size) {
                    fragments[currentPage].changeStyle()
                }
                TrackPoint.trackCustom("Work_list_type", R.string.work_track_tag_switch_todo_list)
            }
        })

        // 滑动或点击tab，改变图标显示逻辑
        workbenchPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            // Remembers the page so onNewNotification can skip the red dot while the notifications
            // page is already showing.
            override fun onPageSelected(position: Int) {
                WorkLogger.i(TAG, "onPageSelected")
                currentPageIndex = position
                refreshTabView(position)
            }

            override fun onPageScrollStateChanged(state: Int) {

            }
        })

        // Forwards the filter tap to whichever child page is current; the index is taken from the
        // pager without a range check.
        tvFilter.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) { // 调用子Fragment
                val currentPage = requireView().findViewById<ViewPager>(R.id.workbenchPager).currentItem
                val fragment = fragments[currentPage]
                fragment.toggleFilterMenu()
            }
        })

        // 我的应用访问入口
        myAppsAdapter.setItemOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                val item = view.tag
                if (item is Zapp) {
                    logger?.d(TAG, "myAppsAdapter item is $item ,  item.sysCode=${item.sysCode}")
                    startZapp(activity, item)
                    if ("CODE_MORE" != item.sysCode){
                        TrackPoint.trackCustom("Work_myapp_${item.sysCode}", item.chName)
                    }
                }
            }
        })

        // 其他应用访问入口
        recommendAppsListAdapter.listener = object : View.OnClickListener {
            override fun onClick(view: View) {
                val item = view.tag
                if (item is Zapp) {
                    TrackPoint.trackCustom("Work_recommend_" + item.sysCode, item.chName)
                    startZapp(activity, item)
                } else {
                    logger?.e(TAG, "recommendAppsListAdapter OnClick item is null")
                }
            }
        }
    }

    override fun onSupportVisible() {
        super.onSupportVisible()
        WorkLogger.d(TAG, "onSupportVisible")

        if (isAdded) {
            autoRefresh()
            WorkLogger.d(TAG, "autoRefresh")
            WorkLogger.d(TAG, "fragments onPageSelected")
            for (fragment in fragments) {
                if (fragment.isAdded) {
                    fragment.onPageSelected()
                }
            }
            refreshSubFragmentsList()
            showTooltip()
            // 注册广播
            val filter = IntentFilter("zte.broadcast.action.msg_application_notify")
            LocalBroadcastManager.getInstance(BaseApp.getInstance()).registerReceiver(getTodoCountMsgNotify(), filter)
            mPresenter?.loadCalendarData()
        }
    }

    override fun onPageSelected() {
        WorkLogger.i(TAG, "Not yet implemented")
    }

    private fun refreshTabView(position: Int) {
        if (position == TAB_INDEX_NOTIFICATIONS) {
            todoStyleIcon.visibility = View.INVISIBLE
            notificationsTabTitleRedDot?.visibility = View.GONE
        } else if (position == TAB_INDEX_TODOS) {
            todoStyleIcon.visibility = View.VISIBLE
        } else {
            todoStyleIcon.visibility = View.INVISIBLE
        }
    }

    /**
     * The CODE_MORE entry opens the all-apps screen; every other app is launched through
     * AppClickHandler's face-auth-then-start path.
     */
    private fun startZapp(activity: Activity?, item: Zapp) {
        if ("CODE_MORE" == item.sysCode){
            gotoAllAppsScene()
        } else {
            val instance = WorkComponentsHolder.components.getInstanceOf(AppClickHandler::class.java)
            instance?.faceAuthAndStartApp(activity!!, item, null)
        }
    }

    /**
     * Wraps each real app in App(item, true) for the parcelable extra and skips the all-apps
     * entry. The flag is set right away so the loadMyApps in onResume after returning does not
     * read the cache.
     */
    private fun gotoAllAppsScene() {
        logger?.d(TAG, "gotoAllAppsScene")
        val intent = Intent(activity, AllAppsActivity::class.java)
        val apps = ArrayList<App>(allMyApps.size)
        if (!allMyApps.isEmpty()) {
            for (item in allMyApps) {
                if ("CODE_MORE" != item.sysCode) {
                    apps.add(App(item, true))
                }
            }
        }
        intent.putParcelableArrayListExtra("LIST_MY_APPS", apps)
        this.startActivityForResult(intent, REQCODE_SPACE_SERVICE)
        isReturnFromAllAppScene = true
        TrackPoint.trackCustom("Work_all", R.string.work_track_tag_all_app)
    }


    /**
     * Progress is pushed to both adapters because the same app id can appear in my apps and in the
     * recommended list.
     */
    fun onDownloadProgress(event: ApkDownloadManager.AppDownloadProgressEvent) {
        recommendAppsListAdapter.updateItemProgress(event.id, event.progress)
        myAppsAdapter.updateItemProgress(event.id, event.progress)
        logger?.v(TAG, "onDownloadProgress updateItemProgress $event")
    }

    /**
     * Marks the item done in both lists and reports the download to the presenter when the app can
     * be found. Installation is requested only while attached to an activity.
     */
    fun onDownloadSuccess(event: ApkDownloadManager.AppDownloadSuccessEvent) {
        recommendAppsListAdapter.updateItemSuccess(event.id)
        myAppsAdapter.updateItemSuccess(event.id)
        val installApp = findAppFromAdapters(event.id)
        logger?.i(TAG, "onDownloadSuccess updateItemSuccess " + event.id + ",install app=" + installApp)
        if (installApp != null) {
            mPresenter!!.updateDownloadCount(installApp)
        } else {
            logger?.w(TAG, " unable to find apps in adapters")
        }
        if (activity != null) {
            requestInstallApp(event.savePath)
        } else {
            logger?.w(TAG, " onDownloadSuccess getActivity()== null")
        }
    }

    /**
     * 真正开始安装App
     * @param savePath APK文件path
     */
    private fun requestInstallApp(savePath: String) {
        // The path is stored before any early return so onActivityResult can install it after the
        // permission screen.
        logger?.i(TAG, " requestInstallApp $savePath")
        requestInstallApKPath = savePath
        if (activity == null) {
            return
        }

        // 8.0需要用户手动打开权限，<8.0的系统直接安装
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val hasPermission = activity?.getPackageManager()?.canRequestPackageInstalls()

            if (hasPermission!!) {
                appInfoManger!!.installApp(savePath)
            } else {
                val packageURI = Uri.parse("package:" + activity!!.packageName)
                val intent = Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageURI)
                startActivityForResult(intent, REQ_INSTALL_APP)
            }
        } else {
            logger?.d(TAG, "<8.0 install directly ")
            appInfoManger!!.installApp(savePath)
        }
    }

    /**
     * Matches the event id against package names. A match in my apps replaces one found in
     * recommended apps, so the my-apps entry wins when both hold the package; null means neither
     * list has it.
     */
    private fun findAppFromAdapters(id: String): Zapp? {
        var targetApp: Zapp? = null
        if (!recommendAppsListAdapter.getList().isEmpty()) {
            for (i in 0 until recommendAppsListAdapter.getList().size) {
                val zapp = recommendAppsListAdapter.getList()[i]
                if (id == zapp.packageName) {
                    targetApp = zapp
                    break
                }
            }
        }
        val zapps = Stream.of<Zapp>(allMyApps)
                .filter { id == it.packageName }
                .toList()
        if (!zapps.isEmpty()) {
            targetApp = zapps[0]
        }

        return targetApp
    }

    /**
     * Both adapters reset the item's state and a toast tells the user the download failed.
     */
    fun onDownloadFailure(event: ApkDownloadManager.AppDownloadFailureEvent) {
        recommendAppsListAdapter.updateItemFailure(event.id)
        myAppsAdapter.updateItemFailure(event.id)
        logger?.w(TAG, "onDownloadFailure updateItemFailure " + event.id)
        showToast(R.string.work_download_apk_failure)
    }

    /**
     * Handles two results: the edited app list from the all-apps screen, which replaces my apps
     * directly, and a return from the unknown-sources settings, which retries the stored APK path.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQCODE_SPACE_SERVICE && resultCode == Activity.RESULT_OK) {

            // The extra is read as App wrappers and unwrapped back to Zapp; a missing or empty
            // list yields an empty my-apps list.
            val result = data!!.getParcelableArrayListExtra<App>("LIST_MY_APPS")
            val resp = ArrayList<Zapp>()
            if (result != null && !result.isEmpty()) {
                for (item in result) {
                    resp.add(item.item)
                }
            }

            logger?.i(TAG, "onActivityResult REQCODE_SPACE_SERVICE apps=" + resp.size)

            setMyAppsData(resp) // 刷新展示我的应用
            isReturnFromAllAppScene = true
        }
        // Only an OK result and a stored path lead to an install.
        if (requestCode == REQ_INSTALL_APP && resultCode == Activity.RESULT_OK && requestInstallApKPath != null) {
            appInfoManger!!.installApp(requestInstallApKPath!!)
        }
    }


    /**
     * Only a server load updates the timestamp; cached results in onLoadCachedRecommendAppSuccess
     * leave it alone, so the two-minute window counts from real fetches.
     */
    override fun onLoadRecommendAppSuccess(zapps: List<Zapp>) {
        logger?.d(TAG, "onLoadRecommendAppSuccess size=" + zapps.size)
        setRecommendAppsListData(zapps)
        isRefreshRecommendApps = false
        lastLoadRecommendAppAt = System.currentTimeMillis() / 1000 // 更新时间戳
    }

    /**
     * 设置推荐应用数据
     * @param zapps 应用列表
     */
    private fun setRecommendAppsListData(zapps: List<Zapp>) {
        // At most eight recommended apps are shown, two rows of four.
        val firstLoadApps = Stream.of<Zapp>(zapps).limit(8).toList() // 限制展示规模

        // Fold state is decided only when the adapter is still empty, so later refreshes keep
        // whatever the user toggled. Five to eight apps show the toggle and follow the saved
        // preference; four or fewer expand fully and hide it.
        if (recommendAppsListAdapter.getList().isEmpty()) { // 首次填充时确定展开/收起状态
            if (firstLoadApps.size > SINGLE_ROW_APPS_MAX_SIZE) { //  需要扩展/收起，显示按钮
                if (userPreferMoreRecmApps) { //  用户偏好展开
                    requireView().findViewById<RecyclerView>(R.id.recommendAppsGridList).layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
                    requireView().findViewById<TextView>(R.id.toggleRecmdAppsBtn).visibility = View.VISIBLE
                    requireView().findViewById<TextView>(R.id.toggleRecmdAppsBtn).setText(R.string.work_fold)

                } else { // 折叠
                    requireView().findViewById<RecyclerView>(R.id.recommendAppsGridList).layoutParams.height = DisplayUtil.dp2px(this!!.context!!, 72f)
                    requireView().findViewById<TextView>(R.id.toggleRecmdAppsBtn).visibility = View.VISIBLE
                    requireView().findViewById<TextView>(R.id.toggleRecmdAppsBtn).setText(R.string.work_expand)
                }
            } else { // 完全展开，无需要显示展开，折叠按钮
                requireView().findViewById<RecyclerView>(R.id.recommendAppsGridList).layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
                requireView().findViewById<TextView>(R.id.toggleRecmdAppsBtn).visibility = View.GONE
            }
        }
        recommendAppsListAdapter.updateAll(firstLoadApps)
    }

    override fun onLoadCachedRecommendAppSuccess(zapps: List<Zapp>) {
        logger?.i(TAG, "onLoadCachedRecommendAppSuccess size=" + zapps.size)
        setRecommendAppsListData(zapps)
        isRefreshRecommendApps = false
    }


    /**
     * Clears the busy flag after applying the data so the next autoRefresh can fetch again.
     */
    override fun onLoadMyAppSuccess(zapps: List<Zapp>) {
        logger?.i(TAG, "onLoadMyAppSuccess size=" + zapps.size)
        setMyAppsData(zapps)
        isLoadMyApps = false
    }

    /**
     * 设置我的应用数据
     * @param zapps
     */
    private fun setMyAppsData(zapps: List<Zapp>) {
        // Rebuilds both queues from scratch. The limit works out to 3 because 1.coerceAtLeast(0)
        // is 1, so the folded row holds three apps plus whatever addAllAppButton adds.
        oneLineApps.clear()
        oneLineApps.addAll(Stream.of<Zapp>(zapps).limit(SINGLE_ROW_APPS_MAX_SIZE - 1.coerceAtLeast(0).toLong()).toList())
        mPresenter?.addAllAppButton(requireContext(), oneLineApps)
        allMyApps.clear()
        allMyApps.addAll(zapps)
        mPresenter?.addAllAppButton(requireContext(), allMyApps)
        // An adapter already holding more than one row means the user is in the expanded state, so
        // it stays expanded with the new full list.
        if (myAppsAdapter.getList().size > SINGLE_ROW_APPS_MAX_SIZE) {
            myAppsAdapter.updateAll(allMyApps.toList())

            isMyAppsFolded = false
            requireView().findViewById<TextView>(R.id.toggleMyAppsBtn).setText(R.string.work_fold)
            requireView().findViewById<TextView>(R.id.toggleMyAppsBtn).visibility = View.VISIBLE
            pendingShowTooltip = false
        } else if (myAppsAdapter.getList().size <= SINGLE_ROW_APPS_MAX_SIZE) {
            // Otherwise the saved preference decides. For example, six apps with the preference
            // off show the folded row, the expand button and a pending tooltip; three apps hide
            // the button.
            if (userPreferMoreMyApps && allMyApps.size > SINGLE_ROW_APPS_MAX_SIZE) { // 用户偏好展开
                myAppsAdapter.updateAll(allMyApps.toList())
                isMyAppsFolded = false
                requireView().findViewById<TextView>(R.id.toggleMyAppsBtn).setText(R.string.work_fold)
                requireView().findViewById<TextView>(R.id.toggleMyAppsBtn).visibility = View.VISIBLE
                pendingShowTooltip = false
            } else { // 折叠
                isMyAppsFolded = true
                myAppsAdapter.updateAll(oneLineApps.toList())
                if (allMyApps.size > SINGLE_ROW_APPS_MAX_SIZE) {
                    requireView().findViewById<TextView>(R.id.toggleMyAppsBtn).setText(R.string.work_expand)
                    requireView().findViewById<TextView>(R.id.toggleMyAppsBtn).visibility = View.VISIBLE
                    pendingShowTooltip = true
                } else {
                    requireView().findViewById<TextView>(R.id.toggleMyAppsBtn).visibility = View.GONE
                    pendingShowTooltip = false
                }
            }
        }
    }

    override fun onLoadMyAppFailure() {
        logger?.i(TAG, "onLoadMyAppFailure")
        isLoadMyApps = false
    }

    /**
     * Shows or hides the dot only when the user is on another page; refreshTabView clears it when
     * the notifications page opens.
     */
    override fun onNewNotification(hasNew: Boolean) {
        logger?.i(TAG, "onNewNotification " + hasNew)
        if (currentPageIndex != TAB_INDEX_NOTIFICATIONS) {
            notificationsTabTitleRedDot!!.visibility = if (hasNew) View.VISIBLE else View.GONE
        }
    }

    /**
     * The total is written onto the all-apps entry of the list on screen before the adapters
     * refresh their per-app badges.
     */
    override fun onUpdateAppTodoCountInfoOk(info: AppTodoCountInfo) {
        WorkLogger.d(WorkBenchTabFragment2.TAG, "onUpdateAppTodoCountInfoOk $info")
        getUnReadHandler().updateAppCount(info.total)
        updateMyAppsAllItemCount(info.total)

        myAppsAdapter.updateTodoCount(info)
        recommendAppsListAdapter.updateTodoCount(info)
    }

    override fun updateTodoUnreadCount(count: Int) {
        getUnReadHandler().updateTodoCount(count)
    }

    /**
     * Only the queue matching the current fold state is updated, since that is the one the adapter
     * holds.
     */
    private fun updateMyAppsAllItemCount(total: Int) {
        val list: ConcurrentLinkedQueue<Zapp>
        if (isMyAppsFolded) {
            list = oneLineApps
        } else {
            list = allMyApps
        }
        if (list.isEmpty()) {
            return
        }
        for (item in list) {
            if ("CODE_MORE" == item.sysCode) {
                item.msgCount = total
            }
        }
    }

    /**
     * Dismisses a popup still on screen; its dismiss listener clears the reference and marks the
     * tip as seen.
     */
    override fun onDestroy() {
        logger?.d(TAG, "onDestroy")
        if (tooltip != null) {
            tooltip!!.dismiss()
            tooltip = null
        }

        super.onDestroy()
    }


    override fun setCalendarList(calendarList: List<CalendarInfo>) {
        workTabCalendarView.setCalendarList(calendarList)
    }

    override fun showCalendarMoreView(hasMore: Boolean) {
        workTabCalendarView.showMoreView(hasMore)
    }

    override fun showCalendarEmpty(isEmpty: Boolean) {
        workTabCalendarView.showEmpty(isEmpty)
    }

    override fun showCalendarCount(calendarCount: Int) {
        workTabCalendarView.setTitle(formatCalendarTitle(calendarCount))
    }

    /**
     * 0 gives the plain title; 1 to 99 fill the format with the number, for example 7 gives "7";
     * anything above 99 shows "99+".
     */
    private fun formatCalendarTitle(count: Int): String {
        return if (count == 0) {
            getString(R.string.work_text_my_calendar)
        } else {
            if (count > 99) {
                String.format(getString(R.string.work_text_my_calendar_format), "99+")
            } else {
                String.format(getString(R.string.work_text_my_calendar_format), count.toString())
            }
        }
    }


    override fun onLoadProjectSuccess(projects: List<ProjectInfo>) {

    }

    override fun onLoadTodoFailure(e: Throwable) {

    }

    override fun onLoadTodoSuccess(todoList: WorkbenchPageInfo<WorkbenchToDoInfo>) {

    }


    override fun onLoadTodoDisplayStyleSuccess(isShowDetail: Boolean) {
        logger?.d(TAG, "onLoadTodoDisplayStyleSuccess " + isShowDetail)
        currentTodoStyle = isShowDetail
        todoStyleIcon.setImageResource(if (currentTodoStyle) R.drawable.work_todo_list_style else R.drawable.wrok_todo_detail_style)
    }

    /**
     * Each list is refreshed only if its fragment is attached, since calls before attachment have
     * no view to update.
     */
    private fun refreshSubFragmentsList() {
        logger?.d(TAG, "refreshSubFragmentsList")

        if (todosFragment.isAdded) {
            todosFragment.refreshTodoList()
        }

        if (notificationsFragment.isAdded) {
            notificationsFragment.refreshNotificationsList()
        }
    }

    /**
     * isFront is set before anything that might show the tooltip. The timer starts here and stops
     * in onPause.
     */
    override fun onResume() {
        super.onResume()
        isFront = true
        autoRefresh()
        // start timer
        startAutoRefreshTimerForSubFragments()
        logger?.d(TAG, "onResume show tool tip")
    }

    override fun onPause() {
        super.onPause()
        isFront = false
        stopAutoRefreshTimerForSubFragments()
    }

    /**
     * 全页面启用自动刷新机制
     */
    @SuppressLint("HandlerLeak")
    private fun startAutoRefreshTimerForSubFragments() {
        WorkLogger.d(TAG, "AUTO TASK: startAutoRefreshTimerForSubFragments")
        if (autoRefreshTask != null) {
            return
        }
        WorkLogger.d(TAG, "AUTO TASK: init startAutoRefreshTimer")
        autoRefreshTask = object : Handler() {
            override fun handleMessage(msg: Message) {
                super.handleMessage(msg)
                if (0 == msg.what) {
                    WorkLogger.d(TAG, "AUTO TASK: auto refresh [MSG_REFRESH_TODO_ITEM]")
                    if (mPresenter != null) {
                        mPresenter!!.checkNewNotifications()
                    }
                    if (fragments.isNotEmpty()) {
                        for (fragment in fragments) {
                            if (fragment.isAdded) {
                                fragment.doAutoUpdateTask()
                            } else {
                                WorkLogger.w(TAG, "AUTO TASK: task canceled, $fragment isAdded = false")
                            }
                        }
                    }
                    sendEmptyMessageDelayed(0, AUTO_REFRESH_INTERVAL)
                } else { // 我的应用红点
                    WorkLogger.d(TAG, "AUTO TASK: checkMyAppTodoCounts")
                    if (mPresenter != null) {
                        mPresenter!!.checkWorkTodoCounts()
                    }
                }
            }
        }
        autoRefreshTask?.sendEmptyMessageDelayed(0, AUTO_REFRESH_INTERVAL)
        autoRefreshTask?.sendEmptyMessage(1) //第一条消息立即触发

        WorkLogger.d(TAG, "sendEmptyMessageDelayed delay = " + AUTO_REFRESH_INTERVAL)
    }

    /**
     * Removing every queued message ends the self-reposting loop, and clearing the field lets the
     * next onResume start a new timer.
     */
    private fun stopAutoRefreshTimerForSubFragments() {
        logger?.d(TAG, "stopAutoRefreshTimer")
        autoRefreshTask?.removeCallbacksAndMessages(null)
        autoRefreshTask = null
    }

    /**
     * Moves the calendar to today before reloading both app lists; isRefreshFast currently never
     * stops it.
     */
    private fun autoRefresh() {
        if (isRefreshFast()) {
            return
        }
        context?.let {
            workTabCalendarView.setDate(DateUtil.getCurrentDate(it))
        }
        logger?.d(TAG, "autoRefresh")
        loadMyApps()
        loadRecommendApps()
    }

    /**
     * Returns early while a previous load is in flight. Otherwise the cache is normally read first
     * for a quick display and the server is always asked afterwards.
     */
    private fun loadMyApps() {
        logger?.d(TAG, "loadMyApps")
        if (mPresenter == null) {
            return
        }

        if (isLoadMyApps) {
            return
        }
        isLoadMyApps = true

        if (isReturnFromAllAppScene) { // 如果是从全部应用场景返回，则不拉取本地数据
            isReturnFromAllAppScene = false
        } else {
            logger?.d(TAG, "getMyAppsFromCache")
            mPresenter!!.getMyAppsFromCache()
        }

        logger?.d(TAG, "getMyAppsFromServer")
        mPresenter!!.getMyAppsFromServer()
    }

    /**
     * Once the list has items, or after a load that came back empty, only the two-minute check
     * runs; the full listRecommendApps path is used only when nothing has ever been loaded.
     */
    private fun loadRecommendApps() {
        logger?.d(TAG, "loadRecommendApps")
        if (mPresenter == null) {
            return
        }

        // 正在拉取中，避免重复请求
        if (isRefreshRecommendApps) {
            return
        }

        if (recommendAppsListAdapter.itemCount != 0) {
            logger?.d(TAG, "checkNewRecommendation con1")
            checkNewRecommendation()
        } else {
            if (lastLoadRecommendAppAt == 0L) { // 第一次进入
                isRefreshRecommendApps = true
                logger?.d(TAG, "listRecommendApps")
                mPresenter!!.listRecommendApps()
            } else {
                logger?.d(TAG, "checkNewRecommendation con2")
                checkNewRecommendation()
            }
        }
    }

    /**
     * When the window has not passed, the busy flag is cleared here because no callback will come
     * back to clear it.
     */
    private fun checkNewRecommendation() {
        logger?.d(TAG, "checkNewRecommendation")
        if (isNeedCheckNewRecommendation()) { // 验证是否需要检查新动态，时间间隔
            isRefreshRecommendApps = true
            mPresenter!!.listRecommendAppFromServer()
        } else {
            isRefreshRecommendApps = false
        }
    }


    private inner class TodoCountReceiver : BroadcastReceiver() {

        override fun onReceive(context: Context?, intent: Intent?) {
            // 更新待办广播/更新应用广播
            if (intent == null) {
                return
            }
            if (intent.getIntExtra("zte.msg.type.update_todo_count", -1) == 1) {
                WorkLogger.i(TAG, "[Notify] Msg todo count notify.")
                mPresenter?.checkWorkTodoCounts()
            }
        }

    }

    /**
     * Lazily created once so registration in onSupportVisible and unregistration in onDestroyView
     * use the same receiver instance.
     */
    private val todoCountMsgNotify: BroadcastReceiver by lazy {
        TodoCountReceiver()
    }

    private fun getTodoCountMsgNotify()  = todoCountMsgNotify


    /**
     * 判断当前刷新是否过快；当前始终允许刷新
     * @return true 不允许刷新; false 允许刷新
     */
    private fun isRefreshFast(): Boolean {
        return false
    }

    companion object {

        const val TAG = "WorkBenchTabFrag"
        private const val THREE_DIGIT_NUMBER = 100
        /**
         * Request code for the all-apps screen, checked in onActivityResult.
         */
        private const val REQCODE_SPACE_SERVICE = 10022
        /**
         * 前往安装应用的请求码
         */
        private const val REQ_INSTALL_APP = 1001
        const val TAB_INDEX_TODOS = 0
        const val TAB_INDEX_NOTIFICATIONS = 1

        /**
         * Apps per grid row, matching the four-column GridLayoutManager spans; it is the threshold
         * for showing the fold buttons.
         */
        private const val SINGLE_ROW_APPS_MAX_SIZE = 4
        private const val PREF_SHOW_MORE_RECM_APPS = "PREF_SHOW_MORE_RECM_APPS"
        private const val PREF_SHOW_MORE_MY_APPS = "PREF_SHOW_MORE_MY_APPS"

        // 待办默认以详情样式展示
        private const val TODO_STYLE_DETAIL = true
        /**
         * Period of the repeating message 0 in the refresh timer, 30 seconds.
         */
        private const val AUTO_REFRESH_INTERVAL = 30 * 1000L
        /**
         * Window for throttleLatest on download progress, in milliseconds.
         */
        private const val DOWNLOAD_EVENT_THROTTLE = 90L

        /**
         * Puts the index both in the arguments bundle under "index" and in index.
         */
        fun newInstance(idx: Int): WorkBenchTabFragment2 {
            val args = bundleOf(
                    "index" to idx
            )
            val fragment = WorkBenchTabFragment2()
            fragment.arguments = args
            fragment.index = idx
            return fragment
        }
    }


}
