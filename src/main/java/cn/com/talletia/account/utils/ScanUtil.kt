/*
 * Opens a web address in whichever outside app views it.
 */
package cn.com.talletia.account.utils

import android.app.Activity
import android.content.Intent
import android.net.Uri

/**
 * 外部页面（注册、找回密码）
 */
object ScanUtil {
    /**
     * 用浏览器打开 [url]
     */
    @JvmStatic
    fun openUrlByIE(url: String, activity: Activity) {
        // With no such app, startActivity throws.
        activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    }
}
