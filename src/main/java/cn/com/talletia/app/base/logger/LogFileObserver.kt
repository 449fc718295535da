/*
 * Watches one log directory for newly created files and tidies it on a background coroutine for
 * each event that passes the filter. onEvent filters the event and then launches clearTodayLog.
 * That step keeps only the last of today's log files by sort order and renames it to end in .xlog.
 * deleteOldLog follows, removing log files older than the configured lifetime. Both steps run in
 * that order inside one coroutine, and each event launches its own coroutine, so two events can
 * tidy the directory at the same time.
 */
package cn.com.talletia.app.base.logger

import android.os.FileObserver

import cn.com.talletia.app.base.logger.model.LogFile
import cn.com.talletia.framework.data.logger.ZLogger

import java.io.File
import java.util.Calendar
import java.util.Locale

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

private const val LOG_TAG = "LogFileObserver"

/**
 * 日志监听器，自动完成日志文件的管理
 *  - 删除过期日志
 *  - 清理冗余日志文件
 *
 * @param logDir 监听的文件夹
 */
class LogFileObserver(private val logDir: String) : FileObserver(logDir, FileObserver.CREATE) {

    override fun onEvent(event: Int, path: String?) {
        ZLogger.i(LOG_TAG, "onEvent: $event : ${getEventName(event)}")
        // This returns for a null path, or for a non-CREATE event on a path that does not end in "xlog".
        // Everything else goes on to cleanup.
        if (path == null || (event != CREATE && !path.endsWith("xlog"))) {
            return
        }
        ZLogger.i(LOG_TAG, "create file : $path;")
        // path is relative to the watched directory, so it is joined with logDir.
        val file = File(logDir, path)
        // The cleanup leaves the FileObserver callback thread, and the coroutine is not tied to
        // any lifecycle.
        GlobalScope.launch(Dispatchers.IO) {
            // 清除今日冗余日志。
            clearTodayLog(file)
            // 删除过期日志
            deleteOldLog()
        }
    }

    /**
     * Only single flag values match; an event value combining several bits falls through to
     * UNKNOWN.
     */
    private fun getEventName(event: Int): String {
        return when (event) {
            FileObserver.ACCESS -> "ACCESS"
            FileObserver.MODIFY -> "MODIFY"
            FileObserver.ATTRIB -> "ATTRIB"
            FileObserver.CLOSE_WRITE -> "CLOSE_WRITE"
            FileObserver.CLOSE_NOWRITE -> "CLOSE_NOWRITE"
            FileObserver.MOVED_FROM -> "MOVED_FROM"
            FileObserver.MOVED_TO -> "MOVED_TO"
            FileObserver.CREATE -> "CREATE"
            FileObserver.DELETE -> "DELETE"
            FileObserver.DELETE_SELF -> "DELETE_SELF"
            FileObserver.MOVE_SELF -> "MOVE_SELF"
            else -> "UNKNOWN"
        }
    }

    /**
     * 删除过期日志文件
     */
    private fun deleteOldLog() {
        ZLogger.i(LOG_TAG, "Delete old log file.")
        // maxAliveTime is multiplied by 1000 and subtracted from the current time in milliseconds,
        // so it is read as seconds; for example 86400 puts the cutoff one day back.
        val valid = MFLog.config.maxAliveTime * 1000
        val today = Calendar.getInstance(Locale.CHINA)
        val valueTime = LogFile.formatTime(today.timeInMillis - valid)
        ZLogger.i(LOG_TAG, "Valid period: $valueTime")
        val logDir = File(logDir)
        if (!logDir.exists()) {
            return
        }
        // maxDepth(1) limits the walk to the directory and its direct children, and toList()
        // collects them all before any file is deleted. A file dated exactly at the cutoff is
        // deleted as well.
        logDir.walk().maxDepth(1).toList().forEach {
            // 删除有效时间之前的文件
            if (LogFile.isLogFile(it) && LogFile.getLogFileCreateDate(it) <= valueTime) {
                if (it.delete()) {
                    ZLogger.i(LOG_TAG, "Delete old file: $it")
                }
            }
        }
    }

    /**
     * 清理今日冗余日志，只保留排序后的最后一个。
     */
    private fun clearTodayLog(file: File) {
        ZLogger.i(LOG_TAG, "Clean up redundant log files of the day.")
        // The created file only triggers the cleanup, which then covers every log that filterLog
        // returns for today.
        if (file.exists() && LogFile.isLogFile(file)) {
            val today = Calendar.getInstance(Locale.CHINA)
            // 获取今天的日志文件。
            val todayLogFormatTime = LogFile.formatTime(today.timeInMillis)
            // Both bounds are today's formatted time, so only today's range is requested.
            val todayLog = LogFile.filterLog(todayLogFormatTime, todayLogFormatTime)
            // With zero or one file for today, nothing is renamed or deleted.
            if (todayLog.size > 1) {
                // sorted() uses File's path ordering, and the sorted list has the same size, so
                // index size - 1 is the greatest path.
                todayLog.sorted().forEachIndexed { index, log ->
                    if (index == todayLog.size - 1) {
                        // 最后一个文件是今日最新日志，保留，并且修改文件名称为xlog结尾，用于追加。
                        val lastLogFile = File(log.parentFile, log.nameWithoutExtension.substringBeforeLast("_") + ".xlog")
                        // If the rename fails, the file keeps its old name and no error is raised.
                        if (log.renameTo(lastLogFile)) {
                            ZLogger.d(LOG_TAG, "rename log file: ${log.name} to ${lastLogFile.name}")
                        }
                    } else {
                        // 删除今日其他日志
                        if (log.delete()) {
                            ZLogger.d(LOG_TAG, "clean log file: $log")
                        }
                    }
                }
            }

        }
    }
}
