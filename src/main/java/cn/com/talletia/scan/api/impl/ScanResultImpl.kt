package cn.com.talletia.scan.api.impl

import android.app.Activity
import android.content.Intent
import android.net.Uri

import androidx.appcompat.app.AlertDialog

import cn.com.talletia.framework.data.logger.ZLogger

/**
 * What a scanned QR code leads to: a web address opens in the browser, any other text is shown.
 */
object ScanResultImpl {
    private const val TAG = "ScanResult"

    fun handleResult(activity: Activity, result: String) {
        ZLogger.i(TAG, "handleResult: $result")
        val uri = Uri.parse(result.trim())
        if (uri.scheme == "http" || uri.scheme == "https") {
            activity.startActivity(Intent(Intent.ACTION_VIEW, uri))
        } else {
            AlertDialog.Builder(activity)
                .setMessage(result)
                .setPositiveButton(android.R.string.ok, null)
                .show()
        }
    }
}
