/*
 * Exposes the workbench module to other modules through the router path. Callers can register
 * badge-count suppliers, open apps by object or by id, get the workbench fragment, and add apps to
 * the common list. Opening by id looks the app up on an io thread. Then, on the main thread, it
 * starts listening to download events before handing the app to the click handler, so progress,
 * success and failure arrive in the returned LiveData. init registers the Realm config, and
 * onDestroy drops both subscriptions and all badge suppliers.
 */
package cn.com.talletia.app.work

import android.app.Activity
import android.content.Context
import android.content.Intent

import androidx.core.app.ActivityCompat
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import cn.com.talletia.app.work.api.impl.AppApiImpl
import cn.com.talletia.app.work.core.WorkComponentsHolder
import cn.com.talletia.app.work.db.ZTEWorkbenchRealmModule
import cn.com.talletia.app.work.device.ApkDownloadManager
import cn.com.talletia.app.work.domain.model.Zapp
import cn.com.talletia.app.work.domain.repository.WorkbenchAppRepository
import cn.com.talletia.app.work.presenters.AppIconUpdaterConfiger
import cn.com.talletia.app.work.ui.AllAppsActivity
import cn.com.talletia.app.work.ui.WorkBenchTabFragment
import cn.com.talletia.app.work.ui.helper.AppClickHandler
import cn.com.talletia.app.work.util.WorkLogger
import cn.com.talletia.framework.data.extension.defaultMigration
import cn.com.talletia.framework.data.logger.ZLogger
import cn.com.talletia.framework.data.utils.TraceUtil
import cn.com.talletia.router.faceauth.FaceAuthService
import cn.com.talletia.router.work.AppStatus
import cn.com.talletia.router.work.WorkApp
import cn.com.talletia.router.work.WorkInterface

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.vicpin.krealmextensions.RealmConfigStore

import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.observers.DisposableObserver
import io.reactivex.schedulers.Schedulers
import io.realm.RealmConfiguration

import java.util.concurrent.TimeUnit

import me.yokeyword.fragmentation.ISupportFragment

/**
 * 工作台模块对外接口实现类
 */
@Route(path = "/cn_com_talletia_work/workService")
class WorkService : WorkInterface {


    /**
     * Subscription of the latest id lookup in startApp; disposed in onDestroy.
     */
    private var findAppDispose: Disposable? = null
    /**
     * Download-event subscription shared by all startApp(activity, appId) calls; disposed in
     * onDestroy.
     */
    private var downloadEventListener: Disposable? = null

    companion object {
        const val TAG = "WorkService"
        const val ICENTER = "icenter"
        /**
         * Length of one throttle window in milliseconds: with progress events every 10 ms, at most
         * one event per 90 ms window is passed on, the latest one in that window.
         */
        private const val DOWNLOAD_EVENT_THROTTLE = 90L
    }

    override fun setAppIconBadgeCountUpdater(appId: String, function: () -> Single<Int>) {
        // Keyed by app id, so a second call for the same id replaces the earlier supplier; the
        // whole map is emptied in onDestroy.
        AppIconUpdaterConfiger.map[appId] = function
    }
    override fun startApp(activity: Activity, app: WorkApp) {
        val clickHandler  = WorkComponentsHolder.components.getInstanceOf(AppClickHandler::class.java)
        // Without a registered handler the app cannot be opened, so the call logs a warning and
        // fails with IllegalArgumentException.
        if(clickHandler == null){
            WorkLogger.w(TAG, "appClickHandler is null")
            throw IllegalArgumentException(Unit.toString())
        }else{
            clickHandler.startApp(activity, Zapp.from(app), null)
        }
    }

    override fun getWorkbenchMainFragment(index: Int): ISupportFragment {
        return WorkBenchTabFragment.newInstance(index)
    }


    /**
     * 添加到我的常用
     * @param appId 应用的ID
     */
    override fun addToMyApp(appId: String): LiveData<Boolean> {
        return AppApiImpl.addToMyApp(appId)
    }

    override fun startAllAppActivitySelectMode(activity: Activity) {
        val intent = Intent(activity, AllAppsActivity::class.java)
        intent.putExtra("SELECT_MODE",true)
        // The request code 10001 comes back in the caller's onActivityResult, and SELECT_MODE true
        // is passed to AllAppsActivity as an extra.
        ActivityCompat.startActivityForResult(activity,intent,10001,null)
    }

    /**
     * 打开App
     * @param activity 上下文
     * @param appId 需要打开的app的id
     */
    override fun startApp(activity: Activity, appId: String): LiveData<AppStatus> {
        // Returned at once and filled in later; if no repository is registered, nothing is ever
        // posted to it.
        val liveData = MutableLiveData<AppStatus>()

        val repo = WorkComponentsHolder.components.getInstanceOf(WorkbenchAppRepository::class.java)
        val clickHandler = WorkComponentsHolder.components.getInstanceOf(AppClickHandler::class.java)
        if(repo != null) {
            // The lookup runs on an io thread and its result arrives on the main thread, where
            // setting liveData.value is allowed.
            findAppDispose = repo.findAppById(appId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .doOnSuccess {
                    WorkLogger.i(TAG,"findAppById($appId) onSuccess.")
                    // Listening starts before the click handler runs, so download events caused by
                    // opening the app are not missed.
                    observeDownload( WorkComponentsHolder.components.getInstanceOf(ApkDownloadManager::class.java),liveData)
                }
                .subscribe({
                    clickHandler?.startApp(activity, it, null)
                }, {
                    // A failed lookup is reported as a download failure carrying the requested id
                    // and the error.
                    liveData.value = AppStatus.DownloadFailure(appId, it)
                })
        }
        return liveData
    }

    private fun observeDownload(apkDownloadManager: ApkDownloadManager?, liveData: MutableLiveData<AppStatus>) {
        WorkLogger.i(TAG,"Start observe download")
        // Dropping the previous subscription keeps a single listener, so the LiveData from an
        // earlier startApp stops getting events once a newer one starts.
        downloadEventListener?.dispose()
        downloadEventListener =
        apkDownloadManager!!.eventSubject
            .throttleLatest(DOWNLOAD_EVENT_THROTTLE, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribeWith(object : DisposableObserver<Any>() {
                override fun onComplete() {
                }

                override fun onNext(t: Any) {
                    // Only failure, progress and success events are mapped to AppStatus; any other
                    // event type is ignored.
                    when(t) {
                        is ApkDownloadManager.AppDownloadFailureEvent -> {
                            WorkLogger.i(TAG, "download： AppDownloadFailureEvent")
                            liveData.value = AppStatus.DownloadFailure(t.id, t.err)
                        }
                        is ApkDownloadManager.AppDownloadProgressEvent -> {
                            WorkLogger.i(TAG, "download： AppDownloadProgressEvent")
                            liveData.value = AppStatus.DownloadProgress(t.id, t.progress)
                        }
                        is ApkDownloadManager.AppDownloadSuccessEvent -> {
                            WorkLogger.i(TAG, "download： AppDownloadSuccessEvent")
                            liveData.value = AppStatus.DownloadSuccess(t.id, t.url, t.savePath)
                        }
                    }
                }
                // An error ends the subscription, so no further download events reach the LiveData
                // until the next observeDownload.
                override fun onError(e: Throwable) {
                    WorkLogger.e(TAG, "downloadEventListener onError ", e)
                }
            })
    }

    /**
     * 初始化
     */
    override fun init(context: Context?) {
        println("WorkService init.")
        val migration = defaultMigration
        val configBuilder = RealmConfiguration.Builder().name("zteworkbench.realm")
            .modules(Class.forName(ZTEWorkbenchRealmModule::class.java.name).newInstance() as ZTEWorkbenchRealmModule)
            .migration(migration)
            .schemaVersion(1)
        configBuilder.deleteRealmIfMigrationNeeded()
        val config =  configBuilder.build()
        // Registers the config for the module class, so the Realm extension helpers open workbench
        // models with it.
        RealmConfigStore.initModule(ZTEWorkbenchRealmModule::class.java, config)

        //获取人脸验证服务
        val routerService = ARouter.getInstance().build("/cn_com_talletia_face_auth/faceAuthService").navigation()
        ZLogger.w("Router", "[getRouterService]: /cn_com_talletia_face_auth/faceAuthService = ${routerService?.javaClass?.simpleName ?: "null"}, ${TraceUtil.of(3)}")
        // The cast throws if the router returns no FaceAuthService, so init fails in that case.
        val faceAuthService: FaceAuthService = routerService as FaceAuthService
        ICENTER.startsWith(ICENTER)
    }

    override fun onDestroy() {
        WorkLogger.i(TAG,"WorkService onDestroy")
        // Disposing keeps pending lookups and download events from writing into LiveData after
        // destruction.
        findAppDispose?.dispose()
        downloadEventListener?.dispose()
        AppIconUpdaterConfiger.map.clear()

    }
}
