package cn.com.talletia.app.work.ui.base

import cn.com.talletia.app.work.domain.model.AppTodoCountInfo
import cn.com.talletia.app.work.ui.model.AppListItem
import cn.com.talletia.framework.base.mvp.ContractView

/**
 * 全部应用视图
 *
 */
interface AllAppsView : ContractView {
    /**
     * 加载缓存中的应用成功
     *
     * @param appItems 应用视图模型集合
     */
    fun onLoadCachedAllAppsSuccess(appItems : List<AppListItem<*>>)


    /**
     * 加载云端应用成功
     *
     * @param appItems 应用视图模型集合
     */
    fun onLoadAllAppsSuccess(appItems :List<AppListItem<*>>)

    /**
     * 同步应用数据到缓存成功
     */
    fun updateServicesSuccess()

    /**
     * 从云端加载应用发生错误
     *
     */
    fun onLoadAllAppsError()
    /**
     * 缓存中待办统计信息加载成功
     *
     * @param appTodoCountInfo 本地缓存待办待阅数量信息
     */
    fun onLoadCachedAppTodoCountInfoOk(appTodoCountInfo: AppTodoCountInfo)
    /**
     * 云端待办统计信息加载成功
     *
     * @param appTodoCountInfo 待办待阅数量信息
     */
    fun onUpdateAppTodoCountInfoOk(appTodoCountInfo: AppTodoCountInfo)
}
