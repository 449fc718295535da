/*
 * Builds and holds the Zapp module's dependencies: three Retrofit API clients, one shared object
 * cache, and the repositories and device managers built from them. Each `by lazy` property is
 * created on first access and then reused, so building a repository also builds the APIs and cache
 * it uses. The repositories get their logger from `director`, and their session store from
 * `getComponents()`. Those sources and `getAppContext()` must return non-null values before first
 * access, or the `!!` checks throw. `getAppInfoManager` and `getAppClickHandler` instead create
 * their object under a lock on the first call and return that same object afterwards.
 */
package cn.com.talletia.app.work.core.providers.zapp

import cn.com.talletia.app.AppConfigApiUtils
import cn.com.talletia.app.base.data.cache.MemFsObjectCache
import cn.com.talletia.app.base.data.cache.ObjectCache
import cn.com.talletia.app.work.core.basecomponents.Logger
import cn.com.talletia.app.work.core.ioc.impl.AbstractProvider
import cn.com.talletia.app.work.data.cloudapi.api.ConsoleApi
import cn.com.talletia.app.work.data.cloudapi.api.HttpConstant
import cn.com.talletia.app.work.data.cloudapi.api.PlatformAppApi
import cn.com.talletia.app.work.data.cloudapi.api.WorkbenchAppApi
import cn.com.talletia.app.work.data.cloudapi.client.ApiErrorMsgParser
import cn.com.talletia.app.work.data.impl.RecommendAppRepositoryImpl
import cn.com.talletia.app.work.data.impl.TodoRepositoryImpl
import cn.com.talletia.app.work.data.impl.WorkbenchAppRepoImpl
import cn.com.talletia.app.work.device.ApkDownloadManager
import cn.com.talletia.app.work.device.AppInfoManager
import cn.com.talletia.app.work.device.impl.ApkDownloadManagerImpl
import cn.com.talletia.app.work.device.impl.AppInfoManagerImpl
import cn.com.talletia.app.work.domain.repository.RecommendAppRepository
import cn.com.talletia.app.work.domain.repository.TodoRepository
import cn.com.talletia.app.work.domain.repository.WorkbenchAppRepository
import cn.com.talletia.app.work.ui.helper.AppClickHandler
import cn.com.talletia.app.work.ui.helper.AppClickHandlerImpl
import cn.com.talletia.framework.data.utils.DefaultOkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Zapp模块依赖
 */
class ZappComponentsProvider : AbstractProvider() {

    private var appInfoManager:AppInfoManagerImpl?=null
    private var cache: MemFsObjectCache? = null
    private var dm: ApkDownloadManagerImpl? = null

    /**
     * Each API builds its own Retrofit instance on a copy of the default OkHttp client. The copy
     * adds an `ApiErrorMsgParser` interceptor, and Retrofit adds Gson conversion and RxJava2 call
     * adapters. `newBuilder()` leaves the shared default client unchanged.
     */
    val platformAppApi: PlatformAppApi by lazy {
        val retrofit = Retrofit.Builder()
            .baseUrl(HttpConstant.BASE_URL)
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .client(DefaultOkHttpClient.httpClient.value.newBuilder().addInterceptor(ApiErrorMsgParser(getComponents()!!.logger)).build())
            .build()
        retrofit.create(PlatformAppApi::class.java)
    }

    val workbenchAppApi: WorkbenchAppApi by lazy {
        val retrofit = Retrofit.Builder()
            .baseUrl(HttpConstant.BASE_URL)
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .client(DefaultOkHttpClient.httpClient.value.newBuilder().addInterceptor(ApiErrorMsgParser(getComponents()!!.logger)).build())
            .build()
        retrofit.create(WorkbenchAppApi::class.java)
    }

    /**
     * Unlike the other two APIs, this one is rooted at `HttpConstant.WORK_CONSOLE` rather than
     * `BASE_URL`.
     */
    val consoleApi: ConsoleApi by lazy {
        val retrofit = Retrofit.Builder()
            .baseUrl(HttpConstant.WORK_CONSOLE)
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .client(DefaultOkHttpClient.httpClient.value.newBuilder().addInterceptor(ApiErrorMsgParser(getComponents()!!.logger)).build())
            .build()
        retrofit.create(ConsoleApi::class.java)
    }

    /**
     * A single cache instance is passed to every repository below, so they all read and write the
     * same store.
     */
    private val fsCache: ObjectCache by lazy{
        MemFsObjectCache(getAppContext()!!)
    }
    //region Interface
    val apkDownloadManager: ApkDownloadManager by lazy{
        // The logger is looked up without a null check here, so a missing Logger fails only at the
        // `logger!!` on the next line. With Kotlin's default lazy mode, a throw leaves the value
        // unset, and the next access runs the initializer again.
        val logger = this.director.getInstanceOf(Logger::class.java)
        ApkDownloadManagerImpl(getAppContext()!!, logger!!)
    }

    /**
     * 推荐应用
     */
    val recommendAppRepository: RecommendAppRepository by lazy{
        val logger = this.director.getInstanceOf(Logger::class.java)!!
        RecommendAppRepositoryImpl(this.workbenchAppApi, this.fsCache, getComponents()!!.sessionStore, logger)
    }

    val workbenchAppRepository: WorkbenchAppRepository by lazy {
        val logger = this.director.getInstanceOf(Logger::class.java)!!
        // `{ versionId }` is a lambda, so the repository re-reads the server version each time it
        // calls it instead of fixing it at construction. A null version becomes "".
        WorkbenchAppRepoImpl(getAppContext()!!, this.platformAppApi, this.workbenchAppApi, this.consoleApi, this.fsCache,
            getComponents()!!.sessionStore, logger) { versionId }
    }

    val todoRepository: TodoRepository by lazy {
        val logger = this.director.getInstanceOf(Logger::class.java)!!
        TodoRepositoryImpl(getAppContext()!!, this.workbenchAppApi, this.fsCache, getComponents()!!.sessionStore, logger)
    }


    //endregion

    val versionId: String
        get() = AppConfigApiUtils.getServer().getVersionId() ?: ""

    @Synchronized
    fun getAppInfoManager(): AppInfoManager {
        if (appInfoManager == null){
            val logger = this.director.getInstanceOf(Logger::class.java)
            appInfoManager = AppInfoManagerImpl(getAppContext()!!, logger!!)
        }
        return appInfoManager!!
    }

    /**
     * This field is filled only by `getAppClickHandler`, and once set it is never cleared.
     */
    private var appClickHandler: AppClickHandler? = null

    @Synchronized
    fun getAppClickHandler(): AppClickHandler {
        if (appClickHandler == null)
            // The handler receives the whole components object, not selected parts of it.
            appClickHandler = AppClickHandlerImpl(getAppContext()!!, getComponents()!!)
        return appClickHandler!!
    }

}
