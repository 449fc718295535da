package cn.com.talletia.app.work.domain.repository

import cn.com.talletia.app.work.data.cloudapi.entity.todos.WorkBenchReceiveInfo
import cn.com.talletia.app.work.data.cloudapi.entity.todos.WorkbenchFilterSystemInfo
import cn.com.talletia.app.work.data.cloudapi.entity.todos.WorkbenchPageInfo
import cn.com.talletia.app.work.data.cloudapi.entity.todos.WorkbenchToDoInfo
import cn.com.talletia.app.work.data.cloudapi.entity.zapp.ForwardCommentParam

import io.reactivex.Completable
import io.reactivex.Single

/**
 * 约定工作台待办数据类操作。
 */
interface TodoRepository {
    /**
     * 更新待办状态。
     * @param status 待办状态。
     * @param recordId 记录ID。
     * @param recordSystem 记录所属系统。
     */
    fun updateTodoStatus(status: Int, recordId: String, recordSystem: String):
            Completable

    /**
     * 转发待办。
     * @param param 转发信息。
     */
    fun forward(param: ForwardCommentParam): Single<Int>

    /**
     * 加载待办一览。
     * @param pageSize 每次加载条数。
     * @param status 待办状态。
     * @param fromSystem 所属系统。
     * @param startTime 查询范围起始时间戳。
     * @param endTime 查询范围结束时间戳。
     */
    fun listTodos(pageSize: Int, status: Int, fromSystem: String, startTime: Long?,
                  endTime: Long?): Single<WorkbenchPageInfo<WorkbenchToDoInfo>>

    /**
     * 获取待办过滤系统列表。
     */
    fun getFilterSourceList(): Single<List<WorkbenchFilterSystemInfo>>

    /**
     * 获取待办总个数。
     */
    fun getTodoCount(): Single<Int>

    /**
     * 通过待办ID，查询待办详情。
     * @param id 待办ID。
     */
    fun getTodoById(id: String): Single<WorkbenchToDoInfo>

    /**
     * 获取待办所属系统列表。
     */
    fun getFromSystem(): Single<List<WorkbenchFilterSystemInfo>>

    /**
     * 加载抄送待办一览。
     * @param readStatus 已读状态。
     * @param fromSystem 所属系统。
     * @param pageSize 每次加载条数。
     * @param startTime 查询范围起始时间戳。
     * @param endTime 查询范围结束时间戳。
     * @param sort 排序方式。
     */
    fun getReceivePageInfo(readStatus: Int?, fromSystem: String, pageSize: Int?, startTime: Long?, endTime: Long?, sort: String?):
            Single<WorkbenchPageInfo<WorkBenchReceiveInfo>>

    /**
     * 更新抄送已读状态。
     * @param receiveId 抄送记录ID。
     */
    fun updateReceiveReadStatus(receiveId: String): Completable

    /**
     * 更新待办通知中心最新时间记录。
     * @param ts 时间戳。
     */
    fun saveLastReadNotificationTs(ts: Long): Completable

    /**
     * 获取待办通知中心最新时间记录。
     */
    fun getLastReadNotificationTs(): Single<Long>

    /**
     * 查询是否有未读抄送消息。
     */
    fun hasNewNotifications(): Single<Boolean>

    /**
     * 获取待办的展式模式。
     * <p>[true] - 查看/处理</p>
     * <p>[false] - 直接处理</p>
     */
    fun getTodoDisplayStyle(): Single<Boolean>

    /**
     * 保存待办的展式模式。
     * <p>[true] - 查看/处理模式</p>
     * <p>[false] - 直接处理模式</p>
     * @param showDetail 详情模式
     */
    fun saveTodoDisplayStyle(showDetail: Boolean): Completable
}
