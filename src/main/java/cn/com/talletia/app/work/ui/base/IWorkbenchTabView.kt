package cn.com.talletia.app.work.ui.base

import cn.com.talletia.app.work.data.cloudapi.entity.calendar.CalendarInfo
import cn.com.talletia.app.work.data.cloudapi.entity.todos.WorkbenchPageInfo
import cn.com.talletia.app.work.data.cloudapi.entity.todos.WorkbenchToDoInfo
import cn.com.talletia.app.work.domain.model.AppTodoCountInfo
import cn.com.talletia.app.work.domain.model.Zapp
import cn.com.talletia.framework.base.mvp.ContractView
import cn.com.talletia.router.projects.data.ProjectInfo

/**
 * 描述：工作台主页的operate
 *
 */
interface IWorkbenchTabView : ContractView {
    /**
     * Cached recommended apps arrive through this callback, kept apart from the fresh list passed
     * to onLoadRecommendAppSuccess.
     */
    fun onLoadCachedRecommendAppSuccess(zapps: List<Zapp>)
    fun onLoadProjectSuccess(projects: List<ProjectInfo>)
    fun showCalendarEmpty(isEmpty: Boolean)
    fun showCalendarCount(calendarCount: Int)
    fun setCalendarList(calendarList: List<CalendarInfo>)
    fun showCalendarMoreView(hasMore: Boolean)
    /**
     * Success delivers a whole page object, while failure below carries only the exception.
     */
    fun onLoadTodoSuccess(todoPageInfo: WorkbenchPageInfo<WorkbenchToDoInfo>)
    fun onLoadTodoFailure(e: Throwable)
    fun onLoadMyAppFailure()
    fun onLoadMyAppSuccess(zapps: List<Zapp>)
    fun onNewNotification(hasNew: Boolean)
    fun onLoadRecommendAppSuccess(zapps: List<Zapp>)
    fun onUpdateAppTodoCountInfoOk(info: AppTodoCountInfo)
    /**
     * Takes a bare count, unlike onUpdateAppTodoCountInfoOk, which receives the full count info
     * object.
     */
    fun updateTodoUnreadCount(count:Int)
}
