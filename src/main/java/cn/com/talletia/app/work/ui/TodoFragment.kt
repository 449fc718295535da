package cn.com.talletia.app.work.ui

import android.annotation.SuppressLint
import android.content.ComponentName
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager

import cn.com.talletia.app.work.R
import cn.com.talletia.app.work.config.DataConstant
import cn.com.talletia.app.work.core.WorkComponentsHolder
import cn.com.talletia.app.work.data.cloudapi.entity.todos.AndroidParams
import cn.com.talletia.app.work.data.cloudapi.entity.todos.EnumWorkbenchFromSystem
import cn.com.talletia.app.work.data.cloudapi.entity.todos.ReceiveRequestParam
import cn.com.talletia.app.work.data.cloudapi.entity.todos.RnAppParams
import cn.com.talletia.app.work.data.cloudapi.entity.todos.WorkbenchFilterSystemInfo
import cn.com.talletia.app.work.data.cloudapi.entity.todos.WorkbenchPageInfo
import cn.com.talletia.app.work.data.cloudapi.entity.todos.WorkbenchToDoInfo
import cn.com.talletia.app.work.navigate.WorkNavigator
import cn.com.talletia.app.work.navigator.TodoNavigator
import cn.com.talletia.app.work.presenters.work.TodosPresenter
import cn.com.talletia.app.work.track.TrackPoint
import cn.com.talletia.app.work.ui.WorkbenchFilterDialog.FilterParam
import cn.com.talletia.app.work.ui.adapter.TodoAdapterV2
import cn.com.talletia.app.work.ui.contract.workbench.TodoListContract
import cn.com.talletia.app.work.util.WorkLogger
import cn.com.talletia.app.work.util.WorkViewHelper
import cn.com.talletia.framework.data.exception.InvalidServerResponseException
import cn.com.talletia.zui.widgets.dialog.CommonDialog

import com.annimon.stream.Stream

import kotlinx.android.synthetic.main.work_fragment_workbench_todos.*

/**
 * 首页 - 待办app列表
 */
class TodoFragment : BaseWorkFilterFragment(), TodoListContract.View {
    // Created in initViews. Callbacks that can arrive before that use ?. on it; the ones that use
    // !! assume the views already exist.
    private var adapter: TodoAdapterV2? = null
    // Created in onViewCreated and destroyed in onDestroy, but never set back to null. The handler
    // and onResume read it, and the handler returns early only while it is still null.
    private var presenter: TodoListContract.Presenter<TodoListContract.View>? = null
    // Time range from the last filter commit. initFilterMenu seeds the dialog from this field, not
    // from the presenter's request parameter.
    private var timeType = FilterParam.TimeType.ALL

    //填写任务进度的任务id
    private var currentTaskId: String? = null

    // Gets unread totals and single-item status changes. It is cleared in onDestroy, and
    // onTodoUpdated dereferences it with !!, so a successful row update needs a listener to be
    // set.
    private var newTodoCountChangedListener: BaseWorkFilterFragment.NewTodoCountChangedListener? = null

    // Built lazily by initFilterMenu and then reused. setFilterData and showFilterError create it
    // first if it is still null.
    private var filterDialog: WorkbenchFilterDialog? = null

    // The latest new-item check page, held while the new-data tip is visible. Each later check
    // that finds newer rows while the fragment is visible overwrites it, and a tap on the tip uses
    // it and clears it.
    private var pendingUpdateTodos: WorkbenchPageInfo<WorkbenchToDoInfo>? = null

    // The item opened last from the list. onResume fetches it again and then clears it, so each
    // return triggers at most one round of refetches.
    private var clickedTodo: WorkbenchToDoInfo? = null

    /** 是否状态发生了变化(清空其他type下的数据) **/
    private var isStatusChange: Boolean = false

    // Told the loaded display style after that style has been applied to the adapter.
    private var displayStyleLoadListener: TodoDisplayStyleLoadListener? = null

    fun setDisplayStyleLoadListener(displayStyleLoadListener: TodoDisplayStyleLoadListener) {
        this.displayStyleLoadListener = displayStyleLoadListener
    }

    // The no-argument Handler uses the looper of the thread that creates the fragment. It serves
    // only the delayed second refetch from onResume. The anonymous subclass holds a reference to
    // the fragment, so onDestroy removes pending messages and drops the handler.
    @SuppressLint("HandlerLeak")
    internal var handler: Handler? = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)

            // Messages come from onResume with the to-do id under "id". Handling one fetches that
            // item again, about 3000 ms after the first fetch.
            if (msg.data != null) {
                if (presenter == null) {
                    return
                }
                // onResume evaluates clickedTodo!!.id!! before it posts the message, so the stored
                // id is non-null here.
                val id = msg.data!!.getString("id")!!
                WorkLogger.d(TAG, "update again id=$id")
                presenter!!.updateTodoById(id)
            }
        }
    }

    // Public hook for a host to reload the list. It does nothing before onViewCreated has created
    // the presenter.
    fun refreshTodoList() {
        presenter?.refresh()
    }

    companion object {
        private val TAG = TodoFragment::class.java.simpleName

        /**
         * 新建一个[TodoFragment]实例
         *
         * @return [TodoFragment]
         */
        fun newInstance(): TodoFragment {
            return TodoFragment()
        }

        private val REQUEST_CHOOSE_MEMBER = 201
        private val REQUEST_TASK_ACCEPTANCE = 301
        private val REQUEST_CODE_TASK = 10
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.work_fragment_workbench_todos, container, false)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val injector = WorkComponentsHolder.components
        WorkLogger.i(TAG, "onViewCreated")
        presenter = TodosPresenter(injector, this)
        WorkLogger.i(TAG, "onViewCreated presenter = $presenter")

        initViews()
        initViewEvents()
        presenter?.start()
    }

    private fun initViews() {
        // Load-more starts off, and setHasMore turns it on when more pages exist. Content is
        // disabled during refresh and loading so that rows about to be replaced can't be tapped.
        todoRefreshLayout.setEnableLoadMore(false)
        todoRefreshLayout.setEnableAutoLoadMore(false)
        todoRefreshLayout.setDisableContentWhenRefresh(true)
        todoRefreshLayout.setDisableContentWhenLoading(true)
        list.layoutManager = LinearLayoutManager(context)
        adapter = TodoAdapterV2(context)
        list.adapter = adapter
        // The pending page is copied into a local value so that the null check, the list
        // replacement and the count report all use the same page. The tip is hidden even when
        // nothing is pending.
        newDataTip.setOnClickListener {
            newDataTip.visibility = View.GONE
            WorkLogger.d(TAG, "new data tip clicked, ${pendingUpdateTodos == null}")
            val pendingTodos = pendingUpdateTodos
            if (pendingTodos != null) {
                adapter?.updateAll(pendingTodos.rows)
                list.scrollToPosition(0)
                pendingUpdateTodos = null
            }
            // Reports the held page's total as the new count, for example 12 when the check page
            // had total = 12, whatever the adapter held before.
            if (newTodoCountChangedListener != null && pendingTodos != null) {
                newTodoCountChangedListener!!.onChanged(pendingTodos.total)
            }
        }
        context?.let {
            WorkViewHelper.setStateDrawable(it, retryBtn)
        }
    }

    // Example: the user opens item A and comes back. updateTodoById(A) runs now, and the handler
    // runs it once more 3000 ms later. If the activity was missing when the item was tapped,
    // clickedTodo is still set and this refetch happens anyway.
    override fun onResume() {
        super.onResume()
        if (clickedTodo != null) {
            WorkLogger.d(TAG, "onResume updateTodoById $clickedTodo")
            presenter?.updateTodoById(clickedTodo!!.id!!)
            val id = clickedTodo!!.id

            if (handler != null) {
                val message = handler!!.obtainMessage()
                val bundle = Bundle()
                bundle.putString("id", id)
                message.data = bundle
                handler!!.sendMessageDelayed(message, 3000)
            }
            clickedTodo = null
        }
    }

    // The listener is cleared first so that callbacks arriving during teardown do not reach the
    // host. Removing all handler messages stops the delayed refetch from calling the destroyed
    // presenter. handler!! expects onDestroy to run only once.
    override fun onDestroy() {
        newTodoCountChangedListener = null
        if (null != presenter) {
            presenter!!.destroy()
        }

        handler!!.removeCallbacksAndMessages(null)
        handler = null
        super.onDestroy()
    }

    protected fun initViewEvents() {
        todoRefreshLayout.setOnRefreshListener {
            WorkLogger.d(TAG, "initViewEvents pull to refresh: $presenter")
            presenter?.refresh()
        }

        todoRefreshLayout.setOnLoadMoreListener {
            WorkLogger.d(TAG, "initViewEvents pull to load more: $presenter")
            presenter?.loadMoreTodos()
        }

        // Items with isHandle false only show the work_todo_handled_pc_only toast. They leave
        // clickedTodo unset, so onResume does not refetch them.
        adapter?.setItemOnClickListener(object : TodoAdapterV2.ReceiveItemClickListener {
            override fun onItemClick(position: Int, item: WorkbenchToDoInfo?, isReplay: Boolean) {
                WorkLogger.d(TAG, "adapter onItemClick $item")
                if (item != null) {
                    if (!item.isHandle) {
                        showToast(R.string.work_todo_handled_pc_only)
                    } else {
                        clickedTodo = item
                        //打开具体的待办应用，返回后在 onResume 中刷新该待办状态
                        WorkLogger.d(TAG, "open todo:$item")
                        activity?.let {
                            TodoNavigator.itemClick.openTodo(it, item, isReplay)
                        } ?: run {
                            WorkLogger.w(TAG, "open todo onError: activity is null")
                        }

                        // The click is tracked only on the handled path, even when no activity was
                        // available to open the item.
                        TrackPoint.trackCustom(
                                "Work_todo_click",
                                R.string.work_track_tag_click_todo
                        )
                    }
                }
            }

            override fun onItemButtonClick(item: WorkbenchToDoInfo?, buttonBean: WorkbenchToDoInfo.ButtonBean) {
                WorkLogger.d(TAG, "adapter onItemButtonClick $item")
                if (item != null) {
                    if (!item.isHandle) {
                        showToast(R.string.work_todo_handled_pc_only)
                    } else {
                        clickedTodo = item
                        activity?.let {
                            TodoNavigator.itemButtonClicker.buttonClick(it, item, buttonBean)
                        } ?: run {
                            WorkLogger.w(TAG, "open todo button onError: activity is null")
                        }
                    }
                }
            }

        })

        // Swaps the retry button for the progress spinner. The refresh result callbacks put the
        // layout back.
        retryBtn.setOnClickListener {
            mRetryProgress.visibility = View.VISIBLE
            retryBtn.visibility = View.GONE
            WorkLogger.d(TAG, "retryBtn OnClick refresh")
            presenter?.refresh()
        }
    }

    // Routes an item button by source-system type: task and content go to their own handlers, and
    // types without their own branch open the button URL as an HTML page. A null fromSystem does
    // nothing.
    private fun buttonClick(
        item: WorkbenchToDoInfo,
        buttonBean: WorkbenchToDoInfo.ButtonBean
    ) {
        val fromSystem = item.fromSystem ?: return

        val type = fromSystem.type
        when (type) {
            EnumWorkbenchFromSystem.task -> clickTaskBtn(item, buttonBean)
            EnumWorkbenchFromSystem.content -> clickContentBtn(item, buttonBean)
            EnumWorkbenchFromSystem.zMail -> {

            }
            else -> openUrl(buttonBean.name, buttonBean.nameEn, buttonBean.url)
        }
    }

    /**
     * 切换Z邮待办的处理状态（0 与 2 之间），刷新列表项并通过presenter提交
     *
     * @param item Z邮待办
     */
    private fun updateZmailStatus(item: WorkbenchToDoInfo) {
        // Only mail to-dos with isMailMarkEnabled are toggled. Status 0 becomes 2, and any other
        // status, null included, becomes 0. The row is changed locally before the presenter is
        // called, and recoverMailTodoStatus can switch it back. A missing fromRecord sends empty
        // record strings, and a null id leaves the change local only.
        if (item.fromSystem?.type == EnumWorkbenchFromSystem.zMail && item.isMailMarkEnabled) {
            val status = if (item.status != null && item.status == 0) 2 else 0
            var fromRecordId = ""
            var fromSystem = ""
            val fromRecord = item.fromRecord
            if (fromRecord == null) {
                WorkLogger.e(TAG, " updateZmailStatus getFromRecord is null ")
            } else {
                fromRecordId = fromRecord.recordId ?: ""
                fromSystem = fromRecord.recordSystem ?: ""
            }
            item.status = status
            adapter?.update(item)

            if (item.id != null) {
                presenter?.updateTodoStatus(item.id!!, status, fromRecordId, fromSystem)
            }
        }
    }

    /**
     * 恢复Z邮待办状态
     *
     * @param id 待办id
     * @param isDone 为 true 时恢复为状态 0，否则恢复为状态 2
     */
    override fun recoverMailTodoStatus(id: String, isDone: Boolean) {
        // Example: isDone = true writes 0 and false writes 2, the reverse of the toggle's target.
        adapter?.updateZmailTodoStatus(id, if (isDone) 0 else 2)
    }

    // Handleable items open the button URL. Otherwise a title-less dialog, cancelable by touching
    // outside it, shows the same PC-only text, and both of its buttons only dismiss it. activity!!
    // throws if the fragment is detached.
    private fun clickContentBtn(
        item: WorkbenchToDoInfo,
        buttonBean: WorkbenchToDoInfo.ButtonBean
    ) {
        if (item.isHandle) {
            openUrl(buttonBean.name, buttonBean.nameEn, buttonBean.url)
        } else {
            val dialog = CommonDialog(activity!!, true, false)
            dialog.setTitleVisible(false)
            dialog.setContentText(getString(R.string.work_todo_handled_pc_only))
            dialog.setCanceledOnTouchOutside(true)
            dialog.setCancelable(true)
            dialog.setSureBtnClicklistener { dialog.dismiss() }
            dialog.setCancelBtnClicklistener { dialog.dismiss() }
            dialog.show()
        }
    }

    private fun clickTaskBtn(
        item: WorkbenchToDoInfo,
        buttonBean: WorkbenchToDoInfo.ButtonBean
    ) {
        // A button without a URL is logged and ignored. "/progress/" is tested before the other
        // substrings, so a URL containing it always takes the progress path.
        val url = buttonBean.url
        if (url == null) {
            WorkLogger.e(TAG, "click task btn no url")
            return
        }

        when {
            url.contains("/progress/") -> openTaskProgress(buttonBean)
            url.contains("/accept/") -> {
            }
            else -> openUrl(buttonBean.name, buttonBean.nameEn, buttonBean.url)
        }
    }

    // Null labels or URL are passed on as empty strings.
    private fun openUrl(name: String?, nameEn: String?, url: String?) {
        WorkNavigator.htmlNavigator.openHtmlPage(name ?: "", nameEn ?: "", url ?: "")
    }

    private fun showErrorTip(msg: String) {
        showToast(msg)
    }


    /**
     * 显示数据加载的Error
     *
     * @param msg 错误信息
     */
    fun showInitDataError(msg: String) {
        // The refresh indicator always ends as failed. The retry view replaces content only when
        // isStatusChange is true or the adapter is empty; otherwise the rows already shown stay.
        // The adapter is cleared only on a status change.
        todoRefreshLayout.finishRefresh(false)
        //如果状态变化或者adapter为空的时候
        if (isStatusChange || adapter!!.itemCount < 1) {
            mNoContentLayout!!.visibility = View.GONE
            retryLayout!!.visibility = View.VISIBLE
            mRetryProgress!!.visibility = View.GONE
            retryBtn!!.visibility = View.VISIBLE
        }
        if (isStatusChange) {
            adapter!!.clear()
        }
    }


    // Appends a further page and ends load-more as successful. It throws if called before
    // initViews.
    fun setLoadMoreList(loadMoreList: List<WorkbenchToDoInfo>) {
        todoRefreshLayout.finishLoadMore(true)
        adapter!!.addAll(loadMoreList)
    }

    fun setLoadMoreError(msg: String) {
        todoRefreshLayout.finishLoadMore(false)
    }

    // Enables or disables the load-more gesture, for example after a page reports more rows.
    override fun setHasMore(hasMore: Boolean) {
        todoRefreshLayout.setEnableLoadMore(hasMore)
    }

    // Shows the no-to-dos text and ends the refresh as successful; the adapter is left as it is.
    fun showEmptyView() {
        mNoContentLayout!!.visibility = View.VISIBLE
        mNoTodoTip!!.setText(R.string.work_no_todos)
        todoRefreshLayout.finishRefresh(true)
    }

    fun hideEmptyView() {
        mNoContentLayout!!.visibility = View.GONE
        todoRefreshLayout.finishRefresh(true)
    }

    // Gives the same view state as onRefreshTodosFailure but keeps the adapter's rows.
    fun showRetryView(tip: String) {
        todoRefreshLayout.finishRefresh(false)
        mNoContentLayout!!.visibility = View.GONE
        retryLayout!!.visibility = View.VISIBLE
        mRetryProgress!!.visibility = View.GONE
        retryBtn!!.visibility = View.VISIBLE
    }

    // Asks the presenter to check for items newer than those shown.
    override fun doAutoUpdateTask() {
        WorkLogger.d(TAG, "doAutoUpdateTask")
        presenter?.checkNewAndUpdateList()
    }

    // initFilterMenu runs on every toggle. The dialog is created only the first time, so later
    // calls only register a new commit callback before showing or hiding it.
    override fun toggleFilterMenu() {
        initFilterMenu()
        if (filterDialog!!.isShowing) {
            filterDialog!!.dismiss()
        } else {
            filterDialog!!.show()
        }
    }

    /**
     * 初始化筛选列表
     */
    private fun initFilterMenu() {
        // Without a presenter, an empty ReceiveRequestParam supplies the dialog's starting values.
        val requestParam = if (presenter != null) {
            presenter!!.getRequestParam()
        } else {
            ReceiveRequestParam()
        }

        val filterParam = FilterParam()
        filterParam.fromSystem = requestParam.fromSystem
        filterParam.readStatus = requestParam.readStatus
        filterParam.startTime = requestParam.startTime
        filterParam.endTime = requestParam.endTime
        filterParam.timeType = timeType

        //按钮点击事件回调
        if (filterDialog == null) {
            filterDialog = WorkbenchFilterDialog(activity, filterParam, true)
        }
        // On commit, the chosen filters are written into the object from getRequestParam and that
        // object goes to refreshTodos. The list is emptied and the progress bar shown first; the
        // refresh success and failure callbacks hide the bar.
        filterDialog!!.setCallBack(object : WorkbenchFilterDialog.OnClickCallBack {
            override fun commit(filterParam: WorkbenchFilterDialog.FilterParam) {
                timeType = filterParam.timeType

                val requestParam = if (presenter != null) {
                    presenter!!.getRequestParam()
                } else {
                    ReceiveRequestParam()
                }
                requestParam.fromSystem = filterParam.fromSystem
                requestParam.readStatus = filterParam.readStatus
                requestParam.startTime = filterParam.startTime
                requestParam.endTime = filterParam.endTime
                requestParam.timeType = filterParam.timeType
                WorkLogger.d(TAG, "toggleFilterMenu refreshTodos requestParam=$requestParam")
                adapter?.updateAll(emptyList())
                refreshProgressBar.visibility = View.VISIBLE
                presenter?.refreshTodos(requestParam)

            }
        })
    }

    // Dispatches on source-system type: content opens a space page, task goes to the task handler
    // and document opens document detail. The asset click is tracked for every type, unhandled
    // ones included, but not when fromSystem is null.
    private fun openTodo(dataInfo: WorkbenchToDoInfo, isReplay: Boolean) {
        val fromSystem = dataInfo.fromSystem
        if (fromSystem == null) {
            WorkLogger.e(TAG, "no from system")
            return
        }
        when (fromSystem.type) {
            EnumWorkbenchFromSystem.content -> dealContent(dataInfo, isReplay)
            EnumWorkbenchFromSystem.task -> openTaskDetail(dataInfo)
            EnumWorkbenchFromSystem.document -> WorkNavigator.documentNavigator
                .documentDetail(requireActivity(), dataInfo)
            else -> {
            }
        }
        TrackPoint.trackCustom(
            "Asset_message_click",
            R.string.work_track_tag_click_asset,
            "/iCenter/Asset"
        )
    }

    /**
     * 按照参数打开
     *
     * @param dataInfo 待办数据
     */
    private fun openByParams(dataInfo: WorkbenchToDoInfo) {
        // Priority order: native Android parameters first, then the RN app, then view.url as a web
        // page. Example: an item with both rnApp and view.url but no nativeApp.android opens the
        // RN container.
        if (dataInfo.mobile == null) {
            WorkLogger.e(TAG, "openByParams getMobile is null")
            return
        }
        val todoPacNativeParams = dataInfo.mobile!!
        WorkLogger.d(TAG, "openByParams getNativeApp():" + todoPacNativeParams.nativeApp)

        if (todoPacNativeParams.nativeApp != null && todoPacNativeParams.nativeApp!!.android != null) {
            openTodoNative(todoPacNativeParams.nativeApp!!.android!!)
        } else {
            if (todoPacNativeParams.rnApp != null) {
                WorkLogger.d(TAG, "openByParams getNativeApp():" + todoPacNativeParams.rnApp)
                openTodoRn(todoPacNativeParams.rnApp!!)
            } else {
                if (dataInfo.view?.url != null) {
                    WorkLogger.d(TAG, "openByParams getUrl():" + dataInfo.view?.url)
                    openTodoH5(dataInfo.view?.url!!)
                } else {
                    WorkLogger.e(TAG, "openByParams unknown ")
                }
            }
        }
    }

    /**
     * rn
     */
    private fun openTodoRn(rnParams: RnAppParams) {
        // stringExtras becomes a name-to-value map. Entries with a null name are skipped, a null
        // value becomes "", and a repeated name keeps the last value. "name", "iconUrl" and
        // "packageName" are read from this map.
        val appIdStr = rnParams.appId
        val extras = HashMap<String, String>()
        if (rnParams.stringExtras != null) {
            rnParams.stringExtras?.forEach extra@{
                it.name ?: return@extra
                extras[it.name!!] = it.value ?: ""
            }
        }
        val name = extras["name"]
        val iconUrl = extras["iconUrl"]
        val packageName = extras["packageName"]
        // Without "packageName", the error goes to the shared errHandler as an
        // InvalidServerResponseException and nothing is opened.
        if (packageName == null) {
            WorkComponentsHolder.components.errHandler.handle(
                InvalidServerResponseException("rn params no package name "),
                false
            )
            WorkLogger.e(TAG, "no package name")
            return
        }
        WorkNavigator.commonRnNavigator.openRnContainer(
            appIdStr ?: "", name ?: "", iconUrl
                ?: "", packageName
        )
    }

    /**
     * 按包名和Activity打开其他原生应用，未安装时不跳转
     *
     * @param naParams 参数
     */
    private fun openTodoNative(naParams: AndroidParams) {
        // The target is an explicit component made of the package and activity names from the
        // parameters.
        WorkLogger.d(TAG, "openTodoNative:" + naParams)
        val intent = Intent()
        intent.component = ComponentName(naParams.pkg, naParams.activity)

        // getActivityInfo throws when the component cannot be found. Any exception here counts as
        // not installed, and the method then returns without telling the user.
        val isAppInstalled = try {
            activity!!.packageManager.getActivityInfo(
                intent.component!!,
                PackageManager.GET_META_DATA
            )
            true
        } catch (e: Exception) {
            WorkLogger.d(TAG, "not installed $naParams")
            false
        }
        if (!isAppInstalled) {
            WorkLogger.d(TAG, " not installed. appId=${naParams.appId}")
            return
        }
        // String, int and float extras are copied with their own types, so the receiving activity
        // must read each with the matching getter.
        if (naParams.stringExtras != null) {
            naParams.stringExtras?.forEach {
                WorkLogger.d(TAG, "str param name=${it.name}=${it.value}")
                intent.putExtra(it.name, it.value)
            }
        }
        if (naParams.intExtras != null) {
            naParams.intExtras?.forEach {
                WorkLogger.d(TAG, "int param name=${it.name}=${it.value}")
                intent.putExtra(it.name, it.value)
            }
        }
        if (naParams.floatExtras != null) {
            naParams.floatExtras?.forEach {
                WorkLogger.d(TAG, "float param name=${it.name}=${it.value}")
                intent.putExtra(it.name, it.value)
            }
        }
        // FLAG_ACTIVITY_NEW_TASK starts the other app's activity in a task of its own.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        activity!!.startActivity(intent)
    }

    /**
     * H5
     */
    private fun openTodoH5(linkUrl: String) {
        // An empty URL shows a toast and logs the error instead of opening a page.
        if (linkUrl.isNotEmpty()) {
            WorkNavigator.htmlNavigator.openHtmlPage("", "", linkUrl)
        } else {
            showErrorTip(getString(R.string.work_tips_params_empty))
            WorkLogger.e(TAG, "[openUrl] 参数错误：按钮url为空")
        }
    }

    private fun openTaskDetail(item: WorkbenchToDoInfo) {
        val params = item.view?.params
        if (params != null) {
            val taskId = params["taskId"]
            if (taskId != null && taskId.toInt() >= 0) {
            }
        }
    }

    private fun openTaskProgress(buttonBean: WorkbenchToDoInfo.ButtonBean?) {
        val params = buttonBean?.params
        if (params != null) {
            currentTaskId = params["taskId"]
            //  判断传入的taskId 是否可用
            if ((currentTaskId?.toIntOrNull() ?: -1) >= 0) {
            }
        }
    }

    // Items without view.params are ignored. A missing space or content id is passed on as "", and
    // requireContext throws if the fragment is detached.
    private fun dealContent(dataInfo: WorkbenchToDoInfo, isReplay: Boolean) {
        val params = dataInfo.view?.params ?: return
        if (isReplay) {
            params["commentId"]
        }
        val spaceId = dataInfo.fromSpace?.spaceId ?: ""
        val contentId = params["contentId"] ?: ""

        WorkNavigator.spaceNavigator.openSpacePage(requireContext(), spaceId, contentId)
    }

    /**
     * 从列表中移除当前任务项
     */
    private fun removeCompletedTask() {
        // Removes the row for currentTaskId, which openTaskProgress sets from the button's
        // "taskId" parameter. It does nothing when no id has been stored.
        val taskId = currentTaskId ?: return
        adapter?.removeTaskItem(taskId)
    }

    // Flips the adapter's current itemStyle and then saves the new value through the presenter.
    override fun changeStyle() {
        adapter?.apply {
            changeStyle(!itemStyle)
            saveTodoDisplayStyle(itemStyle)
        }
    }

    override fun setOnLoadUnreadCountListener(listener: BaseWorkFilterFragment.NewTodoCountChangedListener) {
        this.newTodoCountChangedListener = listener
    }

    // requireNotNull logs a warning and then throws IllegalArgumentException when the presenter is
    // null, so the loadFromSystem call below never runs without one.
    override fun onPageSelected() {
        requireNotNull(presenter) { WorkLogger.w(TAG, "[onPageSelected] presenter is null.") }
        presenter?.loadFromSystem()
    }

    // Loads the source-system list once the activity exists; onPageSelected loads it again each
    // time the page is selected.
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        presenter?.loadFromSystem()
    }

    // Always hides the retry layout and the filter progress bar. A null or empty page clears the
    // adapter and shows the empty view; otherwise the rows replace the list and it scrolls to the
    // top.
    override fun onRefreshTodosSuccess(todoPage: WorkbenchPageInfo<WorkbenchToDoInfo>) {
        val rows = todoPage.rows
        todoRefreshLayout.finishRefresh(true)
        retryLayout.visibility = View.GONE
        refreshProgressBar.visibility = View.GONE

        if (rows == null || rows.isEmpty()) {
            adapter?.updateAll(arrayListOf())
            showEmptyView()
        } else {
            hideEmptyView()
            adapter?.updateAll(rows)
            list.scrollToPosition(0)
        }
    }

    // A failed refresh also empties the list and always shows the retry view, unlike
    // showInitDataError.
    override fun onRefreshTodosFailure(e: Throwable) {
        todoRefreshLayout.finishRefresh(false)
        adapter?.updateAll(arrayListOf())

        retryBtn.visibility = View.VISIBLE
        mRetryProgress.visibility = View.GONE
        retryLayout.visibility = View.VISIBLE
        refreshProgressBar.visibility = View.GONE
        mNoContentLayout.visibility = View.GONE
    }

    // Both load-more callbacks synchronize on the fragment instance. An empty page only ends
    // loading as successful and adds nothing.
    @Synchronized
    override fun onLoadMoreTodosSuccess(todoPage: WorkbenchPageInfo<WorkbenchToDoInfo>) {
        todoRefreshLayout.finishLoadMore(true)
        val list = todoPage.rows
        if (list != null && list.isNotEmpty()) {
            adapter?.addAll(list)
        }
    }

    @Synchronized
    override fun onLoadMoreTodosFailure(e: Throwable) {
        todoRefreshLayout.finishLoadMore(false)
    }

    // Passes the count on unchanged; without a listener the count is dropped.
    override fun onGetUnreadCountSuccess(unreadCount: Int) {
        if (newTodoCountChangedListener != null) {
            newTodoCountChangedListener!!.onChanged(unreadCount)
        }
    }

    // Builds the dialog first if needed, so filter items that arrive before the first menu toggle
    // are not lost.
    override fun setFilterData(listItem: List<WorkbenchFilterSystemInfo>) {
        if (filterDialog == null) {
            initFilterMenu()
        }
        filterDialog!!.setFilterItemList(listItem)
    }

    // Also builds the dialog if needed, then shows the locally held source-system list instead.
    override fun showFilterError(filterLocalList: List<WorkbenchFilterSystemInfo>) {
        if (filterDialog == null) {
            initFilterMenu()
        }
        filterDialog!!.showLocalFilterItem(filterLocalList)
    }

    // Applies the style to the adapter before telling the listener, so the host sees a list that
    // already matches.
    override fun onLoadTodoDisplayStyleSuccess(showDetail: Boolean) {
        adapter?.changeStyle(showDetail)
        displayStyleLoadListener?.onLoadTodoDisplayStyleSuccess(showDetail)
    }

    override fun saveTodoDisplayStyle(isShowDetail: Boolean) {
        presenter?.saveTodoDisplayStyle(isShowDetail)
    }

    // Pages with no rows, or a fragment without an adapter, are ignored. An empty adapter takes
    // the whole page as its first content and hides the retry, progress and empty views.
    override fun onCheckNewTodoSuccess(todoPage: WorkbenchPageInfo<WorkbenchToDoInfo>) {
        if (todoPage.rows == null || todoPage.rows.isEmpty()) {
        } else if (adapter == null) {
        } else if (adapter!!.list.isEmpty()) {
            retryLayout!!.visibility = View.GONE
            refreshProgressBar!!.visibility = View.GONE
            hideEmptyView()
            adapter!!.addAll(todoPage.rows)
        } else {
            // The first row is taken as the newest item, and a null createTime there counts as 0,
            // so every incoming row with a createTime then counts as new.
            var maxCreateTime = adapter!!.list[0].createTime
            if (null == maxCreateTime) {
                WorkLogger.w(TAG, "onCheckNewTodoSuccess, current 1st todo create time is null")
                maxCreateTime = 0L
            }
            // Only rows strictly newer than the first row count as new. Example: with a first row
            // at 1000 and incoming times 1200, 1000 and 900, one row is new.
            val newData = Stream.of(todoPage.rows)
                .filter { it.createTime != null && it.createTime!! > maxCreateTime }
                .toList()
            if (newData.isNotEmpty()) {
                WorkLogger.w(TAG, "onCheckNewTodoSuccess new todo=${newData.size}")
                //如果为当前页，保存刷新结果(用于源码更新按钮点击)，显示悬浮的新消息
                if (isSupportVisible()) {
                    WorkLogger.d(TAG, "onCheckNewTodoSuccess, visible, show tip")
                    pendingUpdateTodos = todoPage
                    newDataTip.visibility = View.VISIBLE
                    newDataTip.text = getString(R.string.work_list_new_data_tip, newData.size)
                } else {
                    WorkLogger.d(
                        TAG,
                        "onCheckNewTodoSuccess, not visible, update count and add data to list head."
                    )
                    adapter?.appendToHead(newData)
                }
            }
        }
    }

    // The row is removed when the item counts as done or deleted and updated otherwise. Only when
    // the adapter reports true does the listener hear about the change; a null adapter gives null,
    // so nothing is reported.
    override fun onTodoUpdated(todo: WorkbenchToDoInfo) {
        WorkLogger.d(TAG, "onTodoUpdated todo$todo")
        val shouldRemove = todoIsDeletedOrDone(todo)
        var adapterUpdateRet: Boolean? = false
        adapterUpdateRet = if (shouldRemove) {
            adapter?.removeById(todo.id)
        } else {
            adapter?.update(todo)
        }
        //如果更新成功，需要更新标题的数值
        if (adapterUpdateRet == true) {
            WorkLogger.d(TAG, "onTodoUpdated todo" + todo)
            newTodoCountChangedListener!!.onOneTodoStatusChanged()
        }
    }

    /**
     * 判断这个todo的状态是否是已删除或者是已经完结
     * @param todo updated todo
     */
    private fun todoIsDeletedOrDone(todo: WorkbenchToDoInfo): Boolean {
        //如果status已经为删除或者完成，或者当前筛选状态为已完成，需要从列表里移除
        return presenter?.let { presenter ->
            (presenter.getRequestParam().readStatus == 1 && todo.status != null && todo.status == DataConstant.TYPE_DONE) || todo.status != null && todo.status == DataConstant.TYPE_DELETED
        } ?: false
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    }

    /**
     * 待办显示样式加载的监听回调
     */
    interface TodoDisplayStyleLoadListener {
        /**
         * 待办显示样式加载成功
         *
         * @param showDetail 是否显示详情
         */
        fun onLoadTodoDisplayStyleSuccess(showDetail: Boolean)
    }

}
