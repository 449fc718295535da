/*
 * Wraps ZLogger so that each log line is tagged with the module it came from. The short overloads
 * taking only a tag and message forward to the Printer overrides with null arguments or a null
 * throwable. Every override prefixes the tag through makeTag before calling the matching ZLogger
 * level. All methods are synchronized on the instance, and the nested call from a short overload
 * to a long one re-enters the same monitor, which JVM locks permit.
 */
package cn.com.talletia.app.base.logger

import cn.com.talletia.framework.data.logger.Printer
import cn.com.talletia.framework.data.logger.ZLogger

/**
 * 打印log日志
 */
class ZLog(var moduleName:String) : Printer{

    /**
     * Builds the prefixed tag: with moduleName "mf" and tag "Net" the result is "[mf]:Net".
     * Because moduleName is var, a change to it shows up in the next line logged.
     */
    private fun makeTag(tag: String): String {
        return "[$moduleName]:$tag"
    }

    /**
     * 打印info对应 [XLog.LOG_INFO]级别的日志<br/>
     * 当日志级别小于[XLog.LOG_INFO]时需要打印该级别及以上的日志<br/>
     *
     * 该方法建议关键的业务、服务流程、问题日志使用<br/>
     * 例如请求参数、返回结果、异常等<br/>
     */
    @Synchronized
    fun i(tag: String, msg: String) {
        // The cast to a nullable array makes the call resolve to the three-argument override
        // rather than recurse into this overload.
        i(tag, msg, null as Array<Any?>?)
    }


    /**
     * 打印debug对应 [XLog.LOG_DEBUG]级别的日志<br/>
     * 当日志级别小于[XLog.LOG_DEBUG]时需要打印该级别及以上的日志<br/>
     *
     * 该方法约束性较小，除了冗长的日志外都可以使用<br/>
     */
    @Synchronized
    fun d(tag: String, msg: String) {
        // Same cast as in i, so the call resolves to the args-taking override with null arguments.
        d(tag, msg, null as Array<Any?>?)
    }

    /**
     * 打印error对应 [XLog.LOG_ERROR]级别的日志以及异常<br/>
     * 当日志级别小于[XLog.LOG_ERROR]时需要打印该级别及以上的日志<br/>
     *
     * 该方法在catch之后使用就可以<br/>
     */
    @Synchronized
    fun e(tag: String, msg: String, t: Throwable?) {
        // Forwards to the four-argument override, keeping the throwable and passing no format
        // arguments.
        e(tag, msg, t, null as Array<Any?>?)
    }

    /**
     * 打印error对应 [XLog.LOG_ERROR]级别的异常日志<br/>
     * 当日志级别小于[XLog.LOG_ERROR]时需要打印该级别及以上的日志<br/>
     *
     * 1、通常在捕捉异常后主动进行异常日志打印<br/>
     * 2、使用此方法<br/>
     */
    @Synchronized
    fun e(tag: String, msg: String) {
        // The explicit casts make the null throwable and null args match the four-argument
        // override's parameter types.
        e(tag, msg, null as Throwable?, null as Array<Any?>?)
    }

    /**
     * 打印verbose对应 [XLog.LOG_VERBOSE]级别的日志<br/>
     * 当日志级别小于[XLog.LOG_VERBOSE]时需要打印该级别及以上的日志
     *
     * 该方法约束性较小，常在无效循环、范例演示、相关者打印使用<br/>
     * 需要提前设置上传的日志级别为[XLog.LOG_VERBOSE]
     */
    @Synchronized
    fun v(tag: String, msg: String) {
        // Resolves to the three-argument override with null arguments.
        v(tag, msg, null as Array<Any?>?)
    }

    /**
     * 打印warning对应 [XLog.LOG_WARN]级别的日志<br/>
     * 当日志级别小于[XLog.LOG_WARN]时需要打印该级别及以上的日志<br/>
     *
     * 该方法在可以提升的位置使用<br/>
     */
    @Synchronized
    fun w(tag: String, msg: String) {
        // Goes to the throwable-taking override with a null throwable, not to the three-argument
        // w.
        w(tag, msg, null as Throwable?,  null as Array<Any?>?)
    }

    /**
     * 打印日志对应的级别 [XLog.LOG_FATAL]的日志<br/>
     * 当日志级别小于[XLog.LOG_FATAL]时需要打印该级别及以上的日志<br/>
     */
    @Synchronized
    override fun f(tag: String, msg: String, args:Array<Any?>?) {
        ZLogger.f(makeTag(tag), msg, args)
    }

    /**
     * 打印error对应 [XLog.LOG_ERROR]级别的日志以及异常<br/>
     * 当日志级别小于[XLog.LOG_ERROR]时需要打印该级别及以上的日志<br/>
     *
     * 该方法在catch之后使用就可以<br/>
     */
    @Synchronized
    fun e(tag: String, msg: String, args: Array<Any?>? = arrayOf()) {
        // Passes a null throwable, so only the message and args reach ZLogger. When args is left
        // at its default, an empty array is sent rather than null.
        ZLogger.e(makeTag(tag), msg, null , args)
    }

    /**
     * 打印error对应 [XLog.LOG_ERROR]级别的日志以及异常<br/>
     * 当日志级别小于[XLog.LOG_ERROR]时需要打印该级别及以上的日志<br/>
     *
     * 该方法在catch之后使用就可以<br/>
     */
    @Synchronized
    override fun e(tag: String, msg: String, t: Throwable?, args: Array<Any?>?) {
        ZLogger.e(makeTag(tag), msg, t, args)
    }

    /**
     * 打印日志对应的级别 [XLog.LOG_WARN]的日志<br/>
     * 当日志级别小于[XLog.LOG_WARN]时需要打印该级别及以上的日志<br/>
     *
     * 该方法在可以提升的位置使用<br/>
     */
    @Synchronized
    override fun w(tag: String, msg: String, args:Array<Any?>?) {
        ZLogger.w(makeTag(tag), msg, args)
    }

    @Synchronized
    override fun w(tag: String, msg: String, t: Throwable?, args: Array<Any?>?) {
        // Unlike the three-argument w, this passes the throwable on to ZLogger.
        ZLogger.w(makeTag(tag), msg, t, args)
    }

    /**
     * 打印日志对应的级别 [XLog.LOG_INFO]的日志<br/>
     * 当日志级别小于[XLog.LOG_INFO]时需要打印该级别及以上的日志<br/>
     *
     * 该方法建议关键的业务、服务流程、问题日志使用<br/>
     * 例如请求参数、返回结果、异常等<br/>
     */
    @Synchronized
    override fun i(tag: String, msg: String, args:Array<Any?>?) {
        ZLogger.i(makeTag(tag), msg, args)
    }

    /**
     * 打印日志对应的级别 [XLog.LOG_DEBUG]的日志<br/>
     * 当日志级别小于[XLog.LOG_DEBUG]时需要打印该级别及以上的日志<br/>
     *
     * 该方法约束性较小，除了冗长的日志外都可以使用<br/>
     */
    @Synchronized
    override fun d(tag: String, msg: String, args:Array<Any?>?) {
        ZLogger.d(makeTag(tag), msg, args)
    }

    /**
     * 打印日志对应的级别 [XLog.LOG_VERBOSE]的日志<br/>
     * 当日志级别小于[XLog.LOG_VERBOSE]时需要打印该级别及以上的日志<br/>
     *
     * 该方法约束性较小，除了冗长的日志外都可以使用<br/>
     */
    @Synchronized
    override fun v(tag: String, msg: String, args:Array<Any?>?) {
        ZLogger.v(makeTag(tag), msg, args)
    }

}
