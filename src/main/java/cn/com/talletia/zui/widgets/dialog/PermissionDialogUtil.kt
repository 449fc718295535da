package cn.com.talletia.zui.widgets.dialog

import android.app.Activity
import android.app.AlertDialog

/**
 * Explains why a permission is needed; the user goes on (sure) or not (cancel).
 */
object PermissionDialogUtil {
    fun showPermissionInfo(activity: Activity, info: String, callback: IPermissionDialog) {
        AlertDialog.Builder(activity)
            .setMessage(info)
            .setPositiveButton(android.R.string.ok) { _, _ -> callback.sureOnClick() }
            .setNegativeButton(android.R.string.cancel) { _, _ -> callback.cancelOnClick() }
            .show()
    }
}
