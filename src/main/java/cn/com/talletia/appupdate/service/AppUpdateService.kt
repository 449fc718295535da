/*
 * Asks a version server whether a newer native app build or React Native bundle exists, and
 * reports each stage through a LiveData of AppUpdateStatus. init registers the Realm configuration
 * used later when server ids are saved and read. checkNewVersion builds the request, sends it on
 * an IO thread, stores the returned server id, then hands the response to parseData on the main
 * thread. parseData either shows the update dialog for native apps, downloading the package first
 * on Wi-Fi, or passes RN responses to downloadRNPackageAndPatch. Every check subscription lives in
 * one CompositeDisposable, which onDestroy clears.
 */
package cn.com.talletia.appupdate.service

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.widget.Toast

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import cn.com.talletia.android.util.NetworkType
import cn.com.talletia.app.base.logger.MFLog
import cn.com.talletia.app.base.ui.BaseApp
import cn.com.talletia.appupdate.BASE_URL
import cn.com.talletia.appupdate.R
import cn.com.talletia.appupdate.api.AppVersionApi
import cn.com.talletia.appupdate.data.AppVersionRequest
import cn.com.talletia.appupdate.data.AppVersionResponse
import cn.com.talletia.appupdate.data.db.AppServerId
import cn.com.talletia.appupdate.data.db.AppUpdateRealmModule
import cn.com.talletia.appupdate.ui.AppUpdateDialog
import cn.com.talletia.appupdate.utils.Log
import cn.com.talletia.appupdate.utils.downloadRNPackageAndPatch
import cn.com.talletia.framework.data.extension.defaultMigration
import cn.com.talletia.framework.data.logger.Printer
import cn.com.talletia.framework.data.utils.DefaultOkHttpClient
import cn.com.talletia.framework.data.utils.DownloadConfig
import cn.com.talletia.framework.data.utils.RetrofitCache
import cn.com.talletia.router.appupdate.AppUpdateConfig
import cn.com.talletia.router.appupdate.AppUpdateInterface
import cn.com.talletia.router.appupdate.AppUpdateStatus
import cn.com.talletia.router.appupdate.RNConfig

import com.alibaba.android.arouter.facade.annotation.Route
import com.google.gson.Gson
import com.liulishuo.okdownload.DownloadTask
import com.liulishuo.okdownload.StatusUtil
import com.liulishuo.okdownload.core.cause.EndCause
import com.liulishuo.okdownload.core.cause.ResumeFailedCause
import com.liulishuo.okdownload.core.listener.DownloadListener1
import com.liulishuo.okdownload.core.listener.assist.Listener1Assist
import com.vicpin.krealmextensions.RealmConfigStore
import com.vicpin.krealmextensions.queryFirst
import com.vicpin.krealmextensions.save

import io.reactivex.SingleSource
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.BiConsumer
import io.reactivex.schedulers.Schedulers
import io.realm.RealmConfiguration

import java.io.File

import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Registered with ARouter under this path so callers obtain it as AppUpdateInterface; the logger,
 * disposable container and cached API client belong to each instance.
 */
@Route(path = "/cn_com_talletia_app_update/appUpdateService")
class AppUpdateService : AppUpdateInterface{
    /**
     * Created on first access, which happens in init when it is handed to Log.
     */
    private val logger: Printer by lazy { MFLog.createMFLogModule("/cn_com_talletia_approval") }
    /**
     * Holds every check subscription so onDestroy can cancel them in one call; clear keeps the
     * container usable for later checks.
     */
    private val disposable = CompositeDisposable()

    /**
     * The context argument is not used; the Realm file is app_update.realm at schema version 1,
     * and deleteRealmIfMigrationNeeded drops stored server ids instead of failing when the schema
     * no longer matches.
     */
    override fun init(context: Context?) {
        Log.setLogger(logger)
        Log.i("[INIT] AppUpdateService init")
        val realmConfig = RealmConfiguration.Builder()
            .name("app_update.realm")
            .modules(Class.forName(AppUpdateRealmModule::class.java.name).newInstance() as AppUpdateRealmModule)
            .migration(defaultMigration)
            .schemaVersion(1)
            .deleteRealmIfMigrationNeeded()
            .build()
        // Binds the configuration to AppUpdateRealmModule so the krealm save and queryFirst calls
        // below go to app_update.realm.
        RealmConfigStore.initModule(AppUpdateRealmModule::class.java, realmConfig)
    }

    /**
     * Null until the first check builds it, then reused by every later check on this instance.
     */
    private var appVersionApi :AppVersionApi? = null

    /**
     * Returns the LiveData at once with OnStart queued; later statuses are posted asynchronously
     * from the Rx chain, the download listener or parseData.
     */
    override fun checkNewVersion(activity: FragmentActivity?, appId: String, config: AppUpdateConfig, showToast: Boolean): LiveData<AppUpdateStatus> {
        Log.i("[CHECK] start check new version for $appId")
        val status = MutableLiveData<AppUpdateStatus>()
        status.postValue(AppUpdateStatus.OnStart(appId))
        //先初始化简易网络请求框架
        if (appVersionApi == null){
            val gsonFactory= GsonConverterFactory.create()
            val rxFactory= RxJava2CallAdapterFactory.create()
            val okhttpClient= DefaultOkHttpClient.httpClient.value
            // RetrofitCache receives BASE_URL together with a factory lambda that builds a Gson
            // and RxJava2 Retrofit on the shared OkHttp client.
            appVersionApi=RetrofitCache.getRetrofit(BASE_URL, {
                Retrofit.Builder()
                    .baseUrl(BASE_URL)
                    .addConverterFactory(gsonFactory)
                    .addCallAdapterFactory(rxFactory)
                    .client(okhttpClient)
                    .build()
            }).create(AppVersionApi::class.java)
        }

        val request = AppVersionRequest()
        val appb = AppVersionRequest.AppBean().apply {
            this.appId = appId
        }
        // Native apps send their package name and installed versionCode, which falls back to 0
        // when packageManager is null; patchAble is 1 only when config.usePatch is set.
        if (config.isNativeApplication){
            val packageName = BaseApp.instance.packageName
            appb.packageName = packageName
            request.patchAble = if (config.usePatch) 1 else 0
            val versionCode: Int = BaseApp.instance.run {
                packageManager?.getPackageInfo(this.packageName, 0)?.versionCode?:0
            }
            appb.versionCode = versionCode
        }else{
            // RN bundles live under externalFiles/rn/<appId>; versionCode comes from its app.json,
            // or 0 when that file is missing.
            val rnFile = File(BaseApp.instance.getExternalFilesDir(null),"rn${File.separator}$appId")
            val versionCode = if (File(rnFile,"app.json").exists()) {
                Gson().fromJson(File(rnFile,"app.json").readText(), RNConfig::class.java).versionCode
            } else {
                0
            }
            // Example: appId "demo" whose app.json holds versionCode 3 gives rn/demo/demo_V3.zip;
            // patchAble becomes 1 only if usePatch is set and that zip exists.
            val patch = File(BaseApp.instance.getExternalFilesDir(null),"rn${File.separator}${appId}${File.separator}$appId"+"_V"+"$versionCode.zip")
            request.patchAble = if (config.usePatch && patch.exists()) 1 else 0
            // Reads the same rn/<appId>/app.json again, so the value sent equals versionCode
            // above.
            val versionCodeInner = if (File(BaseApp.instance.getExternalFilesDir(null),"rn${File.separator}${appId}").let {
                        File(it,"app.json").exists()
                    }) {
                Gson().fromJson(File(BaseApp.instance.getExternalFilesDir(null),"rn${File.separator}${appId}").let {
                    File(it,"app.json").readText()
                }, RNConfig::class.java).versionCode
            } else {
                0
            }
            appb.versionCode = versionCodeInner
        }
        request.app = appb
        val env = AppVersionRequest.Env()
        // The RN runtime version from the config goes into env for both native and RN checks.
        val appVersionRN = config.rnVersion
        env.rnVer = appVersionRN
        request.env = env

        // The network call and the Realm write both run on the IO thread because of subscribeOn;
        // the result is delivered on the main thread so parseData can touch the activity.
        disposable.add(appVersionApi!!.checkNewVersion(request)
            .flatMap {
                    resp: AppVersionResponse ->
                SingleSource<AppVersionResponse> { observer ->
                    val serverId = resp.bo?.id?:""
                    val appServerId = AppServerId(appId, serverId)
                    Log.i("[CHECK] [${Thread.currentThread()}]save AppServerId : $appServerId")
                    appServerId.save()
                    observer.onSuccess(resp)
                }
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(BiConsumer { res: AppVersionResponse?, error: Throwable? ->
                Log.i("[CHECK] thread: ${Thread.currentThread()}")
                when {
                    error != null -> {
                        Log.w("[CHECK] app version update check on error: ",error)
                        status.postValue(AppUpdateStatus.OnError(error))
                    }
                    else -> {
                        Log.i("[CHECK] app version update check on success. ")
                        parseData(activity, res, config, status, showToast)
                    }
                }
            })
        )
        return status
    }

    /**
     * Runs on the main thread. For native apps the activity must be non-null and RESUMED;
     * otherwise it returns without posting anything, so observers see only OnStart.
     */
    private fun parseData(activity: FragmentActivity?, response: AppVersionResponse?, config: AppUpdateConfig,statusData:MutableLiveData<AppUpdateStatus>,showToast : Boolean){
        Log.i("[PARSE] start parse data.")
        if (config.isNativeApplication){
            if (activity!!.lifecycle.currentState != Lifecycle.State.RESUMED){
                Log.w("[PARSE] the activity(${activity.toString()}) has ${activity.lifecycle.currentState.name}, skip pop dialog.")
                return
            }
        }
        // Only the code "0000" counts as a new version; a null response or any other code is
        // reported as OnServerResponse(false).
        when (response?.code?.code) {
            "0000" -> {
                Log.i("[PARSE] There is a new version(${response?.bo?.versionCode}).")
                statusData.postValue(AppUpdateStatus.OnServerResponse(true))
                if (config.isNativeApplication){
                    showUpdateDialog(activity!!,response!!,statusData,showToast)
                }else{
                    // The RN path does not use the activity, so it proceeds even when activity is
                    // null.
                    downloadRNPackageAndPatch(response!!,statusData)
                }
            }else -> {
                Log.i("[PARSE] no new version. current is ${activity?.run { packageManager?.getPackageInfo(packageName, 0)?.versionCode?:0 }}")
                statusData.postValue(AppUpdateStatus.OnServerResponse(false))
                // The "no new version" toast appears only for native apps when the caller asked
                // for feedback.
                if (config.isNativeApplication && showToast) {
                    val toast: Toast = Toast.makeText(activity!!, R.string.lib_update_no_new_version, Toast.LENGTH_SHORT)
                    toast.show()
                }
            }
        }
    }

    /**
     * A missing download URL ends here silently, so OnServerResponse(true) stays the last status.
     */
    private fun showUpdateDialog(activity: FragmentActivity, response: AppVersionResponse, statusData:MutableLiveData<AppUpdateStatus>,showToast : Boolean){
        val url = response.bo?.url?:return
        Log.i("[DOWNLOAD] show tips.")
        // The file is named after the last URL segment, e.g. ".../app-2.1.apk" becomes
        // externalCacheDir/app-2.1.apk.
        val downloadFile = File(activity.externalCacheDir, url.substringAfterLast("/"))
        // If okdownload reports this URL and file as complete, the dialog opens immediately
        // without downloading again.
        if (StatusUtil.isCompleted(url, downloadFile.parentFile.absolutePath, downloadFile.name)) {
            Log.i("[DOWNLOAD] getDownloadComplete(url, downloadFile) == true")
            statusData.postValue(AppUpdateStatus.OnDownloadComplete(url,downloadFile))
            this.showDialogInner(activity,response)
        } else {
            val cm: ConnectivityManager? = activity.getSystemService(
                Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
            val ni: NetworkInfo? = cm?.activeNetworkInfo
            // The connection is classified from the active NetworkInfo; no active network counts
            // as NONE.
            val netWorkType = when {
                ni != null && ni.isConnectedOrConnecting -> {
                    when (ni.type) {
                        ConnectivityManager.TYPE_WIFI -> NetworkType.WIFI
                        ConnectivityManager.TYPE_MOBILE -> NetworkType.MOBILE
                        else -> NetworkType.OTHER
                    }
                }
                else -> {
                    NetworkType.NONE
                }
            }
            // Only Wi-Fi starts an automatic download; mobile, other and no network open the
            // dialog straight away.
            if (netWorkType == NetworkType.WIFI) {
                //直接开始下载
                if (showToast){ // 界面上发起的主动检查
                    val toast: Toast = Toast.makeText(activity, R.string.downloading_new_version, Toast.LENGTH_SHORT)
                    toast.show()
                }
                Log.i("[DOWNLOAD] auto download package for wifi.")
                // Only taskEnd acts. A non-completed end with no realCause posts nothing, and the
                // dialog is shown whatever the outcome.
                val downloadListener1: DownloadListener1 = object : DownloadListener1() {
                    override fun taskStart(task: DownloadTask, model: Listener1Assist.Listener1Model) {
                    }

                    override fun retry(task: DownloadTask, cause: ResumeFailedCause) {
                    }

                    override fun connected(task: DownloadTask, blockCount: Int, currentOffset: Long, totalLength: Long) {
                    }

                    override fun progress(task: DownloadTask, currentOffset: Long, totalLength: Long) {
                    }

                    override fun taskEnd(task: DownloadTask, cause: EndCause, realCause: Exception?, model: Listener1Assist.Listener1Model) {
                        if (cause == EndCause.COMPLETED) {
                            statusData.postValue(AppUpdateStatus.OnDownloadComplete(url, downloadFile))
                        } else if (realCause != null) {
                            statusData.postValue(AppUpdateStatus.OnError(realCause))
                        }
                        showDialogInner(activity, response)
                    }
                }
                // Every builder setting is copied from a fresh DownloadConfig, including whether
                // Wi-Fi is required and whether callbacks go to the UI thread.
                val config = DownloadConfig()
                val builder: DownloadTask.Builder = DownloadTask.Builder(url, downloadFile.parentFile)
                    .setFilename(downloadFile.name)
                    .setWifiRequired(config.wifiRequired)
                    .setSyncBufferIntervalMillis(config.syncBufferIntervalMillis)
                    .setSyncBufferSize(config.syncBufferSize)
                    .setFlushBufferSize(config.flushBufferSize)
                    .setReadBufferSize(config.readBufferSize)
                    .setPriority(config.priority)
                    .setMinIntervalMillisCallbackProcess(config.minIntervalMillisCallbackProcess)
                    .setAutoCallbackToUIThread(config.autoCallbackToUIThread)
                    .setConnectionCount(config.connectionCount)
                val task: DownloadTask = builder.build()
                // enqueue returns at once; the dialog appears later from taskEnd.
                task.enqueue(downloadListener1)
            } else {
                Log.i("[DOWNLOAD] not wifi.")
                this.showDialogInner(activity,response)
            }
        }
    }

    /**
     * Returns null when no record exists for appId, otherwise the id saved by the last check,
     * which may be empty.
     */
    override fun queryServerId(appId: String): String? {
        return AppServerId().queryFirst { equalTo("appId", appId) }?.serverId
    }

    /**
     * Always returns the new fragment, but shows it only when the activity is alive and its state
     * is not saved, because showNow after state saving throws; refreshData runs after showNow so
     * the fragment is attached.
     */
    internal fun showDialogInner(activity: FragmentActivity?, response: AppVersionResponse): AppUpdateDialog {
        Log.i("Alert update dialog. host is $activity")
        val fragment = AppUpdateDialog()
        if (activity != null &&!activity.isDestroyed && !activity.supportFragmentManager.isStateSaved){
            fragment.showNow(activity.supportFragmentManager,AppUpdateDialog::class.java.simpleName)
            fragment.refreshData(response)
        }
        return fragment
    }

    /**
     * Cancels pending version checks only; okdownload tasks already enqueued keep running.
     */
    override fun onDestroy() {
        disposable.clear()
    }
}
