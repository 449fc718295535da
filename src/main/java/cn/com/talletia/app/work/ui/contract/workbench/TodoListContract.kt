package cn.com.talletia.app.work.ui.contract.workbench

import cn.com.talletia.app.work.data.cloudapi.entity.todos.ReceiveRequestParam
import cn.com.talletia.app.work.data.cloudapi.entity.todos.WorkbenchFilterSystemInfo
import cn.com.talletia.app.work.data.cloudapi.entity.todos.WorkbenchPageInfo
import cn.com.talletia.app.work.data.cloudapi.entity.todos.WorkbenchToDoInfo
import cn.com.talletia.framework.base.mvp.ContractPresenter
import cn.com.talletia.framework.base.mvp.ContractView

/**
 * 描述：待办列表合约
 *
 */
interface TodoListContract {
    /**
     * V is contravariant (in), so a Presenter<View> can be used wherever a presenter of a View
     * subtype is expected. The shown methods never use V.
     */
    interface Presenter<in V:View> : ContractPresenter {

        /**
         * 获取查询参数对象
         */
        fun getRequestParam(): ReceiveRequestParam
        /**
         * 获取筛选列表
         */
        fun loadFromSystem()

        /**
         * 刷新
         */
        fun refresh()

        /**
         * 加载更多
         */
        fun loadMoreTodos()

        /**
         * 刷新待办
         *
         * @param params 筛选请求参数
         */
        fun refreshTodos(params: ReceiveRequestParam)

        /**
         * 根据待办id刷新待办状态
         *
         * @param id 待办id
         */
        fun updateTodoById(id: String)

        /**
         * 更新待办状态
         *
         * @param id 待办id
         * @param status 目标状态
         * @param recordSystem 消息来源
         */
        fun updateTodoStatus(id: String, status: Int,recordId: String, recordSystem: String)

        /**
         * 检查有无最新数据
         */
        fun checkNewAndUpdateList()

        /**
         * 保存待办显示样式
         *
         * @param isShowDetail 是否显示详情
         */
        fun saveTodoDisplayStyle(isShowDetail: Boolean)

    }

    /**
     * Refresh and load-more report through separate success and failure callbacks, so a view can
     * tell a replaced list from an extended one. The failure for loadFromSystem still delivers the
     * local filter list.
     */
    interface View : ContractView {
        /**
         * [loadFromSystem] 加载筛选列表成功
         *
         * @param filterList 待办筛选列表
         */
        fun setFilterData(filterList: List<WorkbenchFilterSystemInfo>)


        /**
         * [loadFromSystem] 加载筛选列表失败
         *
         * @param localFilterSystemInfos 待办本地筛选列表
         */
        fun showFilterError(localFilterSystemInfos: List<WorkbenchFilterSystemInfo>)


        /**
         * 获取待办数量成功
         * @param count Int 待办数量
         */
        fun onGetUnreadCountSuccess(count: Int)

        /**
         * 设置页面是否有更多数据
         * @param hasMore Boolean 是否有更多数据
         */
        fun setHasMore(hasMore: Boolean)

        /**
         * 待办显示样式加载成功
         */
        fun onLoadTodoDisplayStyleSuccess(isShowDetail: Boolean)

        /**
         * 刷新待办成功
         * @param todos 待办分页数据
         *
         */
        fun onRefreshTodosSuccess(todos: WorkbenchPageInfo<WorkbenchToDoInfo>)

        /**
         * 刷新待办失败
         * @param e Throwable 异常
         */
        fun onRefreshTodosFailure(e: Throwable)

        /**
         * 加载更多待办列表成功
         */
        fun onLoadMoreTodosSuccess(todos: WorkbenchPageInfo<WorkbenchToDoInfo>)

        /**
         * 加载更多待办列表失败
         */
        fun onLoadMoreTodosFailure(e: Throwable)

        /**
         * 检查待办有无更新成功
         */
        fun onCheckNewTodoSuccess(todoPageInfo: WorkbenchPageInfo<WorkbenchToDoInfo>)

        /**
         * 当待办发生变化时，需要进行更新
         */
        fun onTodoUpdated(todo: WorkbenchToDoInfo)

        fun recoverMailTodoStatus(id: String, isDone: Boolean)

        fun saveTodoDisplayStyle(isDetailStyle: Boolean)
    }
}
