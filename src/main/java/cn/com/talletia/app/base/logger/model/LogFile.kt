/*
 * Works out where log, crash, device-info and readme files live under the app's ".log" directory.
 * That is the external files directory when storage is mounted, otherwise a path under internal
 * filesDir. It then selects xlog files whose file-name date falls inside a date range and packs
 * them, with any extra files, into a zip named after the app, account and OS release.
 * filterLogFile turns a LogTask's millisecond bounds into day strings, filterLog scans only the
 * top level of the log directory, zipLogFile archives that list, and cleanZip later deletes such
 * archives.
 */
package cn.com.talletia.app.base.logger.model

import android.content.Context
import android.os.Build
import android.os.Environment

import androidx.annotation.WorkerThread

import cn.com.talletia.account.AccountApiUtils
import cn.com.talletia.app.base.logger.MFLog
import cn.com.talletia.app.base.logger.exception.LogException
import cn.com.talletia.app.base.ui.BaseApp
import cn.com.talletia.commons.datetime.Moment
import cn.com.talletia.framework.data.utils.zipFile

import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import kotlin.io.extension
import kotlin.io.nameWithoutExtension
import kotlin.io.walk

object LogFile {
    /**
     * 下载日志文件保存时间差（天）
     */
    const val DAY_DIFFERENCE = 5

    /**
     * 下载日志文件后缀
     */
    const val LOG_EXTENSION = "xlog"

    /**
     * 本地日志目录
     */
    private const val ZTE_LOG_DIR = ".log"
    private const val ZTE_LOG_CACHE_DIR = "cache"

    /**
     * 描述文件
     */
    private const val DESCRIPTION_FILE = "readme.txt"

    //设备信息
    private const val DEVICE_INFO_FILE = "DEVICE_INFO_FILE.log"

    private const val CRASH_DIR = "crash"
    private const val CRASH_PREFIX = "crash"

    private fun getCrashFileName(prefix: String) =
        "${prefix}_${Moment().display().readableSeconds()}.log"

    /**
     * Both checks are needed: getExternalFilesDir can return null even when storage is mounted,
     * and getZteLogDirPath relies on this before its non-null assertion.
     */
    private fun hasExternalStorageLogDir(context: Context): Boolean {
        return Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED
                && context.getExternalFilesDir(ZTE_LOG_DIR) != null
    }

    fun getZteLogCacheDirPath(context: Context): String {
        return File(getZteLogDirPath(context), ZTE_LOG_CACHE_DIR).absolutePath
    }

    /**
     * Storage state is checked on every call, so the returned path can move between external and
     * internal storage from one call to the next.
     */
    fun getZteLogDirPath(context: Context): String {
        return if (hasExternalStorageLogDir(context)) {
            context.getExternalFilesDir(ZTE_LOG_DIR)!!.absolutePath
        } else {
            "${context.filesDir.absolutePath}${File.separator}${ZTE_LOG_DIR}"
        }
    }

    internal fun getCrashLogFileDir(context: Context): String {
        return "${getZteLogDirPath(context)}${File.separator}${CRASH_DIR}"
    }

    internal fun getCrashLogFilePath(context: Context): String {
        return "${getCrashLogFileDir(context)}${File.separator}${getCrashFileName(CRASH_PREFIX)}"
    }

    internal fun getDeviceInfoFilePath(context: Context): String {
        return "${getZteLogDirPath(context)}${File.separator}${DEVICE_INFO_FILE}"
    }

    internal fun getLogDescription(context: Context): File {
        return File(getZteLogDirPath(context), DESCRIPTION_FILE)
    }

    /**
     * The range test compares strings, inclusive at both ends, so it acts as a date range only
     * because the bounds from formatTime and the extracted name part share the yyyy-MM-dd shape.
     */
    internal fun logFilter(file: File, beginDate: String, endDate: String): Boolean {
        return file.extension == LOG_EXTENSION
                && getLogFileCreateDate(file) in beginDate..endDate
    }

    /**
     *
     * 只针对日志文件使用！！！
     */
    fun getLogFileCreateDate(file: File): String {
        // The underscore count decides how the date part is cut out of the name without its
        // extension.
        var count = 0
        file.nameWithoutExtension.forEach { char ->
            if (char == '_')
                count++
        }
        // For "a_b_c_d" the text between the first and last underscores, "b_c", is kept. For "a_b"
        // everything after the single underscore, "b", is kept. A name with no underscore is
        // returned whole.
        return if (count > 1) {
            file.nameWithoutExtension.substringAfter("_").substringBeforeLast("_")
        } else {
            file.nameWithoutExtension.substringAfter("_")
        }
    }

    /**
     * Uses the default locale and time zone, so the day string for a given millisecond value
     * depends on device settings.
     */
    private val timeFormat by lazy {
        SimpleDateFormat("yyyy-MM-dd")
    }

    internal fun formatTime(timeMillis: Long): String = timeFormat.format(Date(timeMillis))

    private fun generateLogZipFileName(appName: String): String {
        val account = AccountApiUtils.getServer().getCurrentAccount()
        val identityId = account?.userId ?: ""
        val identityName = if (account != null && account.nameZn != null) {
            account.nameZn
        } else if (account != null) {
            account.nameEn
        } else {
            ""
        }
        // Produces appName_userId_yyyyMMddHHmmss_Android_release.zip. With no account the id
        // segment is empty ("appName__…"). The leading appName is what cleanZip matches on.
        val fileName = StringBuilder()
            .append(appName)
            .append("_")
            .append(identityId)
            .append("_")
            .append(SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).format(Date()))
            .append("_")
            .append("Android")
            .append("_")
            .append(Build.VERSION.RELEASE)
            .append(".zip")

        return fileName.toString()
    }

    internal fun isCrashLog(file: File): Boolean {
        return (file.isFile && file.name.startsWith(CRASH_PREFIX))
    }

    internal fun isLogFile(file: File): Boolean {
        return (file.isFile && file.extension == LOG_EXTENSION)
    }

    @WorkerThread
    internal fun cleanZip(appName: String) {
        // maxDepth(1) limits the walk to the log directory and its direct children, so the cache
        // and crash subdirectories are not searched.
        File(
            getZteLogDirPath(BaseApp.instance)
        ).walk().maxDepth(1).filter {
            // zip archives created by zipLogFile for this app
            it.isFile && it.name.startsWith(appName) && it.extension == "zip"
        }.forEach {
            // A failed delete is ignored; only successful deletions are logged.
            if (it.delete()) {
                MFLog.mflogger.i("MFLog", "zip file ${it.name} deleted.")
            }
        }
    }

    internal fun filterLogFile(logTask: LogTask): List<File> {
        return filterLog(formatTime(logTask.beginTime), formatTime(logTask.endTime))
    }

    internal fun filterLog(beginDate: String, endDate: String): List<File> {
        // Only direct children are tested, and the directory itself fails the extension check, so
        // crash logs in the subdirectory are never picked up.
        return File(getZteLogDirPath(BaseApp.instance)).walk().maxDepth(
            1
        ).filter { logFilter(it, beginDate, endDate) }.toList()
    }

    internal fun zipLogFile(
        appName: String,
        logList: List<File>,
        otherFiles: List<File>
    ): File {
        // Extra files alone never produce an archive; an empty log list fails with code 2000.
        if (logList.isEmpty()) {
            throw LogException.create(2000, "Log file not found!")
        }
        val sourceFiles = mutableListOf<File>()

        sourceFiles.addAll(logList)
        // Extra files that do not exist are skipped rather than failing the zip.
        otherFiles.forEach {
            if (it.exists()) {
                sourceFiles.add(it)
            }
        }
        MFLog.mflogger.d("MFLog", "Log files： $sourceFiles")
        val targetZipFile = File(getZteLogDirPath(BaseApp.instance), generateLogZipFileName(appName))
        // The archive is written into the log directory itself, where cleanZip later finds it; a
        // false result from zipFile becomes code 2100.
        if (!zipFile(targetZipFile, sourceFiles)) {
            throw LogException.create(
                2100, "Log compress failure."
            )
        }
        MFLog.mflogger.i("MFLog", "Log zip file：${targetZipFile.absolutePath} \n size：${targetZipFile.length()}")
        return targetZipFile
    }
}
