/*
 * Fetches the current user's recommended workbench apps from the remote API, drops unsupported
 * ones, caches the raw ZappInfo list per user, converts it to Zapp models and stamps each with a
 * to-do count. Both fetch methods share one pipeline: filter, then syncCache, then convert, then
 * fillTodoCount. listCachedRecommendApps reads back what syncCache wrote, under the same versioned
 * key, so it can show apps without a network call. All paths first need a non-empty employee id
 * from the session repository.
 */
package cn.com.talletia.app.work.data.impl

import android.os.Build
import android.text.TextUtils

import cn.com.talletia.app.base.data.cache.ObjectCache
import cn.com.talletia.app.work.core.basecomponents.Logger
import cn.com.talletia.app.work.data.base.Repository
import cn.com.talletia.app.work.data.cloudapi.api.WorkbenchAppApi
import cn.com.talletia.app.work.data.cloudapi.entity.zapp.ZappInfo
import cn.com.talletia.app.work.data.converter.ZappModelConverter
import cn.com.talletia.app.work.data.helper.ZappHelper
import cn.com.talletia.app.work.domain.model.AppTodoCountInfo
import cn.com.talletia.app.work.domain.model.Zapp
import cn.com.talletia.app.work.domain.repository.AppSessionRepository
import cn.com.talletia.app.work.domain.repository.RecommendAppRepository
import cn.com.talletia.framework.data.exception.IllegalStateCodedException

import io.reactivex.Single

class RecommendAppRepositoryImpl (
        private val apiService: WorkbenchAppApi,
        private val objectCache: ObjectCache,
        private val sessionRepo: AppSessionRepository,
        override val logger: Logger
) : Repository(logger), RecommendAppRepository {

    companion object {
        private const val TAG = "RecmAppRepo"
        /**
         * Both syncCache and listCachedRecommendApps build their cache key from this name, so the
         * two must stay in step or cached reads will miss.
         */
        private const val KEY_RECOMMEND_API = "cn.com.talletia.app.work_workbench_recommendapp"
    }

    override fun listRecommendApps(): Single<List<Zapp>> {
        val userId = sessionRepo.getCurrentUserEmployeeId()
        return if (userId.isNotEmpty()){
            // Caching happens before conversion, so the cache holds ZappInfo entries, which is the
            // class listCachedRecommendApps asks for.
            performSingleListResultApi(apiService.getRecommendApp(userId, "3" , ZappHelper.appEnv ,  Build.VERSION.SDK_INT))
                    .map { ZappHelper.filterUnsupportedApps(it) }
                    .flatMap { syncCache(it) }
                    .map { ZappModelConverter.convertZappInfoList(it) }
                    .map { fillTodoCount(it) }
        }else{
            // With no employee id the stream fails instead of emitting an empty list, unlike the
            // cached variant.
            Single.error(IllegalStateCodedException("no user logged in"))
        }
    }

    /**
     * 填充待办统计数
     */
    private fun fillTodoCount(zapps: List<Zapp>): List<Zapp>{
        // Mutates the given Zapp objects in place and returns the same list, so callers may ignore
        // the return value.
        var userId = sessionRepo.getCurrentUserEmployeeId()
        var key = objectCache.getCacheKey(getVersionKey("APP_COUNT"), userId)
        var appTodoCountInfo = (objectCache.get(key) as AppTodoCountInfo?)
        // With no cached count info, each msgCount is left as the converter set it rather than
        // reset to 0.
        if(appTodoCountInfo != null){
            for(oneApp in zapps){
                oneApp.msgCount = 0
                // Every entry is scanned and the last match wins; for sysCode "A" with entries A→2
                // then A→5, msgCount ends as 5.
                for (count in appTodoCountInfo!!.appSupercript){
                    if(TextUtils.equals(oneApp.sysCode, count.sysCode)){
                        oneApp.msgCount = count.number
                    }
                }
            }
        }

        return zapps
    }

    override fun listCachedRecommendApps(): Single<List<Zapp>> {
        val userId = sessionRepo.getCurrentUserEmployeeId()

        return if (userId.isEmpty()) {
            // A missing user yields an empty list here, not an error.
            Single.just(ArrayList<Zapp>(0))
        } else {
            Single.create<List<Zapp>> { emitter ->
                val cacheKey = objectCache.getCacheApiKey(getVersionKey(KEY_RECOMMEND_API), userId)
                try {
                    val collection = objectCache.getCollection(cacheKey, ZappInfo::class.java)
                    if (collection != null) {
                        logger.d(TAG, "listCachedRecommendApps cache n=${collection.size}")
                        val result = ArrayList<ZappInfo>(collection.size)
                        result.addAll(collection)
                        var listResult = ZappModelConverter.convertZappInfoList(result)
                        // The return value is dropped because fillTodoCount updates listResult in
                        // place.
                        fillTodoCount(listResult)
                        emitter.onSuccess(listResult)
                        return@create
                    }
                } catch (ignore: Exception) {
                    // Cache read failures are logged and fall through to an empty list, so this
                    // Single never errors.
                    logger.w(TAG, "get cache", ignore)
                }

                emitter.onSuccess(ArrayList<Zapp>(0))
            }
        }
    }

    /**
     * Stores the fetched apps in the current user's cache and passes them on.
     */
    private fun syncCache(zappInfos: List<ZappInfo>): Single<List<ZappInfo>> = Single.create { emitter ->
        val userId = sessionRepo.getCurrentUserEmployeeId()
        // The user id is read again here, so a logout during the request skips caching but still
        // passes the apps on.
        if (userId.isNotEmpty()) {
            val cacheKey = objectCache.getCacheApiKey(getVersionKey(KEY_RECOMMEND_API), userId)
            objectCache.update(cacheKey, zappInfos)
        } else {
            logger.e(TAG, "syncCache no uid")
        }
        emitter.onSuccess(zappInfos)
    }

    override fun listRecommendAppsVer(): Single<List<Zapp>> {
        val userId = sessionRepo.getCurrentUserEmployeeId()
        return if (userId.isNotEmpty()) {
            // Same pipeline as listRecommendApps, differing only in which API call and request
            // parameters are used.
            performSingleListResultApi(apiService.getRecommendAppVer(getBaseReqParam(userId)))
                    .map { ZappHelper.filterUnsupportedApps(it) }
                    .flatMap { syncCache(it)  }
                    .map { ZappModelConverter.convertZappInfoList(it) }
                    .map { fillTodoCount(it) }
        } else {
            Single.error(IllegalStateCodedException("no user logged in"))
        }
    }
}
