/*
 * Shows app-wide toasts through BaseApp.instance and keeps the last plain Toast and the last
 * CustomToast in two fields, so a later call can cancel them. The plain show and showLong
 * overloads all lead to show(msg, len), which cancels the previous toast before making the new
 * one, so each new message replaces the last; they show for the long duration unless a length is
 * passed. The custom variants pass true to CustomToast.makeText for the right toasts and false for
 * the error ones, and they cancel the previous custom toast only when asked.
 */
package com.talletia.ztebigzee.utils

import android.widget.Toast
import androidx.annotation.StringRes
import cn.com.talletia.app.base.ui.BaseApp

/**
 * 描述：Toast
 */
object ToastUtil {
    private var toast: Toast? = null
    private var customToast: CustomToast? = null

    fun show(msg: String?) {
        showLong(msg)
    }

    fun show(@StringRes resID: Int) {
        showLong(resID)
    }

    fun showLong(@StringRes resID: Int) {
        showLong(BaseApp.instance.getString(resID))
    }

    fun showLong(msg: String?) {
        show(msg, Toast.LENGTH_LONG)
    }

    /**
     * The field is assigned after the cancel, so cancelCurrentToast always targets the most recent
     * plain toast.
     */
    fun show(msg: String?, len: Int) {
        cancelCurrentToast()
        toast = Toast.makeText(BaseApp.instance, msg, len)
        if (toast != null) {
            toast!!.show()
        }
    }

    fun show(msg: String?, len: Int, gravity: Int) {
        cancelCurrentToast()
        toast = Toast.makeText(BaseApp.instance, msg, len)
        if (toast != null) {
            // Both offsets are zero, so the toast sits exactly at the given gravity.
            toast!!.setGravity(gravity, 0, 0)
        }
        if (toast != null) {
            toast!!.show()
        }
    }

    /**
     * 取消当前Toast
     */
    fun cancelCurrentToast() {
        if (toast != null) {
            toast!!.cancel()
        }
    }

    fun cancelCurrentCustomToast() {
        if (customToast != null) {
            customToast!!.cancel()
        }
    }

    fun showRightCustomToast(msg: String?) {
        // Unlike the plain toasts, the previous custom toast is not cancelled here; a null message
        // becomes the empty string.
        customToast = CustomToast.makeText(BaseApp.instance, msg ?: "", Toast.LENGTH_SHORT, true)
        if (customToast != null) {
            customToast!!.show()
        }
    }

    fun showRightCustomToast(@StringRes resId: Int) {
        val msg = BaseApp.instance.getString(resId)
        customToast = CustomToast.makeText(BaseApp.instance, msg, Toast.LENGTH_SHORT, true)
        if (customToast != null) {
            customToast!!.show()
        }
    }

    fun showErrorCustomToast(msg: String?) {
        customToast = CustomToast.makeText(BaseApp.instance, msg ?: "", Toast.LENGTH_SHORT, false)
        if (customToast != null) {
            customToast!!.show()
        }
    }

    fun showErrorCustomToast(@StringRes resId: Int) {
        val msg = BaseApp.instance.getString(resId)
        customToast = CustomToast.makeText(BaseApp.instance, msg, Toast.LENGTH_SHORT, false)
        if (customToast != null) {
            customToast!!.show()
        }
    }

    fun showErrorCustomToast(msg: String?, cancel: Boolean) {
        if (cancel) {
            // Cancels first and then shows, so with cancel set to true the new error toast
            // replaces any custom toast still on screen.
            cancelCurrentCustomToast()
        }
        showErrorCustomToast(msg)
    }

    fun showErrorCustomToast(@StringRes resId: Int, cancel: Boolean) {
        if (cancel) {
            cancelCurrentCustomToast()
        }
        showErrorCustomToast(resId)
    }
}
