/*
 * Handles taps on service search results. A "more" row records a category search and opens the
 * service search screen with the same keyword. A service row is copied field by field into a
 * WorkApp and started through the work service found by route path. When the service needs face
 * recognition, the launch waits instead on a password dialog from the face-auth service. That
 * dialog's callback checks the password, counts failures in this handler instance and shows a
 * blocking failure dialog once the limit is reached, so the count lasts across clicks on the same
 * handler.
 */
package cn.com.talletia.app.ztesearch.utils.handler

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.widget.Toast
import androidx.core.content.ContextCompat
import cn.com.talletia.account.AccountApiUtils
import cn.com.talletia.app.ztesearch.R
import cn.com.talletia.app.ztesearch.bean.ServiceInfo
import cn.com.talletia.app.ztesearch.track.SearchTrackManager
import cn.com.talletia.app.ztesearch.track.bean.ItemType
import cn.com.talletia.app.ztesearch.utils.SERVICE_ITEM
import cn.com.talletia.app.ztesearch.utils.SERVICE_MORE
import cn.com.talletia.app.ztesearch.view.service.ServiceSearchActivity
import cn.com.talletia.framework.data.logger.ZLogger
import cn.com.talletia.framework.data.utils.TraceUtil
import cn.com.talletia.router.faceauth.FaceAuthDialogCallBack
import cn.com.talletia.router.faceauth.FaceAuthService
import cn.com.talletia.router.projects.data.ProjectInfo
import cn.com.talletia.router.work.WorkApp
import cn.com.talletia.router.work.WorkInterface
import cn.com.talletia.zui.widgets.dialog.CommonDialog
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.entity.MultiItemEntity
import me.yokeyword.fragmentation.SupportActivity

class ServiceItemHandler: MultiItemHandler {

    /**
     * 人脸识别密码校验当前错误次数及最大错误次数
     */
    private var currentPassAuth = 0
    /**
     * This counter belongs to the handler instance and is reset when a password is accepted, so
     * wrong passwords add up only until the next correct one.
     */
    private val maxPassAuth = 5
    /**
     * 处理Item点击事件
     *
     * @param isGlobal 全局搜索
     * @param entity 数据实体
     * @param context 上下文，用于获取相关服务或打开新页面
     */
    override fun handler(
        isGlobal: Boolean,
        trackId: String,
        entity: MultiItemEntity?,
        context: Context,
        keyword: String,
        position: Int,
        supportActivity: SupportActivity?
    ) {
        // A null entity ends the click with no tracking and no navigation.
        if (entity == null) {
            return
        }
        // Item types other than the two service constants fall through with no effect.
        when (entity.itemType) {
            SERVICE_MORE -> {
                // The category-search event is recorded before the service search screen opens
                // with the same keyword.
                SearchTrackManager.searchFromCateory(ItemType.SERVICE)
                ServiceSearchActivity.actionStart(context, keyword)
            }
            // Fields are copied into a fresh WorkApp. The defaulted fields turn null strings into
            // empty strings and null numbers into zero, while summary, md5, versionName and url
            // pass through as they are.
            SERVICE_ITEM -> {
                //服务跳转
                val app = WorkApp()
                //workapp数据填充
                val baseService = entity as ServiceInfo
                app.appId = baseService.appId ?: ""
                app.categoryId = baseService.categoryId ?: ""
                app.chName = baseService.chName ?: ""
                app.enName = baseService.enName ?: ""
                app.enSummary = baseService.summary
                // A missing size becomes 0L, and a present one is converted with toLong.
                app.fileSize = baseService.size?.toLong() ?: 0L
                // Both flags come from numbers: any forceUpgrade above zero counts as forced, but
                // isPatch must equal exactly 1, so a value of 2 is not a patch.
                app.isForceUpdate = baseService.forceUpgrade > 0
                app.iconUrl = baseService.iconUrl ?: ""
                app.isPatch = baseService.isPatch == 1
                app.md5 = baseService.md5
                app.packageName = baseService.packageName ?: ""
                app.publishTime = baseService.publishTime ?:0L
                app.sceneId = baseService.sceneId ?: ""
                app.summary = baseService.summary
                app.serverId = baseService.serverId ?: ""
                app.versionName = baseService.versionName
                app.versionCode = baseService.versionCode ?: 0
                app.sceneName = baseService.sceneName ?: ""
                app.sysCode = baseService.sysCode ?: ""
                app.packageName = baseService.packageName ?: ""
                app.type = baseService.appType ?: 0
                app.url = baseService.url
                // uacAppId repeats appId, so both carry the same id or both are empty.
                app.uacAppId = baseService.appId ?: ""
                app.enSupport = baseService.enSupport ?:false

                //判断是否需要人脸识别
                app.isFaceRecognition = baseService.isFaceRecognition
                // Services that need face recognition are not started here. The launch is handed
                // to the password dialog, which starts the app only after a correct password.
                if (app.isFaceRecognition) {
                    showPasAuthDialog(supportActivity as Activity, app, null)
                } else {
                    try {
                        // The work service is looked up by route path on every click, and its
                        // resolved class name, or "null", is logged with a trace before the cast.
                        val service = ARouter.getInstance().build("/cn_com_talletia_work/workService").navigation()
                        ZLogger.w(
                            "Router",
                            "[getRouterService]: /cn_com_talletia_work/workService = ${service?.javaClass?.simpleName ?: "null"}, ${TraceUtil.of(3)}"
                        )
                        val  wi  =  service  as   WorkInterface
                        wi.startApp(supportActivity as Activity, app)
                    } catch (e: Exception) {
                        // Any exception from the lookup, the cast or startApp ends up here and
                        // only shows a short toast; nothing is rethrown.
                        Toast.makeText(supportActivity as Context,"暂未实现",Toast.LENGTH_SHORT).show()
                    }
                }
            }
        }
    }


    /**
     * 服务需要人脸验证，验证用户身份是否正确
     */
    private fun showPasAuthDialog(activity: Activity, app: WorkApp, project: ProjectInfo?) {

        val userId = AccountApiUtils.getCurrUserNo()
        val password = AccountApiUtils.getPassword()
        // The dialog appears only when both the current user number and the stored password are
        // non-empty; otherwise the click ends silently.
        if (userId.isNullOrEmpty().not() && password.isNullOrEmpty().not()) {
            val faceAuthDialogCallBack: FaceAuthDialogCallBack = object : FaceAuthDialogCallBack {
                override fun clickConfirmButton(editDialog: Dialog, msg: String) {
                    //密码校验
                    val server = AccountApiUtils.getServer()
                    val encryptPass = server.encrypt(msg)
                    // The account server encrypts the typed text before the comparison, so it
                    // matches only if the stored password is held in that same encrypted form.
                    if (password == encryptPass) {
                        // A correct password clears the failure count and closes the dialog. The
                        // app is then launched through the same guarded lookup as the path without
                        // face recognition.
                        currentPassAuth = 0
                        editDialog.dismiss()
                        try {
                            val service = ARouter.getInstance().build("/cn_com_talletia_work/workService").navigation()
                            ZLogger.w(
                                "Router",
                                "[getRouterService]: /cn_com_talletia_work/workService = ${service?.javaClass?.simpleName ?: "null"}, ${TraceUtil.of(3)}"
                            )
                            val  wi  =  service  as   WorkInterface
                            wi.startApp(activity,app)
                        } catch (e: Exception) {
                            Toast.makeText(activity,"暂未实现",Toast.LENGTH_SHORT).show()
                        }
                    } else {
                        // Each wrong password adds one. With the limit of 5, the third failure
                        // shows 2 remaining tries, and the fifth closes the dialog and shows the
                        // failure dialog. The count is not reset there, so on the same handler a
                        // later wrong entry locks out at once.
                        currentPassAuth++
                        if (currentPassAuth >= maxPassAuth) {
                            editDialog.dismiss()
                            showPasFailDialog(activity)
                        } else {
                            val restTimes: String = (maxPassAuth - currentPassAuth).toString()
                            // The remaining count is passed as a string into the face_pass_error
                            // format text.
                            val tipMsg = String.format(
                                activity.getString(
                                    R.string.face_pass_error
                                )!!, restTimes
                            )
                            val toast = Toast.makeText(activity,tipMsg,Toast.LENGTH_SHORT)
                            toast.show()
                        }
                    }
                }

                // Cancelling leaves the failure count unchanged.
                override fun clickCancelButton() {

                }
            }

            // The face-auth service is resolved by route path each time the dialog is needed, and
            // its class name is logged the same way as the work service lookup.
            val service = ARouter.getInstance().build("/cn_com_talletia_face_auth/faceAuthService").navigation()
            ZLogger.w(
                "Router",
                "[getRouterService]: /cn_com_talletia_face_auth/faceAuthService = ${service?.javaClass?.simpleName ?: "null"}, ${TraceUtil.of(3)}"
            )
            val faceAuthService = service as FaceAuthService

            // The empty-string fallbacks only satisfy the types, because both values were already
            // checked as non-empty.
            faceAuthService.showPasAuthDialog(
                activity,
                userId ?: "",
                password ?: "",
                faceAuthDialogCallBack
            )
        }
    }

    /**
     * 人脸识别校验密码失败多次，人脸不能继续使用
     * @param activity Activity
     */
    private fun showPasFailDialog(activity: Activity) {
        val dialog = CommonDialog(activity, true, false)
        dialog.setTitleText(activity.getString(R.string.face_pas_fail_title))
        dialog.setContentText(activity.getString(R.string.face_pas_fail_msg))
        dialog.setSureBtnText(activity.getString(R.string.str_ok))
        // With outside touches and back presses disabled, the sure button is the only way to close
        // this dialog.
        dialog.setCanceledOnTouchOutside(false)
        dialog.setCancelable(false)
        dialog.setSureBtnTextColor(ContextCompat.getColor(activity, R.color.face_tip_blue))
        dialog.setSureBtnClicklistener {
            dialog.dismiss()
        }
        dialog.show()
    }

}
