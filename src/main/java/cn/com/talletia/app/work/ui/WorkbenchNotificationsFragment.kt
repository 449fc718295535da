/*
 * Shows the workbench notification list as the view side of a presenter pair. The presenter loads,
 * pages, filters and polls the data, then calls back into the view methods here, which fill the
 * adapter and switch between the refresh, retry, empty and new-data views. Taps on a row or on one
 * of its buttons are routed by the item's source system type to document, comment-page or HTML
 * navigation. A forward button instead starts a member search whose result is sent through the
 * presenter. The presenter is built in onViewCreated before any listener is set, and the filter
 * dialog is created on first need and then reused.
 */
package cn.com.talletia.app.work.ui

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Parcelable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager

import cn.com.talletia.android.util.employeeName
import cn.com.talletia.android.util.employeeShortId
import cn.com.talletia.app.base.ui.BaseApp
import cn.com.talletia.app.work.R
import cn.com.talletia.app.work.core.WorkComponentsHolder
import cn.com.talletia.app.work.core.basecomponents.Logger
import cn.com.talletia.app.work.core.ioc.AppComponents
import cn.com.talletia.app.work.data.cloudapi.entity.todos.AndroidParams
import cn.com.talletia.app.work.data.cloudapi.entity.todos.EnumWorkbenchFromSystem
import cn.com.talletia.app.work.data.cloudapi.entity.todos.RnAppParams
import cn.com.talletia.app.work.data.cloudapi.entity.todos.WorkBenchReceiveInfo
import cn.com.talletia.app.work.data.cloudapi.entity.todos.WorkBenchReceiveInfo.ButtonBean
import cn.com.talletia.app.work.data.cloudapi.entity.todos.WorkbenchFilterSystemInfo
import cn.com.talletia.app.work.data.cloudapi.entity.zapp.ForwardCommentParam
import cn.com.talletia.app.work.navigate.WorkNavigator
import cn.com.talletia.app.work.presenters.work.NotificationsPresenter
import cn.com.talletia.app.work.track.TrackPoint
import cn.com.talletia.app.work.ui.WorkbenchFilterDialog.FilterParam
import cn.com.talletia.app.work.ui.adapter.WorkbenchReceiveRvAdapter
import cn.com.talletia.app.work.ui.base.IWorkbenchNotificationView
import cn.com.talletia.app.work.util.SearchUtil
import cn.com.talletia.app.work.util.WorkLogger
import cn.com.talletia.framework.data.exception.CodedRuntimeException
import cn.com.talletia.framework.data.exception.InvalidServerResponseException
import cn.com.talletia.framework.data.logger.ZLogger
import cn.com.talletia.framework.data.utils.TraceUtil
import cn.com.talletia.router.account.AccountInterface

import com.alibaba.android.arouter.launcher.ARouter

import java.util.HashMap
import java.util.concurrent.atomic.AtomicInteger

import kotlinx.android.synthetic.main.work_fragment_workbench_notifications.*

/**
 * 工作台-通知
 */
class WorkbenchNotificationsFragment : BaseWorkFilterFragment(), IWorkbenchNotificationView, View.OnClickListener {
    /**日志对象*/
    private var logger : Logger? = null

    /**
     * 待办列表显示类型
     */
    enum class DealTaskType {Details, Progress}
    // Request codes used by startActivityForResult and matched in onActivityResult; results for
    // MAX_REQUEST_CODE are always ignored there.
    companion object {
        const val TAG = "NotificationFrag"
        /**忽略的请求外部返回值*/
        private const val MAX_REQUEST_CODE = 10



        /**
         * Passed to startActivityForResult by clickForwardBtn; its OK result carries the members
         * chosen for forwarding.
         */
        private const val REQUEST_CHOOSE_MEMBER = 201
        /**
         * Only matched in onActivityResult, where an OK result reloads the list.
         */
        private const val REQUEST_TASK_ACCEPTANCE = 301
        fun newInstance() = WorkbenchNotificationsFragment()
    }
    // Unread count set by the presenter through showUnreadCount and lowered by one in
    // updateAtStatus; decrementAndGet returns the new value in the same step.
    private val currentUnRead = AtomicInteger(0)
    // Kept apart from the request params and copied into the FilterParam on every initFilterMenu
    // call, so the dialog starts with the last chosen range (last week at first).
    private var timeType = FilterParam.TimeType.LAST_WEEK

    private lateinit var adapter: WorkbenchReceiveRvAdapter
    private lateinit var presenter: NotificationsPresenter
    // Replaced on every forward button click and read in onActivityResult for
    // REQUEST_CHOOSE_MEMBER, so that result needs clickForwardBtn to have run first on this
    // instance.
    private lateinit var forwardParam: ForwardCommentParam

    // Created by initFilterMenu when null and reused afterwards; every method that dereferences it
    // calls initFilterMenu first when it is null.
    private var filterDialog: WorkbenchFilterDialog? = null
    /**选中状态图标*/
    private var drawableChecked: Drawable? = null
    // Read status last chosen through afterMenuClick; starts at 0 and is compared with each new
    // choice to set isStatusChange.
    private var currentStatus : Int = 0//当前筛选的阅读状态
    // Set when a task notification is opened and cleared when a name card is tapped; onResume uses
    // it to reload the list once on return.
    private var isAutoRefresh = false
    // True after afterMenuClick saw a different read status; showInitDataError then shows the
    // retry view and clears the list even when rows exist.
    private var isStatusChange = false
    private var hasNewNotification = false
    // Full list from the latest poll, held while the new-data tip is visible; the tip's click
    // swaps it into the adapter and clears it.
    private var pendingUpdateNotis: List<WorkBenchReceiveInfo>? = null

    //region life cycle
    override fun onCreateView(layoutInflater: LayoutInflater, parent: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return layoutInflater.inflate(R.layout.work_fragment_workbench_notifications, parent, false)
    }

    // Components come first so that logger and presenter exist. The presenter then starts its
    // first load. initViews must run before initViewEvents, because the listeners set there use
    // the adapter and views it sets up.
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        WorkComponentsHolder.components.apply {
            logger = getInstanceOf(Logger::class.java)
            // Inside apply, this is the components object, cast to AppComponents; the fragment is
            // passed as the presenter's view.
            presenter = NotificationsPresenter(this as AppComponents, this@WorkbenchNotificationsFragment)
        }
        presenter.initData()
        initViews()
        initViewEvents()
    }

    protected fun initViews() {
        // Load-more stays off until the presenter calls setHasMore(true); content is disabled
        // while refreshing or loading, so rows cannot be tapped during an update.
        notificationRefreshLayout.setEnableLoadMore(false)
        notificationRefreshLayout.setEnableAutoLoadMore(false)
        notificationRefreshLayout.setDisableContentWhenRefresh(true)
        notificationRefreshLayout.setDisableContentWhenLoading(true)
        notiList.layoutManager = LinearLayoutManager(context)
        adapter = WorkbenchReceiveRvAdapter(context)
        notiList.adapter = adapter
        // Bounds are set from the minimum size because a drawable shown through
        // setCompoundDrawables is drawn with its own bounds, which are empty until set.
        drawableChecked = ContextCompat.getDrawable(BaseApp.instance, R.drawable.work_notification_selected)
        drawableChecked?.also {
            it.setBounds(0, 0, it.minimumWidth, it.minimumHeight)
        }
    }

    override fun onResume() {
        super.onResume()
        // The flag is cleared before reloading, so each opened task causes only one reload on
        // return.
        if (isAutoRefresh) {
            isAutoRefresh = false
            logger?.d(TAG, "autoRefresh refreshListData")
            presenter.refreshListData()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The presenter is released in onDestroy, not onDestroyView, so it lives as long as the
        // fragment instance.
        presenter.destroy()
    }

    private fun initViewEvents() {
        // Pull-to-refresh uses the same initData entry point as the first load; the result comes
        // back through setInitListData or showInitDataError.
        notificationRefreshLayout.setOnRefreshListener {
            presenter.initData()
        }
        notificationRefreshLayout.setOnLoadMoreListener {
            presenter.loadMoreData()
        }
        adapter.setItemOnClickListener(object : WorkbenchReceiveRvAdapter.ReceiveItemClickListener {
            // Rows with isHandle false only show the PC-only toast. The return leaves onItemClick
            // itself, because let is inline, so no tracking event is sent for them. A null item
            // skips straight to tracking.
            override fun onItemClick(position: Int, item: WorkBenchReceiveInfo?, isReplay: Boolean) {
                logger?.d(TAG, "onItemClick $item")
                item?.let {
                    if (!it.isHandle) {
                        logger?.d(TAG, "pc handle only.")
                        showToast(R.string.work_todo_handled_pc_only)
                        return
                    }

                    // readStatus 1 counts as unread: the presenter is asked to mark the row read
                    // when it has a non-empty id, and the view's updateAtStatus later sets it to
                    // 2.
                    if (it.readStatus == 1) {
                        it.id?.takeIf(String::isNotEmpty)?.also { atId ->
                            presenter.updateAtStatus(atId)
                        }
                    }

                    openNoti(position, it, isReplay)
                }
                TrackPoint.trackCustom("Work_notice_click", R.string.work_track_tag_click_notification)
            }

            // Same isHandle gate as a row click, after which the button is routed by buttonClick.
            override fun onItemButtonClick(item: WorkBenchReceiveInfo?, buttonBean: WorkBenchReceiveInfo.ButtonBean) {
                logger?.d(TAG, "onItemButtonClick $item")
                item?.also {
                    if (!it.isHandle) {
                        showToast(R.string.work_todo_handled_pc_only)
                        return
                    }
                    buttonClick(it, buttonBean)
                }

            }
        })

        // The spinner replaces the button while presenter.retry runs; its outcome arrives through
        // the same view callbacks as a normal load.
        retryBtn.setOnClickListener {
            logger?.d(TAG, "retryBtn OnClick")
            mRetryProgress.visibility = View.VISIBLE
            retryBtn.visibility = View.GONE
            presenter.retry()
        }

        adapter.setOnNameCardClickListener(object : WorkbenchReceiveRvAdapter.OnNameCardClickListener{
            override fun OnClick(id: String?) {
                // Cleared so that returning from the profile page does not trigger the onResume
                // reload.
                isAutoRefresh = false
                context?.also {
                    // The account service is looked up by router path. Its class name, or "null",
                    // is logged with a trace from TraceUtil.of(3) before it is cast and used.
                    val accountService = ARouter.getInstance().build("/cn_com_talletia_app_account/accountService").navigation()
                    ZLogger.w("Router", "[getRouterService]: /cn_com_talletia_app_account/accountService = "
                            + (accountService?.javaClass?.simpleName ?: "null") + ", " + TraceUtil.of(3))
                    (accountService as AccountInterface).showPersonalInfo(it, id)
                }
            }
        })

        // Hides the tip and, when a polled list is pending, shows it in full from the top; a
        // second click finds the list already cleared.
        newDataTip.setOnClickListener {
            newDataTip.visibility = View.GONE
            logger?.d(TAG, "new data tip clicked, ${pendingUpdateNotis == null}")
            pendingUpdateNotis?.also {
                adapter.updateAll(it)
                notiList.scrollToPosition(0)
                pendingUpdateNotis = null
            }
        }

    }

    // A COMMENT_FORWARD button is handled first, whatever its source. Otherwise the item needs a
    // fromSystem, or the click is silently dropped. Task and content sources get their own
    // handlers, and every other source opens the button's URL titled with its name, for example a
    // document button with url "u" opens "u".
    private fun buttonClick(item: WorkBenchReceiveInfo, buttonBean: WorkBenchReceiveInfo.ButtonBean){
        if (buttonBean.type == ButtonBean.EnumButtonType.COMMENT_FORWARD.value){
            clickForwardBtn(item,buttonBean)
        }else{
            val fromSystem = item.fromSystem ?: return
            val type = fromSystem.type
            if(EnumWorkbenchFromSystem.task == type){
                clickTaskBtn(item,buttonBean)
            }else if(EnumWorkbenchFromSystem.content == type){
                clickContentBtn(item,buttonBean)
            }else{
                openUrl(buttonBean.name, buttonBean.nameEn, buttonBean.url)
            }
        }
    }

    private fun clickTaskBtn(item: WorkBenchReceiveInfo,buttonBean: WorkBenchReceiveInfo.ButtonBean){
    }

    // Tries the targets in a fixed order: a native Android app when nativeApp.android exists, then
    // an RN app, then the view's H5 URL. When none applies, or mobile is null, it only logs. The
    // H5 URL is checked only when mobile is present.
    private fun openInfo(dataInfo: WorkBenchReceiveInfo) {
        dataInfo.mobile?.also {
            logger?.d(TAG, "openByParams getNativeApp():" + it.nativeApp)
            if (it.nativeApp != null && it.nativeApp!!.android != null) {
                // 打开原生
                openTodoNative(it.nativeApp!!.android!!)
                return
            }
            if (it.rnApp != null) {
                // 打开RN
                logger?.d(TAG, "openByParams getNativeApp():" + it.rnApp)
                openTodoRn(it.rnApp!!)
                return
            }

            dataInfo.view?.also { view->
                // 打开H5
                if (view.url != null) {
                    logger?.d(TAG, "openByParams getUrl():" + view.url)
                    openTodoH5(view.url!!)
                    return
                }
            }

            logger?.e(TAG, "openByParams unknown ")
            return
        }

        //其他
        logger?.e(TAG, "openByParams getMobile is null")
    }

    // String extras with a null name are skipped, null values become "", and a repeated name keeps
    // its last value. A missing "packageName" entry is reported to the error handler as an invalid
    // server response and logged.
    private fun openTodoRn(rnParams: RnAppParams) {
        val pkgName = rnParams.appId
        val arg_bundle = HashMap<String, String>()
        rnParams.stringExtras?.forEach {
            if (it.name != null) {
                val value : String = it.value ?: ""
                arg_bundle[it.name!!] = value
            }
        }
        val bundleName = arg_bundle["name"]
        val bundleIconUrl = arg_bundle["iconUrl"]
        val packageName = arg_bundle["packageName"]

        if (packageName == null) {
            WorkComponentsHolder.components.errHandler
                    .handle(InvalidServerResponseException("rn params no package name "), false)
            logger?.e(TAG, "no package name")
            return
        }
        //rn暂未实现
    }

    // Installation is tested by looking up the activity's info; any exception counts as not
    // installed, and the method returns after logging, with no message to the user.
    private fun openTodoNative(naParams: AndroidParams) {
        logger?.d(TAG, "openTodoNative:$naParams")
        val intent = Intent()
        intent.component = ComponentName(naParams.pkg, naParams.activity)
        var isInstalled = true
        try {
            activity!!.packageManager.getActivityInfo(intent.component, PackageManager.GET_META_DATA)
        } catch (e: Exception) {
            // 设备上没安装
            isInstalled = false
            logger?.d(TAG, "not installed $naParams")
        }

        if (!isInstalled) {
            //提示应用没打开
            logger?.i(TAG, " not installed. appId=${naParams.appId}")
            return
        }

        // Extras are added in string, int, then float order, so a name repeated across the groups
        // ends up with its float value.
        naParams.stringExtras?.forEach {
            logger?.d(TAG, "str param name=" + it.name + "=" + it.value)
            intent.putExtra(it.name, it.value)
        }

        naParams.intExtras?.forEach {
            logger?.d(TAG, "int param name=" + it.name + "=" + it.value)
            intent.putExtra(it.name, it.value)
        }

        naParams.floatExtras?.forEach {
            logger?.d(TAG, "float param name=" + it.name + "=" + it.value)
            intent.putExtra(it.name, it.value)
        }

        // NEW_TASK lets the other app's activity start in its own task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        activity!!.startActivity(intent)
        //原生
    }

    private fun openTodoH5(url: String) {
        logger?.d(TAG, "openTodoH5 url=$url")
        // Empty titles are passed, so the HTML page opens with no given title.
        openUrl("", "", url)

        //H5
    }



    /**
     * 点击内容类工作台事件
     */
    private fun clickContentBtn(item: WorkBenchReceiveInfo, buttonBean: WorkBenchReceiveInfo.ButtonBean){
        // Only CONTENT_REPLY buttons open the comment page; any other button opens its URL.
        // Without a commentId the page opens for the content itself with "0". Otherwise it also
        // gets the id and name derived from commentCreateBy, e.g. commentId "55" opens a reply to
        // that comment's author.
        val type = buttonBean.type
        val spaceBean = item.fromSpace
        val params = buttonBean.params

        // 内容详情按钮 ：跳转详情
        if (ButtonBean.EnumButtonType.CONTENT_REPLY.value == type) {
            var commentId = "0"
            // The elvis default also maps a commentId key holding null to "0", the same as a
            // missing key.
            if (params?.containsKey("commentId") == true) {
                commentId = params["commentId"] ?: "0"
            }
            // A missing space or contentId is passed as "", not null.
            val spaceId = spaceBean?.spaceId ?: ""
            val contentId = params?.get("contentId") ?: ""

            if ("0" == commentId) {
                //不是评论类消息回复
                WorkNavigator.spaceNavigator.commentPage(requireContext(), spaceId, contentId, commentId)
            } else {
                //评论类消息回复
                val commentCreateBy = params?.get("commentCreateBy") ?: ""
                val employeeId = commentCreateBy.employeeShortId
                val employeeName = commentCreateBy.employeeName

                WorkNavigator.spaceNavigator.commentPage(requireContext(), spaceId, contentId, commentId, employeeId, employeeName)
            }
        } else {
            openUrl(buttonBean.name, buttonBean.nameEn, buttonBean.url)//其他按钮
        }
    }



    /**
     * 转发回调
     */
    private fun clickForwardBtn(item: WorkBenchReceiveInfo, buttonBean: WorkBenchReceiveInfo.ButtonBean){
        // A new param replaces the previous one on every click, so a later search result is always
        // paired with the last clicked item.
        forwardParam = ForwardCommentParam()//初始化 回调类
        forwardParam.id = item.id//复制一份id
        val url = buttonBean.url
        // Without a callback URL no search starts; the error is logged and shown as a toast.
        if (!TextUtils.isEmpty(url)){
            forwardParam.url = url//回调接口

            //启动检索服务
            startActivityForResult(SearchUtil.getSearchIntent(requireContext()), REQUEST_CHOOSE_MEMBER)
        }else{//参数错误
            logger?.e(TAG, "[clickForwardBtn] 参数错误：转发回调接口为空")
            showToast(R.string.work_tips_params_empty)
        }
    }

    // Null titles become "". A null or empty URL shows the params-empty toast instead of opening a
    // page.
    private fun openUrl(title: String?, titleEn: String?, url: String?) {
        if (!url.isNullOrEmpty()) {
            WorkNavigator.htmlNavigator.openHtmlPage(title ?: "", titleEn ?: "", url)
        } else { //参数错误
            var errorTitle = getString(R.string.work_tips_params_empty)
            showErrorTip(errorTitle)
            logger?.e(TAG, "[openUrl] 参数错误：按钮url为空")
        }
    }

    private fun showErrorTip(msg: String) {
        showToast(msg)
    }

    // Replaces the whole list, ends the refresh as successful, hides the retry and progress views
    // and scrolls back to the top.
    override fun setInitListData(initList: List<WorkBenchReceiveInfo>) {
        this.adapter.updateAll(initList)
        notificationRefreshLayout.finishRefresh(true)

        //重置刷新UI状态
        retryLayout.visibility = View.GONE
        refreshProgressBar.visibility = View.GONE
        notiList.scrollToPosition(0)
    }

    // The refresh ends as failed. The retry view replaces the list only after a read-status change
    // or when the list is empty; otherwise the old rows stay visible and only the error text is
    // updated.
    override fun showInitDataError(e: Throwable) {
        notificationRefreshLayout.finishRefresh(false)
        refreshProgressBar.visibility = View.GONE

        //切换待执行和已完成状态或者（列表都为空）显示重试界面
        if (isStatusChange || adapter.itemCount < 1) {
            workEmpty.visibility = View.GONE
            retryLayout.visibility = View.VISIBLE
            mRetryProgress.visibility = View.GONE
            retryBtn.visibility = View.VISIBLE
        }

        //切换状态时，清理列表
        if (isStatusChange) {
            // After a read-status change the old rows belong to the previous status, so they are
            // removed.
            adapter.clear()
        }
        showErrorMsg(e)
    }

    // Coded errors use the error handler's message; any other throwable fills the unexpected-error
    // string with its class name, e.g. an IOException gives a message naming "IOException".
    private fun showErrorMsg(e: Throwable){
        var errMsg : String
        if (e is CodedRuntimeException){
            errMsg = WorkComponentsHolder.components.errHandler.getCodedErrMsg(e)
        }else{
            errMsg = getString(R.string.work_error_unexpected_error, e::class.java.simpleName)
        }

        tipMsgLabel.text = errMsg
    }

    /**
     * 显示列表加载更多数据内容
     * @param loadMoreList List<WorkBenchReceiveInfo>
     */
    override fun setLoadMoreList(loadMoreList: List<WorkBenchReceiveInfo>) {
        // Ends the load-more state before the rows are appended.
        notificationRefreshLayout.finishLoadMore(true)
        adapter.addAll(loadMoreList)
    }

    /**
     * 加载更多数据错误提示
     * @param msg String
     */
    override fun setLoadMoreError(msg: String) {
        // Only ends the load-more state as failed; msg is not displayed here.
        notificationRefreshLayout.finishLoadMore(false)
    }

    override fun setHasMore(hasMore: Boolean) {
        // The presenter decides whether another page exists; false removes the load-more trigger.
        notificationRefreshLayout.setEnableLoadMore(hasMore)
    }

    // The tip text is always the no-new-notification string, whatever emptyTip is, and any running
    // refresh is ended as successful.
    override fun showEmptyView(isShowEmpty: Boolean, emptyTip: String) {
        workEmpty.visibility = if (isShowEmpty) View.VISIBLE else View.GONE
        mTvEmptyTip.setText(R.string.work_no_new_notification)
        notificationRefreshLayout.finishRefresh(true)
    }

    override fun showUnreadCount(count: Int) {
        currentUnRead.set(count)
    }

    override fun updateAtStatus(atId: String) {
        // Marks the first row whose id matches as read (status 2), redraws it and lowers the
        // unread count by one, e.g. from 5 to 4. The return leaves updateAtStatus, because
        // forEachIndexed is inline, so only one row changes. An unknown id changes nothing.
        adapter.list.forEachIndexed { index: Int, workBenchReceiveInfo: WorkBenchReceiveInfo? ->

            if (workBenchReceiveInfo != null && atId == workBenchReceiveInfo.id){
                workBenchReceiveInfo.readStatus = 2
                adapter.notifyItemChanged(index)
                showUnreadCount(currentUnRead.decrementAndGet())
                return
            }
        }
    }

    // The tip argument is not shown; the visible text comes from showErrorMsg.
    override fun showRetryView(tip: String, e: Throwable) {
        notificationRefreshLayout.finishRefresh(false)
        workEmpty.visibility = View.GONE
        retryLayout.visibility = View.VISIBLE
        mRetryProgress.visibility = View.GONE
        retryBtn.visibility = View.VISIBLE
        showErrorMsg(e)
    }

    // Can be called before onViewCreated has built the presenter, hence the isInitialized check
    // before polling.
    override fun doAutoUpdateTask() {
        WorkLogger.d(TAG, "doAutoUpdateTask UserVisibleHint=" + userVisibleHint)
        if (this::presenter.isInitialized) {
            presenter.checkNewDataFromServer()
        }
    }

    override fun onClick(v: View) {
    }

    // initFilterMenu runs on every toggle, so the callback is set again before the dialog is shown
    // or dismissed.
    override fun toggleFilterMenu() {
        initFilterMenu()
        filterDialog!!.also {
            if (it.isShowing){
                it.dismiss()
            } else {
                it.show()
            }
        }
    }

    // The FilterParam built here reaches the dialog only when the dialog is first created; later
    // calls only set the callback again.
    private fun initFilterMenu() {
        val filterParam = FilterParam.from(presenter.requestParam)
        filterParam.timeType = timeType
        if (filterDialog == null) {
            filterDialog = WorkbenchFilterDialog(activity, filterParam, false)
        }
        // The chosen filter is copied into the presenter's request params. The list is then
        // cleared and the progress bar shown before changeRequestParam reloads with those params.
        filterDialog!!.setCallBack { param ->
            timeType = param.timeType
            presenter.requestParam.apply {
                fromSystem = param.fromSystem
                readStatus = param.readStatus
                startTime = param.startTime
                endTime = param.endTime
                timeType = param.timeType
            }

            adapter.updateAll(emptyList())
            refreshProgressBar.visibility = View.VISIBLE

            presenter.changeRequestParam(presenter.requestParam)
        }
    }

     override fun changeStyle() {
        adapter.changeStyle()
    }

    /**
     * tablayout 选中Tab从其他Fragment 切换到当前Fragment时候回调
     */
    override fun onPageSelected() {
        // Called when this tab is selected from another tab.
        presenter.loadFromSystem()
    }


    private fun switchTypeChangeUI(type: Int) {
        afterMenuClick(type)
    }

    // isStatusChange is set on every call, so repeating the same type resets it to false. For
    // example, with currentStatus 0, type 1 sets it true and readStatus 1, and a second call with
    // 1 sets it false. No reload starts here.
    private fun afterMenuClick(type: Int) {
        isStatusChange = (type != currentStatus)
        //处理菜单点击事件
        if (isStatusChange) { //需要切换的状态类型和记录的不同
            currentStatus = type //记录当前点击的菜单操作type
            //1、点击切换到对应的菜单列表
            notiList.smoothScrollToPosition(0)
            presenter.requestParam.readStatus = currentStatus
        }
    }

    // Items without fromSystem are ignored, with no tracking. Documents open their detail page.
    // Tasks set isAutoRefresh, so the list reloads on resume. Content goes to dealContent. Any
    // other source only records the tracking event.
    private fun openNoti(position: Int, dataInfo: WorkBenchReceiveInfo, isReplay : Boolean) {
        val fromSystem = dataInfo.fromSystem
        if (fromSystem == null) {
            logger?.d(TAG, "openNoti fromSystem is null")
            return
        }
        when (fromSystem.type) {
            EnumWorkbenchFromSystem.document -> {
                WorkNavigator.documentNavigator.documentDetail(requireActivity(), dataInfo)
            }
            EnumWorkbenchFromSystem.task -> {
                isAutoRefresh = true
                openTaskDetail(dataInfo)
            }
            EnumWorkbenchFromSystem.content -> {
                dealContent(dataInfo, isReplay)
            }
            else -> {}
        }

        TrackPoint.trackCustom("Asset_message_click", R.string.work_track_tag_click_asset, "/iCenter/Asset")
    }

    /**
     * 打开任务详情
     * @param dataInfo WorkBenchReceiveInfo
     */
    private fun openTaskDetail(dataInfo: WorkBenchReceiveInfo){
    }

    /**
     * 打开待办进展详情
     * @param buttonBean ButtonBean?
     * @param position Int
     */
    private fun openTaskProgress(buttonBean: ButtonBean?, position: Int) {
        if (buttonBean != null) {
            // 参数列表
            val map = buttonBean.params
            if (map != null) {
                map["taskId"]?.toIntOrNull()
            }
        }

    }

    /**
     *内容详情按钮 ：跳转详情
     */
    private fun dealContent(dataInfo: WorkBenchReceiveInfo, isReplay: Boolean) {
        // 参数列表
        val params = dataInfo.view?.params?:return

        val commentId = if(isReplay) params["commentId"] else "0"
        val spaceId = dataInfo.fromSpace?.spaceId ?: ""
        val contentId = params["contentId"] ?: ""

        WorkNavigator.spaceNavigator.commentPage(requireContext(),spaceId, contentId, commentId ?: "")
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Results are handled only when the activity returned RESULT_OK, and never for request
        // code MAX_REQUEST_CODE (10).
        if(Activity.RESULT_OK == resultCode && MAX_REQUEST_CODE != requestCode) {
            when (requestCode) {
            // 任务验收回调：
                REQUEST_TASK_ACCEPTANCE -> {
                    logger?.i(TAG, "[onActivityResult] 任务验收回调")
                    presenter.refreshListData()
                }
                REQUEST_CHOOSE_MEMBER -> {//创建-消息页面转发
                    // The selected members are read as Parcelables under "selected_models". A null
                    // or empty list forwards nothing; otherwise they are merged into forwardParam,
                    // and the outcome comes back through showForwardSuccess or showForwardError.
                    val list = data?.getParcelableArrayListExtra<Parcelable>("selected_models")
                    if (!list.isNullOrEmpty()) {
                        presenter.forward(SearchUtil.fillSearchToForwardParam(forwardParam, list))
                    }
                }
            }
        }

    }

    // Makes sure the dialog exists, so filter items from the server can arrive before the menu is
    // ever opened.
    override fun setFilterData(filterData : List<WorkbenchFilterSystemInfo>) {
        if(filterDialog==null){
            initFilterMenu()
        }
        filterDialog!!.setFilterItemList(filterData)
    }

    // Called when loading filter items failed; the dialog shows its local item list instead.
    override fun showFilterError(filterData : List<WorkbenchFilterSystemInfo>) {
        if(filterDialog==null){
            initFilterMenu()
        }
        filterDialog!!.showLocalFilterItem(filterData)
    }

    override fun showForwardSuccess() {
        showToast(R.string.work_tip_forward_success)
    }

    override fun showForwardError() {
        showToast(R.string.work_tip_forward_failed)
    }

    // Handles a poll result. With an empty list all rows are added at once. Otherwise only rows
    // newer than the first row's createTime count, a null time counting as 0. For example, with a
    // first row at 1000 and polled times 1200, 1100 and 900, two rows are new. When visible, a tip
    // reading 2 is shown and a click shows all three. When hidden, 1200 and 1100 are put at the
    // head of the list directly.
    override fun onAutoRefreshData(notis: List<WorkBenchReceiveInfo>) {
        if (adapter.list.isEmpty()) {
            retryLayout.visibility = View.GONE
            refreshProgressBar.visibility = View.GONE
            showEmptyView(false, "")
            this.adapter.addAll(notis)
            notiList.scrollToPosition(0)
        } else {
            val firstItemTime = adapter.list[0].createTime ?: 0L
            val updateNotis = notis.filter { it.createTime != null && it.createTime!! > firstItemTime }
            if (updateNotis.isNotEmpty()) {
                if (userVisibleHint) {
                    pendingUpdateNotis = notis
                    newDataTip.visibility = View.VISIBLE
                    newDataTip.text = getString(R.string.work_new_noties_tip, updateNotis.size)
                } else {
                    adapter.appendToHead(updateNotis)
                }
            }
        }
    }

    fun refreshDataOnSelect(){
        logger?.d(TAG, "refreshDataOnSelect ")
        // Filter conditions are reset before the reload, so the list comes back unfiltered.
        presenter.resetCondition()
        presenter.refreshListData()
    }

    fun refreshNotificationsList(){
        // Same steps as refreshDataOnSelect, without the log line.
        presenter.resetCondition()
        presenter.refreshListData()
    }

    override fun setOnLoadUnreadCountListener(listener: BaseWorkFilterFragment.NewTodoCountChangedListener) {
    }
    //endregion
}
