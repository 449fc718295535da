/*
 * Printer methods receive a tag, a message and optional args, and the w and e variants also take a
 * throwable.
 */
package cn.com.talletia.framework.data.logger

/**
 * Writes log messages at the different levels.
 */
interface Printer {

  fun i(tag: String = "", msg: String, args: Array<Any?>? = null)

  fun d(tag: String = "", msg: String, args: Array<Any?>? = null)

  /**
   * Overloads the other w by adding a throwable parameter ahead of args.
   */
  fun w(tag: String = "", msg: String, throwable: Throwable? = null, args: Array<Any?>? = null)

  fun w(tag: String = "", msg: String, args: Array<Any?>? = null)

  fun e(tag: String = "", msg: String, throwable: Throwable? = null, args: Array<Any?>? = null)

  fun f(tag: String = "", msg: String, args: Array<Any?>? = null)

  fun v(tag: String = "", msg: String, args: Array<Any?>? = null)

}
