/*
 * Holds the single app-wide configuration and its load status, both exposed as LiveData. Loading
 * goes through loadAppConfig, which reads the local cache first or queries the remote source.
 * Every successful result passes through setAppConfig, which rebuilds the module lookup map and
 * posts both the config and an AppConfigStatus. The readers getAppConfig, getBaseConfig,
 * getModuleConfig and isModuleAvailable depend on what setAppConfig last stored. cleanAppConfig
 * resets everything and can also wipe the local cache.
 */
package cn.com.talletia.app.repository

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import cn.com.talletia.app.AppConfig
import cn.com.talletia.app.AppConfigLogger
import cn.com.talletia.app.AppConfigStatus
import cn.com.talletia.app.datasource.AppConfigDataLocalSource
import cn.com.talletia.app.datasource.AppConfigDataRemoteSource
import cn.com.talletia.framework.base.mvvm.repository.BaseRepository
import cn.com.talletia.framework.data.model.Status
import cn.com.talletia.framework.data.utils.TraceUtil

import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

object AppConfigRepository : BaseRepository<AppConfigDataLocalSource, AppConfigDataRemoteSource>(
        AppConfigDataLocalSource(), AppConfigDataRemoteSource()
) {

    const val TAG = "AppConfig"

    var dispose: Disposable? = null

    /**
     * Starts as null and is written by setAppConfig through postValue, so a new config only
     * becomes readable here once the main thread runs the posted task.
     */
    var appConfigLiveData = MutableLiveData<AppConfig?>(null)

    /**
     * Starts Idle; setAppConfig moves it to Success carrying the config, or to Failed when given
     * null.
     */
    var appConfigStatusLiveData: MutableLiveData<AppConfigStatus> = MutableLiveData(AppConfigStatus(Status.Idle))

    /**
     * Maps each detail's modelCode to that detail. It is rebuilt on every setAppConfig, so it is
     * empty after a null config, and a later detail with a repeated code replaces the earlier one.
     */
    private val moduleConfig = HashMap<String, AppConfig.Detail>()

    /**
     * 获取 api（接口）配置，一般调用一次后，全局数据使用
     */
    fun loadAppConfig(withLocal: Boolean = true): Observable<AppConfig> {
        AppConfigLogger.d("loadAppConfig return async")
        // Observable.create is lazy: nothing is read until a subscriber arrives, and each
        // subscription repeats the load.
        return Observable.create<AppConfig> {
            // With withLocal true, a cached config skips the network entirely; with false, the
            // remote source is always queried.
            if (withLocal) {
                createAppConfigLocalLoadObserver(it)
            } else {
                createAppConfigRemoveLoadObserver(it)
            }
        }
    }

    fun initAppConfigLocal() {
        val config = localDataSource.loadAppConfig()
        AppConfigLogger.d("initAppConfigLocal Local")
        if (config != null) {
            AppConfigLogger.d("initAppConfigLocal Local exists")
            setAppConfig(config)
        }
    }

    /**
     * Emits the cached config synchronously on the subscribing thread and then completes. With no
     * cache it delegates to the remote path, so the returned Any is either the AppConfig or the
     * remote Disposable.
     */
    internal fun createAppConfigLocalLoadObserver(it: ObservableEmitter<AppConfig>): Any {
        //先尝试读取本地数据
        val local = localDataSource.loadAppConfig()
        return local?.also { config ->
            AppConfigLogger.d("initAppConfigLocal Local exists")
            setAppConfig(config)
            it.onNext(config)
            it.onComplete()
        } ?: run {
            createAppConfigRemoveLoadObserver(it)
        }
    }

    /**
     * Switches to the main thread before doOnSuccess so setAppConfig runs there, then moves to an
     * io thread before forwarding to the emitter. Remote errors reach the emitter as onError
     * without touching the stored config. Setting the disposable on the emitter lets a downstream
     * dispose cancel the remote request.
     */
    internal fun createAppConfigRemoveLoadObserver(it: ObservableEmitter<AppConfig>): Disposable {
        //加载在线配置
        return remoteDataSource.loadAppConfig()
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSuccess { config ->
                    setAppConfig(config)
                }
                .observeOn(Schedulers.io())
                .subscribe({ config ->
                    it.onNext(config)
                    it.onComplete()
                }, { error ->
                    it.onError(error)
                }).also { d -> it.setDisposable(d) }
    }


    /**
     * Central writer: a non-null value becomes Success status and refills moduleConfig, while null
     * becomes Failed and leaves the map empty. Example: details with codes A and B make only A and
     * B resolvable.
     */
    internal fun setAppConfig(value: AppConfig?) {
        AppConfigLogger.d("AppConfig", "setAppConfig: $value")
        val toStatus = value?.let {
            AppConfigStatus(Status.Success(it), it)
        } ?: AppConfigStatus(Status.Failed())

        // Cleared first so codes from the previous config do not linger.
        moduleConfig.clear()

        value?.also { configValue ->
            configValue.details?.run {
                forEach {
                    moduleConfig[it.modelCode] = it
                }
            }
        }

        appConfigLiveData.postValue(value)
        appConfigStatusLiveData.postValue(toStatus)

    }


    /**
     * 返回当前配置，可能为 null；withLocalCache 为 true 且尚未加载时从本地缓存读取
     */
    fun getAppConfig(withLocalCache: Boolean = false): AppConfig? {
        AppConfigLogger.d("AppConfig", "getAppConfig appConfigLiveData.value =  ${appConfigLiveData.value}")
        // With no posted config yet and withLocalCache set, the cached copy is applied through
        // setAppConfig and returned directly, because the posted LiveData value is not readable
        // until the main thread handles it.
        if (withLocalCache && appConfigLiveData.value == null) {
            return localDataSource.loadAppConfig()?.also { configValue ->
                setAppConfig(configValue)
            }
        }
        return appConfigLiveData.value
    }

    fun liveAppConfig(): LiveData<AppConfig?> {
        return appConfigLiveData
    }

    fun liveAppConfigStatus(): LiveData<AppConfigStatus> {
        return appConfigStatusLiveData
    }

    /**
     * Unlike getAppConfig, the local fallback here only reads the cache without storing it, so
     * moduleConfig and the LiveData stay unchanged.
     */
    fun getBaseConfig(withLocalCache: Boolean): AppConfig.BasicInfo? {
        if (withLocalCache && appConfigLiveData.value == null) {
            return localDataSource.loadAppConfig()?.basicInfo
        }
        return appConfigLiveData.value?.basicInfo;
    }

    fun getModuleConfig(moduleCode: String): AppConfig.Detail? {
        // Empty codes and unknown codes both give null.
        if (moduleCode.isNotEmpty() && moduleConfig.containsKey(moduleCode)) {
            return moduleConfig[moduleCode]
        }
        return null
    }

    fun isModuleAvailable(moduleCode: String): Boolean {
        if (moduleCode.isNotEmpty() && moduleConfig.containsKey(moduleCode)) {
            // Only an isShow of exactly 1 counts as available; a missing module also yields false.
            return moduleConfig[moduleCode]?.isShow == 1
        }
        return false
    }

    /**
     * 清除应用配置数据
     */
    fun cleanAppConfig(withLocalCache: Boolean = true) {
        AppConfigLogger.d("cleanAppConfig:: ${TraceUtil.of()}")
        // setValue clears the value at once for main-thread readers, before the null posted by
        // setAppConfig arrives; it must be called on the main thread.
        appConfigLiveData.value = null
        setAppConfig(null)
        if (withLocalCache) {
            // Without this, a later getAppConfig(true) would restore the cached config.
            localDataSource.deleteAll()
        }
    }
}
