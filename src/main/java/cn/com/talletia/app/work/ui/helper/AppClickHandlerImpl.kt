/*
 * Routes a tapped workbench app to the right launcher, optionally behind a face check or a
 * password re-entry. faceAuthAndStartApp decides whether to gate the app. faceAuthFirst falls back
 * to showPasAuthDialog when face data or permission is missing, and every successful check ends in
 * startApp. startApp sends embedded apps to startEmbeddedApp and the rest, by type, to the HTML,
 * RN or native path; the native path either launches an installed package or offers a download
 * through showDownloadTips. Wrong passwords add to a counter held by this handler, and reaching
 * the limit logs the user out and finishes the activity.
 */
package cn.com.talletia.app.work.ui.helper

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.view.View
import android.widget.Toast
import androidx.core.content.ContextCompat
import cn.com.talletia.account.AccountApiUtils
import cn.com.talletia.app.base.data.eventbus.ZTELiveEventBus
import cn.com.talletia.app.base.ui.BaseApp
import cn.com.talletia.app.work.R
import cn.com.talletia.app.work.core.WorkComponentsHolder
import cn.com.talletia.app.work.core.ioc.AppComponents
import cn.com.talletia.app.work.device.ApkDownloadManager
import cn.com.talletia.app.work.device.AppInfoManager
import cn.com.talletia.app.work.domain.model.Zapp
import cn.com.talletia.app.work.domain.model.ZappType
import cn.com.talletia.app.work.navigate.WorkNavigator
import cn.com.talletia.app.work.track.TrackPoint
import cn.com.talletia.app.work.ui.widget.AppDownloadConfirmDialog
import cn.com.talletia.app.work.util.WorkLogger
import cn.com.talletia.framework.data.logger.ZLogger
import cn.com.talletia.framework.data.utils.Languages
import cn.com.talletia.framework.data.utils.TraceUtil
import cn.com.talletia.router.bigzee.BigZeeService
import cn.com.talletia.router.document.DocumentInterface
import cn.com.talletia.router.faceauth.FaceAuthDialogCallBack
import cn.com.talletia.router.faceauth.FaceAuthService
import cn.com.talletia.router.projects.data.ProjectInfo
import cn.com.talletia.router.task.TaskInterface
import cn.com.talletia.zmail.lib.calendar.CalendarApiUtils
import cn.com.talletia.zmail.lib.calendar.CalendarLauncherConfig
import cn.com.talletia.zui.widgets.dialog.CommonDialog
import com.alibaba.android.arouter.launcher.ARouter
import java.lang.ref.WeakReference
import org.jetbrains.annotations.Nullable

/**
 * 工程信息
 */
private const val PROGRAMINFO = "programinfo"

/**
 * 图标点击处理helper
 */
class AppClickHandlerImpl(private val context:Context,
                          components: AppComponents): AppClickHandler {
    companion object{
        private const val TAG = "AppClickHandler"
    }

    /**
     * Both managers are fetched once when the handler is built; the `!!` means construction throws
     * if the components do not provide them.
     */
    private val appInfoManger = components.getInstanceOf(AppInfoManager::class.java)!!

    private val downloadManager = components.getInstanceOf(ApkDownloadManager::class.java)!!
    /**
     * Wrong password entries counted so far; as a field it lives as long as this handler, so tries
     * add up across dialogs and across apps.
     */
    private var currentPassAuth : Int = 0
    /**
     * Try limit: with the counter starting at 0, the fifth wrong entry opens the fail dialog, and
     * after the second wrong entry the toast reports 3 tries left.
     */
    private val maxPassAuth : Int = 5

    /**
     * Holds the activity from the latest startApp call without keeping it alive; being lateinit,
     * it throws if read before the first startApp.
     */
    private lateinit var activityRef : WeakReference<Activity>

    /**
     *  人脸识别后启动app
     */
    override fun faceAuthAndStartApp(activity : Activity, app: Zapp?,@Nullable project: ProjectInfo?){
        // A null app ends the call with nothing logged and nothing started.
        app?:return
        WorkLogger.i(TAG, "faceAuthAndStartApp code=$app")
        // Only apps flagged as requiring face auth go through the gate; all others start directly.
        if (app.isFaceAuthRequired){
            faceAuthFirst(activity,app,project)
        }else{
            startApp(activity,app,project)
        }
    }

    /**
     * 人脸识别
     */
    private fun faceAuthFirst(activity: Activity, app: Zapp, project: ProjectInfo?) {
        // With no current account, or with an empty user name or stored password, the gate returns
        // and no app is started.
        val accountInfo = AccountApiUtils.getCurrAccount() ?: let {
            WorkLogger.e(TAG," MyApplication.getIns().getAccountInfo()  == null ")
            return
        }
        val userName = accountInfo.userName
        val userPass = AccountApiUtils.getPassword()
        if (userName.isNullOrEmpty() || userPass.isNullOrEmpty()) return
        // The face service is looked up by route path on each call; the cast throws if no service
        // of that type comes back.
        val routerService = ARouter.getInstance().build("/cn_com_talletia_face_auth/faceAuthService").navigation()
        ZLogger.w("Router", "[getRouterService]: /cn_com_talletia_face_auth/faceAuthService = ${routerService?.javaClass?.simpleName ?: "null"}, ${TraceUtil.of(3)}")
        var faceAuthService = routerService as FaceAuthService
        //如果没有录入人脸数据，直接进入鉴权对话框
        if (!faceAuthService.hasFaceAuthData(userName) || !faceAuthService.hasFaceUsePermission()) {
            showPasAuthDialog(activity, app, project)
        } else {
            WeakReference(activity).get()?.let {
                // The first Runnable runs after a passed face check and starts the app; the second
                // logs out, shows the re-login message and finishes the activity.
                faceAuthService.startFaceAppActivity(it, Runnable {
                    //验证通过--直接登陆
                    startApp(it, app, project)
                }, Runnable {
                    AccountApiUtils.getServer().logout(context)
                    Toast.makeText(activity, R.string.app_error_password_wrong_5_times_re_login, Toast.LENGTH_SHORT).show()
                    activity.finish()
                })
            }
        }
    }

    /**
     * 密码登陆
     */
    private fun showPasAuthDialog(activity: Activity, app: Zapp, project: ProjectInfo?) {
        // Uses the current user number here, while faceAuthFirst checks the account's user name.
        val userName = AccountApiUtils.getCurrUserNo()
        val userPass = AccountApiUtils.getPassword()
        if (userName.isNullOrEmpty() || userPass.isNullOrEmpty()) return
        val routerService = ARouter.getInstance().build("/cn_com_talletia_face_auth/faceAuthService").navigation()
        ZLogger.w("Router", "[getRouterService]: /cn_com_talletia_face_auth/faceAuthService = ${routerService?.javaClass?.simpleName ?: "null"}, ${TraceUtil.of(3)}")
        var faceAuthService = routerService as FaceAuthService
        // The `!!` come after the emptiness check above, so both values are non-null at this
        // point.
        faceAuthService.showPasAuthDialog(activity, userName!!, userPass!!, object : FaceAuthDialogCallBack {
            override fun clickConfirmButton(editDialog: Dialog, msg: String) {
                // The typed text is encrypted by the account server and compared with the value
                // from getPassword exactly as returned.
                val password = AccountApiUtils.getServer().encrypt(msg)
                if (userPass == password) {
                    WorkLogger.i(TAG, "face auth success")
                    editDialog.dismiss()
                    startApp(activity, app, project)
                } else {
                    // Each mismatch counts toward the limit, and the dialog stays open for another
                    // try until the limit is reached.
                    currentPassAuth++
                    if (currentPassAuth >= maxPassAuth) {
                        WorkLogger.i(TAG, "pas auth currentPassAuth:$currentPassAuth--maxPassAuth::$maxPassAuth")
                        editDialog.dismiss()
                        showPasFailDialog(activity)
                    } else {
                        // Remaining tries are limit minus counter; for example, counter 2 gives
                        // "3", which is formatted into the error message.
                        val passAuthFailNumber = (maxPassAuth - currentPassAuth).toString()
                        val text = String.format(activity.getString(R.string.face_pass_error), passAuthFailNumber)
                        Toast.makeText(activity, text, Toast.LENGTH_SHORT).show()
                    }
                }
            }

            // Cancelling starts nothing and leaves the counter as it is.
            override fun clickCancelButton() {}
        })
    }

    /**
     * 鉴权次数超过上限
     */
    private fun showPasFailDialog(activity: Activity) {
        // The dialog cannot be cancelled by touch or back key, so its only exit is the button,
        // which logs out and finishes the activity.
        val alertDialog = CommonDialog(activity, true, false)
        alertDialog.setTitleText(activity.getString(R.string.face_pas_fail_title))
        alertDialog.setContentText(activity.getString(R.string.face_pas_fail_msg))
        alertDialog.setSureBtnText(activity.getString(R.string.str_ok))
        alertDialog.setCanceledOnTouchOutside(false)
        alertDialog.setCancelable(false)
        alertDialog.setSureBtnTextColor(ContextCompat.getColor(activity, R.color.face_tip_blue))
        alertDialog.setSureBtnClicklistener(object : CommonDialog.BtnOnclick {
            override fun btnClick(view: View?) {
                alertDialog.dismiss()
                AccountApiUtils.getServer().logout(activity)
                val toast: Toast = Toast.makeText(activity, R.string.app_error_password_wrong_5_times_re_login, Toast.LENGTH_SHORT)
                toast.show()
                activity.finish()
            }
        })
        alertDialog.show()
    }

    /**
     * 启动应用
     * 应用类型:
     *   @see ZappType.H5_APP 混合应用
     *   @see ZappType.NATIVE_APP 原生应用
     *   @see ZappType.RN_APP RN应用
     */
    override fun startApp(activity : Activity,app: Zapp,@Nullable project: ProjectInfo?) {
        activityRef = WeakReference<Activity>(activity)
        // Embedded apps are dispatched by sysCode before their type is looked at.
        if (app.isSupportedEmbeddedApp) {
            WorkLogger.i(TAG, "startEmbeddedApp=${app.getSysCode()}")
            val displayName = app.getDisplayName()?:""
            startEmbeddedApp(activity, app.getSysCode(), displayName)
        } else {
            WorkLogger.d(TAG, "start H5_APP= ${app.getSysCode()},appId= ${app.getAppId()},url=" + app.completeUrl)
            // The HTML path takes H5 apps and also any app whose sysCode does not start with "1"
            // and that has no appId but has a URL; for example, a NATIVE_APP with sysCode "2001",
            // a null appId and a URL opens as an HTML page.
            if (app.type == ZappType.H5_APP ||
                (!app.getSysCode().startsWith("1") &&
                app.getAppId().isNullOrEmpty() &&
                !app.getUrl().isNullOrEmpty())
            ) {
                WorkLogger.i(TAG, "start HTML sysCode= ${app.getSysCode()}, url= ${app.getUrl()},name=${app.getDisplayName()},projectName:${project?.projectName}, projectCode:${project?.projectCode?:null}")
                WorkNavigator.htmlNavigator.openHtmlPage(app)
            } else if (app.type == ZappType.RN_APP) {
                WorkLogger.i(TAG, "start RN_APP appid=${app.getAppId()},name=${app.getDisplayName()},icon=${app.getIconUrl()},package=${app.getPackageName()},projectName:${project?.projectName}, projectCode:${project?.projectCode?:null}")
                WorkNavigator.rnNavigator.openRNApp(app, project);
            } else if(app.type == ZappType.NATIVE_APP) {
                nativeApp(app, activity);
            }else{
                // Any other type only shows a toast with its sysCode, appId and type and logs a
                // warning.
                Toast.makeText(BaseApp.getInstance(), "unknown app syscode=${app.getSysCode()},appId=${app.getAppId()},type=${app.type}", Toast.LENGTH_SHORT).show()
                WorkLogger.w(TAG,"unknown app app=$app")
            }
        }
    }

    /**
     * Handles a native app: reports and cancels if it has no package, launches it if installed,
     * and otherwise offers a download unless one is already queued.
     */
    private fun nativeApp(app: Zapp,activity:Activity) {
        // An empty package name is passed to the error handler as an exception instead of being
        // thrown, and the start is then cancelled.
        if (app.packageName.isEmpty()) {
            var ex = IllegalStateException("app have no package name")
            WorkLogger.e(TAG, "package name  is null, app=$app")
            WorkComponentsHolder.components.errHandler.handle(ex)
            //取消启动
            ZTELiveEventBus.post(CancelNativeAppStartEvent(app))
        } else if (appInfoManger.isInstalledApp(app.packageName)) {
            // An installed package is launched directly, and the cancel event is still posted
            // afterwards.
            appInfoManger.startAppByPackage(app.packageName)
            //取消启动
            ZTELiveEventBus.post(CancelNativeAppStartEvent(app))
        } else {
            // The package name serves as the download queue key; the real download address is
            // app.url, which is passed when the download starts.
            val url = app.packageName
            // If this package is already queued, the tap only logs, so no second dialog opens.
            if (!downloadManager.inDownloadingQueue(url)) {
                showDownloadTips(activity,app, url)
            } else {
                WorkLogger.i(TAG, "app is downloading ${app.packageName}")
            }
        }
    }

    /**
     * 弹出下载弹窗
     */
    private fun showDownloadTips(activity:Activity,app: Zapp, url: String) {
        val dialog = AppDownloadConfirmDialog(activity)


                                //点击取消、对话框消失
        dialog.setCancelBtnText(context.getString(R.string.work_text_cancel))
        // Cancel posts the cancel event; the dialog's wrapper also dismisses after this callback
        // returns.
        dialog.setCancelBtnClickListener{
                ZTELiveEventBus.post(CancelNativeAppStartEvent(app))
                dialog.dismiss()
            }
        dialog.setAppInfo(app.displayName?:"", app.fileSizeInMb, app.iconUrl) //设置app信息
        dialog.setSureBtnText(context.getString(R.string.work_text_ok))
        // Confirming with an empty URL shows a failure toast, posts the cancel event and closes
        // the dialog; otherwise the download starts with key, URL and md5, and `!!` throws if md5
        // is null.
        dialog.setSureBtnClickListener{     //点击下载
                //若下载地址为空
                if (app.url.isNullOrEmpty()){
                    //toast展示"下载失败"
                    Toast.makeText(BaseApp.getInstance(),
                        R.string.work_download_failure_url_is_empty, Toast.LENGTH_SHORT).show()
                    // 发送取消APP点击事件
                    ZTELiveEventBus.post(CancelNativeAppStartEvent(app))
                    dialog.dismiss()
                    return@setSureBtnClickListener
                }
                //下载app
                downloadManager.startDownloadTask(url, app.url!!,app.md5!!)
                dialog.dismiss()
            }
        // Runs only when cancel() is called, because back-key and outside-touch cancelling are
        // switched off just below.
        dialog.setOnCancelListener {
                ZTELiveEventBus.post(CancelNativeAppStartEvent(app))
            } //点击取消键
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
        dialog.show()
    }

    /**
     * 按照sysCode中的数字启动相应的App
     */
    private fun startEmbeddedApp(activity : Activity, sysCode: String, displayName: String) {
        WorkLogger.d(TAG, "startEmbeddedApp $activity , displayName: $displayName")
        // Three codes open the calendar, the document list and the task list; three only show the
        // incompatible-app toast, one of them also recording a tracking event; one opens a router
        // service's main activity; any other code is logged.
        when (sysCode) {
            "100001" -> clickCalendar()
            "100002" -> {
                val routerService = ARouter.getInstance().build("/cn_com_talletia_document/DocumentService").navigation()
                ZLogger.w("Router", "[getRouterService]: /cn_com_talletia_document/DocumentService = ${routerService?.javaClass?.simpleName ?: "null"}, ${TraceUtil.of(3)}")
                (routerService as DocumentInterface).openDocumentList(activity, Languages.getLocaleLanguage().language)
            }
            "100003" -> {
                val routerService = ARouter.getInstance().build("/cn_com_talletia_ztetask/TaskService").navigation()
                ZLogger.w("Router", "[getRouterService]: /cn_com_talletia_ztetask/TaskService = ${routerService?.javaClass?.simpleName ?: "null"}, ${TraceUtil.of(3)}")
                (routerService as TaskInterface).startTaskListActivity(activity)
            }
            "100039" -> {
                Toast.makeText(BaseApp.getInstance(), R.string.work_text_incompatible_apps, Toast.LENGTH_SHORT).show()
                TrackPoint.trackCustom("Asset_compass_service", R.string.work_track_tag_click_asset, "/iCenter/Asset")
            }
            "100055" -> {
                Toast.makeText(BaseApp.getInstance(), R.string.work_text_incompatible_apps, Toast.LENGTH_SHORT).show()
            }
            "100137" -> {
                val routerService = ARouter.getInstance().build("/cn_com_talletia_app_bigzee_service/bigZeeService").navigation()
                ZLogger.w("Router", "[getRouterService]: /cn_com_talletia_app_bigzee_service/bigZeeService = ${routerService?.javaClass?.simpleName ?: "null"}, ${TraceUtil.of(3)}")
                (routerService as BigZeeService).openBigZeeMainActivity()
            }
            "100138" -> {
                Toast.makeText(BaseApp.getInstance(), R.string.work_text_incompatible_apps, Toast.LENGTH_SHORT).show()
            }
            else -> WorkLogger.w(TAG,"暂不支持的原生服务::$sysCode")
        }
    }

    /**
     * 启动zee日历
     */
    private fun clickCalendar() {
        // The calendar is launched with the handler's constructor context, not the tapped
        // activity, and uses the current locale.
        CalendarApiUtils.launch(context, CalendarLauncherConfig(Languages.getLocaleLanguage()))
    }

}
