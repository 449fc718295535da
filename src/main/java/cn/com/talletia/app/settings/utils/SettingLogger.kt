/*
 * Thin wrappers over android.util.Log that add the module prefix to each tag; for example, tag
 * "SignEditPresenter" logs as "Setting-SignEditPresenter".
 */
package cn.com.talletia.app.settings.utils

import android.util.Log

/**
 * 设置模块日志，tag 统一加 "Setting-" 前缀
 */
object SettingLogger {
    private const val PREFIX = "Setting-"

    fun d(tag: String, msg: String) {
        Log.d(PREFIX + tag, msg)
    }

    fun i(tag: String, msg: String) {
        Log.i(PREFIX + tag, msg)
    }

    fun w(tag: String, msg: String) {
        Log.w(PREFIX + tag, msg)
    }

    fun e(tag: String, msg: String) {
        Log.e(PREFIX + tag, msg)
    }
}
