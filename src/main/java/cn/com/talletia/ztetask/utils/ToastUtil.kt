/*
 * Shows app-wide toasts from the application context and keeps the last plain toast and the last
 * custom toast so they can be cancelled. Plain calls funnel into show(msg, len), so every
 * message-only or id-only call ends as a long toast, and each plain show cancels the previous
 * plain toast first. Custom toasts are short and carry a success or error icon. Each new one
 * replaces the stored reference without cancelling it, unless an overload with cancelCurrent true
 * is used.
 */
package cn.com.talletia.ztetask.utils

import android.widget.Toast

import androidx.annotation.StringRes

import cn.com.talletia.app.base.ui.BaseApp

object ToastUtil {
    /**
     * The last plain toast is kept only so the next call can cancel it.
     */
    private var toast: Toast? = null
    private var customToast: CustomToast? = null

    /**
     * Despite the plain name, this shows a LENGTH_LONG toast.
     */
    fun show(msg:String?) {
        showLong(msg)
    }

    fun show(resID:Int) {
        showLong(resID)
    }

    /**
     * The id is resolved through BaseApp.instance, and an unknown id makes getString throw.
     */
    fun showLong(resID:Int) {
        showLong(BaseApp.instance.getString(resID))
    }
    fun showLong(msg:String?) {
        show(msg, Toast.LENGTH_LONG)
    }

    fun show(msg: String?, len: Int) {
        // Only the most recent plain toast is referenced, so cancelling here cannot reach older
        // ones.
        cancelCurrentToast()
        toast = Toast.makeText(BaseApp.instance, msg, len)
        toast?.show()
    }

    fun show(msg: String?, len: Int, gravity: Int) {
        cancelCurrentToast()
        toast = Toast.makeText(BaseApp.instance, msg, len)
        toast?.setGravity(gravity, 0, 0)
        toast?.show()
    }

    fun cancelCurrentToast() {
        if (toast != null) {
            toast!!.cancel()
        }
    }
    fun cancelCurrentCustomToast() {
        customToast?.cancel()
    }

    fun showRightCustomToast(msg: String?) {
        // A null message shows empty text. The previous custom toast is not cancelled, so both can
        // appear in turn.
        customToast = CustomToast.makeText(BaseApp.instance,msg ?: "", Toast.LENGTH_SHORT,true)
        customToast?.show()
    }

    fun showRightCustomToast(@StringRes resId: Int,) {
        val msg = BaseApp.instance.getString(resId)
        customToast = CustomToast.makeText(BaseApp.instance,msg, Toast.LENGTH_SHORT,true)
        customToast?.show()
    }

    fun showErrorCustomToast(msg: String?,) {
        customToast = CustomToast.makeText(BaseApp.instance,msg ?: "", Toast.LENGTH_SHORT,false)
        customToast?.show()
    }

    fun showErrorCustomToast(@StringRes resId: Int,) {
        val msg = BaseApp.instance.getString(resId)
        customToast = CustomToast.makeText(BaseApp.instance,msg, Toast.LENGTH_SHORT,false)
        customToast?.show()
    }

    /**
     * With cancelCurrent true, the stored custom toast is cancelled before the new one replaces
     * it.
     */
    fun showErrorCustomToast(msg: String?, cancelCurrent: Boolean) {
        if (cancelCurrent) {
            cancelCurrentCustomToast()
        }
        showErrorCustomToast(msg)
    }

    fun showErrorCustomToast(@StringRes resId: Int, cancelCurrent: Boolean) {
        if (cancelCurrent) {
            cancelCurrentCustomToast()
        }
        showErrorCustomToast(resId)
    }
}
