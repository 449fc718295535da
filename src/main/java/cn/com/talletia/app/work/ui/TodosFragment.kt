package cn.com.talletia.app.work.ui

import android.annotation.SuppressLint
import android.content.ComponentName
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager

import cn.com.talletia.app.work.R
import cn.com.talletia.app.work.config.DataConstant
import cn.com.talletia.app.work.core.WorkComponentsHolder
import cn.com.talletia.app.work.data.cloudapi.entity.todos.AndroidParams
import cn.com.talletia.app.work.data.cloudapi.entity.todos.EnumWorkbenchFromSystem
import cn.com.talletia.app.work.data.cloudapi.entity.todos.EnumWorkbenchFromSystem.content
import cn.com.talletia.app.work.data.cloudapi.entity.todos.EnumWorkbenchFromSystem.document
import cn.com.talletia.app.work.data.cloudapi.entity.todos.EnumWorkbenchFromSystem.task
import cn.com.talletia.app.work.data.cloudapi.entity.todos.EnumWorkbenchFromSystem.zMail
import cn.com.talletia.app.work.data.cloudapi.entity.todos.MobileParams
import cn.com.talletia.app.work.data.cloudapi.entity.todos.RnAppParams
import cn.com.talletia.app.work.data.cloudapi.entity.todos.WorkbenchFilterSystemInfo
import cn.com.talletia.app.work.data.cloudapi.entity.todos.WorkbenchPageInfo
import cn.com.talletia.app.work.data.cloudapi.entity.todos.WorkbenchToDoInfo
import cn.com.talletia.app.work.data.cloudapi.entity.todos.WorkbenchToDoInfo.ButtonBean
import cn.com.talletia.app.work.navigate.WorkNavigator
import cn.com.talletia.app.work.presenters.work.TodosPresenter
import cn.com.talletia.app.work.track.TrackPoint
import cn.com.talletia.app.work.ui.WorkbenchFilterDialog.FilterParam
import cn.com.talletia.app.work.ui.adapter.TodosAdapter
import cn.com.talletia.app.work.ui.contract.workbench.TodoListContract
import cn.com.talletia.app.work.util.WorkLogger
import cn.com.talletia.framework.data.exception.InvalidServerResponseException
import cn.com.talletia.zui.widgets.dialog.CommonDialog

import com.annimon.stream.Stream

import kotlinx.android.synthetic.main.work_fragment_workbench_todos.*

class TodosFragment : BaseWorkFilterFragment(), TodoListContract.View {

    // Created in initViews; because it is lateinit, any callback that reaches it before
    // onViewCreated throws.
    private lateinit var adapter: TodosAdapter
    // Set by setOnLoadUnreadCountListener and cleared in onDestroy; it receives totals from the
    // new-data tip, unread counts, and a signal whenever a to-do leaves the list.
    private var newTodoCountChangedListener: BaseWorkFilterFragment.NewTodoCountChangedListener? = null
    // Told the detail-style flag after the presenter loads it, in onLoadTodoDisplayStyleSuccess.
    private var displayStyleLoadListener: TodoDisplayStyleLoadListener? = null
    // Assigned in onViewCreated, so refreshTodoList, onPageSelected and every other caller must
    // run after the view is created.
    private lateinit var presenter: TodoListContract.Presenter<TodoListContract.View>
    // Read by showInitDataError: when true, the retry view is shown and the list is cleared no
    // matter how many rows are on screen.
    private var isStatusChange = false

    fun setDisplayStyleLoadListener(displayStyleLoadListener: TodoDisplayStyleLoadListener) {
        this.displayStyleLoadListener = displayStyleLoadListener
    }

    companion object {
        private val TAG = TodosFragment::class.java.simpleName
        private const val REQUEST_CODE_TASK = 10
        private const val REQUEST_CHOOSE_MEMBER = 201
        private const val REQUEST_TASK_ACCEPTANCE = 301
        fun newInstance(): TodosFragment {
            return TodosFragment()
        }
    }

    /**
     * 刷新代办列表
     */
    fun refreshTodoList(){
        // The result comes back through onRefreshTodosSuccess or onRefreshTodosFailure.
        presenter.refresh()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.work_fragment_workbench_todos, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val appComponents = WorkComponentsHolder.components
        WorkLogger.i(TAG,"onViewCreated")
        // The presenter is handed this fragment as its view, so its callbacks land on the methods
        // below.
        presenter = TodosPresenter(appComponents,this)
        WorkLogger.i(TAG,"onViewCreated presenter = $presenter")
        // initViews must run before initViewEvents, because initViewEvents attaches the item
        // listener to the adapter that initViews creates.
        initViews()
        initViewEvents()

        // Started last so that any early callback finds the adapter and listeners already in
        // place.
        presenter.start()
    }

    private fun initViews() {
        // Load-more stays off until the presenter calls setHasMore(true).
        todoRefreshLayout.setEnableLoadMore(false)
        todoRefreshLayout.setEnableAutoLoadMore(false)
        // Content is disabled during refresh and load-more so rows cannot be tapped while they are
        // being replaced.
        todoRefreshLayout.setDisableContentWhenRefresh(true)
        todoRefreshLayout.setDisableContentWhenLoading(true)
        list.layoutManager = LinearLayoutManager(context)
        adapter = TodosAdapter(context)
        list.adapter = adapter
        // The pending page is applied only when both the listener and pendingUpdateTodos are
        // present; otherwise the tip just hides. Example: a pending page with total 12 and 10 rows
        // reports 12 to the listener, replaces the list with those 10 rows and scrolls to the top.
        newDataTip.setOnClickListener {
            newDataTip.visibility = View.GONE
            WorkLogger.d(TAG, "new data tip clicked, ${pendingUpdateTodos==null}")
            val listener = newTodoCountChangedListener
            val pendingTodos = pendingUpdateTodos
            if (listener != null && pendingTodos != null) {
                listener.onChanged(pendingTodos.total)
                adapter.updateAll(pendingTodos.rows)
                list.scrollToPosition(0)
                // Cleared so that a later tip cannot apply the same page again.
                pendingUpdateTodos = null
            }
        }
    }


    // Set only when a row or row button passes the isHandle check, and consumed once by the next
    // onResume.
    private var clickedTodo : WorkbenchToDoInfo? = null
    override fun onResume() {
        super.onResume()
        // On return from the opened page, the to-do's status is queried at once and again 3000 ms
        // later through handler, so a change that appears after the first query is still picked
        // up.
        clickedTodo?.let {
            WorkLogger.d(TAG, "onResume updateTodoById $it")
            require(presenter != null) {
                WorkLogger.w(TAG, "[onResume] updateTodoById fail. presenter is null")
            }
            // The !! throws if the tapped to-do has no id.
            presenter.updateTodoById(it.id!!)
            val todoId = it.id
            // handler is null after onDestroy, so no delayed query is posted then.
            handler?.apply {
                val msg = obtainMessage()
                val bundle = Bundle()
                // handleMessage reads this same "id" key.
                bundle.putString("id", todoId)
                msg.data = bundle
                sendMessageDelayed(msg, 3000)
            }
            // Cleared so that later resumes do not query the same to-do again.
            clickedTodo = null
        }
    }

    override fun onDestroy() {
        newTodoCountChangedListener = null
        presenter.destroy()
        // Drops any pending delayed query, so handleMessage cannot reach the presenter after
        // destroy.
        handler!!.removeCallbacksAndMessages(null)
        handler = null // 避免内存泄漏
        super.onDestroy()
    }

    //延迟后再次更新点击过的待办
    @SuppressLint("HandlerLeak")
    internal var handler: Handler? = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            if (msg.data != null && presenter != null) {
                // The !! throws for a message whose bundle has no "id"; onResume always puts one.
                val id = msg.data.getString("id")
                WorkLogger.d(TAG, "update again id=${id!!}")
                presenter.updateTodoById(id)
            }
        }
    }

    protected fun initViewEvents() {
        // Both gestures only forward to the presenter; the results arrive in the onRefreshTodos
        // and onLoadMoreTodos callbacks.
        todoRefreshLayout.setOnRefreshListener { presenter.refresh() }
        todoRefreshLayout.setOnLoadMoreListener { presenter.loadMoreTodos() }

        adapter.setItemOnClickListener(object: TodosAdapter.ReceiveItemClickListener {
            override fun onItemClick(position: Int, data: WorkbenchToDoInfo?,isReplay:Boolean) {
                WorkLogger.d(TAG, "adapter onItemClick $data")
                data?.apply {
                    // A to-do that cannot be handled on mobile shows a toast, and clickedTodo is
                    // left untouched so onResume does not query it.
                    if (!isHandle) {
                        showToast(R.string.work_todo_handled_pc_only)
                        return@apply
                    }
                    // Set before opening so that the onResume after returning finds it.
                    clickedTodo = data
                    WorkLogger.d(TAG, "open todo:$data")
                    // isReplay is passed down to dealContent, where it decides whether the comment
                    // id is used.
                    openTodo(data,isReplay)
                    //打点统计
                    TrackPoint.trackCustom("Work_todo_click", R.string.work_track_tag_click_todo)
                }
            }

            override fun onItemButtonClick(data: WorkbenchToDoInfo?, button: ButtonBean) {
                WorkLogger.d(TAG, "adapter onItemButtonClick $data")
                data?.apply {
                    if (!isHandle) {
                        showToast(R.string.work_todo_handled_pc_only)
                        return@apply
                    }
                    // Button taps are tracked the same way as row taps, so the to-do is queried
                    // again on resume.
                    clickedTodo = data
                    buttonClick(data, button)
                }
            }
        })

        // The retry layout itself stays visible until onRefreshTodosSuccess hides it; only its
        // button is swapped for a progress indicator here.
        retryBtn.setOnClickListener {
            mRetryProgress.visibility = View.VISIBLE
            retryBtn.visibility = View.GONE
            WorkLogger.d(TAG, "retryBtn OnClick refresh")
            presenter.refresh()
        }
    }

    private fun buttonClick(data: WorkbenchToDoInfo, button: ButtonBean) {
        // A to-do without a source system ignores button taps.
        val fromSystem = data.fromSystem ?: return
        //针对各个系统的按钮进行处理（H5、会议、civ等各个系统的按钮打开方式不全相同）
        when(fromSystem.type){
            // Task buttons are further sorted by their url in clickTaskBtn.
            task -> clickTaskBtn(data, button)
            //私有云：openUrl
            content -> clickContentBtn(data, button)
            zMail -> {
                //zmail的按钮不处理
            }
            //其它 直接打开H5
            else ->{
                // Any other source system opens the button's url as a web page, titled with its
                // names.
                openUrl(button.name, button.nameEn,button.url)
            }
        }
    }

    private fun updateZmailStatus(data: WorkbenchToDoInfo) {
        val fromSystem = data.fromSystem
        if (fromSystem == null || fromSystem.type != zMail || !data.isMailMarkEnabled) {
            return
        }
        val todoMark = data.status ?: 1
        val newStatus = if(todoMark == 0) 2 else 0
        var messageId = ""
        var folderId =""
        val fromRecord = data.fromRecord
        if (fromRecord == null) {
            WorkLogger.e(TAG, " updateZmailStatus getFromRecord is null ")
        } else {
            messageId = fromRecord.recordId?:""
            folderId = fromRecord.recordSystem?:""
        }
        data.status = newStatus
        adapter.update(data)
        data.id?.apply { presenter.updateTodoStatus(this, newStatus, messageId, folderId) }
    }

    override fun recoverMailTodoStatus(todoId: String, isDone: Boolean) {
        adapter.updateZmailTodoStatus(todoId, if(isDone) 0 else 2)
    }

    private fun clickContentBtn(data: WorkbenchToDoInfo, button: ButtonBean) {
        // Handled to-dos open the button url; otherwise a message-only dialog is shown, and both
        // its buttons and a tap outside it just close it.
        if (data.isHandle) {
            openUrl(button.name,button.nameEn,button.url)
        } else {
            // The !! throws if the fragment is not attached to an activity.
            val dialog = CommonDialog(activity!!, true, false)
            dialog.setTitleVisible(false)
            dialog.setContentText(getString(R.string.work_todo_handled_pc_only))
            dialog.setCanceledOnTouchOutside(true)
            dialog.setCancelable(true)
            dialog.setSureBtnClicklistener(object : CommonDialog.BtnOnclick {
                override fun btnClick(v: View?) {
                    dialog.dismiss()
                }
            })
            dialog.setCancelBtnClicklistener(object : CommonDialog.BtnOnclick {
                override fun btnClick(v: View?) {
                    dialog.dismiss()
                }
            })
            dialog.show()
        }
    }

    private fun clickTaskBtn(data: WorkbenchToDoInfo, button: ButtonBean) {
        // A button without a url is logged and ignored.
        val url : String = button.url ?: run {
            WorkLogger.e(TAG,"click task btn no url")
            return
        }
        // The choice is a substring match on the url. Example: a url containing "/progress/"
        // records the task id, one containing "/accept/" does nothing, and anything else opens as
        // a page.
        if (url.contains("/progress/")) {
            //填写进度 按钮
            openTaskProgress(button)
        } else if (url.contains("/accept/")){
            //接受起止时间 按钮：不处理
        } else {
            //跳转对应按钮跳转url
            openUrl(button.name, button.nameEn,button.url)
        }
    }

    private fun openUrl(title: String?, titleEn:String?, url: String?) {
        // Null titles and urls are passed on as empty strings.
        WorkNavigator.htmlNavigator.openHtmlPage(title?:"",titleEn?:"",url?:"")
    }

    private fun showErrorTip(msg: String) {
        showToast(msg)
    }

    fun showInitDataError(msg: String) {
        // The refresh indicator always ends as failed; the retry view appears only while switching
        // status or when the list is empty. Example: with 5 rows shown and isStatusChange false,
        // the rows stay and only the indicator stops.
        todoRefreshLayout.finishRefresh(false)
        //切换状态或列表为空时才展示
        if (isStatusChange || adapter.itemCount < 1) {
            mNoContentLayout.visibility = View.GONE
            retryLayout.visibility = View.VISIBLE
            mRetryProgress.visibility = View.GONE
            retryBtn.visibility = View.VISIBLE
        }
        if (isStatusChange) {//切换状态时，清空列表
            adapter.clear()
        }
    }

    fun setLoadMoreList(loadMoreList: MutableList<WorkbenchToDoInfo>) {
        // Ends the load-more indicator as successful before the rows are appended after the
        // current ones.
        todoRefreshLayout.finishLoadMore(true)
        adapter.addAll(loadMoreList)
    }

    fun setLoadMoreError(msg: String) {
        todoRefreshLayout.finishLoadMore(false)
    }

    override fun setHasMore(isHasMore: Boolean) {
        // Overrides the load-more setting that initViews turned off.
        todoRefreshLayout.setEnableLoadMore(isHasMore)
    }

    fun showEmptyView() {
        // Also ends the refresh as successful, so it can be called straight after an empty result.
        mNoContentLayout.visibility = View.VISIBLE
        mNoTodoTip.setText(R.string.work_no_todos)
        todoRefreshLayout.finishRefresh(true)
    }

    fun hideEmptyView() {
        mNoContentLayout.visibility = View.GONE
        todoRefreshLayout.finishRefresh(true)
    }

    fun showRetryView(errorTip: String) {
        // Gives the same retry state as onRefreshTodosFailure but leaves the adapter's rows as
        // they are.
        todoRefreshLayout.finishRefresh(false)
        mNoContentLayout.visibility = View.GONE
        retryLayout.visibility = View.VISIBLE
        mRetryProgress.visibility = View.GONE
        retryBtn.visibility = View.VISIBLE
    }

    /**
     * 自动刷新：检查新待办并更新列表
     */
    override fun doAutoUpdateTask() {
        WorkLogger.d(TAG, "doAutoUpdateTask")
        // New rows come back through onCheckNewTodoSuccess.
        presenter.checkNewAndUpdateList()
    }

    // Built once by initFilterMenu and reused afterwards.
    private var filterDialog : WorkbenchFilterDialog? = null
    // Keeps the time range from the last commit; initFilterMenu seeds the dialog from this field
    // rather than from the request parameters.
    private var timeType = FilterParam.TimeType.ALL
    override fun toggleFilterMenu() {
        // Runs first so that the dialog exists and has a current callback, which the !! below
        // relies on.
        initFilterMenu()
        if (filterDialog!!.isShowing()) {
            filterDialog!!.dismiss()
        } else {
            filterDialog!!.show()
        }
    }

    private fun initFilterMenu() {
        // A FilterParam is built on every call, but only the first call passes it to the dialog's
        // constructor; later calls only replace the callback.
        val requestParam = presenter.getRequestParam()
        val filterParam = FilterParam()
        filterParam.fromSystem = requestParam.fromSystem
        filterParam.readStatus = requestParam.readStatus
        filterParam.startTime = requestParam.startTime
        filterParam.endTime = requestParam.endTime
        filterParam.timeType = timeType
        if (filterDialog == null)
            filterDialog =
                WorkbenchFilterDialog(
                    activity,
                    filterParam,
                    true
                )
        filterDialog!!.setCallBack(object : WorkbenchFilterDialog.OnClickCallBack {
            // On commit the five chosen values are written into the object returned by
            // getRequestParam, and the list is refreshed with them.
            override fun commit(filterParam: FilterParam) {
                timeType = filterParam.timeType
                val requestParam = presenter.getRequestParam()
                requestParam.fromSystem = filterParam.fromSystem
                requestParam.readStatus = filterParam.readStatus
                requestParam.startTime = filterParam.startTime
                requestParam.endTime = filterParam.endTime
                requestParam.timeType = filterParam.timeType
                WorkLogger.d(TodosFragment.TAG, "toggleFilterMenu refreshTodos requestParam=$requestParam")
                // The old rows are cleared so that results of the previous filter do not stay on
                // screen while the new request runs.
                adapter.updateAll(emptyList())
                // Hidden again by onRefreshTodosSuccess or onRefreshTodosFailure.
                refreshProgressBar.visibility = View.VISIBLE
                presenter.refreshTodos(requestParam)
            }
        })
    }

    private fun openTodo(dataInfo: WorkbenchToDoInfo, isReplay: Boolean) {
        val fromSystem = dataInfo.fromSystem
        // Without a source system nothing opens and no tracking event is sent.
        if (fromSystem == null) {
            WorkLogger.e(TAG, "no from system")
            return
        }
        // document opens the document detail with the host activity, task goes to openTaskDetail,
        // content opens the comment page, and other types open nothing.
        when (fromSystem.type) {//根据类型跳转
            document -> {
                val rms = WorkNavigator.documentNavigator
                val activity = requireActivity()
                rms.documentDetail(activity,dataInfo)
            }
            EnumWorkbenchFromSystem.task -> {
                openTaskDetail(dataInfo)
            }
            content ->{
                dealContent(dataInfo,isReplay)
            }

            else -> {
            }
        }
        // Sent for every to-do that has a source system, whatever its type.
        TrackPoint.trackCustom("Asset_message_click", R.string.work_track_tag_click_asset, "/iCenter/Asset")
    }

    /**
     * 按参数打开原生、RN或H5页面
     */
    private fun openByParams(dataInfo: WorkbenchToDoInfo) {
        val mobile: MobileParams? = dataInfo.mobile
        if (mobile == null) {
            WorkLogger.e(TAG,"openByParams getMobile is null")
            return
        }
        WorkLogger.d(TAG,"openByParams getNativeApp():" + mobile.nativeApp)
        val nativeApp = mobile.nativeApp
        if (nativeApp != null && nativeApp.android != null) {
            openTodoNative(nativeApp.android!!) // 原生容器
        } else if (mobile.rnApp != null) {
            WorkLogger.d(TAG,"openByParams getNativeApp():" + mobile.rnApp)
            openTodoRn(mobile.rnApp!!)
        } else {
            val url: String? = dataInfo.view?.url
            if (url != null) {
                WorkLogger.d(TAG,"openByParams getUrl():$url")
                openTodoH5(url)
            }else{
                WorkLogger.e(TAG,"openByParams unknown ")
            }
        }
    }

    private fun openTodoRn(rnParams: RnAppParams) {
        val appId = rnParams.appId
        val rnParamsMap: MutableMap<String, String> =
            HashMap()
        if (rnParams.stringExtras != null) {
            for (stringExtra in rnParams.stringExtras!!) {
                val key = stringExtra.name
                if (key != null) {
                    val value = stringExtra.value ?: ""
                    rnParamsMap[key] = value
                }
            }
        }
        val name = rnParamsMap["name"]
        val iconUrl = rnParamsMap["iconUrl"]
        val packageName = rnParamsMap["packageName"]
        if (packageName == null) {
            val errorEmpty= InvalidServerResponseException("rn params no package name ")
            WorkComponentsHolder.components
                .errHandler.handle(errorEmpty, false)
            WorkLogger.e(TAG, "no package name")
            return
        }
        WorkNavigator.commonRnNavigator.openRnContainer(appId ?: "", name ?: "", iconUrl ?: "", packageName)
    }

    /**
     * 原生容器
     */
    private fun openTodoNative(naParams: AndroidParams ) {
        WorkLogger.d(TAG,"openTodoNative:$naParams")
        val intent = Intent()
        val comp = ComponentName(naParams.getPkg(), naParams.getActivity())
        intent.component = comp
        var isInstalled = true
        try {
            activity!!.packageManager.getActivityInfo(intent.component!!, PackageManager.GET_META_DATA)
        } catch (e: java.lang.Exception) {
            WorkLogger.d(TAG,"not installed $naParams")
            isInstalled = false
        }
        if (!isInstalled) {
            WorkLogger.d(TAG," not installed. appId=" + naParams.appId)
            return
        }
        if (naParams.getStringExtras() != null) {
            for (stringExtra in naParams.getStringExtras()!!) {
                WorkLogger.d(TAG,"str param name=" + stringExtra.name + "=" + stringExtra.value)
                intent.putExtra(stringExtra.name, stringExtra.value)
            }
        }
        if (naParams.getIntExtras() != null) {
            for (intExtra in naParams.getIntExtras()!!) {
                WorkLogger.d(TAG,"int param name=" + intExtra.name + "=" + intExtra.value)
                intent.putExtra(intExtra.name, intExtra.value)
            }
        }
        if (naParams.getFloatExtras() != null) {
            for (floatExtra in naParams.getFloatExtras()!!) {
                WorkLogger.d(TAG,"float param name=" + floatExtra.name + "=" + floatExtra.value)
                intent.putExtra(floatExtra.name, floatExtra.value)
            }
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        activity!!.startActivity(intent)
    }

    private fun openTodoH5(url: String) {
        if (!TextUtils.isEmpty(url)) {
            WorkNavigator.htmlNavigator.openHtmlPage("","",url)
        } else {
            val paramsEmptyTip: String = getString(R.string.work_tips_params_empty)
            showErrorTip(paramsEmptyTip)
            WorkLogger.e(TAG,"[openUrl] 参数错误：按钮url为空")
        }
    }

    private fun openTaskDetail(dataInfo: WorkbenchToDoInfo) {
        dataInfo.view?.apply {
            params?.apply {
                val taskId = this["taskId"]
                if(taskId!=null && taskId.toInt()<0) return
            }
        }
    }

    override fun changeStyle() {
        // Toggles the style and saves the adapter's resulting itemStyle through the presenter.
        adapter.changeStyle()
        saveTodoDisplayStyle(adapter.itemStyle)
    }

    override fun setOnLoadUnreadCountListener(listener: BaseWorkFilterFragment.NewTodoCountChangedListener) {
        newTodoCountChangedListener = listener
    }

    private fun openTaskProgress(button: ButtonBean?) {
        if (button?.params != null) {
            // The !! is safe here only because params was checked just above within the same call.
            currentTaskId = button.params!!["taskId"]
        }
    }

    // Holds the "taskId" taken from the params of the last progress button tapped.
    private var currentTaskId: String? = null
    // The whole page from the last check made while the list was visible; it is applied when
    // newDataTip is tapped.
    private var pendingUpdateTodos : WorkbenchPageInfo<WorkbenchToDoInfo>? = null

    override fun onPageSelected() {
        // require throws IllegalArgumentException if its condition is false.
        require(presenter != null) {
            WorkLogger.w(TAG, "[onPageSelected] presenter is null.")
        }
        // Asks the presenter to load the source-system data again whenever this page is selected.
        presenter.loadFromSystem()
    }

    private fun removeCompletedTask() {
        currentTaskId?.apply { adapter.removeTaskItem(this) }
    }

    private fun dealContent(dataInfo: WorkbenchToDoInfo, isReplay: Boolean) {
        // A to-do without view params opens nothing.
        val params: Map<String, String>? = dataInfo.view?.params
        if (params == null) return
        // Example: isReplay false gives "0"; isReplay true gives params["commentId"], which
        // becomes an empty string below if it is missing.
        val replayId = if (isReplay) params["commentId"] else "0"
        // An empty spaceId is passed on when the to-do has no fromSpace.
        val spaceId = dataInfo.fromSpace?.spaceId ?: ""
        val articleId = params["contentId"] ?: ""
        WorkNavigator.spaceNavigator.commentPage(requireContext(), spaceId, articleId, replayId ?: "")
    }

    // Implemented by the host so it can learn the saved display style once the presenter has
    // loaded it.
    interface TodoDisplayStyleLoadListener {
        fun onLoadTodoDisplayStyleSuccess(isDetailStyle: Boolean)
    }

    // Both branches hide the retry layout and the filter progress bar; an empty or null page
    // clears the list and shows the empty view, and otherwise the rows replace the list and it
    // scrolls to the top.
    override fun onRefreshTodosSuccess(todoPage: WorkbenchPageInfo<WorkbenchToDoInfo>) {
        val todos = todoPage.rows
        todoRefreshLayout.finishRefresh(true)
        retryLayout.visibility = View.GONE
        refreshProgressBar.visibility = View.GONE
        if (todos == null || todos.isEmpty()) {
            adapter.updateAll(ArrayList())
            showEmptyView()
        } else {
            hideEmptyView()
            adapter.updateAll(todos)
            list.scrollToPosition(0)
        }
    }

    // A failed refresh clears the list and shows the retry button, whatever was on screen before.
    override fun onRefreshTodosFailure(it: Throwable) {
        todoRefreshLayout.finishRefresh(false)
        adapter.updateAll(ArrayList())
        retryBtn.visibility = View.VISIBLE
        mRetryProgress.visibility = View.GONE
        retryLayout.visibility = View.VISIBLE
        refreshProgressBar.visibility = View.GONE
        mNoContentLayout.visibility = View.GONE
    }

    // @Synchronized locks this fragment instance, as it does for onLoadMoreTodosFailure; empty
    // pages add no rows.
    @Synchronized
    override fun onLoadMoreTodosSuccess(todoPage: WorkbenchPageInfo<WorkbenchToDoInfo>) {
        todoRefreshLayout.finishLoadMore(true)
        val todos = todoPage.rows
        if (todos != null && todos.isNotEmpty()) {
            adapter.addAll(todos)
        }
    }

    @Synchronized
    override fun onLoadMoreTodosFailure(it: Throwable) {
        todoRefreshLayout.finishLoadMore(false)
    }

    override fun onGetUnreadCountSuccess(newTodoCount: Int) {
        // Forwarded only if a listener has been set.
        newTodoCountChangedListener?.onChanged(newTodoCount)
    }

    override fun setFilterData(filterSystemList: List<WorkbenchFilterSystemInfo>) {
        // Filter data may arrive before the user opens the menu, so the dialog is created first.
        if(filterDialog==null){
            initFilterMenu()
        }
        filterDialog!!.setFilterItemList(filterSystemList)
    }

    override fun showFilterError(filterData: List<WorkbenchFilterSystemInfo>) {
        if(filterDialog==null){
            initFilterMenu()
        }
        // The same lazy creation is used for the local fallback list of filter items.
        filterDialog!!.showLocalFilterItem(filterData)
    }

    override fun onLoadTodoDisplayStyleSuccess(isDetailStyle: Boolean) {
        // The adapter takes the loaded style first, then the host is told about it.
        adapter.changeStyle(isDetailStyle)
        displayStyleLoadListener?.onLoadTodoDisplayStyleSuccess(isDetailStyle)
    }

    override fun saveTodoDisplayStyle(isDetailStyle: Boolean) {
        presenter.saveTodoDisplayStyle(isDetailStyle)
    }

    override fun onCheckNewTodoSuccess(todoPage: WorkbenchPageInfo<WorkbenchToDoInfo>) {
        val todos = todoPage.rows
        if(todos==null || todos.isEmpty())
            return

        // When the list is empty, the fetched rows are shown directly with no tip.
        if (adapter.list.isEmpty()){
            retryLayout.visibility = View.GONE
            refreshProgressBar.visibility = View.GONE
            hideEmptyView()
            adapter.addAll(todoPage.rows)
            return
        }

        // A null create time on the first row becomes 0, so every fetched row with a create time
        // counts as new.
        val firstTodoCreateTime = adapter.list[0].createTime ?:let {
            WorkLogger.w(TAG,"onCheckNewTodoSuccess, current 1st todo create time is null")
            return@let 0L
        }

        // Example: the first row has time 1000 and fetched times are 1200, 1100 and 900, which
        // gives two new to-dos; rows with a null time are never counted.
        val moreNewTodos = Stream.of(todos).filter {
            val createTime = it.createTime
            if (createTime == null){
                false
            } else {
                createTime > firstTodoCreateTime
            }
        }.toList()

        if (moreNewTodos.isEmpty())
            return

        WorkLogger.w(TAG,"onCheckNewTodoSuccess new todo="+moreNewTodos.size)

        // When visible, the whole page is stored for the tip and the tip shows only the count of
        // newer rows; when not visible, only the newer rows are put at the head of the list.
        if (isSupportVisible()) {
            WorkLogger.d(TAG,"onCheckNewTodoSuccess, visible, show tip")
            pendingUpdateTodos = todoPage
            newDataTip.visibility = View.VISIBLE
            newDataTip.text = getString(R.string.work_list_new_data_tip, moreNewTodos.size)
        } else {
            WorkLogger.d(TAG,"onCheckNewTodoSuccess, not visible, update count and add data to list head.")
            adapter.appendToHead(moreNewTodos)
        }
    }

    override fun onTodoUpdated(todo: WorkbenchToDoInfo) {
        WorkLogger.d(TAG,"onTodoUpdated todo$todo")
        val isDeleteOrDone = todoIsDeletedOrDone(todo)
        // removeById and update both return whether a row was affected; only a true result
        // notifies the listener.
        val removed = if (isDeleteOrDone) {
            adapter.removeById(todo.id)
        } else {
            adapter.update(todo)
        }
        if (removed) {
            WorkLogger.d(TAG,"onTodoUpdated todo$todo")
            // The !! throws if no listener has been set by the time a row is removed or updated.
            newTodoCountChangedListener!!.onOneTodoStatusChanged()
        }
    }

    private fun todoIsDeletedOrDone(todo: WorkbenchToDoInfo): Boolean {
        // A done status counts only when the filter's readStatus is 1, while a deleted status
        // always counts. Example: readStatus 0 with TYPE_DONE returns false, so the row is updated
        // in place.
        val readStatus = presenter.getRequestParam().readStatus
        if (readStatus == 1 && todo.status == DataConstant.TYPE_DONE)
            return true
        if (todo.status == DataConstant.TYPE_DELETED)
            return true
        return false
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    }
}
