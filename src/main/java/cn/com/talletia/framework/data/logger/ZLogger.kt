package cn.com.talletia.framework.data.logger

import android.util.Log

/**
 * One entry of the log file: what [XLogPrinter] hands to the xlog appender.
 */
data class RealLog(
  val level: Int,
  val tag: String,
  val fileName: String,
  val functionName: String,
  val line: Int,
  val pid: Int,
  val tid: Long,
  val mainTid: Long,
  val log: String?
)

/**
 * Formats [msg] with [args] (String.format); without args, or when the format fails, the message
 * is returned as it is.
 */
fun fillArgs(msg: String, args: Array<Any?>?): String {
  if (args == null || args.isEmpty()) return msg
  return try {
    String.format(msg, *args)
  } catch (e: Exception) {
    msg
  }
}

/**
 * Like [fillArgs], followed by the stack trace of [throwable] when there is one.
 */
fun fillErrorMsg(msg: String, args: Array<Any?>?, throwable: Throwable?): String {
  val text = fillArgs(msg, args)
  return if (throwable == null) text else "$text : ${Log.getStackTraceString(throwable)}"
}

/**
 * The app's logger: writes through the current [Printer], logcat until [setPrinter] installs
 * another one (MFLog installs the file printer).
 */
object ZLogger {

  @Volatile
  private var printer: Printer = LogCatPrinter()

  @JvmStatic
  fun setPrinter(printer: Printer) {
    this.printer = printer
  }

  @JvmStatic
  @JvmOverloads
  fun i(tag: String = "", msg: String, args: Array<Any?>? = null) = printer.i(tag, msg, args)

  @JvmStatic
  @JvmOverloads
  fun d(tag: String = "", msg: String, args: Array<Any?>? = null) = printer.d(tag, msg, args)

  @JvmStatic
  @JvmOverloads
  fun w(tag: String = "", msg: String, args: Array<Any?>? = null) = printer.w(tag, msg, args)

  @JvmStatic
  fun w(tag: String, msg: String, throwable: Throwable?, args: Array<Any?>? = null) =
    printer.w(tag, msg, throwable, args)

  @JvmStatic
  @JvmOverloads
  fun e(tag: String = "", msg: String, throwable: Throwable? = null, args: Array<Any?>? = null) =
    printer.e(tag, msg, throwable, args)

  @JvmStatic
  @JvmOverloads
  fun f(tag: String = "", msg: String, args: Array<Any?>? = null) = printer.f(tag, msg, args)

  @JvmStatic
  @JvmOverloads
  fun v(tag: String = "", msg: String, args: Array<Any?>? = null) = printer.v(tag, msg, args)
}
