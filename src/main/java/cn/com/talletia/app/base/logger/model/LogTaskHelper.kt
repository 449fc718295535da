/*
 * Runs log collection and upload pipelines as RxJava chains. Each chain builds or fetches a
 * LogTask, gathers matching log files into it, and compresses them into a zip. The zip is then
 * either uploaded or handed to the caller. Work runs on the io scheduler, and most chains deliver
 * results on the Android main thread. A failed upload or feedback stores the task as JSON under
 * "logTask", so a later server check with the same task id picks up that saved state. The shared
 * singleton holds the LogConfig, which config must set before any method that reads it, plus a
 * salvage retry counter kept in its own MMKV store.
 */
package cn.com.talletia.app.base.logger.model

import androidx.annotation.CheckResult
import cn.com.talletia.android.util.MmkvUtils
import cn.com.talletia.app.base.crash.http.CrashReport
import cn.com.talletia.app.base.logger.MFLog
import cn.com.talletia.app.base.logger.http.LogConfig
import cn.com.talletia.app.base.logger.http.LogHttpManager
import cn.com.talletia.app.base.ui.BaseApp
import cn.com.talletia.framework.data.logger.ZLogger
import cn.com.talletia.framework.data.utils.TraceUtil
import cn.com.talletia.router.appupdate.AppUpdateInterface
import com.alibaba.android.arouter.launcher.ARouter
import com.google.gson.Gson
import com.tencent.mmkv.MMKV
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.observers.DisposableSingleObserver
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.io.IOException
import java.io.NotActiveException
import java.util.Calendar

/**
 * The constructor is private, so the only instance is the lazy one that config returns.
 */
class LogTaskHelper private constructor(){
    /**
     * Holds "salvageTaskCount", which salvageCheck reads, a failed salvage upload adjusts, and a
     * processed status update overwrites.
     */
    internal val localData = MMKV.mmkvWithID("salvageTask")
    /**
     * Guards against starting a second salvage chain while one is running; startSalvage sets it
     * and its doFinally clears it.
     */
    private var isUpload = false
    companion object {
        private val instance by lazy { LogTaskHelper() }
        /**
         * Overwrites the shared config on every call. Until this has run once, any method reading
         * config throws, because config is lateinit.
         */
        internal fun config(config : LogConfig) : LogTaskHelper{ instance.config = config; return instance}
    }
    private lateinit var config : LogConfig
    /**
     * Fetches the server's task for appId, prefers a locally saved copy with the same id, then
     * filters, zips and uploads the logs. The task is reported back only after the upload step
     * succeeds.
     */
    internal fun checkLogTask(appId : String) {
        val single = Single.just(appId)
            .map {
                // Clears old zips before a new one is built for this task.
                LogFile.cleanZip(config.appName)
                it
            }.flatMap {c -> LogHttpManager.getInstance(config).checkLogTask(c)}
            .map { t ->  checkLocalTask(t) }
            .map { t ->  filterLog(t) }
            .map { t ->  compressLog(t)}
            .flatMap {logTask ->  upload(logTask)}
        // Any failure along the chain reaches onError, which only logs it.
        single.flatMap { c -> feedbackLogTask(c) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object: DisposableSingleObserver<LogTask>(){
                override fun onSuccess(logTask: LogTask) {
                    MFLog.mflogger.i("MFLog", "LogTask(${logTask.taskId}) 处理完成, 日志文件： ${logTask.feedback?.logUrl} ")
                }
                override fun onError(e: Throwable) {
                    MFLog.mflogger.e("MFLog", "日志任务未完成 原因："+e.message)
                }
            })
    }

    /**
     * Nothing runs until the returned Completable is subscribed. The window runs from today's
     * midnight to now; milliseconds are not reset, so a call at 14:30:12.345 starts at
     * 00:00:00.345 the same day.
     */
    internal fun uploadLog(modules : List<String>,
                       process: ((current: Long, total: Long) -> Unit)? = null): Completable {

        val calendar = Calendar.getInstance()
        val endTime = calendar.timeInMillis
        calendar.set(Calendar.HOUR_OF_DAY, 0)
        calendar.set(Calendar.MINUTE, 0)
        calendar.set(Calendar.SECOND, 0)
        val start5DayTime = calendar.timeInMillis
        // The empty task id means saveLogTask skips this task on failure, and feedbackLogTask
        // leaves the stored "logTask" entry untouched.
        val logTask = LogTask(modules,"", start5DayTime , endTime)
        return Single.just(logTask)
            .map { t: LogTask ->  filterLog(t) }
            .map { t: LogTask ->  compressLog(t)}
            .flatMap {c ->  upload(c, process)}
            .flatMap { c -> feedbackLogTask(c) }
            . ignoreElement ()
            .doOnDispose {
                // This runs only when the subscriber disposes early; in the normal path, upload's
                // doFinally removes the zip.
                if(logTask.zipLogFile != null && (logTask.zipLogFile?.exists()==true)){
                    if (logTask.zipLogFile?.delete() == true) {
                        MFLog.mflogger.i("MFLog", "日志上传已取消，删除压缩包。")
                    }
                }
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * The window goes back five days: a call on the 10th at 09:00 starts at 00:00 on the 5th. The
     * zip is not uploaded. Instead, onSuccess receives it with a cancel callback that deletes it,
     * so the caller decides its fate.
     */
    @CheckResult
    internal fun zipLogWithModules(modules: List<String>, description: String,
                          onSuccess: (File, () -> Unit) -> Unit,
                          onError: (Throwable) -> Unit): Disposable {

        val calendar = Calendar.getInstance()
        val endTime = calendar.timeInMillis
        calendar.set(Calendar.HOUR_OF_DAY, 0)
        calendar.set(Calendar.MINUTE, 0)
        calendar.set(Calendar.SECOND, 0)
        calendar.add(Calendar.DAY_OF_MONTH, -5)
        val start5DayTime = calendar.timeInMillis
        val logTask = LogTask(modules,"", start5DayTime , endTime)
        // Given to the caller so it can delete the zip later without referencing logTask.
        val cancel = {
            if(logTask.zipLogFile != null && logTask.zipLogFile?.exists()==true) {
                if (logTask.zipLogFile?.delete() == true) {
                    MFLog.mflogger.i("MFLog", "取消上传，删除压缩包。")
                }
            }
            Unit
        }
        return Single.just(logTask)
            .map {
                // Writes the description only when it is non-empty, but the description file is
                // added to otherFiles either way.
                writeReadme(description)
                val files = logTask.otherFiles
                files.add(LogFile.getLogDescription(BaseApp.instance))
                files.add(File(LogFile.getDeviceInfoFilePath(BaseApp.instance)))
                MFLog.mflogger.i("MFLog", "Add crash files.")
                // Crash logs are only copied into the zip here; uploadICenterLog's cleanup deletes
                // them afterwards.
                val crashLog = CrashReport.checkCrashLog()
                if (crashLog.isNotEmpty()) {
                    files.addAll(crashLog)
                }
                logTask
            }
            .map { t: LogTask ->  filterLog(t) }
            .map { t: LogTask ->  compressLog(t)}
            .doOnError {
                if(logTask.zipLogFile != null && logTask.zipLogFile?.exists()==true) {
                    if (logTask.zipLogFile?.delete() == true) {
                        MFLog.mflogger.i("MFLog", "An error occurred during compression, so delete the resulting compressed file.")
                    }
                }
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ task->
                if(task.zipLogFile != null){
                    // A compression step that yields no zip is reported through onError instead of
                    // onSuccess.
                    onSuccess.invoke(task.zipLogFile!!, cancel)
                }else{
                    onError.invoke(Exception("压缩文件文件不存在"))
                }
            }) { throwable ->
                onError.invoke(throwable)
            }
    }

    /**
     * Deletes each file and logs only the deletions that succeeded. The final message is logged
     * even for an empty list.
     */
    private fun cleanCrashLog(listFiles : List<File>){
        if (listFiles.isNotEmpty()) {
            listFiles.forEach {
                if (it.delete()) {
                    MFLog.mflogger.i("MFLog", "Clean crash log ${it.absolutePath}")
                }
            }
        }
        MFLog.mflogger.i("MFLog", "Crash log cleanup completed.")
    }

    /**
     * Uploads an already built zip. The doFinally cleanup removes the zip, the readme and the
     * current crash logs after success, error or disposal.
     */
    @CheckResult
    internal fun uploadICenterLog(appBuildVersionName : String, zipFile : File,
                                uploadProcess: ((current: Long, total: Long) -> Unit)? = null,
                                onSuccess: () -> Unit,
                                onError: (Throwable) -> Unit): Disposable {
        return CrashReport.upload(appBuildVersionName, zipFile, config , uploadProcess)
            .ignoreElement()
            .doOnDispose {
                // Both this and the doFinally block may try to delete the zip; the exists check
                // keeps the second attempt harmless.
                if(zipFile.exists()==true) {
                    if (zipFile.delete() == true) {
                        MFLog.mflogger.i("MFLog", "Log upload cancel, deleted the zip.")
                    }
                }
            }
            .doOnError {
                MFLog.mflogger.w("MFLog", "Log upload error", it)
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doFinally {
                if(zipFile.exists()==true) {
                    if (zipFile.delete() == true) {
                        MFLog.mflogger.i("MFLog", "Log upload FINALLY, deleted the zip.")
                    }
                }
                deleteReadme()
                cleanCrashLog(CrashReport.checkCrashLog())
            }
            .subscribe({ onSuccess.invoke() }){ throwable ->
                onError.invoke(throwable)
            }
    }

    /**
     * When the task reports upload() as true, no network call is made and the task passes through
     * with its existing feedback. Otherwise the zip is uploaded and the returned URL is recorded
     * in a new LogTaskFeedback.
     */
    private fun upload(logTask: LogTask,
               process:  ((current: Long, total: Long) -> Unit)? = null): Single<LogTask> {
        return if (logTask.upload()){
            MFLog.mflogger.i("MFLog", "本地任务不需要上传,remote file ${logTask.feedback?.logUrl}")
            Single.just(logTask)
        }else{
            LogHttpManager.getInstance(config)
                .uploadFile(logTask.zipLogFile!!, process)
                .map { fileUrl ->
                    MFLog.mflogger.i("MFLog", "日志压缩包上传成功，fileUrl -> $fileUrl")
                    val feedback = LogTaskFeedback()
                    feedback.logTaskId = logTask.taskId
                    // If the routed service is null or of another type, the cast below throws.
                    // That fails the chain and triggers saveLogTask.
                    val service = ARouter.getInstance().build("/cn_com_talletia_app_update/appUpdateService").navigation()
                    ZLogger.w("Router", "[getRouterService]: /cn_com_talletia_app_update/appUpdateService = ${service?.javaClass?.simpleName ?: "null"}, ${TraceUtil.of(3)}")
                    val appUpdateService = service as AppUpdateInterface
                    // A null server id from the update service becomes an empty versionId.
                    feedback.versionId = appUpdateService.queryServerId(logTask.appId) ?: ""
                    feedback.logUrl = fileUrl
                    logTask.feedback = feedback
                    logTask
                }
                .doOnError {
                    MFLog.mflogger.e("MFLog", "日志压缩包上传失败", it)
                    // Saves the task so the next checkLogTask, matching on the same id, continues
                    // with this state.
                    saveLogTask(logTask)
                }
                .doFinally {
                    // The zip is deleted after success and after failure, so a retry must compress
                    // again; checkLogTask does this anyway.
                    if(logTask.zipLogFile != null && logTask.zipLogFile?.exists()==true) {
                        if (logTask.zipLogFile?.delete() == true) {
                            MFLog.mflogger.i("MFLog", "压缩包已删除 ${logTask.zipLogFile?.absolutePath}")
                        }
                    }
                }
        }
    }

    /**
     * Requires feedback to be set, either by upload or from a restored task. Source log files are
     * deleted only after the server accepts the feedback.
     */
    private fun feedbackLogTask(logTask: LogTask): Single<LogTask> {
        return LogHttpManager.getInstance(config).feedbackTask(logTask.feedback!!)
            .map { logTask }
            .doOnSuccess { task ->
                MFLog.mflogger.i("MFLog", "日志任务[${task.taskId}]上报成功")
                if (task.taskId.isNotEmpty()) {
                    // Clears the saved task once it is reported. Tasks with an empty id never
                    // reach this branch.
                    MmkvUtils.put("logTask", "")
                }
                task.filterFiles?.forEach {
                    if (it.delete()) {
                        MFLog.mflogger.i("MFLog", "删除日志文件${it.absolutePath}")
                    }
                }
            }
            .doOnError {
                MFLog.mflogger.e("MFLog", "日志任务上报失败", it)
                saveLogTask(logTask)
            }
    }

    /**
     * An empty stored string means no saved task, so the result is null.
     */
    private fun localTask(): LogTask? {
        val json = MmkvUtils.getString("logTask")
        return if (json.isNotEmpty()) {
            Gson().fromJson(json, LogTask::class.java)
        } else {
            null
        }
    }

    private fun checkLocalTask(remoteTask: LogTask): LogTask {
        MFLog.mflogger.i("MFLog", "[checkLocalTask] $remoteTask")
        val localTask = localTask()
        // A saved copy wins only when its id matches; otherwise the fresh remote task is used.
        return if (localTask != null && localTask.taskId == remoteTask.taskId) {
            localTask
        } else {
            remoteTask
        }
    }

    private fun saveLogTask(logTask: LogTask) {
        // Ad-hoc tasks from uploadLog and zipLogWithModules carry an empty id and are never
        // persisted.
        if (logTask.taskId.isEmpty()) {
            return
        }
        val json = Gson().toJson(logTask)
        MFLog.mflogger.i("MFLog", "保存当前状态的日志任务...\n $json")
        MmkvUtils.put("logTask", json)
    }

    private fun filterLog(logTask: LogTask): LogTask {
        MFLog.mflogger.i("MFLog", "[filterLog] start filter log")
        // Mutates the task in place and returns it, so the step fits into the map chains.
        logTask.filterFiles = LogFile.filterLogFile(logTask)
        return logTask
    }

    private fun compressLog(logTask: LogTask): LogTask {
        MFLog.mflogger.i("MFLog", "Start compress log")
        // A null filter result is zipped as an empty list, leaving only otherFiles.
        logTask.zipLogFile = LogFile.zipLogFile(config.appName, logTask.filterFiles?: emptyList(),logTask.otherFiles)
        return logTask
    }

    @Throws(IOException::class)
    private fun writeReadme(description: String) {
        if(description.isNotEmpty()){
            // Overwrites any previous description.
            LogFile.getLogDescription(BaseApp.instance).writeText(description)
        }
    }

    private fun deleteReadme() {
       val file =  LogFile.getLogDescription(BaseApp.instance)
        if(file.exists() && file.delete()) {
            MFLog.mflogger.i("MFLog", "readme文件已删除")
        }
    }

    private fun updateSalvageTaskStatus(empNo: String, status: Int,taskId:Int): Single<Int> {
        MFLog.mflogger.w("MFLog", "[updateSalvageTaskStatus] update status($status)")
        // Uses MFLog.config rather than this helper's config field.
        return LogHttpManager.getInstance(MFLog.config ).updateLogTaskStatue(empNo, status,taskId)
            .doOnError {
                MFLog.mflogger.w("MFLog", "[updateSalvageTaskStatus] update status($status) error",it)
            }
            .doOnSuccess{
                if(status == LOG_TASK_PROCESSED){
                    localData.putInt("salvageTaskCount", SALVAGE_TASK_DONE)
                }
                MFLog.mflogger.i("MFLog", "[updateSalvageTaskStatus] update status($status) success")
            }
    }

    /**
     * Returns at once while a salvage chain is running, so overlapping calls do nothing.
     */
    fun salvageTask(empId : String, appBuildVersionName : String){
        if(isUpload){
            MFLog.mflogger.i("MFLog", "[salvageTask] return: isUpload == true ")
            return
        }
        startSalvage(empId, appBuildVersionName)

    }

    fun salvageCheck(empId : String, appBuildVersionName : String){
        // With the default of 0, salvage never runs from here until the counter has been set to at
        // least 1.
        val retryCount = localData.getInt("salvageTaskCount", 0)
        if( retryCount >= 1){
            salvageTask(empId,appBuildVersionName)
        }else{
            MFLog.mflogger.i("MFLog", "[salvageTask] retryCount = 0 ")
        }
    }
    /**
     * Asks the server whether a salvage task exists. If one does, it zips the last five days of
     * logs for the "all" module, uploads them through CrashReport and reports the task status.
     * Unlike the other chains it has no observeOn, so the observer runs off the main thread.
     */
    private fun startSalvage(empId : String, appBuildVersionName : String){
        isUpload = true
        MFLog.mflogger.i("MFLog", "[salvageTask] start")
        // Shadows the config field with MFLog.config for the whole chain.
        val config =  MFLog.config
        Single.just(empId)
            .map { _ : String ->
                MFLog.mflogger.i("MFLog", "[salvageTask] cleanZip")
                LogFile.cleanZip(config.appName)
                empId
            }.flatMap { id -> LogHttpManager.getInstance(config).run{
                MFLog.mflogger.i("MFLog", "[salvageTask] getLogTask")
                getLogTask(id).map { t ->
                    if(t != HAS_LOG_TASK){
                        MFLog.mflogger.i("MFLog", "[salvageTask] No salvage task")
                        // Throwing here ends the chain before any upload or status update; onError
                        // logs it.
                        throw NotActiveException("No salvage task")
                    }
                    MFLog.mflogger.i("MFLog", "[salvageTask] map LogTask")
                    val calendar = Calendar.getInstance()
                    val endTime = calendar.timeInMillis
                    calendar.set(Calendar.HOUR_OF_DAY, 0)
                    calendar.set(Calendar.MINUTE, 0)
                    calendar.set(Calendar.SECOND, 0)
                    calendar.add(Calendar.DAY_OF_MONTH, -5)
                    val start5DayTime = calendar.timeInMillis
                    LogTask(listOf("all"),"0", start5DayTime , endTime)
                }
            }
            }.map { logTask -> this.filterLog(logTask) }
            .map { task ->  this.compressLog(task)}
            .flatMap { logTask ->
                MFLog.mflogger.i("MFLog", "[salvageTask] upload ${logTask.zipLogFile}")
                // On failure the counter counts down, for example 2 to 1, then 1 to 0. At 0
                // salvageCheck stops retrying, but a failure while the counter is already 0 sets
                // it back to 2.
                CrashReport.upload(appBuildVersionName,logTask.zipLogFile!!,config).doOnError {
                    MFLog.mflogger.i("MFLog", "[salvageTask] upload failure.")
                    // Use up one retry; once none are left, reset the retry count
                    val retryCount = localData.getInt("salvageTaskCount", 0)
                    if( retryCount >= 1){
                        localData.putInt("salvageTaskCount", retryCount-1)
                    }else{
                        localData.putInt("salvageTaskCount", 2)
                    }
                }.doOnSuccess {
                    MFLog.mflogger.i("MFLog", "[salvageTask] upload success.")
                } }
            .flatMap { uploadResult ->
                MFLog.mflogger.i("MFLog", "[salvageTask] update task status ")
               // A false upload result reports the task as still to do. An upload error skips this
               // step entirely.
               if(uploadResult){
                   updateSalvageTaskStatus(empId,LOG_TASK_PROCESSED,0)
               }else{
                   updateSalvageTaskStatus(empId,LOG_TASK_TODO,0)
               }
            }.doFinally {
                // Runs after success, error or disposal, so a later salvageTask call can start
                // again.
                isUpload = false
            }.subscribeOn(Schedulers.io())
              .subscribe(object : DisposableSingleObserver<Int>(){
                  override fun onSuccess(t: Int) {
                      MFLog.mflogger.i("MFLog", "[salvageTask] success")
                  }
                  override fun onError(e: Throwable) {
                      MFLog.mflogger.w("MFLog", "[salvageTask] error", e)
                  }
              })
    }

}
