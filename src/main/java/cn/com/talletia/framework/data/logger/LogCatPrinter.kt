/*
 * Implements Printer by sending each message to android.util.Log at a matching priority after
 * passing msg and args through fillArgs. Every call holds this instance's monitor, so concurrent
 * calls on one printer are serialized.
 */
package cn.com.talletia.framework.data.logger

import android.util.Log

/**
 *  log cat Printer
 */
class LogCatPrinter : Printer {
  override fun i(tag: String, msg: String, args: Array<Any?>?) {
    synchronized(this) { Log.i(tag, fillArgs(msg, args)) }
  }

  override fun d(tag: String, msg: String, args: Array<Any?>?) {
    synchronized(this) { Log.d(tag, fillArgs(msg, args)) }
  }

  override fun w(tag: String, msg: String, args: Array<Any?>?) {
    synchronized(this) { Log.w(tag, fillArgs(msg, args)) }
  }

  override fun w(tag: String, msg: String, throwable: Throwable?, args: Array<Any?>?) {
    synchronized(this) {
      // Branches so the three-argument Log.w is used only when there is a throwable to attach.
      if (throwable == null) {
        Log.w(tag, fillArgs(msg, args))
      } else {
        Log.w(tag, fillArgs(msg, args), throwable)
      }
    }
  }

  override fun e(tag: String, msg: String, @androidx.annotation.Nullable throwable: Throwable?, args: Array<Any?>?) {
    // Message and stack trace go into one entry joined by " : ". With a null throwable the entry
    // still ends in " : " followed by nothing.
    synchronized(this) { Log.e(tag, "${fillArgs(msg, args)} : ${if (throwable != null) Log.getStackTraceString(throwable) ?: "" else ""}")  }
  }

  override fun f(tag: String, msg: String, args: Array<Any?>?) {
    synchronized(this) { Log.w(tag, fillArgs(msg, args)) }
  }

  override fun v(tag: String, msg: String, args: Array<Any?>?) {
    synchronized(this) { Log.v(tag, fillArgs(msg, args)) }
  }

}
