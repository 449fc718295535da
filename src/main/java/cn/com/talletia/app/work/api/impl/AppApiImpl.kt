/*
 * Adds an app to the signed-in user's own app list by combining two locally cached lists and
 * sending the result to the server. addToMyApp reads the cached own apps and the cached full app
 * catalogue, both keyed by the current user number. It builds the ordered list of server ids,
 * appends the new app's id, and saves the list through a lazily created Retrofit service on a
 * background coroutine. Callers see the outcome only through the returned LiveData, and each path
 * ends by posting one value. Server responses pass through handleResponse, which turns failures
 * into exceptions that the save step converts to false.
 */
package cn.com.talletia.app.work.api.impl

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import cn.com.talletia.account.AccountApiUtils
import cn.com.talletia.app.base.data.cache.MemFsObjectCache
import cn.com.talletia.app.base.data.cache.ObjectCache
import cn.com.talletia.app.base.ui.BaseApp
import cn.com.talletia.app.work.api.AppApi
import cn.com.talletia.app.work.core.basecomponents.impl.FileLogger
import cn.com.talletia.app.work.data.cloudapi.api.HttpConstant
import cn.com.talletia.app.work.data.cloudapi.api.WorkbenchAppApi
import cn.com.talletia.app.work.data.cloudapi.client.ApiErrorMsgParser
import cn.com.talletia.app.work.data.cloudapi.entity.zapp.SceneInfo
import cn.com.talletia.app.work.data.cloudapi.entity.zapp.SpaceBarUpdateReq
import cn.com.talletia.app.work.data.cloudapi.entity.zapp.ZappInfo
import cn.com.talletia.app.work.data.converter.ZappModelConverter
import cn.com.talletia.app.work.data.impl.WorkbenchAppRepoImpl
import cn.com.talletia.app.work.data.impl.getBaseReqParam
import cn.com.talletia.app.work.data.impl.getVersionKey
import cn.com.talletia.app.work.domain.model.SaveAppsReqParam
import cn.com.talletia.app.work.domain.model.Zapp
import cn.com.talletia.app.work.domain.model.ZappScene
import cn.com.talletia.app.work.util.WorkLogger
import cn.com.talletia.framework.base.response.BaseResponse
import cn.com.talletia.framework.data.exception.InvalidServerResponseException
import cn.com.talletia.framework.data.exception.ServiceApiFailureError
import cn.com.talletia.framework.data.utils.DefaultOkHttpClient
import java.util.LinkedList
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

object AppApiImpl :AppApi {
    private val TAG = "AppApiImpl"
    /**
     * Ten seconds in milliseconds (10 * 1000 = 10000), the unit withTimeoutOrNull takes; when it
     * expires, the save counts as failed.
     */
    private const val REQ_TIME_OUT: Long = 10 * 1000
    /**
     * Read only when workbenchAppApi is first created, so changing it after the first save has no
     * effect on the service.
     */
    var baseUrl = HttpConstant.BASE_URL
    /**
     * Shared by this object's own logging and the error-parsing interceptor installed in
     * createApi.
     */
    val logger = FileLogger()
    /**
     * Created on first access, so cache setup waits until a listing is first needed.
     */
    private val fsCache: ObjectCache by lazy {
        MemFsObjectCache(BaseApp.instance)
    }

    /**
     * Builds a Retrofit service of type T with Gson for JSON and RxJava2 return types supported.
     * Its client comes from newBuilder on the shared one, so only this copy gains
     * ApiErrorMsgParser. Reified T lets T::class.java be passed to create.
     */
    private inline fun <reified T : Any> createApi(baseUrl: String): T {
        return Retrofit.Builder()
            .baseUrl(baseUrl)
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .client(DefaultOkHttpClient.httpClient.value.newBuilder().addInterceptor(ApiErrorMsgParser(logger)).build())
            .build()
            .create(T::class.java)
    }

    private val workbenchAppApi: WorkbenchAppApi by lazy { createApi<WorkbenchAppApi>(baseUrl) }

    /**
     * Returns the LiveData at once; every value is delivered with postValue, so even the early
     * results arrive later on the main thread. The ids already owned are collected before the new
     * one is appended, so the saved list keeps the existing order with the new app last.
     */
    override fun addToMyApp(appId: String): LiveData<Boolean> {
        val result = MutableLiveData<Boolean>()
        // A missing or unreadable own-app cache, or no signed-in user, ends with false and no
        // request.
        val myApps: List<Zapp> = listCachedMyApps() ?: run {
            result.postValue(false)
            return result
        }
        val myAppIds = ArrayList<String>()
        for (app in myApps) {
            // Already owned: report success without contacting the server; the remaining ids are
            // not needed then.
            if (appId == app.appId) {
                result.postValue(true)
                return result
            }
            myAppIds.add(app.serverId)
        }
        // The full catalogue supplies the new app's serverId; without it the app cannot be
        // resolved, so false.
        val allApps: List<Zapp> = listCachedApps() ?: run {
            result.postValue(false)
            return result
        }

        // An app listed in several categories adds its serverId more than once; with no match no
        // request is sent and false is posted.
        if (allApps.none { appId == it.appId }) {
            result.postValue(false)
            return result
        }
        allApps.forEach {
            if (appId == it.appId) {
                myAppIds.add(it.serverId)
            }
        }
        // Runs on GlobalScope, so the request is not tied to any screen and continues if the
        // observer goes away.
        GlobalScope.launch {
            // withTimeoutOrNull yields null on timeout, which falls into the false branch like a
            // failed save.
            val b = withTimeoutOrNull(REQ_TIME_OUT) { updateWorkBenchServices(myAppIds) }
            if (b == true) {
                result.postValue(true)
            } else {
                result.postValue(false)
            }
        }

        return result
    }

    /**
     * 查询首页数据
     */
    private fun listCachedApps(): List<Zapp>? {
        // A null user number becomes empty, and both mean there is no cache to read.
        var uid = AccountApiUtils.getCurrUserNo() ?: ""
        if (uid.isEmpty()) {
            return null
        }
        // The key combines the versioned all-apps key with the user number, so each user reads
        // only their own cached catalogue.
        val cacheApiKey =
            fsCache.getCacheApiKey(getVersionKey(WorkbenchAppRepoImpl.KEY_ALL_APP_API), uid)
        // Read or conversion errors are logged and reported as null, the same as an absent cache.
        return try {
            val scs = fsCache.getCollection(cacheApiKey, SceneInfo::class.java)
            if (scs != null) {
                val list = ArrayList(scs)
                logger.i(TAG, "listCachedScenes size=${scs.size}")
                toZapps(ZappModelConverter.convertZappScenes(list))
            } else {
                logger.i(TAG, "listCachedScenes no cache ")
                null
            }

        } catch (e: Exception) {
            logger.e(TAG, "listCachedScenes", e)
            null
        }
    }
/**
 * 查询缓存的我的应用
 */
private fun listCachedMyApps(): List<Zapp>? {
    var uid = AccountApiUtils.getCurrUserNo() ?: ""
    if (uid.isEmpty()) {
        return null
    }
    // Same user-scoped key scheme as listCachedApps, built from the own-app key instead.
    val cacheApiKey = fsCache.getCacheApiKey(getVersionKey(WorkbenchAppRepoImpl.KEY_MY_APP_API), uid)
    return try {
        val zappInfos = fsCache.getCollection(cacheApiKey, ZappInfo::class.java)
        if (zappInfos != null) {
            logger.d(TAG, "MyAppCache list uid=$uid,cache size=${zappInfos.size}")
            ZappModelConverter.convertZappInfoList(ArrayList(zappInfos))
        } else {
            null
        }
    } catch (e: Exception) {
        logger.e(TAG, "MyAppCache list ", e)
        null
    }

}

    /**
     * Flattens scenes into their categories' apps in order, keeping duplicates. For example, two
     * scenes with one category of three apps each give six entries, and no scenes give an empty
     * list.
     */
    private fun toZapps(scenes: List<ZappScene>): List<Zapp> {
        WorkLogger.d(TAG, "toZapps scenes ${scenes.size}")
        val result = LinkedList<Zapp>()
        if (scenes.isNotEmpty()) {
            scenes.forEach {
                it.categories.forEach { category ->
                    result.addAll(category.apps)
                }
            }
        }
        return ArrayList(result)
    }

    /**
     * Returns true only when the server accepts the list. handleResponse either returns a non-null
     * body or throws, and every Exception it or the call raises is logged here and becomes false.
     */
    suspend fun updateWorkBenchServices(barIds: List<String>): Boolean {
        val uid = AccountApiUtils.getCurrUserNo() ?: ""
        if (uid.isEmpty()) {
            return false
        }


        try {
            if ("ctyun" == "icenter") {
                val spaceUpdateReq = SpaceBarUpdateReq()
                spaceUpdateReq.bar = barIds
                spaceUpdateReq.employeeShortId = uid
                val resp = workbenchAppApi.workBenchUpdateServicesSync(spaceUpdateReq)
                return handleResponse(resp) != null
            } else {
                // Sends the base request parameters for the user together with the given id list.
                val saveReq = SaveAppsReqParam(getBaseReqParam(uid), barIds)
                val resp = workbenchAppApi.saveMyAppsSync(saveReq)
                return handleResponse(resp) != null
            }


        } catch (ex: Exception) {
            logger.e(TAG, "updateWorkBenchServices", ex)
        }
        return false

    }

    /**
     * 处理网络请求结果。
     * @param response 网络请求结果
     */
    private fun <T> handleResponse(response: BaseResponse<T>): T? {
        // Success with a body returns it, and success without a body throws
        // InvalidServerResponseException. Any other response is logged and thrown as
        // ServiceApiFailureError carrying the service code and message, so callers never receive
        // null.
        when {
            response.isSuccess && response.bo != null -> return response.bo!!
            response.isSuccess && response.bo == null -> {
                throw InvalidServerResponseException("bo is null.")
            }
            else -> {
                logger.d(TAG, " not success code=${response.svcCode},msg=${response.message}")
                throw ServiceApiFailureError.create(
                    response.svcCode, "response msg:" + response.message
                )
            }
        }
    }
}
