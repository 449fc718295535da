/*
 * Implements FaceAuthService mainly by passing calls through to FaceAuthManager, and builds the
 * confirmation, password and policy dialogs itself. init must run before any method that touches
 * faceAuthManager, because that lateinit property is assigned only there. The two permission
 * queries subscribe on the io scheduler and report on the main thread. They hold their callback
 * through a WeakReference and turn any error into a false result. The dialog methods return early
 * when the host activity is finishing or destroyed.
 */
package cn.com.talletia.lib.faceauth

import android.app.Activity
import android.app.Application
import android.content.Context
import android.text.TextUtils
import android.view.Gravity
import android.view.View

import androidx.core.content.ContextCompat

import cn.com.talletia.facerecognize.FaceManager
import cn.com.talletia.router.faceauth.FaceAuthDialogCallBack
import cn.com.talletia.router.faceauth.FaceAuthNewCallback
import cn.com.talletia.router.faceauth.FaceAuthService
import cn.com.talletia.router.faceauth.IFacePolicyView
import cn.com.talletia.zui.widgets.dialog.CommonDialog

import com.alibaba.android.arouter.facade.annotation.Route

import faceauth.FaceAuthManager
import faceauth.ui.dialog.EditContentDialog
import faceauth.ui.dialog.EditDialog
import faceauth.ui.dialog.FaceAuthDialog
import faceauth.ui.dialog.FacePolicyDialog
import faceauth.ui.i.IEditDialogClickListener

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.observers.DisposableSingleObserver
import io.reactivex.schedulers.Schedulers

import java.lang.ref.WeakReference

/**
 * ARouter registers this class under this path, so callers look it up through the router instead
 * of constructing it.
 */
@Route(path = "/cn_com_talletia_face_auth/faceAuthService")
class FaceAuthServiceImpl : FaceAuthService {
    private val TAG = "FaceAuthServiceImpl"
    override fun showFaceAuthDialog(activity: Activity) {
        // Showing a dialog for a finishing or destroyed activity would fail to attach its window,
        // so the method skips it.
        if (activity.isFinishing || activity.isDestroyed) {
            return
        }
        val dialog = CommonDialog(activity, true, false)
        dialog.setContentGravity(Gravity.CENTER)
        dialog.setContentText(activity.getString(R.string.face_auth_dialog_text_str))
        // Turning off both back-press cancel and outside-touch cancel leaves the confirm button as
        // the only way to dismiss the dialog.
        dialog.setCancelable(false)
        dialog.setSureBtnTextColor(ContextCompat.getColor(activity, R.color.face_tip_blue))
        dialog.setCanceledOnTouchOutside(false)
        dialog.setSureBtnClicklistener { dialog.dismiss() }
        dialog.show()
    }

    /**
     * Uses FaceManager instead of faceAuthManager and passes reqCode through unchanged, so the
     * result comes back through the activity's result handling under that code.
     */
    override fun startFaceRe(activity: Activity, userId: String, reqCode: Int) {
        FaceManager.getInstance().startFaceRe(activity, userId, reqCode)
    }

    override fun faceLoginLayout(userId: String): Boolean {
        return faceAuthManager.faceLoginLayout(userId)
    }

    override fun verifyFaceLoginPermission(userId: String, callback: FaceAuthNewCallback) {
        // The weak reference stops the pending request from keeping the callback, often an
        // Activity, alive. If the callback has been collected, the result is dropped silently.
        val callBackRef = WeakReference(callback)
        faceAuthManager.getNetFaceLoginPermission(userId)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : DisposableSingleObserver<Boolean>() {
                    override fun onSuccess(aBoolean: Boolean) {
                        FaceAuthLogger.i(TAG, "verifyFaceLoginPermission onSuccess aBoolean-->" + aBoolean + ", " + userId)
                        callBackRef.get()?.hasFaceLoginPermission(userId, aBoolean)
                    }

                    // Every failure is reported as "no permission" for this user, so callers never
                    // see the exception itself.
                    override fun onError(e: Throwable) {
                        FaceAuthLogger.i(TAG, "verifyFaceLoginPermission onError aBoolean-->" + e.message)
                        callBackRef.get()?.hasFaceLoginPermission(userId, false)
                    }

                })

    }

    override fun getMaxFaceAuth(): Int {
        return faceAuthManager.maxFaceAuth
    }

    /**
     * Overload that gives the confirm click to the caller.
     */
    override fun showFaceAuthDialog(callBack: FaceAuthDialogCallBack, activity: Activity) {
        FaceAuthLogger.i(TAG, "show failure dialog  activity=$activity   isFinishing=${activity.isFinishing}  isDestroyed=${activity.isDestroyed}")
        if (activity.isFinishing || activity.isDestroyed) {
            return
        }
        FaceAuthLogger.i(TAG, "show failure dialog")
        val dialog = FaceAuthDialog(activity)
        dialog.setOnClickListener(FaceAuthDialog.BtnOnclick {
            // Passes an empty message because this dialog has no text input. The callback runs
            // before the dialog is dismissed.
            callBack.clickConfirmButton(dialog, "")
            dialog.dismiss()
        })
        dialog.show()
    }

    /**
     * Follows the same subscribe pattern as verifyFaceLoginPermission, but it also records that
     * the tip was shown for this user.
     */
    override fun requestFaceAndTip(userId: String, callback: FaceAuthNewCallback) {
        val callBackRef = WeakReference(callback)
        faceAuthManager.requestFaceAndTip(userId)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : DisposableSingleObserver<Boolean>() {
                    override fun onSuccess(aBoolean: Boolean) {
                        FaceAuthLogger.i(TAG, "verifyFaceLoginPermission onSuccess aBoolean-->" + aBoolean + ", " + userId)
                        // Runs for both true and false results, but not on error, so a failed
                        // request leaves the tip flag unset.
                        faceAuthManager.setShowFaceTip(userId, true)
                        callBackRef.get()?.hasFaceLoginPermission(userId, aBoolean)
                    }

                    override fun onError(e: Throwable) {
                        FaceAuthLogger.i(TAG, "verifyFaceLoginPermission onError aBoolean-->" + e.message)
                        callBackRef.get()?.hasFaceLoginPermission(userId, false)
                    }

                })
    }

    override fun updateFacePermission(userId: String) {
        faceAuthManager.updateFacePermission(userId)
    }

    override fun showPasAuthDialog(context: Activity, userId: String, password: String, callBack: FaceAuthDialogCallBack) {
        if (context.isFinishing || context.isDestroyed) {
            return
        }
        EditContentDialog.showPasDialog(context, context.getString(R.string.verify_title),
                context.getString(R.string.face_please_enter_password),
                object : IEditDialogClickListener {
                    override fun onCancelClick(view: View, msg: String?) {
                        callBack.clickCancelButton()
                    }

                    override fun onConfirmClick(editDialog: EditDialog, view: View?, msg: String) {
                        // msg is non-null, so this only catches an empty entry. The callback is
                        // not called and the dialog is not dismissed here.
                        if (TextUtils.isEmpty(msg)) {
                            FaceAuthLogger.i(TAG, "input pas is empty !")
                            return
                        }
                        // This path does not dismiss the dialog. It hands the dialog to the
                        // callback with the entered text.
                        callBack.clickConfirmButton(editDialog, msg)
                    }
                })
    }


    override fun startFaceRegisterActivity(activity: Activity, successAction: Runnable?, failAction: Runnable?) {
        // Builds new face info for each call and passes it to registration together with the
        // optional success and fail actions.
        val info = faceAuthManager.createFaceInfo()
        faceAuthManager.startFaceRegisterActivity(activity, info, successAction, failAction)
    }

    override fun setFaceLoginIsOpen(isOpen: Boolean) {
        faceAuthManager.setFaceLoginIsOpen(isOpen)
    }

    /**
     * Assigned only in init. Any access before init throws UninitializedPropertyAccessException.
     */
    private lateinit var faceAuthManager: FaceAuthManager
    override fun init(context: Context) {
        faceAuthManager = FaceAuthManager.ins
        // The manager always gets its reference, but its own init runs only for an Application
        // context. Passing an Activity skips that setup.
        if (context is Application) {
            faceAuthManager.init(context)
        }
    }

    override fun onDestroy() {
    }

    override fun hasFaceAuthData(userId: String): Boolean {
        return faceAuthManager.hasFaceAuthData(userId)
    }

    override fun hasFaceUsePermission(): Boolean {
        return faceAuthManager.hasFaceUsePermission()
    }

    override fun startFaceAppActivity(activity: Activity, successAction: Runnable?, failAction: Runnable?) {
        // Uses the same pattern as startFaceRegisterActivity, with fresh face info for each call.
        val info = faceAuthManager.createFaceInfo()
        faceAuthManager.startFaceAppActivity(activity, info, successAction, failAction)
    }

    override fun delFaceData(userId: String) {
        faceAuthManager.delFaceData(userId)
    }

    override fun faceLoginIsOpen(): Boolean {
        return faceAuthManager.getFaceLoginIsOpen()
    }

    override fun getFacePass(): String? {
        return faceAuthManager.getFacePass()
    }

    override fun clearOldFaceData(userId: String) {
        faceAuthManager.clearOldFaceData(userId)
    }

    override fun updateFaceCount(userId: String, password: String) {
        faceAuthManager.updateFaceCount(userId,password)
    }

    override fun getFaceUerId(): String? {
        return faceAuthManager.getFaceUerId()
    }

    override fun getFacePolicyContent(ctx: Context, isChinese: Boolean, policyView: IFacePolicyView?) {
        faceAuthManager.getFacePolicyContent(ctx, isChinese, policyView)
    }

    override fun showFacePolicyDialog(ctx: Context, content: String?) {
        // Only an Activity context is checked for finishing or destroyed state. Any other context
        // goes straight to creating the dialog.
        if (ctx is Activity) {
            if (ctx.isFinishing || ctx.isDestroyed) {
                return
            }
        }
        val dialog = FacePolicyDialog(ctx)
        // content may be null and is passed unchanged to the dialog's web view.
        dialog.setWebViewContent(content)
        // The only button action dismisses the dialog, and the caller is not notified.
        dialog.setOnClickListener(View.OnClickListener {
            dialog.dismiss()

        })
        dialog.show()
    }

}
