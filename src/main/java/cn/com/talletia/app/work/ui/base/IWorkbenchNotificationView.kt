/*
 * Callbacks a presenter uses to push message-tab state to its screen: filter options, unread
 * count, the first and later pages of received items, paging state, errors, forwarding results and
 * the empty view.
 */
package cn.com.talletia.app.work.ui.base

import cn.com.talletia.app.work.data.cloudapi.entity.todos.WorkBenchReceiveInfo
import cn.com.talletia.app.work.data.cloudapi.entity.todos.WorkbenchFilterSystemInfo
import cn.com.talletia.framework.base.mvp.ContractView

/**
 * 描述：消息tab业务操作视图
 *
 */
interface IWorkbenchNotificationView : ContractView {
    /**
     * Still receives a filter list on failure, so the screen has options to show after an error.
     */
    fun showFilterError(filterData: List<WorkbenchFilterSystemInfo>)
    fun setFilterData(filterData: List<WorkbenchFilterSystemInfo>)
    fun showUnreadCount(count: Int)
    fun setInitListData(initList: List<WorkBenchReceiveInfo>)
    fun setHasMore(hasMore: Boolean)
    fun showRetryView(tip: String, e: Throwable)
    fun showInitDataError(e: Throwable)
    fun setLoadMoreError(msg: String)
    fun setLoadMoreList(loadMoreList: List<WorkBenchReceiveInfo>)
    fun showForwardSuccess()
    fun showForwardError()
    fun showEmptyView(isShowEmpty: Boolean, emptyTip: String)
    /**
     * Items found by an automatic refresh arrive here, apart from setInitListData.
     */
    fun onAutoRefreshData(notis: List<WorkBenchReceiveInfo>)
    fun updateAtStatus(atId: String)
}
