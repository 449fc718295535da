/*
 * Keeps one queue of in-flight APK download tasks keyed by app id and publishes their progress,
 * success and failure events on a single event stream. Starting a download first replaces any
 * queued task with the same id. It then builds a DownloadTask around a shared OkHttp client and
 * this manager, and starts it. Queue changes and lookups lock on the manager instance, while the
 * post*Event methods only log and emit without locking. getIdOf maps an app model to the id used
 * as the task key.
 */
package cn.com.talletia.app.work.device.impl

import android.content.Context
import android.text.TextUtils

import cn.com.talletia.app.work.core.basecomponents.Logger
import cn.com.talletia.app.work.device.ApkDownloadManager
import cn.com.talletia.app.work.device.DownloadTask
import cn.com.talletia.app.work.domain.model.Zapp
import cn.com.talletia.app.work.domain.model.ZappType

import io.reactivex.subjects.PublishSubject

import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.TimeUnit

import okhttp3.OkHttpClient

class ApkDownloadManagerImpl(
    private val context: Context,
    private val logger: Logger
) : ApkDownloadManager {

    companion object {
        private const val TAG = "ApkMgrImpl"
    }

    /**
     * A PublishSubject delivers only events emitted after a subscriber attaches, so earlier
     * progress or results are not replayed.
     */
    override val eventSubject: PublishSubject<Any> = PublishSubject.create<Any>()

    private val tasks = ConcurrentLinkedQueue<DownloadTask>()

    /**
     * A zero timeout means OkHttp never times out while connecting, reading or writing, so a long
     * APK download is not cut off.
     */
    private var client = OkHttpClient.Builder()
            .followRedirects(true)
            .connectTimeout(0L, TimeUnit.SECONDS)
            .readTimeout(0L, TimeUnit.SECONDS)
            .writeTimeout(0L, TimeUnit.SECONDS)
            .build()

    /**
     * Returns the live queue itself rather than a snapshot, so callers see later additions and
     * removals.
     */
    override val downloadingTasks: Collection<DownloadTask>
        get() = tasks

    override fun inDownloadingQueue(appId: String): Boolean {
        synchronized(this) {
            for (task in tasks) {
                if (appId == task.id) return true
            }
        }
        return false
    }

    override fun getTaskById(taskId: String): DownloadTask? {
        synchronized(this) {
            for (task in tasks) {
                if (taskId == task.id) {
                    return task
                }
            }
        }
        return null
    }

    override fun startDownloadTask(appId: String, url: String, md5: String) {
        synchronized(this) {
            // The monitor is reentrant, so calling these locked lookup and removal methods from
            // inside this lock does not deadlock.
            if (inDownloadingQueue(appId)) {
                removeTaskById(appId)?.cancel()
            }
            // The task is given this manager and the shared client, so every download reuses one
            // connection pool.
            val task = DownloadTask(context, this, client, appId, url, md5)
            tasks.add(task)
            task.start()
            logger.i(TAG, "start task id=$appId,url= $url")
        }
    }

    override fun removeTaskById(appId: String): DownloadTask? {
        synchronized(this) {
            var task: DownloadTask? = null
            val tasksIterator = tasks.iterator()
            while (tasksIterator.hasNext()) {
                val next = tasksIterator.next()
                if (appId == next.id) {
                    next.cancel()
                    tasksIterator.remove()
                    task = next
                    break
                }
            }
            return task
        }
    }

    /**
     * Unlike removeTaskById, this keeps scanning after a match and cancels and removes every task
     * with this id, returning nothing.
     */
    override fun cancelTask(appId: String) {
        synchronized(this) {
            var task: DownloadTask?
            val tasksIterator = tasks.iterator()
            while (tasksIterator.hasNext()) {
                task = tasksIterator.next()
                if (TextUtils.equals(appId, task.id)) {
                    task.cancel()
                    tasksIterator.remove()
                }
            }
        }
    }

    override fun postDownloadSuccessEvent(appId: String, url: String, savePath: String) {
        logger.d(TAG, "postDownloadSuccessEvent$appId,url:$url,savePath=$savePath")
        eventSubject.onNext(ApkDownloadManager.AppDownloadSuccessEvent(appId, url, savePath))
    }

    override fun postProgressEvent(appId: String, progress: Float) {
        logger.v(TAG, "postProgressEvent$appId,progress:$progress")
        eventSubject.onNext(ApkDownloadManager.AppDownloadProgressEvent(appId, progress))
    }

    override fun postFailureEvent(appId: String, e: Exception) {
        logger.e(TAG, "postFailureEvent$appId", e)
        eventSubject.onNext(ApkDownloadManager.AppDownloadFailureEvent(appId, e))
    }

    /**
     * 根据 item 获取本地 key
     */
    override fun getIdOf(item: Zapp): String? {
        // Native apps are keyed by package name and RN apps by appId, and any other type gets
        // null.
        if (item.type == ZappType.NATIVE_APP) {
            return item.packageName
        } else if (item.type == ZappType.RN_APP) {
            return item.appId
        }
        return null
    }
}
