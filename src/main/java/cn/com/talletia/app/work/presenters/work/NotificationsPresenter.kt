/*
 * Drives the workbench notification list, fetching pages of 30 received notifications newest first
 * (DESC). Each request uses the read status, source system and time window held in requestParam.
 * initData, refreshListData, retry and checkNewDataFromServer all query the full window, while
 * loadMoreData pages backward using the oldest timestamp seen (minTimeMill) as the new end time.
 * requestParam is lateinit and filled by resetCondition during construction; changeRequestParam
 * swaps it and reloads. The class also loads source-system filters with a leading "all" entry,
 * marks @ items as read, and forwards comments.
 */
package cn.com.talletia.app.work.presenters.work

import cn.com.talletia.app.base.ui.BaseApp
import cn.com.talletia.app.work.R
import cn.com.talletia.app.work.core.basecomponents.Logger
import cn.com.talletia.app.work.core.ioc.AppComponents
import cn.com.talletia.app.work.data.cloudapi.entity.todos.EnumWorkbenchFromSystem
import cn.com.talletia.app.work.data.cloudapi.entity.todos.ReceiveRequestParam
import cn.com.talletia.app.work.data.cloudapi.entity.todos.WorkBenchReceiveInfo
import cn.com.talletia.app.work.data.cloudapi.entity.todos.WorkbenchFilterSystemInfo
import cn.com.talletia.app.work.data.cloudapi.entity.todos.WorkbenchPageInfo
import cn.com.talletia.app.work.data.cloudapi.entity.zapp.ForwardCommentParam
import cn.com.talletia.app.work.domain.repository.TodoRepository
import cn.com.talletia.app.work.presenters.AbstractPresenter
import cn.com.talletia.app.work.track.TrackPoint
import cn.com.talletia.app.work.ui.WorkbenchFilterDialog
import cn.com.talletia.app.work.ui.base.IWorkbenchNotificationView
import cn.com.talletia.app.work.util.DateUtil
import cn.com.talletia.app.work.util.WorkLogger
import io.reactivex.Single
import io.reactivex.observers.DisposableCompletableObserver
import io.reactivex.observers.DisposableSingleObserver
import java.util.Calendar

/**
 * forward compares the integer from its Single with this value; any other number shows the forward
 * error.
 */
private const val FORWARD_SUCCESS = 1

class NotificationsPresenter(components: AppComponents, view: IWorkbenchNotificationView)
    : AbstractPresenter<IWorkbenchNotificationView>(components, view) {

    companion object {
        private const val TAG = "NotiPrezt"
        /**
         * This is sent as pageSize on every list request, and hasMoreData compares against the
         * same count, 30.
         */
        private const val PAGE_SIZE = 30
        private const val DESC = "DESC"
    }

    private val todoRepo: TodoRepository?
    private val logger: Logger?

    lateinit var requestParam: ReceiveRequestParam

    /**
     * 最大时间戳
     */
    private var maxTimeMill: Long = 0

    /**
     * 最小时间戳
     */
    private var minTimeMill: Long = 0
    private var currentPage = 0
    private var lastReadTs: Long? = null

    /**
     * Holds the last successfully loaded filter list. When a later filter load fails, this list is
     * reused with its selection re-synced, so the dialog still has options.
     */
    private val localFilterSystemInfos = ArrayList<WorkbenchFilterSystemInfo>()

    init {
        todoRepo = components.getInstanceOf(TodoRepository::class.java)
        logger = components.getInstanceOf(Logger::class.java)
        // Runs during construction so the lateinit requestParam is set before any load reads it.
        // Reading it earlier would throw UninitializedPropertyAccessException.
        resetCondition()
    }

    /**
     * 初始化工作台通知
     */
    fun initData() {
        logger?.i(TAG, "initData requestParam=$requestParam")
        val status= requestParam.readStatus
        val fromSystem = requestParam.fromSystem
        perform(getWorkbenchReceiveListSingle(status,
                fromSystem,
                requestParam.startTime,
                requestParam.endTime,
                DESC) , {
            // The time bounds change only when rows arrive. An empty page keeps the previous min
            // and max, so a later loadMoreData still pages from the old minTimeMill.
            if (it.rows.isNotEmpty()) {
                maxTimeMill = it.maxTime
                minTimeMill = it.minTime
                logger?.i(TAG, "initData noties=${it.rows.size},min=$minTimeMill + ,max=$maxTimeMill")
            } else {
                logger?.i(TAG, "initData noties=0")
            }
            setInitListData(it.rows)
            currentPage = it.current
            view?.setHasMore(hasMoreData(it))
        }, {
            view?.showInitDataError(it)
        })
    }

    private fun setInitListData(receiveInfoList: List<WorkBenchReceiveInfo>?) {
        // The empty view shows for a null or empty list. An empty list is still pushed to the
        // view, and only null skips that call.
        showEmpty((receiveInfoList==null||receiveInfoList.isEmpty()))
        receiveInfoList?.apply { view?.setInitListData(this) }
    }

    private fun showEmpty(isShowEmpty:Boolean){
        view!!.showEmptyView(isShowEmpty,"")
    }

    fun loadMoreData() {
        val status = requestParam.readStatus
        val fromSystem = requestParam.fromSystem
        // Keeps the filter's start time but passes minTimeMill as the end time, with no sort. For
        // example, with minTimeMill = 5000 the window is startTime..5000, so the page holds rows
        // at or before the oldest one shown.
        perform(getWorkbenchReceiveListSingle(status,fromSystem, requestParam.startTime, minTimeMill,null),{
            if(it.rows.isNotEmpty()){
                // An empty page leaves minTimeMill unchanged, and hasMoreData then reports false
                // because 0 < 30.
                minTimeMill = it.minTime
            }
            currentPage = it.current
            view?.setLoadMoreList(it.rows)
            view?.setHasMore(hasMoreData(it))

        }, {
            view?.setLoadMoreError("")
        })
    }

    /**
     * @Description 设置默认搜索条件
     */
    fun resetCondition() {

        // The default window is the last week. It starts at 00:00:00 seven days ago and ends at
        // 23:59:59 today, in the device's default time zone. Milliseconds are not cleared, so both
        // bounds keep the current millisecond fraction. readStatus and fromSystem stay at the
        // defaults of a new ReceiveRequestParam.
        requestParam = ReceiveRequestParam().apply {
            this.timeType = WorkbenchFilterDialog.FilterParam.TimeType.LAST_WEEK
            val calendarStart = Calendar.getInstance()
            calendarStart.add(Calendar.DAY_OF_MONTH, -7)
            calendarStart[Calendar.HOUR_OF_DAY] = 0
            calendarStart[Calendar.MINUTE] = 0
            calendarStart[Calendar.SECOND] = 0
            this.startTime = calendarStart.timeInMillis

            val calendarEnd = Calendar.getInstance()
            calendarEnd[Calendar.HOUR_OF_DAY] = 23
            calendarEnd[Calendar.MINUTE] = 59
            calendarEnd[Calendar.SECOND] = 59
            this.endTime = calendarEnd.timeInMillis
        }

        // A null bound would be logged with the current-time label. After the reset above, both
        // bounds are set, so formatted dates are printed.
        logger?.i(TAG, "resetCondition START_TIME : ${if(requestParam.startTime==null){
            "当前时间"
        }else{
            DateUtil.getRecordDateStr(requestParam.startTime!!)
        }}")
        logger?.i(TAG, "resetCondition END_TIME : ${if(requestParam.endTime!=null){
            DateUtil.getRecordDateStr(requestParam.endTime!!)
        }else{
            "当前时间"
        }}")
    }
    /**
     * 刷新列表数据
     */
    fun refreshListData() {
        logger?.i(TAG, "refreshListData requestParam=$requestParam")
        val status = requestParam.readStatus
        val fromSystem = requestParam.fromSystem
        perform(getWorkbenchReceiveListSingle(status,
                fromSystem,
                requestParam.startTime,
                requestParam.endTime,
                DESC) , {
            onRefreshSuccess(it)
        },{e ->
            onRefreshError(e)
        })
    }
    private fun onRefreshError(e: Throwable) {
        logger?.e(TAG, "onRefreshError", e)
        view!!.showInitDataError(e)
    }
    private fun onRefreshSuccess(it: WorkbenchPageInfo<WorkBenchReceiveInfo>) {
        // An empty refresh leaves the shown list, minTimeMill, currentPage and the has-more state
        // untouched; only maxTimeMill is overwritten.
        if (it.rows.isNotEmpty()) {
            view!!.setInitListData(it.rows)
            logger?.d(TAG, "onRefreshSuccess notis=${it.rows.size}")
            minTimeMill = it.minTime
            currentPage = it.current
            view?.setHasMore(hasMoreData(it))
        }
        // This logs the previous maxTimeMill, because the assignment comes after it.
        logger?.d(TAG, "onRefreshSuccess maxTimeMill=$maxTimeMill")
        maxTimeMill = it.maxTime
    }

    /**
     * 重试
     */
    fun retry() {
        val status = requestParam.readStatus
        val fromSystem = requestParam.fromSystem
        perform(getWorkbenchReceiveListSingle(status,
                fromSystem,
                requestParam.startTime,
                requestParam.endTime,
                DESC), {
            // Updates the list, the time bounds, currentPage and the has-more state; minTimeMill
            // changes only when rows arrive.
            view?.setInitListData(it.rows)
            maxTimeMill = it.maxTime
            if (it.rows.isNotEmpty()) {
                minTimeMill = it.minTime
            }
            currentPage = it.current
            view?.setHasMore(hasMoreData(it))

        }, {
            view?.showRetryView("", it)
        })
    }

    /**
     * 是否还有更多数据
     * @param pageInfo WorkbenchPageInfo
     * @return Boolean
     */
    private fun hasMoreData(pageInfo: WorkbenchPageInfo<WorkBenchReceiveInfo>): Boolean {
        // A full page means another page may exist: 30 rows gives true and 29 gives false. When
        // the total is an exact multiple of 30, the last full page still reports more, and the
        // following empty load-more turns it off.
        return pageInfo.rows.size >= 30
    }

    fun checkNewDataFromServer() {
        val status = requestParam.readStatus
        val fromSystem = requestParam.fromSystem
        perform(getWorkbenchReceiveListSingle(status,
                fromSystem,
                requestParam.startTime,
                requestParam.endTime,
                DESC), {
            // Any non-empty first page counts as new data. The whole page goes to
            // onAutoRefreshData, and the time bounds and currentPage are not updated on this path.
            onCheckNewNotificationSuccess(it)
        }, {
            logger?.e(TAG, "checkNewDataFromServer ", it)
        })
    }

    private fun onCheckNewNotificationSuccess(pageInfo: WorkbenchPageInfo<WorkBenchReceiveInfo>) {
        //没有新消息
        if (pageInfo.rows.isEmpty()) {
            WorkLogger.d(TAG,
                    "onCheckNewNotificationSuccess no new data. lastReadTs=$lastReadTs,maxTimeMill = $maxTimeMill")
            return
        }

        //有新消息
        view?.onAutoRefreshData(pageInfo.rows)
    }

    /**
     * 更新 @at 状态
     */
    fun updateAtStatus(atId: String) {
        // The view marks the item only after the server confirms. Failures are only logged, so the
        // item stays unread in the view.
        perform(todoRepo!!.updateReceiveReadStatus(atId), object : DisposableCompletableObserver() {
            override fun onComplete() {
                view?.updateAtStatus(atId)
            }

            override fun onError(e: Throwable) {
                logger?.e(TAG, "[updateWorkbenchToDoStatus onError]", e)
            }
        })
    }
    /**
     * 获取通知消息列表数据
     *
     * @param status             读取状态
     * @param fromSystemName     来源系统
     * @param startTime          开始时间戳
     * @param endTime            结束时间戳，加载更多时使用最小时间戳
     * @param sort               排序方式 ASC(正序),DESC(倒序)
     * @return WorkbenchPageInfo<WorkBenchReceiveInfo>
     */
    private fun getWorkbenchReceiveListSingle(status: Int?,
                                              fromSystemName: String?,
                                              startTime: Long?,
                                              endTime: Long?,
                                              sort: String?): Single<WorkbenchPageInfo<WorkBenchReceiveInfo>> {
        // Every list request records this tracking event: init, refresh, retry, load more and the
        // new-data check.
        TrackPoint.track("Work_enter_list_notification", R.string.work_track_tag_load_notification_list)
        logger?.i(TAG, "status=${status}&fromSystemName=${fromSystemName}&startTime=$startTime&endTime=$endTime")
        logger?.i(TAG, "START_TIME : ${if(startTime==null){
            "当前时间"
        }else{
            DateUtil.getRecordDateStr(startTime)
        }}")
        logger?.i(TAG, "END_TIME : ${if(endTime!=null){
            DateUtil.getRecordDateStr(endTime)
        }else{
            "当前时间"
        }}")
        // A null fromSystem is sent as an empty string. Null start or end times pass through
        // unchanged, and the logs above label them as the current time.
        return todoRepo!!.getReceivePageInfo(readStatus = status,
                fromSystem = fromSystemName ?: "",
                pageSize = PAGE_SIZE,
                startTime = startTime,
                endTime = endTime,
                sort = sort)

    }

    /**
     * 获取通知子类型系统
     */
    fun loadFromSystem() {
        // Puts a built "all" entry, with its value set to EnumWorkbenchFromSystem.all.name, ahead
        // of the server's systems. Selection is then re-marked against requestParam.fromSystem, so
        // the entry's isSelect = true survives only when fromSystem equals that value.
        val fromSystemSingle = todoRepo!!.getFromSystem().map {
            logger?.d(TAG, "loadFromSystem workbenchFilterSystemInfos=$it")
            val filterSystemInfos =  it.toMutableList()
            val all = WorkbenchFilterSystemInfo()
            all.name = BaseApp.instance.getString(R.string.work_filter_all)
            all.nameEn = BaseApp.instance.getString(R.string.work_filter_all)
            all.value = EnumWorkbenchFromSystem.all.name
            all.isSelect = true
            filterSystemInfos.add(0, all)
            initFromSystemStatus(filterSystemInfos)
            filterSystemInfos
        }
        perform(fromSystemSingle, {
            logger?.d(TAG, "loadFromSystem fromSystemSingle ok")
            // A successful list replaces the cached filters that the error branch falls back to.
            if (it.isNotEmpty()) {
                localFilterSystemInfos.clear()
                localFilterSystemInfos.addAll(it)
            }
            view?.setFilterData(it)
        }, {
            logger?.e(TAG, "loadFromSystem fromSystemSingle err", it)
            // Falls back to the last loaded filters with their selection re-synced. If no load has
            // ever succeeded, the view gets an empty list.
            initFromSystemStatus(localFilterSystemInfos)
            view!!.showFilterError(localFilterSystemInfos)
        })
    }

    private fun initFromSystemStatus(infos: List<WorkbenchFilterSystemInfo>) {
        if (infos.isEmpty()) {
            return
        }
        val fromSystem = requestParam.fromSystem
        // Only entries whose value equals fromSystem end up selected; every other entry is
        // cleared.
        infos.forEach { it.isSelect = it.value == fromSystem }
        logger?.d(TAG, "initFromSystemStatus fromSystem=$fromSystem")
    }

    /**
     * 转发评论
     */
    fun forward(param: ForwardCommentParam){
        // With no repository, this returns without showing progress or calling the view.
        if (todoRepo == null) {
            return
        }
        view?.showProgress()
        perform(todoRepo.forward(param), object : DisposableSingleObserver<Int>() {
            override fun onSuccess(integer: Int) {
                view?.hideProgress()
                // Progress is hidden before the result is shown, on every outcome, including
                // errors.
                if (integer == FORWARD_SUCCESS) {
                    view?.showForwardSuccess()
                } else {
                    view?.showForwardError()
                }
            }

            override fun onError(e: Throwable) {
                WorkLogger.w(TAG, "[forward] onError ", e)
                view?.hideProgress()
                view?.showForwardError()

            }
        })
    }

    fun changeRequestParam(requestParam: ReceiveRequestParam) {
        logger?.d(TAG, "changeRequestParam $requestParam")
        // The new params take effect at once, because initData reloads the list, the time bounds
        // and the page state.
        this.requestParam = requestParam
        initData()
    }
}
