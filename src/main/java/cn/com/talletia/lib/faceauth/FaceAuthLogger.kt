/*
 * Routes face-auth log calls to ZLogger, putting one module marker in front of every tag.
 */
package cn.com.talletia.lib.faceauth

import cn.com.talletia.framework.data.logger.ZLogger

/**
 * 人脸认证模块日志
 */
object FaceAuthLogger {
    /**
     * A tag "Scan" is logged as "[/faceauth]Scan", with no separator between the two.
     */
    private const val MODULE = "[/faceauth]"

    fun d(tag: String, msg: String) = ZLogger.d("$MODULE$tag", msg)

    fun i(tag: String, msg: String) = ZLogger.i("$MODULE$tag", msg)

    fun w(tag: String, msg: String) = ZLogger.w("$MODULE$tag", msg)

    fun e(tag: String, msg: String, th: Throwable? = null) = ZLogger.e("$MODULE$tag", msg, th)
}
