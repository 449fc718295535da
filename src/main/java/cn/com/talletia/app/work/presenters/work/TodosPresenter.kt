package cn.com.talletia.app.work.presenters.work

import cn.com.talletia.app.base.ui.BaseApp
import cn.com.talletia.app.work.R
import cn.com.talletia.app.work.core.ioc.AppComponents
import cn.com.talletia.app.work.data.cloudapi.entity.todos.EnumWorkbenchFromSystem
import cn.com.talletia.app.work.data.cloudapi.entity.todos.ReceiveRequestParam
import cn.com.talletia.app.work.data.cloudapi.entity.todos.WorkbenchFilterSystemInfo
import cn.com.talletia.app.work.data.cloudapi.entity.todos.WorkbenchPageInfo
import cn.com.talletia.app.work.data.cloudapi.entity.todos.WorkbenchToDoInfo
import cn.com.talletia.app.work.domain.repository.TodoRepository
import cn.com.talletia.app.work.presenters.AbstractPresenter
import cn.com.talletia.app.work.track.TrackPoint
import cn.com.talletia.app.work.ui.contract.workbench.TodoListContract
import cn.com.talletia.app.work.util.WorkLogger
import io.reactivex.observers.DisposableCompletableObserver

/**
 * This constant is top-level and public, so it is visible across the package. This class pages
 * with its own PAGE_SIZE, which is also 30.
 */
const val DEFAULT_PAGE_SIZE = 30

/**
 * <p>
 *     工作台待办列表的Presenter：负责待办的加载、刷新、分页、过滤以及显示类型的读写。
 * </p>
 */
class TodosPresenter : AbstractPresenter<TodoListContract.View>, TodoListContract.Presenter<TodoListContract.View>{

    companion object{
        private const val PAGE_SIZE:Int = 30

    }

    /** 仓库 */
    private var todoRepository: TodoRepository? = null

    /** 待办请求字段对象 */
    private var requestParam: ReceiveRequestParam = ReceiveRequestParam()
    /** 待办列表中，系统过滤器的内存保存对象 */
    private val localFilterSystemInfos: MutableList<WorkbenchFilterSystemInfo> =  mutableListOf<WorkbenchFilterSystemInfo>()

    /** 表最小创建时间，用于获取更多 */
    private var minTimeMill:Long? = null
    /** 表最大创建时间，用于获取新消息 */
    private var maxTimeMill:Long? = null

    override fun getRequestParam(): ReceiveRequestParam {
        return requestParam
    }

    private val TAG = "TodosFragment"

    constructor(components: AppComponents, view: TodoListContract.View) : super(components, view) {
        this.todoRepository = components.getInstanceOf(TodoRepository::class.java)
        // The default list is readStatus 1, whose badge count comes from the page total.
        requestParam.readStatus = 1
    }

    override fun start() {
        //1.加载列表显示类型(简单 or 详情)
        loadListDisplayStyle()

        // 2.刷新
        refresh()
    }

    /**
     * 加载列表显示类型，详情 or 简单
     */
    private fun loadListDisplayStyle() {
        // If the repository is null, the lambda logs and then requireNotNull throws
        // IllegalArgumentException.
        val repository = requireNotNull(todoRepository) {
            WorkLogger.w(TAG, "[loadListDisplayStyle], todoRepository is null")
        }
        perform(
            repository.getTodoDisplayStyle(),
            {
                WorkLogger.d(TAG, "loadListDisplayStyle showDetail=$it")
                view?.onLoadTodoDisplayStyleSuccess(it)
            },
            {
                components.errHandler.handle(it, false)
            })
    }

    override fun refresh() {
        WorkLogger.d(TAG, "refreshTodos")
        refreshTodos(requestParam)
    }

    /**
     * 刷新
     */
    override fun refreshTodos(params: ReceiveRequestParam) {
        // The params are stored first so that later load-more and new-item checks reuse the same
        // filter.
        this.requestParam = params

        // 1.清空时间，下拉刷新
        maxTimeMill = null
        // Both bounds are cleared before the request. If it fails they stay null, and
        // loadMoreTodos would then send a null time.
        minTimeMill = null

        WorkLogger.d(TAG, "refreshTodos requestParam=$requestParam")

        TrackPoint.track("Work_enter_list_todos", R.string.work_track_tag_load_todo_list)

        perform(
            todoRepository!!.listTodos(
                PAGE_SIZE,
                params.readStatus,
                params.fromSystem,
                params.startTime,
                params.endTime),
            { onRefreshTodosSuccess(it) },
            { onRefreshTodosError(it) }
        )
    }

    /**
     * 检测是否有新消息，更新列表数据
     */
    override fun checkNewAndUpdateList() {
        WorkLogger.d(TAG, "checkNewAndUpdateList requestParam=$requestParam")
        // The read list (status 2) is never checked for new items.
        if (requestParam.readStatus == 2) {
            return
        }
        if (todoRepository == null) {
            return
        }
        TrackPoint.track("Work_enter_list_todos", R.string.work_track_tag_load_todo_list)
        perform(
            todoRepository!!.listTodos(
                PAGE_SIZE,
                requestParam.readStatus,
                requestParam.fromSystem,
                requestParam.startTime,
                requestParam.endTime
            ),
            { onCheckNewTodosSuccess(it) }, {onCheckNewTodosError(it)} )
    }

    override fun loadFromSystem() {
        TrackPoint.track("Work_select_list", R.string.work_track_tag_load_filter_list)

        // Source errors become an empty list, so the map still runs. A failing source load
        // therefore succeeds with just the "all" entry.
        val single = todoRepository!!.getFilterSourceList().onErrorReturn { emptyList() }.map {
            initFilters(it.toMutableList())
        }
        perform(
            single,
            {
                WorkLogger.d(TAG, "loadFromSystem " + it.size)
                if (it.isNotEmpty()) {
                    localFilterSystemInfos.clear()
                    localFilterSystemInfos.addAll(it)
                }
                view?.setFilterData(it)
            },
            {
                WorkLogger.e(TAG, "loadFromSystem error", it)
                // Shows the last successfully loaded filters, re-marked against the current
                // fromSystem.
                initFromSystemStatus(localFilterSystemInfos)
                view?.showFilterError(localFilterSystemInfos)
            })
    }

    private fun initFilters(results: MutableList<WorkbenchFilterSystemInfo>): MutableList<WorkbenchFilterSystemInfo> {
        val info = WorkbenchFilterSystemInfo()
        info.name = BaseApp.instance.getString(R.string.work_filter_all)
        info.nameEn = BaseApp.instance.getString(R.string.work_filter_all)
        info.value = EnumWorkbenchFromSystem.all.name
        // This selection is provisional. initFromSystemStatus then selects only entries whose
        // value equals requestParam.fromSystem.
        info.isSelect = true
        results.add(0, info)
        initFromSystemStatus(results)
        return results
    }

    /**
     * 保存列表显示类型
     * @param isShowDetail 是否显示详情
     */
    override fun saveTodoDisplayStyle(isShowDetail: Boolean) {
        val repository = requireNotNull(todoRepository) {
            WorkLogger.w(TAG, "todoRepository is null. [saveTodoDisplayStyle] canceled.")
        }
        // No callbacks are passed, so neither the result nor a failure reaches the view.
        perform(repository.saveTodoDisplayStyle(isShowDetail))
    }

    /**
     * 根据todoId更新一条待办数据
     */
    override fun updateTodoById(id: String){
        // The lambda runs only when the repository is null. It logs and reports to the error
        // handler, and then require throws IllegalArgumentException.
        require(todoRepository != null) {
            WorkLogger.w(TAG,"todoRepository is null. [updateTodoById] canceled.")
            components.errHandler.handle(Exception("todoRepository is null"), false)
        }

        WorkLogger.i(TAG,"updateTodoById id=$id")

        perform(
            todoRepository!!.getTodoById(id),
            {
                WorkLogger.d(TAG, "updateTodoById todo=$it")
                view?.onTodoUpdated(it)
            },
            {
                WorkLogger.e(TAG, "updateTodoById", it)
                components.errHandler.handle(it, false)
            })

    }

    /**
     * 更新当前过滤器的选中状态；
     * @param workbenchFilterSystemInfos 过滤器列表
     */
    private fun initFromSystemStatus(workbenchFilterSystemInfos: MutableList<WorkbenchFilterSystemInfo>?) {
        if (workbenchFilterSystemInfos.isNullOrEmpty())return

        val requestFromSystem = requestParam.fromSystem
        for (infoIndex in workbenchFilterSystemInfos.indices) {
            val currentInfo: WorkbenchFilterSystemInfo = workbenchFilterSystemInfos[infoIndex]
            currentInfo.isSelect = currentInfo.value==requestFromSystem
        }
    }

    /**
     * 检测到新消息
     */
    private fun onCheckNewTodosSuccess(todoPageInfo: WorkbenchPageInfo<WorkbenchToDoInfo>) {
        // This repeats the status-2 guard from checkNewAndUpdateList, checked against requestParam
        // as it is when the response arrives. The badge is updated either way.
        WorkLogger.d(TAG, "onCheckNewTodosSuccess total=" + todoPageInfo.total)

        // 更新待办数据到列表数据源中
        if (requestParam.readStatus!= 2){
            //更新界面数据源
            view?.onCheckNewTodoSuccess(todoPageInfo)
        }

        //更新待办未读数
        checkTodoUnreadCounts(todoPageInfo)
    }

    /**
     * 检查待办消息异常
     */
    private fun onCheckNewTodosError(error: Throwable) {
        WorkLogger.e(TAG, "onCheckNewTodosError", error)
        components.errHandler.handle(error, false)
    }

    /**
     * 刷新成功
     */
    private fun onRefreshTodosSuccess(todoPageInfo: WorkbenchPageInfo<WorkbenchToDoInfo>) {
        WorkLogger.d(
            TAG, "onRefreshTodosSuccess"
                    + " maxTime=" + maxTimeMill
                    + " + "
                    + ",minTime=" + minTimeMill
                    + " + ,total="
                    + todoPageInfo
                    + ".total")

        // Bounds and has-more update only for a non-empty page. For example, 30 rows gives hasMore
        // true and 12 rows gives false. An empty page keeps minTimeMill null, as refreshTodos left
        // it.
        if (!todoPageInfo.rows.isNullOrEmpty()) {
            //列表非空，则显示更多
            view?.setHasMore(todoPageInfo.rows.size >= PAGE_SIZE)
            // 2.更新已刷新的时间
            maxTimeMill = todoPageInfo.maxTime
            minTimeMill = todoPageInfo.minTime
            WorkLogger.d(TAG, "onRefreshTodosSuccess n=" + todoPageInfo.rows.size)
        } else {
            // 隐藏load more view
            view?.setHasMore(false)
        }

        // The badge is updated before the page is bound to the view.
        checkTodoUnreadCounts(todoPageInfo)
        //绑定数据
        view?.onRefreshTodosSuccess(todoPageInfo)
    }

    /**
     * 更新待办未读数
     * @param todoPageInfo 更新后的待办对象
     */
    private fun checkTodoUnreadCounts(todoPageInfo: WorkbenchPageInfo<WorkbenchToDoInfo>) {
        // Status 2 shows 0, and status 1 uses the total from this same response. Any other value,
        // including null, starts a separate count request through getTodoCount.
        when (requestParam.readStatus) {
            2 -> {
                view?.onGetUnreadCountSuccess(0)
            }
            1 -> {
                view?.onGetUnreadCountSuccess(todoPageInfo.total)
            }
            else -> {
                WorkLogger.i(TAG, "start count todo ")
                getTodoCount()
            }
        }
    }

    /**
     * 刷新异常处理
     */
    private fun onRefreshTodosError(error: Throwable) {
        WorkLogger.e(TAG, "onRefreshTodosError", error)
        components.errHandler.handle(error, false)

        view?.onRefreshTodosFailure(error)

        // After a failed refresh, load more is no longer offered, since the bounds were cleared.
        view?.setHasMore(false)
    }

    /**
     * 获取待办消息数
     */
    private fun getTodoCount(){
        // Skipped silently when the repository is null. Count errors are only logged and leave the
        // badge as it is.
        todoRepository?.also { todoRepository->
            perform(todoRepository.getTodoCount(),{
                WorkLogger.i(TAG, "todo count number: $it ")

                view?.onGetUnreadCountSuccess(it)
            }, {
                WorkLogger.w(TAG, "getTodoCount onError: ", it)
            })
        }
    }

    /**
     * 加载更多消息(待办)
     */
    override fun loadMoreTodos() {
        // minTimeMill goes where refresh passes startTime, and the end time is null. Before any
        // non-empty refresh, minTimeMill is null.
        perform(
            todoRepository!!.listTodos(
                PAGE_SIZE,
                requestParam.readStatus,
                requestParam.fromSystem,
                minTimeMill,
                null),
             { onLoadMoreSuccess(it) }, {onLoadMoreError(it)} )
    }

    /**
     * 加载更多失败
     */
    private fun onLoadMoreError(error: Throwable) {
        WorkLogger.e(TAG, "onLoadMoreError", error)

        components.errHandler.handle(error, false)

        view?.onLoadMoreTodosFailure(error)
    }

    /**
     * 加载更多成功
     * @param todoPageInfo 数据分页信息
     */
    private fun onLoadMoreSuccess(todoPageInfo: WorkbenchPageInfo<WorkbenchToDoInfo>) {
        // An empty page leaves minTimeMill and the has-more flag unchanged, but the view is still
        // told that loading finished.
        if (!todoPageInfo.rows.isNullOrEmpty()) {
            // 记录最小时间
            minTimeMill = todoPageInfo.minTime

            //更新加载更多的View
            view?.setHasMore(todoPageInfo.rows.size >= PAGE_SIZE)
        }
        WorkLogger.d(TAG, "onLoadMoreSuccess minTime=" + minTimeMill + " ,n=" + todoPageInfo.rows.size)

        //通知加载完成(控制加载更多的View)
        view?.onLoadMoreTodosSuccess(todoPageInfo)
    }

    /**
     * 更改待办状态
     * @param id 待办id
     * @param status 待办状态
     * @param recordId 操作id
     * @param recordSystem 所属系统
     */
    override fun updateTodoStatus(id: String, status: Int, recordId: String, recordSystem: String ){
        // Only recordId and recordSystem reach the repository; the id is used just for the view.
        // On failure the view is asked to recover that item, with a flag saying whether the
        // attempted status was 2.
        perform(
            todoRepository!!.updateTodoStatus(status, recordId,recordSystem),
            object : DisposableCompletableObserver() {
                override fun onComplete() {
                    WorkLogger.d(TAG, "updateTodoStatus onComplete")
                }
                override fun onError(error: Throwable) {
                    WorkLogger.e(TAG, "updateTodoStatus error recordId", error)
                    view?.recoverMailTodoStatus(id, status==2)
                }
            })
    }


}
