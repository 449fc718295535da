/*
 * Implements Printer on top of the Mars Xlog native logger. Each level method locks the instance
 * and builds a RealLog carrying the caller's simple class name, method, line, pid, thread id and
 * main-thread id. logWrite then passes that record to Xlog.logWrite2. Loading the companion loads
 * the native libraries, and the constructor opens the Xlog appender from Builder settings. The
 * appender opens only once per process because of the shared isInit flag, so later builders'
 * settings are not applied.
 */
package cn.com.talletia.framework.data.logger

import android.os.Looper
import android.os.Process

import com.tencent.mars.xlog.Xlog

class XLogPrinter private constructor(builder: XLogPrinter.Builder) : Printer {
  override fun i(tag: String, msg: String, args: Array<Any?>?) {
    synchronized(this) {
      this.logWrite(this.genRealLogInstance(LEVEL_INFO, tag, fillArgs(msg, args)))
    }
  }

  override fun d(tag: String, msg: String, args: Array<Any?>?) {
    synchronized(this) {
      this.logWrite(this.genRealLogInstance(LEVEL_DEBUG, tag, fillArgs(msg, args)))
    }
  }

  override fun w(tag: String, msg: String, args: Array<Any?>?) {
    synchronized(this) {
      this.logWrite(this.genRealLogInstance(LEVEL_WARNING, tag, fillArgs(msg, args)))
    }
  }

  override fun w(tag: String, msg: String, throwable: Throwable?, args: Array<Any?>?) {
    synchronized(this) {
      this.logWrite(this.genRealLogInstance(LEVEL_WARNING, tag, fillErrorMsg(msg, args, throwable)))
    }
  }

  override fun e(tag: String, msg: String, throwable: Throwable?, args: Array<Any?>?) {
    synchronized(this) {
      this.logWrite(this.genRealLogInstance(LEVEL_ERROR, tag, fillErrorMsg(msg, args, throwable)))
    }
  }

  override fun f(tag: String, msg: String, args: Array<Any?>?) {
    synchronized(this) {
      this.logWrite(this.genRealLogInstance(LEVEL_FATAL, tag, fillArgs(msg, args)))
    }
  }

  override fun v(tag: String, msg: String, args: Array<Any?>?) {
    synchronized(this) {
      this.logWrite(this.genRealLogInstance(LEVEL_VERBOSE, tag, fillArgs(msg, args)))
    }
  }

  private fun logWrite(realLog: RealLog) {
    Xlog.logWrite2(
      realLog.level,
      realLog.tag,
      realLog.fileName,
      realLog.functionName,
      realLog.line,
      realLog.pid,
      realLog.tid,
      realLog.mainTid,
      realLog.log
    )
  }

  private fun genRealLogInstance(level: Int, tag: String, log: String?): RealLog {
    val stackTrace = Exception().stackTrace
    // Frame 0 is this method and frame 1 the level method, so index 3 records the frame two calls
    // above the Printer method. A stack shorter than four frames throws here.
    val element = stackTrace[3]
    var tClassName: String = element.className
    // keep only the simple class name, without package and inner-class suffix
    val classNameParts = tClassName.split("\\.".toRegex()).dropLastWhile(String::isEmpty).toTypedArray()
    if (classNameParts.isNotEmpty()) {
      tClassName = classNameParts[classNameParts.size - 1]
    }
    // Example: className a.b.Main$run$1 becomes Main$run$1 after the dot split, and Main after
    // this split.
    if (tClassName.contains("$")) {
      tClassName =
        tClassName.split("\\$".toRegex()).dropLastWhile(String::isEmpty).toTypedArray()[0]
    }
    val functionName = element.methodName
    // StackTraceElement reports a negative line when it is unknown or native, and it is clamped to
    // 0.
    val line = if (element.lineNumber < 0) 0 else element.lineNumber
    val pid = Process.myPid()
    val tid = Process.myTid().toLong()
    return RealLog(
      level,
      tag,
      tClassName,
      functionName,
      line,
      pid,
      tid,
      Looper.getMainLooper().thread.id,
      log
    )
  }

  /**
   * The LEVEL values are passed as the level to logWrite2. LEVEL_ALL and LEVEL_VERBOSE share 0,
   * and LEVEL_NONE is 6, above every level this class writes.
   */
  companion object {
    const val LEVEL_ALL = 0
    const val LEVEL_VERBOSE = 0
    const val LEVEL_DEBUG = 1
    const val LEVEL_INFO = 2
    const val LEVEL_WARNING = 3
    const val LEVEL_ERROR = 4
    const val LEVEL_FATAL = 5
    const val LEVEL_NONE = 6
    /**
     * Shared by all instances and set by the first constructor to open the appender.
     */
    var isInit = false

    /**
     * Runs when the class is first initialized, so both libraries are loaded before any
     * constructor calls into Xlog. c++_shared is loaded ahead of marsxlog.
     */
    init {
      System.loadLibrary("c++_shared")
      System.loadLibrary("marsxlog")
    }
  }

  /**
   * Console, file size and alive-time settings are applied before appenderOpen opens the log
   * files.
   */
  init {
    if (!isInit) {
      Xlog.setConsoleLogOpen(builder.openConsole)
      Xlog.setMaxFileSize(builder.maxFileSize)
      Xlog.setMaxAliveTime(builder.maxAliveTime)
      Xlog.appenderOpen(
        builder.logLevel,
        builder.model,
        builder.cacheDir,
        builder.logDir,
        builder.namePrefix,
        builder.cacheDay,
        builder.publicKey
      )
      isInit = true
    }
  }

  /**
   * Holds the settings read by the constructor. Only the first XLogPrinter built in a process
   * applies them.
   */
  class Builder {
    var logLevel: Int = 0
    var model: Int = 0
    var cacheDir: String? = null
    var logDir: String? = null
    var namePrefix: String = "default"
    var maxFileSize: Long = 0L
    var maxAliveTime: Long = 0L
    var cacheDay: Int = 0
    var publicKey: String = ""
    var openConsole = true

    /**
     * The constructor is private, so this is the only way to create an XLogPrinter.
     */
    fun build(): XLogPrinter {
      return XLogPrinter(this)
    }
  }

}
