/*
 * Logging contract: methods v, d, i, e, w and f each take a tag and message, and each has an
 * overload that also takes a Throwable.
 */
package cn.com.talletia.app.work.core.basecomponents

/**
 * 应用日志打印API
 *
 */
interface Logger {
    fun v(tag: String, msg: String)
    fun v(tag: String, msg: String, t: Throwable)
    fun d(tag: String, msg: String)
    fun d(tag: String, msg: String, t: Throwable)
    fun i(tag: String, msg: String)
    fun i(tag: String, msg: String, t: Throwable)
    fun e(tag: String, msg: String)
    fun e(tag: String, msg: String, t: Throwable)
    fun w(tag: String, msg: String)
    fun w(tag: String, msg: String, t: Throwable)
    fun f(tag: String, msg: String)
    fun f(tag: String, msg: String, t: Throwable)
}
