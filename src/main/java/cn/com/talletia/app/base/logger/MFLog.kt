/*
 * Sets up one process-wide logging pipeline and hands out per-module ZLog loggers that write
 * through it. initMFLogSDK must run first. It installs the crash handler, writes device info,
 * builds the LogConfig from the caller's lambda, starts a file observer on the log directory and
 * registers an XLogPrinter with ZLogger. The task, upload, zip and salvage calls each build a
 * LogTaskHelper from that stored config, so calling them before initialisation fails on the unset
 * lateinit property. Module loggers are cached by name in a concurrent map.
 */
package cn.com.talletia.app.base.logger

import android.app.Application
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo
import androidx.annotation.CheckResult
import cn.com.talletia.app.base.crash.CrashHandler
import cn.com.talletia.app.base.crash.http.CrashReport
import cn.com.talletia.app.base.logger.device.DeviceInfoCollect
import cn.com.talletia.app.base.logger.http.LogConfig
import cn.com.talletia.app.base.logger.model.LogFile
import cn.com.talletia.app.base.logger.model.LogTaskHelper
import cn.com.talletia.app.base.ui.BaseApp
import cn.com.talletia.framework.data.logger.XLogPrinter
import cn.com.talletia.framework.data.logger.ZLogger
import io.reactivex.Completable
import io.reactivex.disposables.Disposable
import java.io.File
import java.util.concurrent.ConcurrentHashMap

/**
 * 采集模块日志SDK：[MFLog]
 *
 * 1. 初始化SDK
 * 2. 获取[ZLog]实例
 */
object MFLog {
    private const val LOG_MODULE = "mf"
    const val LOG_TAG = "MFLog"

    /** 已经初始化保存log配置 */
    private lateinit var logConfig:LogConfig

    /** 已经初始化保存全局实例 */
    internal val config:LogConfig
        get() = logConfig

    private var initOK = false

    /**
     * The lazy delegate delays createMFLogModule until first access, by which time the object's
     * later field logHashMap has been initialised. The same "mf" instance is then reused by the
     * warnings in checkLogTask.
     */
    internal val mflogger: ZLog by lazy {
        createMFLogModule(LOG_MODULE)
    }

    /**
     * 日志SDK初始化
     */
    fun initMFLogSDK(context: Context, config: LogConfig.() -> Unit = {}){
        // Guards against re-running setup. The flag is set only at the end, so if any step throws
        // it stays false and the next call repeats every step.
        if (!initOK) {
            //设置异常捕捉
            CrashHandler.getInstance().init(context)

            //采集设备基本信息
            DeviceInfoCollect.writeDeviceInfoFile(context)

            // 设置配置
            logConfig = LogConfig()
            // The caller's lambda runs against the fresh config before initLogPrinter reads it, so
            // values set in the lambda reach the printer builder.
            config(logConfig)

            // 初始化Log日志模块
            initLogPrinter(context, logConfig)


            initOK = true
        }
    }

    /**
     * 初始化ZLogger
     */
    private fun initLogPrinter(context: Context, logConfig: LogConfig) {
        // The observer watches only this log directory, while the printer is given both it and the
        // separate cache directory.
        val cacheDirPath = LogFile.getZteLogDirPath(context)
        val zteLogCacheDirPath = LogFile.getZteLogCacheDirPath(context)
        // a failed init is retried: the last try's observer stops, so its watch is not left open
        if (::logFileObserver.isInitialized) logFileObserver.stopWatching()
        logFileObserver = LogFileObserver(cacheDirPath)
        logFileObserver.startWatching()

        val builder: XLogPrinter.Builder = XLogPrinter.Builder()
        builder.cacheDir = zteLogCacheDirPath
        builder.logDir = cacheDirPath
        builder.openConsole = logConfig.openConsole
        builder.maxFileSize = logConfig.maxFileSize
        builder.maxAliveTime = logConfig.maxAliveTime
        // The level handed to the printer is chosen solely by openConsole, not by a separate
        // config field.
        builder.logLevel = if (logConfig.openConsole) 1 else 2
        builder.namePrefix = logConfig.namePrefix
        builder.publicKey = logConfig.publicKey
        val printer = builder.build()
        // Replacing the printer in ZLogger is what routes every ZLog call, from any module, into
        // this configured output.
        ZLogger.setPrinter(printer)

    }

    /**
     * 创建模块打印日志对象
     *
     * [moduleName] = "mf"，[moduleName]模块搜集日志名称，搜集日志方便分类上传
     */
    fun createMFLogModule(
        moduleName:String,
        application: Application = BaseApp.getInstance()
    ):ZLog {
        System.out.println("createMFLogModule..moduleName:${moduleName}")
        // A name seen before returns its cached logger, so two calls with "mf" give back the same
        // instance.
        if (!logHashMap.containsKey(moduleName)) {
            logHashMap[moduleName] = ZLog(moduleName)
        }

        return logHashMap[moduleName]!!
    }

    private val logHashMap = ConcurrentHashMap<String, ZLog>()

    private lateinit var logFileObserver: LogFileObserver

    /**
     * 检查是否有日志任务
     */
    fun checkLogTask(appId: String){
        val cm: ConnectivityManager? =
            BaseApp.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
        val netInfo: NetworkInfo? = cm?.activeNetworkInfo
        // A missing ConnectivityManager, no active network or a network that is not connected all
        // count as offline.
        val netUsed: Boolean = netInfo?.isConnected?:false

        // Both early exits only log a warning through the "mf" logger. Nothing is thrown and no
        // task is queried.
        if (netUsed) {
            if (appId.isNotEmpty()) {
                LogTaskHelper
                    .config(logConfig)
                    .checkLogTask(appId)
            }else{
                mflogger.w(LOG_TAG,"日志任务查询需要指定appId")
            }
        }else{
            mflogger.w(LOG_TAG, "无可用网络，取消日志任务检查")
        }
    }

    /**
     * 上传崩溃日志信息
     */
    fun uploadCrashLog(appBuildVersionName:String){
        // Reads the lateinit config, so this must follow initMFLogSDK like the other task calls.
        CrashReport.uploadCrashLog(appBuildVersionName, logConfig)
    }

    /**
     * 上传日志
     *
     * [modules] 模块日志名称，如："mf"。
     *
     * [process] 进度回调
     *
     */
    fun uploadLog(
        modules:List<String> = listOf("all"),
        process: ((Long, Long) -> Unit)? = null
    ): Completable = LogTaskHelper.config(logConfig).uploadLog(modules, process)


    /**
     * 根据[modules]压缩日志文件夹
     */
    @CheckResult
    fun zipModuleLog(
        modules: List<String> = listOf("all"),
        description: String,
        onSuccess: (File, () -> Unit) -> Unit,
        onError: (Throwable) -> Unit
    ): Disposable {

        // The Disposable is returned so the caller can cancel the zip, and @CheckResult flags
        // callers that drop it.
        return LogTaskHelper.config(logConfig)
            .zipLogWithModules(modules, description, onSuccess, onError)
    }

    /**
     * 上传[zipFile]到iCenter
     */
    @CheckResult
    fun uploadLogToICenter(
        appBuildVersionName: String = "",
        zipFile:File,
        uploadProcess: ((Long, Long) -> Unit)? = null,
        onSuccess:()->Unit, onError:(Throwable)->Unit
    ): Disposable = LogTaskHelper.config(logConfig)
        .uploadICenterLog(appBuildVersionName, zipFile, uploadProcess, onSuccess, onError)

    fun salvageTask(empId: String, appBuildVersionName: String) {
        LogTaskHelper.config(logConfig).salvageTask(empId, appBuildVersionName)
    }

    fun salvageCheck(empId: String, appBuildVersionName: String) {
        LogTaskHelper.config(logConfig).salvageCheck(empId, appBuildVersionName)
    }
}
