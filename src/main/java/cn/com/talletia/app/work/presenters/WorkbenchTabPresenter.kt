package cn.com.talletia.app.work.presenters

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.switchMap
import cn.com.talletia.account.AccountApiUtils
import cn.com.talletia.app.base.ui.BaseApp
import cn.com.talletia.app.work.R
import cn.com.talletia.app.work.core.ioc.AppComponents
import cn.com.talletia.app.work.data.cloudapi.entity.calendar.CalendarInfo
import cn.com.talletia.app.work.data.cloudapi.entity.calendar.CalendarResult
import cn.com.talletia.app.work.data.cloudapi.entity.todos.ReceiveRequestParam
import cn.com.talletia.app.work.db.ProjectInfoRealm
import cn.com.talletia.app.work.domain.model.Zapp
import cn.com.talletia.app.work.domain.model.ZappScene
import cn.com.talletia.app.work.domain.repository.RecommendAppRepository
import cn.com.talletia.app.work.domain.repository.TodoRepository
import cn.com.talletia.app.work.domain.repository.WorkbenchAppRepository
import cn.com.talletia.app.work.track.TrackPoint
import cn.com.talletia.app.work.ui.base.IWorkbenchTabView
import cn.com.talletia.app.work.util.WorkLogger
import cn.com.talletia.router.projects.ProjectInterface
import cn.com.talletia.router.projects.data.ProjectInfo
import cn.com.talletia.zmail.lib.calendar.CalendarApiUtils
import com.alibaba.android.arouter.launcher.ARouter
import com.google.gson.Gson
import com.vicpin.krealmextensions.RealmConfigStore
import com.vicpin.krealmextensions.hasPrimaryKey
import com.vicpin.krealmextensions.initPk
import com.vicpin.krealmextensions.isAutoIncrementPK
import com.vicpin.krealmextensions.query
import com.vicpin.krealmextensions.realm
import com.vicpin.krealmextensions.transaction
import cn.com.talletia.framework.data.logger.ZLogger
import cn.com.talletia.framework.data.utils.TraceUtil
import io.reactivex.Single
import io.realm.Realm
import java.util.ArrayList
import java.util.LinkedList
import java.util.concurrent.ConcurrentLinkedQueue
import kotlin.LazyThreadSafetyMode

private const val CALENDAR_MAX_SIZE = 3

private const val TAG = "workbenchPrezt"

class WorkbenchTabPresenter(components: AppComponents, view: IWorkbenchTabView)
    : AbstractPresenter<IWorkbenchTabView>(components, view) {

    /**
     * `LazyThreadSafetyMode.NONE` does no locking, and the router lookup happens on first access.
     * The cast throws if the route yields null or an object that is not a `ProjectInterface`.
     */
    private val projectService: ProjectInterface by lazy(LazyThreadSafetyMode.NONE) {
        val service = ARouter.getInstance().build("/cn_com_talletia_app_project/projectService").navigation()
        ZLogger.w("Router",
                "[getRouterService]: /cn_com_talletia_app_project/projectService = " +
                        (service?.javaClass?.simpleName ?: "null") + ", " + TraceUtil.of(3))
        service as ProjectInterface
    }
    /**
     * Resolved once when the presenter is built, and null if the container has no binding.
     */
    private val workbenchAppRepo: WorkbenchAppRepository? = components.getInstanceOf(WorkbenchAppRepository::class.java)
    private val recommendAppRepo: RecommendAppRepository? = components.getInstanceOf(RecommendAppRepository::class.java)
    private val todoRepo: TodoRepository? = components.getInstanceOf(TodoRepository::class.java)

    /**
     * 查询推荐的appList
     */
    fun listRecommendApps() {
        WorkLogger.d("workbenchPrezt", "listRecommendApps ")
        //先查询缓存桌面
        listRecommendAppsFromCache()
        //再查询服务器
        listRecommendAppFromServer()
    }

    /**
     * 查询推荐的appList
     */
    fun listRecommendAppsFromCache() {
        WorkLogger.d("workbenchPrezt", "listRecommendAppsFromCache ")
        // A cache failure is only logged; the view is not told.
        perform(recommendAppRepo!!.listCachedRecommendApps(),
                onLoadSuccess = { apps -> view?.onLoadCachedRecommendAppSuccess(apps) },
                onLoadError = { t -> WorkLogger.e("workbenchPrezt", "getCachedRecommendApp", t) })
    }

    /**
     * 查询推荐的appList
     */
    fun listRecommendAppFromServer() {
        WorkLogger.d("workbenchPrezt", "listRecommendAppFromServer ")
        //统计进入推荐应用列表
        TrackPoint.track("Work_enter_list_recommend_apps", R.string.work_track_tag_load_recommend_app)

        // A server failure is logged and passed to the error handler; no view callback is made.
        perform(recommendAppRepo!!.listRecommendAppsVer(),
                onLoadSuccess = { apps -> view?.onLoadRecommendAppSuccess(apps) },
                onLoadError = { t ->
                    WorkLogger.e("workbenchPrezt", "listRecommendAppFromServer", t)
                    components.errHandler.handle(t, false)
                })
    }

    /**
     * load projects.
     * First, query from database, if exists, display them first.
     * Finally, query the projects from remote server and save them locally
     */
    fun loadProjects() {
        WorkLogger.d("workbenchPrezt", "loadProjects ")
        // This is a synchronous Realm query on the caller's thread.
        val projects = loadProjectsFromCache()
        // An empty cache produces no callback, so the view first hears about projects from the
        // remote result.
        if (projects.isNotEmpty()) {
            view?.onLoadProjectSuccess(projects)
        }
        loadProjectsRemotely()
    }

    /**
     * load projects from remote server.
     *
     * Convert `ProjectInfo` to `ProjectInfoRealm` save to database.
     */
    fun loadProjectsRemotely() {
        WorkLogger.d("workbenchPrezt", "loadProjectsRemotely ")
        // The success lambda runs on the UI scheduler, so the Realm write below happens on that
        // thread.
        perform(projectService.loadWorkProjectInfos(),
                onLoadSuccess = {
                    val projectRealms = ArrayList<ProjectInfoRealm>()
                    it.forEach {
                        projectRealms.add(ProjectInfoRealm().apply {
                            // The string templates turn a null field into the text "null". For
                            // example, a null `projectId` is stored as "null".
                            projectId = "${it.projectId}"
                            projectName = "${it.projectName}"
                            projectCode = "${it.projectCode}"
                            systemCode = "${it.systemCode}"
                            // Tagging each row with the current user lets the cache query filter
                            // per account. With no user, the empty string is stored, which is the
                            // same fallback the query uses.
                            userId = AccountApiUtils.getCurrUserNo() ?: ""
                        })
                    }
                    if (projectRealms.size > 0) {
                        // Uses the Realm configuration registered for `ProjectInfoRealm` if there
                        // is one, otherwise the default Realm.
                        val realm = RealmConfigStore.fetchConfiguration(ProjectInfoRealm::class.java)?.let { realm(it) } ?: Realm.getDefaultInstance()
                        realm.transaction {
                            // All elements share one class, so checking the first decides whether
                            // primary keys must be assigned before insertion.
                            if (projectRealms.first().isAutoIncrementPK()) projectRealms.initPk(realm)
                            projectRealms.forEach {
                                // Rows with a primary key are upserted, so a repeated project
                                // replaces the old row. Rows without one are always inserted.
                                if (it.hasPrimaryKey(realm)) realm.copyToRealmOrUpdate(it)
                                else realm.copyToRealm(it)
                            }
                        }
                    }
                    Single.just(it)
                    view?.onLoadProjectSuccess(it)
                    WorkLogger.d("workbenchPrezt", "loadProjectsRemotely projects:" + Gson().toJson(it))
                },
                onLoadError = { t -> WorkLogger.d("workbenchPrezt", "loadProjectsRemotely ${t.message}") })
    }

    /**
     * load projects from database
     * @return [List<ProjectInfo>] if database queries nothing, return empty list
     */
    fun loadProjectsFromCache(): List<ProjectInfo> {
        // Returns only rows for the current user, or for the empty-string user when none is logged
        // in. The list is empty if no row matches.
        return ProjectInfoRealm().query {
            equalTo("userId", AccountApiUtils.getCurrUserNo() ?: "")
        }
                .map {
                    ProjectInfo().apply {
                        projectId = it.projectId
                        projectName = it.projectName
                        projectCode = it.projectCode
                        systemCode = it.systemCode
                    }
                }
    }


    fun loadTodoList() {
        perform(todoRepo!!.listTodos(
                30,
                1,
                ReceiveRequestParam.FromSystem.all.name,
                null,
                null),
                onLoadSuccess = { view?.onLoadTodoSuccess(it) },
                onLoadError = { onLoadTodoError(it) })
    }

    private fun onLoadTodoError(it: Throwable) {
        view?.onLoadTodoFailure(it)
        WorkLogger.w("workbenchPrezt", "onLoadTodoError throwable: ", it)
    }

    /**
     * 从本地缓存获取我的应用信息
     */
    fun getMyAppsFromCache() {
        WorkLogger.d("workbenchPrezt", "getMyAppsFromCache ")
        // The `map` runs before `perform` applies `observeOn`, so flattening happens on the
        // background scheduler.
        perform(workbenchAppRepo!!.listCachedScenes().map { toZapps(it) },
                onLoadSuccess = { view?.onLoadMyAppSuccess(it) },
                onLoadError = {
                    onListMyAppCacheErr(it)
                })
    }

    private fun onListMyAppCacheErr(it: Throwable) {
        WorkLogger.e("workbenchPrezt", "getMyAppsFromCache", it)
    }

    /**
     * 获取我的应用信息, crm, oa等业务
     */
    fun getMyAppsFromServer() {
        WorkLogger.d("workbenchPrezt", "getMyAppsFromServer ")
        //统计进入我的应用列表
        TrackPoint.track("Work_enter_list_my_apps",
                BaseApp.instance.getString(R.string.work_track_tag_load_my_app))
        // Loading the user's apps is chained behind the app count request.
        loadTodoCountFirst()
    }

    private fun loadTodoCountFirst() {
        // Success and failure both go on to `loadMyAppsRemote`, so a failed count never blocks the
        // app list. The count is destructured from the result's first component and only logged.
        perform(workbenchAppRepo!!.getAppCountVer(),
                onLoadSuccess = { (count) ->
                    loadMyAppsRemote()
                    WorkLogger.i("workbenchPrezt", "App todo count: $count")
                },
                onLoadError = {
                    loadMyAppsRemote()
                    WorkLogger.w("workbenchPrezt", "getAppTodoCountInfo", it)
                }

        )
    }

    /**
     * 获取我的应用信息, crm, oa等业务
     */
    private fun loadMyAppsRemote() {
        perform(workbenchAppRepo!!.listMyAppsVer(),
                onLoadSuccess = {
                    view?.onLoadMyAppSuccess(it)
                },
                onLoadError = { onListMyAppsErr(it) })
    }

    /**
     * 从所有应用中获取我的应用信息, crm, oa等业务
     */
    private fun loadMyAppFromAllApp() {
        // Flattens all scenes the same way the cache path does, on the background scheduler.
        perform(workbenchAppRepo!!.listAllScenes().map { toZapps(it) },
                onLoadSuccess = {
                    view?.onLoadMyAppSuccess(it)
                },
                onLoadError = { onListMyAppsErr(it) })
    }

    /**
     * Keeps scene, category and app order and does not remove duplicates. For example, two scenes
     * with two categories of three apps each give 12 entries; an empty input gives an empty list.
     */
    private fun toZapps(scenes: List<ZappScene>): List<Zapp> {
        WorkLogger.d("workbenchPrezt", "toZapps scenes ${scenes.size}")
        val apps = LinkedList<Zapp>()
        if (scenes.isNotEmpty()) {
            scenes.forEach { zappScene ->
                // 每个场景下面有一系列的分类,每个分类下面有一系列的App
                zappScene.categories.forEach { apps.addAll(it.apps) }
            }
        }
        return apps
    }

    /**
     * 更新应用下载次数
     */
    fun updateDownloadCount(app: Zapp) {
        WorkLogger.d("workbenchPrezt", "updateDownloadCount scenes ${app.chName}")
        // Called directly on the caller's thread rather than through `perform`.
        workbenchAppRepo!!.updateAppDownloadCount(app)
    }

    private fun onListMyAppsErr(it: Throwable) {
        WorkLogger.e("workbenchPrezt", "getMyApps", it)
        // Here the error handler is invoked and the view is also told to show a failure state.
        components.errHandler.handle(it, false)
        view?.onLoadMyAppFailure()
    }

    fun checkNewNotifications() {
        // Failures go only to the component logger; the view keeps its previous state.
        perform(todoRepo!!.hasNewNotifications(),
                onLoadSuccess = {hasNew->
                    WorkLogger.d("workbenchPrezt", "checkNewNotifications hasNew=$hasNew")
                    view?.onNewNotification(hasNew)
                },
                onLoadError = {
                    components.logger.w("workbenchPrezt", "hasNewNotifications error:", it)
                })
    }

    fun checkWorkTodoCounts() {
        // The two requests are started back to back and complete independently.
        checkMyAppTodoCounts()
        checkTodoCount()
    }

    /**
     * 获取我的应用待办数量
     */
    private fun checkMyAppTodoCounts() {
        // Unlike `loadTodoCountFirst`, this forwards the count result to the view.
        perform(workbenchAppRepo!!.getAppCountVer(),
                onLoadSuccess = {
                    WorkLogger.d("workbenchPrezt", "getAppTodoCountInfo=$it")
                    view?.onUpdateAppTodoCountInfoOk(it)
                },
                onLoadError = {
                    WorkLogger.w("workbenchPrezt", "getAppTodoCountInfo", it)
                })
    }

    /**
     * 获取待办数量
     */
    private fun checkTodoCount() {
        perform(todoRepo!!.getTodoCount(),
                onLoadSuccess = {
                    view?.updateTodoUnreadCount(it)
                },
                onLoadError = {
                    WorkLogger.w("workbenchPrezt", "getAppTodoCountInfo", it)
                })
    }

    /**
     * Initialized during construction, so `loadCalendarList` is called when the presenter is
     * built. `switchMap` rebuilds the result each time that source emits. A null or empty list
     * yields a default `CalendarResult`. For example, 5 entries give total 5, hasMore true and the
     * first 3 mapped; 3 entries give hasMore false with all 3 mapped.
     */
    private val calendarResults: LiveData<CalendarResult> =
        CalendarApiUtils.loadCalendarList().switchMap { calendarList ->
            if (calendarList.isNullOrEmpty()) {
                MutableLiveData(CalendarResult())
            } else {
                val total = calendarList.size
                val hasMore = total > 3
                val subList = if (hasMore) {
                    calendarList.take(3)
                } else {
                    calendarList
                }
                // Copies only display fields into new `CalendarInfo` objects, preserving order.
                val calendarInfoList = subList.map {
                    CalendarInfo().apply {
                        title = it.title
                        createDate = it.createDate
                        eventStartDate = it.eventStartDate
                        eventEndtDate = it.eventEndtDate
                        isMeeting = it.isMeeting
                        isDistrub = it.isDistrub
                        isSchedule = it.isSchedule
                    }
                }

                MutableLiveData(CalendarResult().apply {
                    this.total = total
                    this.calendarInfoList = calendarInfoList
                    this.hasMore = hasMore
                })
            }
        }

    /**
     * 添加全部应用按钮
     */
    fun addAllAppButton(ctx: Context, list: ConcurrentLinkedQueue<Zapp>) {
        // Uses a safe call, so nothing happens when the repository is absent.
        workbenchAppRepo?.addAllApp(ctx, list)
    }

    /**
     * 添加任务按钮
     */
    fun addTaskButton(ctx: Context, list: ConcurrentLinkedQueue<Zapp>) {
        workbenchAppRepo?.addTaskApp(ctx, list)
    }

    /**
     * Returns the same LiveData built at construction on every call; calling it does not start a
     * new load.
     */
    fun loadCalendarData(): LiveData<CalendarResult> {
        WorkLogger.w("workbenchPrezt", "loadCalendarList()")
        return calendarResults
    }
}
