/*
 * Finds crash log files under the app's crash log directory and uploads them one at a time on an
 * IO thread, then logs the combined result on the main thread. uploadCrashLog drives the flow:
 * checkCrashLog walks the directory, and each file it returns goes through upload, which builds
 * account and device headers and hands the file to LogHttpManager. A file is deleted only after
 * its own upload emits, so a file whose upload errors stays on disk for a later call.
 */
package cn.com.talletia.app.base.crash.http

import android.os.Build

import cn.com.talletia.account.AccountApiUtils
import cn.com.talletia.app.base.logger.MFLog
import cn.com.talletia.app.base.logger.http.LogConfig
import cn.com.talletia.app.base.logger.http.LogHttpManager
import cn.com.talletia.app.base.logger.model.LogFile
import cn.com.talletia.app.base.ui.BaseApp

import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.observers.DisposableSingleObserver
import io.reactivex.schedulers.Schedulers

import java.io.File
import java.util.HashMap

object CrashReport {

    fun uploadCrashLog(appBuildVersionName: String, config: LogConfig) {
        // The Single emits only when at least one crash file exists; with none it emits nothing,
        // so neither callback below runs. The flatMap that follows runs the uploads one after
        // another and yields true only if every one of them emits true.
        Single.create<List<File>> {
            // 查询崩溃日志文件
            val list = checkCrashLog()
            if (list.isNotEmpty()) {
                it.onSuccess(list)
            }
        }.flatMap { files ->
            // 执行上传
            Single.concat(files.map { upload(appBuildVersionName, it, config) }).all { it }
        }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : DisposableSingleObserver<Boolean>() {

                    // t is false when any single upload emitted false, but the same success
                    // message is logged either way.
                    override fun onSuccess(t: Boolean) {
                        MFLog.mflogger.i("MFLog", "crash upload success")
                    }

                    // An error from the scan or from any upload ends the chain here, and later
                    // files in the list are not attempted.
                    override fun onError(e: Throwable) {
                        MFLog.mflogger.e("MFLog", "crash upload failure", e)
                    }
                })
    }

    /**
     * @param appBuildVersionName 客户端程序版本名称
     * @param crashLog 崩溃日志文件
     * @param process 上传进度(进度值,当前位置,total: 总大小,progress: 当前进度)
     */
    internal fun upload(appBuildVersionName: String, crashLog: File, config: LogConfig, process: ((progress: Long, total: Long) -> Unit)? = null): Single<Boolean> {
        MFLog.mflogger.i("MFLog", "Start upload log zip -> $crashLog")
        val accountInfo = AccountApiUtils.getServer().getCurrentAccount()
        // 用户短号
        val employeeShortId = accountInfo?.userId ?: ""
        // 用户姓名(能取employeeName时取employeeName，否则取employeeNameEn对应的值)
        val employeeName = accountInfo?.nameZn ?: accountInfo?.nameEn ?: employeeShortId
        val header = HashMap<String, String>().apply {
            this["employeeShortId"] = employeeShortId
            this["employeeName"] = employeeName
            // loginIp and imeiNo are always sent empty.
            this["loginIp"] = ""
            this["phoneMode"] = Build.MODEL
            this["imeiNo"] = ""
            this["loginFrom"] = "android"
            this["systemVersion"] = Build.VERSION.RELEASE
            this["clientVersion"] = appBuildVersionName
        }
        // Deletion sits in doOnSuccess, so it follows any emitted result, true or false, and never
        // follows an error.
        return LogHttpManager.getInstance(config).uploadCrashLog(crashLog, header, process).doOnSuccess {
            if (crashLog.delete()) {
                MFLog.mflogger.i("MFLog", "crash file deleted.")
            }
        }
    }

    /**
     * 查询可上传的崩溃日志文件。
     */
    internal fun checkCrashLog(): List<File> {
        val list = mutableListOf<File>()
        // walk() descends into subdirectories, so nested crash files are collected too.
        File(LogFile.getCrashLogFileDir(BaseApp.instance)).walk().filter { LogFile.isCrashLog(it) }.toCollection(list)
        return list
    }
}
