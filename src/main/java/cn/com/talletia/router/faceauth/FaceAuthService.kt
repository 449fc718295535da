/*
 * Declares the face authentication service that other modules reach through the router: dialogs
 * for failed face checks and for password checks, the face recognition, registration and pre-app
 * verification screens, the face login switch, permission queries, face data kept per user, and
 * the face privacy policy. Permission answers come back through FaceAuthNewCallback and the policy
 * load through IFacePolicyView. The recognition result comes back through the caller's
 * onActivityResult.
 */
package cn.com.talletia.router.faceauth

import android.app.Activity
import android.content.Context

import cn.com.talletia.framework.base.IBaseServiceInterface

/**
 * 人脸认证服务（ARouter: /cn_com_talletia_face_auth/faceAuthService）
 */
interface FaceAuthService : IBaseServiceInterface {

    /** 人脸认证失败提示框 */
    fun showFaceAuthDialog(activity: Activity)

    /** 人脸认证失败次数用尽时的提示框，确定时回调 [callBack] */
    fun showFaceAuthDialog(callBack: FaceAuthDialogCallBack, activity: Activity)

    /** 打开人脸识别（注册或识别），结果经 onActivityResult([reqCode]) 返回 */
    fun startFaceRe(activity: Activity, userId: String, reqCode: Int)

    /** 登录页是否显示刷脸登录 */
    fun faceLoginLayout(userId: String): Boolean

    /** 查询刷脸登录权限，结果经 [callback] 返回 */
    fun verifyFaceLoginPermission(userId: String, callback: FaceAuthNewCallback)

    /** 最大刷脸次数 */
    fun getMaxFaceAuth(): Int

    /** 查询权限并判断是否需要提示注册人脸 */
    fun requestFaceAndTip(userId: String, callback: FaceAuthNewCallback)

    /** 刷新人脸使用权限 */
    fun updateFacePermission(userId: String)

    /** 密码验证框 */
    fun showPasAuthDialog(context: Activity, userId: String, password: String, callBack: FaceAuthDialogCallBack)

    /** 人脸注册页 */
    fun startFaceRegisterActivity(activity: Activity, successAction: Runnable?, failAction: Runnable?)

    /** 人脸验证页（打开应用前） */
    fun startFaceAppActivity(activity: Activity, successAction: Runnable?, failAction: Runnable?)

    /**
     * Turns face login on or off; faceLoginIsOpen is the matching query.
     */
    fun setFaceLoginIsOpen(isOpen: Boolean)

    fun faceLoginIsOpen(): Boolean

    fun hasFaceAuthData(userId: String): Boolean

    fun hasFaceUsePermission(): Boolean

    /**
     * Deletes the face data kept for userId.
     */
    fun delFaceData(userId: String)

    fun getFacePass(): String?

    fun getFaceUerId(): String?

    /** 清除非 [userId] 的旧人脸数据 */
    fun clearOldFaceData(userId: String)

    /** 记录刷脸登录的帐号与（加密）密码 */
    fun updateFaceCount(userId: String, password: String)

    /** 加载人脸隐私政策 */
    fun getFacePolicyContent(ctx: Context, isChinese: Boolean, policyView: IFacePolicyView?)

    /**
     * Shows the policy text in a dialog; content may be null.
     */
    fun showFacePolicyDialog(ctx: Context, content: String?)
}
