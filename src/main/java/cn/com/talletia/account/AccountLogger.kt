/*
 * Account-module logging: each tag gets the module marker in front, so the default "Account"
 * becomes "[/account]Account", and the call goes to ZLogger; the one-argument forms use that
 * default tag.
 */
package cn.com.talletia.account

import cn.com.talletia.framework.data.logger.ZLogger

/**
 * 帐号模块日志
 */
object AccountLogger {
    private const val MODULE = "[/account]"
    private const val TAG = "Account"

    fun d(msg: String) = d(TAG, msg)

    fun d(tag: String, msg: String) = ZLogger.d("$MODULE$tag", msg)

    fun i(msg: String) = i(TAG, msg)

    fun i(tag: String, msg: String) = ZLogger.i("$MODULE$tag", msg)

    fun w(msg: String) = w(TAG, msg)

    fun w(tag: String, msg: String) = ZLogger.w("$MODULE$tag", msg)

    fun e(tag: String, msg: String, th: Throwable? = null) = ZLogger.e("$MODULE$tag", msg, th)
}
