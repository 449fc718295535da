/*
 * Declares the contract for APK downloads keyed by app id. A task is started with its URL and MD5,
 * found by app id or task id, and cancelled by app id. Its progress, success or failure is
 * announced through eventSubject as the event data classes declared at the end.
 */
package cn.com.talletia.app.work.device

import cn.com.talletia.app.work.domain.model.Zapp

import io.reactivex.subjects.PublishSubject

interface ApkDownloadManager {
    /**
     * A PublishSubject only delivers events emitted after a subscriber joins, so observers must
     * subscribe before a download starts to receive all of its events.
     */
    val eventSubject: PublishSubject<Any>
    val downloadingTasks: Collection<DownloadTask>

    /** apk下载任务队列中是否已有此任务已存在, 可用来判断此apk任务
     * @param appId
     */
    fun inDownloadingQueue(appId: String): Boolean

    /**
     * apk下载任务id
     */
    fun getIdOf(item: Zapp): String?

    /** 从apk下载任务队列中, 取此应用id对应的下载task
     */
    fun removeTaskById(appId: String): DownloadTask?

    /**
     * 根据任务单id从任务队列中获取此任务
     */
    fun getTaskById(taskId: String): DownloadTask?


    /**
     * 取消apk下载任务
     */
    fun cancelTask(appId: String)

    /** 开始下载任务
     */
    fun startDownloadTask(appId: String, url: String, md5: String)

    /**  发送下载任务进度事件
     */
    fun postProgressEvent(appId: String, progress: Float)

    /** 发送下载任务成功事件  */
    fun postDownloadSuccessEvent(appId: String, url: String, savePath: String)
    /** 发送下载任务失败事件  */
    fun postFailureEvent(appId: String, e: Exception)
    /** 任务进度事件  */
    data class AppDownloadProgressEvent(val id: String, val progress: Float)
    /** 任务成功事件  */
    data class AppDownloadSuccessEvent(val id: String, val url: String, val savePath: String)

    /** 任务失败事件  */
    data class AppDownloadFailureEvent(val id: String, val err: Exception)
}
