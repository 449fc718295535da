/*
 * Helpers the login screen uses around its view model. Services are looked up through ARouter
 * routes. Keyboard showing is deferred on a Timer and handed back to the main thread. Dialog and
 * toast handling is wrapped in one-call helpers.
 */
package cn.com.talletia.account.ui

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.Toast

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import cn.com.talletia.account.viewmodel.LoginViewModel
import cn.com.talletia.framework.data.logger.ZLogger
import cn.com.talletia.framework.data.utils.TraceUtil
import cn.com.talletia.router.faceauth.FaceAuthService
import cn.com.talletia.zui.widgets.dialog.CommonDialog

import com.alibaba.android.arouter.launcher.ARouter

import java.util.TimerTask

/**
 * 登录页的人脸服务（ARouter 服务）
 */
internal object FaceAuthServiceFactory : () -> FaceAuthService {
    override fun invoke(): FaceAuthService {
        // navigation() gives an untyped, possibly null result, and the log line records which
        // class the route resolved to before the cast.
        val service = ARouter.getInstance().build("/cn_com_talletia_face_auth/faceAuthService").navigation()
        ZLogger.w("Router", "[getRouterService]: /cn_com_talletia_face_auth/faceAuthService = ${service?.javaClass?.simpleName ?: "null"}, ${TraceUtil.of(3)}")
        // A null or non-FaceAuthService result makes this cast throw rather than return null.
        return service as FaceAuthService
    }
}

/**
 * 创建登录页的 [LoginViewModel]
 */
class LoginVMPFactory : ViewModelProvider.Factory {
    /**
     * modelClass is ignored and a LoginViewModel comes back for any request, so the unchecked cast
     * holds only when LoginViewModel is what was asked for.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = LoginViewModel() as T
}

/**
 * 延时弹出输入法（Timer 线程上调度，回到主线程执行）
 */
class ShowKeyboardTask(private val activity: Activity, private val editText: EditText) : TimerTask() {
    override fun run() {
        // run() is called on the Timer's own thread, so the keyboard request is posted to the UI
        // thread.
        activity.runOnUiThread {
            val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
            // SHOW_IMPLICIT asks for the keyboard without forcing it, and a missing service is
            // skipped by the safe cast above.
            imm?.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT)
        }
    }
}

/**
 * 对话框确定按钮：关闭对话框
 */
class SureBtnOnclick(private val dialog: Dialog) : CommonDialog.BtnOnclick {
    override fun btnClick(view: View?) {
        dialog.dismiss()
    }
}

/**
 * 在 [gravity] 位置显示提示
 */
fun showLocation(context: Context, gravity: Int, text: String) {
    val toast = Toast.makeText(context, text, Toast.LENGTH_SHORT)
    toast.setGravity(gravity, 0, 0)
    toast.show()
}

/**
 * 关闭输入法
 */
fun Activity.hideInput(view: View?) {
    val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
    // With no view given, the window's decor view supplies the token.
    imm?.hideSoftInputFromWindow((view ?: window.decorView).windowToken, 0)
}
