/*
 * Loads workbench apps, their scene groupings and their badge counts from the remote APIs, and
 * keeps copies in ObjectCache so the cached variants can answer without the network. Remote reads
 * run through a fixed chain: session check, API call, the Repository result helpers, filtering of
 * unsupported apps, a cache write, conversion to domain models with ZappModelConverter, then badge
 * filling. Badge counts are an AppTodoCountInfo stored per user under a version-suffixed
 * "APP_COUNT" key by getAppTodoCountInfo and getAppCountVer. They are read back, memory first and
 * then JSON, whenever apps are converted, so new counts only appear after one of those has run.
 * Every cache key shown carries the server version id through getVersionKey.
 */
package cn.com.talletia.app.work.data.impl

import android.os.Build
import cn.com.talletia.app.AppConfigApiUtils
import cn.com.talletia.app.work.domain.model.VersionReqParam
import android.content.Context
import android.content.res.Configuration
import android.text.TextUtils
import androidx.lifecycle.LiveData
import cn.com.talletia.app.base.data.cache.ObjectCache
import cn.com.talletia.app.work.R
import cn.com.talletia.app.work.core.basecomponents.Logger
import cn.com.talletia.app.work.data.base.Repository
import cn.com.talletia.app.work.data.cloudapi.api.ConsoleApi
import cn.com.talletia.app.work.data.cloudapi.api.HttpConstant
import cn.com.talletia.app.work.data.cloudapi.api.PlatformAppApi
import cn.com.talletia.app.work.data.cloudapi.api.WorkbenchAppApi
import cn.com.talletia.app.work.data.cloudapi.entity.zapp.AppVersionInfo
import cn.com.talletia.app.work.data.cloudapi.entity.zapp.SceneInfo
import cn.com.talletia.app.work.data.cloudapi.entity.zapp.SpaceBarUpdateReq
import cn.com.talletia.app.work.data.cloudapi.entity.zapp.ZappInfo
import cn.com.talletia.app.work.data.converter.ZappModelConverter
import cn.com.talletia.app.work.data.helper.ZappHelper
import cn.com.talletia.app.work.domain.model.AppTodoCountInfo
import cn.com.talletia.app.work.domain.model.SaveAppsReqParam
import cn.com.talletia.app.work.domain.model.Zapp
import cn.com.talletia.app.work.domain.model.ZappScene
import cn.com.talletia.app.work.domain.model.ZappType
import cn.com.talletia.app.work.domain.repository.AppSessionRepository
import cn.com.talletia.app.work.domain.repository.WorkbenchAppRepository
import cn.com.talletia.app.work.util.WorkLogger
import cn.com.talletia.framework.data.exception.IllegalStateCodedException
import cn.com.talletia.zmail.lib.calendar.CalendarApiUtils
import cn.com.talletia.zmail.lib.calendar.CalendarBean
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import java.util.Locale
import java.util.concurrent.ConcurrentLinkedQueue

/**
 * 日历小应用最大展示数量
 */
private const val CALENDAR_MAX_SIZE = 3

/**
 * app数量key前缀
 */
const val CACHE_KEY_APP_COUNT_PREFIX = "APP_COUNT"


/**
 * 拼接版本id形成完整的key
 */
 fun getVersionKey(key: String): String {
    // Example: key "APP_COUNT" with version id "v5" gives "APP_COUNT_v5", so entries written under
    // one server version sit under a different key from those of another.
    return "${key}_${AppConfigApiUtils.getServer().getVersionId()}"
}

/**
 * 获取请求参数
 */
fun getBaseReqParam(uid: String): VersionReqParam {

    // Builds the shared request body: user id, the same terminal type "3" sent by listMyApps and
    // getAllAppTodoCounts, the device SDK level as text, a fixed env JSON string and the server
    // version id.
    return VersionReqParam(userId = uid, terminalType = "3", sdkVersion = "${Build.VERSION.SDK_INT}", env = "{\"rn_ver\":\"1.02\"}", versionId = AppConfigApiUtils.getServer().getVersionId());
}

/**
 * 工作台应用相关数据实现
 *
 */
class WorkbenchAppRepoImpl(
    /**
     * context
     */
    private val context: Context,
    /**
     * 应用平台API
     */
    private val platformAppApi: PlatformAppApi,
    /**
     * 工作台应用api
     */
    private val workbenchApi: WorkbenchAppApi,
    /**
     * 获取应用角标接口
     */
    private val consoleApi: ConsoleApi,
    /**
     * 缓存
     */
    private val objectCache: ObjectCache,
    /**
     * 会话管理
     */
    private val sessionRepo: AppSessionRepository,
    /**
     * 日志记录
     */
    override val logger : Logger,

    private val getVersionId : () -> String
): Repository(logger), WorkbenchAppRepository {
    companion object{

        private const val TAG = "WorkAppRepo"

        /**
         * Base names of the API cache keys; they are public vars, so reassigning one changes the
         * key every later read and write builds from it.
         */
        var KEY_MY_APP_API = "icenter_release_workbench_myapps"
        var KEY_ALL_APP_API = "icenter_release_workbench_allapps"
        var KEY_PROJECTS_API = "icenter_release_workbench_projects"
    }

    /**
     * Order matters: unsupported apps are removed before syncCache, so the cache holds the
     * filtered SceneInfo list, and badges are filled last on the converted models.
     */
    override fun listAllScenes(): Single<List<ZappScene>> {
        val uid = sessionRepo.getCurrentUserEmployeeId()
        if (uid.isEmpty()) {
            return Single.error(IllegalStateCodedException("no user logged in"))
        }
        // The version id sent here comes from the constructor lambda getVersionId, while the cache
        // keys take theirs from AppConfigApiUtils through getVersionKey.
        return platformAppApi
            .listAllApps(uid, getVersionId(), Build.VERSION.SDK_INT, ZappHelper.appEnv)
            .performSingleListResultApi()
            .map { ZappHelper.filterUnsupportedAppsFromScenes(it) }
            .flatMap { syncCache(it) }
            .map { ZappModelConverter.convertZappScenes(it) }
            .map { fillAppsTodoCount(it, uid) }
    }



     /**
      * Never emits an error: with no user, no cached entry or any exception while reading, it
      * emits an empty list.
      */
     override fun listCachedScenes(): Single<List<ZappScene>> {
        return Single.create { emitter ->
            val uid = sessionRepo.getCurrentUserEmployeeId()
            var result: List<ZappScene> = listOf()
            if (uid.isNotEmpty()) {
                // Same key that syncCache writes, so the entry is the filtered list stored by the
                // last successful listAllScenes for this user and server version.
                val cacheKey = objectCache.getCacheApiKey(getVersionKey(KEY_ALL_APP_API), uid)
                try {
                    val cacheList = objectCache.getCollection(cacheKey, SceneInfo::class.java)
                    if (cacheList != null) {
                        val listSceneInfo = cacheList.toMutableList()
                        logger.i(TAG, "listCachedScenes size=${cacheList.size}")

                        val scenes = ZappModelConverter.convertZappScenes(listSceneInfo)
                        // fillAppsTodoCount changes the scenes in place, so its return value is
                        // not needed here.
                        fillAppsTodoCount(scenes, uid)
                        result = scenes
                    }
                    else{
                        logger.i(TAG, "listCachedScenes no cache ")

                    }
                } catch (e: Exception) {
                    logger.e(TAG, "listCachedScenes", e)
                }
            }

            emitter.onSuccess(result)
        }
    }


    /**
     * 填充角标
     */
    private fun fillAppsTodoCount(
        scenes: List<ZappScene>,
        uid : String
    ): List<ZappScene> {
        // Looks in memory first and parses the stored JSON only on a miss; when both miss, the
        // scenes come back untouched and keep whatever msgCount the converter gave them.
        var info = objectCache.getObjectFromMem(
            objectCache.getCacheKey(
                getVersionKey("APP_COUNT"),
                uid
            )
        ) as AppTodoCountInfo?
        if (info == null){
            info = AppTodoCountInfo.fromJson(
                objectCache.getJsonString(
                    objectCache.getCacheKey(
                        getVersionKey("APP_COUNT"),
                        uid
                    )
                )
            )
        }
        if (info == null) {
            return scenes
        }

        // Each app is reset to 0 and then takes the number of the superscript entry with the same
        // sysCode. With entries {A:5, B:2}, app A gets 5 and app C stays 0. If two entries share a
        // sysCode the later one wins, and TextUtils.equals also matches two null codes.
        for (scene in scenes) {
            scene.categories.forEach {category ->
                category.apps.forEach { app ->
                    app.msgCount = 0
                    info.appSupercript.forEach {
                        if (TextUtils.equals(it.sysCode,app.sysCode)) {
                            app.msgCount = it.number
                            WorkLogger.d(TAG, "setMsgCount ${app.chName}, ${it.number}")
                        }
                    }
                }
            }
        }
        return scenes
    }

    /**
     * Here the cache is written before filterUnsupportedApps, so the my-apps cache holds the list
     * as the API returned it.
     */
    override fun listMyApps(): Single<List<Zapp>> {
        val s = sessionRepo.getCurrentUserEmployeeId()
        if (s.isEmpty()) {
            return Single.error(IllegalStateCodedException("no user id"))
        }

        return workbenchApi
            .listMyApps(s, "3", ZappHelper.appEnv, Build.VERSION.SDK_INT)
            .performSingleListResultApi()
            .flatMap { syncMyAppCache(it) }
            .map { ZappHelper.filterUnsupportedApps(it) }
            .map { ZappModelConverter.convertZappInfoList(it) }
            .map { fillTodoCount(it) }
    }

    /**
     * Flat-list counterpart of fillAppsTodoCount that reads the user id itself: the same
     * memory-then-JSON lookup and the same reset to 0 followed by a sysCode match on each Zapp.
     */
    private fun fillTodoCount(zapps: List<Zapp>): List<Zapp> {
        val s = sessionRepo.getCurrentUserEmployeeId()
        var info = objectCache.getObjectFromMem(
            objectCache.getCacheKey(
                getVersionKey("APP_COUNT"),
                s
            )
        ) as AppTodoCountInfo?
        if (info == null){
            info = AppTodoCountInfo.fromJson(
                objectCache.getJsonString(
                    objectCache.getCacheKey(
                        getVersionKey("APP_COUNT"),
                        s
                    )
                )
            )
        }
        if (info == null) {
            return zapps
        }

        for (it in zapps) {
            it.msgCount = 0
            info.appSupercript.forEach { x ->
                if (TextUtils.equals(it.sysCode, x.sysCode)) {
                    it.msgCount = x.number
                }
            }
        }

        return zapps
    }

    override fun listCachedMyApps(): Single<List<Zapp>> {
        return Single.create { emitter ->
            val uid = sessionRepo.getCurrentUserEmployeeId()
            if (uid.isNotEmpty()) {
                val cacheKey = objectCache.getCacheApiKey(getVersionKey(KEY_MY_APP_API), uid)
                try {
                    val cacheList = objectCache.getCollection(cacheKey, ZappInfo::class.java)

                    if (cacheList != null) {
                        logger.d(TAG, "MyAppCache list uid=${uid},cache size=${cacheList.size}")
                        val listSceneInfo = cacheList.toMutableList()
                        val apps = ZappModelConverter.convertZappInfoList(listSceneInfo)
                        fillTodoCount(apps)
                        // return@create stops after this success, so the empty fallback below is
                        // reached only with no user, no cached entry or a failed read.
                        emitter.onSuccess(apps)
                        return@create
                    }
                } catch (e: Exception) {
                    logger.e(TAG, "MyAppCache list ", e)
                }
            }

            logger.d(TAG, "MyAppCache list uid=${uid},cache empty")

            emitter.onSuccess(ArrayList(0))
        }
    }




    /**
     * No session check; appId also serves as the description string.
     */
    override fun findAppById(appId: String): Single<Zapp> {
        return platformAppApi
            .findByAppId(appId, ZappHelper.appEnv, Build.VERSION.SDK_INT)
            .performSingleResultApi(appId)
            .map {
                ZappModelConverter.convertZappInfoToModel(it)
            }
    }

    /**
     * Fire-and-forget: it subscribes itself on the io scheduler and only logs the outcome, so
     * callers get no completion signal and no Disposable.
     */
    override fun updateAppDownloadCount(app: Zapp) {
        // This URL is only folded into the request description for logging; the API call receives
        // just the request object.
        val url = "http://mdm.example/emp/appmc/app/usage/download"

        val request = AppVersionInfo().apply {
            device_brand = Build.BRAND
            device_mode = Build.MODEL
            device_uuid = ""
            id = app.versionId
            os = 2
            pre_id = ""
            sdk_ver = "${Build.VERSION.SDK_INT}"
        }

        // A null version id is only logged; the request is still sent.
        if (request.id == null) {
            logger.e(TAG, "app detail info ' id  is null")
        }
        val requestInfo = url.getRequestInfo("uid=${sessionRepo.getCurrentUserEmployeeId()}," + request.toString())
        logger.i(TAG, "request updateAppDownloadCount requestInfo=$requestInfo")

        workbenchApi
            .updateDownloadCount(request)
            .performCompletableApi(requestInfo)
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .subscribe({
                logger.i(TAG, "updateDownloadCount done ")
            }, {
                logger.w(TAG, "updateDownloadCount error", it)
            })
    }

    override fun updateWorkBenchServices(barIds: List<String>): Completable {
        val s = sessionRepo.getCurrentUserEmployeeId()
        if (s.isEmpty()) {
            return Completable.error(IllegalStateCodedException("no user id"))
        }

        val req = SpaceBarUpdateReq().apply {
            bar = barIds
            employeeShortId = s
        }

        // ignoreElement drops the response body, so the Completable finishes when the
        // single-result helper succeeds.
        return workbenchApi
            .workBenchUpdateServices(req)
            .performSingleResultApi("")
            .ignoreElement()
    }

    /**
     * doOnSuccess stores the counts before the subscriber receives them, so fill methods called
     * afterwards see the new badges.
     */
    override fun getAppTodoCountInfo(): Single<AppTodoCountInfo> {
        val uid = sessionRepo.getCurrentUserEmployeeId()
        if (TextUtils.isEmpty(uid)) {
            return Single.error(IllegalStateCodedException("no user id"))
        }
        val requestInfo ="superscript/getSuperscript".getRequestInfo("uid=${uid}")
        return consoleApi
            .getAllAppTodoCounts(
                HttpConstant.GET_ALL_APPS_TODO_COUNTS_FULL_URL,
                uid, ZappHelper.appEnv, Build.VERSION.SDK_INT,"3"
            )
            .performSingleResultApi(requestInfo)
            .doOnSuccess {
                syncAppTodoCountCache(it, uid)
             }
    }

    /**
     * Writes under getCacheKey with the version-suffixed APP_COUNT key, the key the fill methods
     * read, and returns its input unchanged.
     */
    private fun syncAppTodoCountCache(
        appTodoCountInfo: AppTodoCountInfo,
        uid: String
    ): AppTodoCountInfo {
        val cacheKey = objectCache.getCacheKey(getVersionKey("APP_COUNT"), uid)
        objectCache.update(cacheKey, appTodoCountInfo)
        return appTodoCountInfo
    }

    /**
     * Emits the cached counts, trying memory first and then the stored JSON, and signals an error
     * when neither has them; the key here is built with getCacheApiKey.
     */
    override fun getAppTodoCountInfoCache():Single<AppTodoCountInfo>{
        return Single.create {emitter->
            var info =  objectCache.getObjectFromMem(objectCache.getCacheApiKey(getVersionKey("APP_COUNT"), sessionRepo.getCurrentUserEmployeeId())) as AppTodoCountInfo?
            if (info == null) {
                 info = AppTodoCountInfo.fromJson(objectCache.getJsonString(objectCache.getCacheApiKey(getVersionKey("APP_COUNT"), sessionRepo.getCurrentUserEmployeeId())))

                if(info != null){
                    emitter.onSuccess(info)
                }else{
                    emitter.onError(Exception("appTodoCountInfo is null"))
                }
            }else{
                emitter.onSuccess(info)
            }
        }
    }




    /**
     * Passes the calendar LiveData straight through from CalendarApiUtils, without the Rx result
     * helpers.
     */
    override fun loadCalendarList() : LiveData<List<CalendarBean>>{
        return CalendarApiUtils.loadCalendarList()
    }

    /**
     * Appends a synthetic all-apps entry at the end of the queue. Both names come from one string
     * resource resolved under Chinese and English whatever the device language is. Its badge is
     * the total from the cached counts, or 0 when nothing is cached.
     */
    override fun addAllApp(ctx: Context, list: ConcurrentLinkedQueue<Zapp>) {
        val zapp = Zapp()
        zapp.chName =
            getLocaleStringResource(Locale("zh"), R.string.work_all_apps, ctx = ctx)
        zapp.enName =
            getLocaleStringResource(Locale("en"), R.string.work_all_apps, ctx = ctx)
        zapp.sysCode = "CODE_MORE"
        zapp.type = ZappType.INTERNAL_LINK
        val cacheKey = objectCache.getCacheKey(getVersionKey("APP_COUNT"), sessionRepo.getCurrentUserEmployeeId())
        var info = objectCache.getObjectFromMem(cacheKey) as AppTodoCountInfo?
        if (info == null) {
            info = AppTodoCountInfo.fromJson(objectCache.getJsonString(cacheKey))
        }
        if (info != null) {
            zapp.msgCount = info!!.total
        } else {
            WorkLogger.w(TAG, "addAllApp msg count = 0. " + "(info: " + "AppTodoCountInfo " + " is null)")
            zapp.msgCount = 0
        }
        list.add(zapp)
    }

    /**
     * Appends a fixed task entry with sysCode "100003" and no badge; unlike addAllApp it sets no
     * type.
     */
    override fun addTaskApp(ctx: Context,  list :ConcurrentLinkedQueue<Zapp>){
        val zapp0 = Zapp()
        zapp0.chName = getLocaleStringResource(Locale("zh"), R.string.work_task, ctx = ctx)
        zapp0.enName = getLocaleStringResource(Locale("en"), R.string.work_task, ctx = ctx)
        zapp0.sysCode = "100003"
        zapp0.msgCount = 0
        list.add(zapp0)
    }
    /**
     * Same chain as listMyApps, including the cache write before filtering, but the request is the
     * shared body from getBaseReqParam.
     */
    override fun listMyAppsVer(): Single<List<Zapp>> {
        val s = sessionRepo.getCurrentUserEmployeeId()
        if (s.isEmpty()) {
            return Single.error(IllegalStateCodedException("no user id"))
        }

        return workbenchApi
            .getMyAppsVer(getBaseReqParam(s))
            .performSingleListResultApi()
            .flatMap { syncMyAppCache(it) }
            .map { ZappHelper.filterUnsupportedApps(it) }
            .map { ZappModelConverter.convertZappInfoList(it) }
            .map { fillTodoCount(it) }
    }

    /**
     * Same flow as getAppTodoCountInfo with a VersionReqParam body; the cache write is done inline
     * rather than through syncAppTodoCountCache.
     */
    override fun getAppCountVer(): Single<AppTodoCountInfo> {
        val uid = sessionRepo.getCurrentUserEmployeeId()
        if (TextUtils.isEmpty(uid)) {
            return Single.error(IllegalStateCodedException("no user id"))
        }

        val requestInfo ="superscript/getSuperscript".getRequestInfo("uid=${uid}")
        return consoleApi
            .getSuperscript(HttpConstant.GET_ALL_APPS_TODO_COUNTS_FULL_URL, getBaseReqParam(uid))
            .performSingleResultApi(requestInfo)
            .doOnSuccess {
                val cacheKey = objectCache.getCacheKey(getVersionKey("APP_COUNT"), uid)
                objectCache.update(cacheKey, it)
            }
    }

    /**
     * Sends the chosen app ids with the base request; the server's result value is discarded by
     * ignoreElement.
     */
    override fun saveMyApps(appIds: List<String>): Completable {
        val s = sessionRepo.getCurrentUserEmployeeId()
        if (s.isEmpty()) {
            return Completable.error(IllegalStateCodedException("no user id"))
        }

        val param = SaveAppsReqParam(getBaseReqParam(s), appIds)

        return workbenchApi
            .saveMyApps(param)
            .performSingleResultApi("")
            .ignoreElement()
    }

    /**
     * The write runs inside Single.create, so it happens when flatMap subscribes to it. The list
     * is passed on unchanged; without a user nothing is stored, but the list is still emitted.
     */
    private fun syncCache(zappInfos: List<SceneInfo>): Single<List<SceneInfo>> {
        return Single.create { emitter ->
            val s = sessionRepo.getCurrentUserEmployeeId()

            if (s.isNotEmpty()) {
                val cacheApiKey = objectCache. getCacheApiKey(
                    getVersionKey(KEY_ALL_APP_API), s
                )
                objectCache.update(cacheApiKey, zappInfos)
            } else {
                logger.w(TAG, "syncCache no uid")
            }

            emitter.onSuccess(zappInfos)
        }
    }

    /**
     * Same as syncCache but for the my-apps key; the size log runs when flatMap calls this method,
     * before the cache write.
     */
    private fun syncMyAppCache(zappInfos: List<ZappInfo>): Single<List<ZappInfo>> {
        logger.d(TAG, "MyAppCache sync apps size=${zappInfos.size}")
        return Single.create { emitter ->
            val s = sessionRepo.getCurrentUserEmployeeId()

            if (s.isNotEmpty()) {
                val cacheApiKey =
                    objectCache.getCacheApiKey(getVersionKey(KEY_MY_APP_API), s)
                objectCache.update(cacheApiKey, zappInfos)
            } else {
                logger.w(TAG, "MyAppCache sync no uid")
            }

            emitter.onSuccess(zappInfos)
        }
    }

    /**
     * 根据不同的语言去取国际化对应资源
     *
     * @param requestedLocale
     * @param resourceId
     * @return text
     */
    private fun getLocaleStringResource(
        requestedLocale: Locale,
        resourceId: Int,
        ctx: Context
    ): String {
        val res = ctx.resources
        val conf = res.configuration
        // A copy of the configuration is changed so the resources of ctx keep their own locale;
        // createConfigurationContext then resolves resourceId under requestedLocale.
        val newConf = Configuration(conf)
        newConf.setLocale(requestedLocale)
        val localizedContext = ctx.createConfigurationContext(newConf)
        return localizedContext.getText(resourceId).toString()
    }



}
