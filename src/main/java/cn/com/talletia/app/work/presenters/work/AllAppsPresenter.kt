package cn.com.talletia.app.work.presenters.work

import cn.com.talletia.app.work.core.ioc.AppComponents
import cn.com.talletia.app.work.domain.repository.WorkbenchAppRepository
import cn.com.talletia.app.work.presenters.AbstractPresenter
import cn.com.talletia.app.work.ui.base.AllAppsView
import cn.com.talletia.app.work.ui.mapper.ZappViewModelMapper
import cn.com.talletia.app.work.util.WorkLogger
import io.reactivex.observers.DisposableCompletableObserver
import java.util.concurrent.TimeUnit

/**
 * The cache read may take at most 2000 ms. Past that, timeout raises an error, which goes to the
 * error branch and still moves on to the server load.
 */
private const val GET_CACHED_All_APP_TIMEOUT = 2000L

class AllAppsPresenter(components: AppComponents, view: AllAppsView) : AbstractPresenter<AllAppsView>(components, view) {
    /**
     * This is non-null asserted, so construction throws a NullPointerException if the components
     * have no WorkbenchAppRepository.
     */
    private val appRepo = components.getInstanceOf(WorkbenchAppRepository::class.java)!!

    companion object {
        private const val TAG = "AllAppsPrezt"
    }

    /**
     * 列出全部应用
     */
    fun listAllApps() {
        WorkLogger.d(TAG, "listAllApps ")
        // The server load is chained from the cache step, so this one call runs both stages in
        // order.
        listAllAppsFromCache()
    }

    /**
     * 更新应用角标（或代办事项数量）数据
     */
    fun checkMyAppTodoCounts() {
        // Failures here are only logged, so the view keeps whatever badge data it already shows.
        perform(appRepo.getAppCountVer(), { todoCountInfo ->
            WorkLogger.d(TAG, "getAppTodoCountInfo=$todoCountInfo")
            view?.onUpdateAppTodoCountInfoOk(todoCountInfo)
        }, {
            WorkLogger.w(TAG, "getAppTodoCountInfo", it)
        })
    }

    /**
     * 加载本地缓存的代办事项数量信息
     */
    fun loadCachedTodoCountInfo() {
        perform(appRepo.getAppTodoCountInfoCache(), { todoCountInfo ->
            view?.onLoadCachedAppTodoCountInfoOk(todoCountInfo)
        }, {
            WorkLogger.w(TAG, "getAppTodoCountInfoCache", it)
        })
    }

    /**
     * 从本地缓存加载所有应用数据
     */
    private fun listAllAppsFromCache() {
        WorkLogger.d(TAG, "listAllAppsFromCache ")
        // The server request starts only after the cache step ends. On a cache hit the view
        // therefore gets two lists: the cached one via onLoadCachedAllAppsSuccess, then the fresh
        // one via onLoadAllAppsSuccess.
        perform(appRepo.listCachedScenes()
                .timeout(GET_CACHED_All_APP_TIMEOUT, TimeUnit.MILLISECONDS)
                .map { ZappViewModelMapper.mapScenesToListItem(it) }, {
            view?.onLoadCachedAllAppsSuccess(it)
            listAllAppsFromServer()
        }, {
            // A cache error or timeout still falls through to the server request, and it is only
            // logged, never shown in the view.
            listAllAppsFromServer()
            WorkLogger.w(TAG, "Failed to load cache \"All Apps\" data", it)
        })
    }

    /**
     * 从服务器加载所有应用数据
     */
    private fun listAllAppsFromServer() {
        WorkLogger.d(TAG, "listAllAppsFromServer ")
        perform(appRepo.listAllScenes()
                .map { ZappViewModelMapper.mapScenesToListItem(it) }, { dataList ->
            view?.onLoadAllAppsSuccess(dataList)
        }, { e ->
            handleLoadAllAppsErr(e)
        })
    }

    private fun handleLoadAllAppsErr(e: Throwable) {
        WorkLogger.w(TAG, "listAllApps ", e)
        // List-load errors go to the shared handler with false, while save errors below pass true.
        // The view switches to its error state separately.
        components.errHandler.handle(e, false)
        view?.onLoadAllAppsError()
    }

    fun updateWorkBenchServiceBar(ids: List<String>) {
        WorkLogger.d(TAG, "updateWorkBenchServiceBar $ids")
        // Progress is shown before the request and hidden on both completion and error.
        view?.showProgress()
        // build flavor is fixed to "ctyun"; only the "icenter" flavor updates workbench services
        val addMyAppsObservable = when ("ctyun") {
            "icenter" -> appRepo.updateWorkBenchServices(ids)
            else -> appRepo.saveMyApps(ids)
        }
        perform(addMyAppsObservable, object : DisposableCompletableObserver() {
            override fun onComplete() {
                WorkLogger.d(TAG, "updateWorkBenchServiceBar onComplete")
                view?.updateServicesSuccess()
                view?.hideProgress()
            }

            override fun onError(e: Throwable) {
                WorkLogger.e(TAG, "updateWorkBenchServiceBar error")
                components.errHandler.handle(e, true)
                view?.hideProgress()
            }
        })
    }
}
