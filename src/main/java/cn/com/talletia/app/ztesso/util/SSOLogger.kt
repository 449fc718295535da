/*
 * Sends SSO module messages to ZLogger with every tag prefixed by the module marker, so a tag
 * Login is logged as [/sso]Login; the one-argument info call uses the tag SSO.
 */
package cn.com.talletia.app.ztesso.util

import cn.com.talletia.framework.data.logger.ZLogger

/**
 * SSO 模块日志
 */
object SSOLogger {
    private const val MODULE = "[/sso]"

    fun d(tag: String, msg: String) = ZLogger.d("$MODULE$tag", msg)

    fun i(msg: String) = i("SSO", msg)

    fun i(tag: String, msg: String) = ZLogger.i("$MODULE$tag", msg)

    fun w(tag: String, msg: String) = ZLogger.w("$MODULE$tag", msg)

    fun e(tag: String, msg: String, th: Throwable? = null) = ZLogger.e("$MODULE$tag", msg, th)
}
