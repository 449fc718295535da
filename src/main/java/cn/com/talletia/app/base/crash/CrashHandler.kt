/*
 * One instance, made lazily, becomes the process's default uncaught exception handler once init
 * runs and keeps the handler it replaced. On a crash it writes the thread name and stack trace,
 * then forwards the exception.
 */
package cn.com.talletia.app.base.crash

import android.content.Context

import cn.com.talletia.app.base.logger.model.LogFile
import cn.com.talletia.framework.data.logger.ZLogger

import java.io.File
import java.io.PrintWriter
import java.io.StringWriter

/**
 * Writes each uncaught exception to a crash log file (uploaded later by CrashReport), then hands
 * it on to the handler that was there before.
 */
class CrashHandler private constructor() : Thread.UncaughtExceptionHandler {

    companion object {
        private const val TAG = "CrashHandler"
        /**
         * by lazy is synchronized, so concurrent getInstance calls share one instance.
         */
        private val holder by lazy { CrashHandler() }

        @JvmStatic
        fun getInstance(): CrashHandler = holder
    }

    private var context: Context? = null
    private var previous: Thread.UncaughtExceptionHandler? = null

    fun init(context: Context) {
        // Later calls return at once; otherwise previous would become this handler and forwarding
        // would loop.
        if (this.context != null) return
        this.context = context.applicationContext
        previous = Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler(this)
    }

    override fun uncaughtException(thread: Thread, throwable: Throwable) {
        try {
            // Before init, context is null and nothing is written; a failure while writing is
            // logged and never stops the forwarding below.
            context?.let { writeCrashLog(it, thread, throwable) }
        } catch (e: Exception) {
            ZLogger.e(TAG, "crash log not written", e)
        }
        // Forwarding lets the earlier handler still do whatever it does on a crash.
        previous?.uncaughtException(thread, throwable)
    }

    private fun writeCrashLog(context: Context, thread: Thread, throwable: Throwable) {
        val file = File(LogFile.getCrashLogFilePath(context))
        file.parentFile?.mkdirs()
        val trace = StringWriter()
        throwable.printStackTrace(PrintWriter(trace))
        // writeText replaces the file, so only the latest crash is kept at that path.
        file.writeText("thread: ${thread.name}\n$trace")
    }
}
