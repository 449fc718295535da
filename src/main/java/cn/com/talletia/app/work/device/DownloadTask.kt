/*
 * Downloads an APK for one id into the app's external "downloads" folder as "<id>.apk" and reports
 * progress, success or failure to ApkDownloadManager. start() first reuses a file already on disk
 * when its MD5 matches the expected hash. Otherwise it fetches the URL on an IO coroutine with
 * OkHttp, streams the body to disk and verifies the MD5 when one was given. The private listener
 * turns each outcome into a manager event and updates state. cancel() can be called from another
 * thread: it marks the task canceled so no further events are posted, and aborts the HTTP call if
 * one is running.
 */
package cn.com.talletia.app.work.device

import android.content.Context

import cn.com.talletia.app.work.util.WorkLogger
import cn.com.talletia.commons.md5Hash

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.security.InvalidParameterException

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import okhttp3.Call
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

class DownloadTask(private val context: Context, private val manager: ApkDownloadManager, private val httpClient: OkHttpClient, val id: String, val url: String, private val md5:String) {

    /**
     * Starts as PENDING. start() moves it to DOWNLOADING, and the listener sets COMPLETED or
     * FAILED. It still changes after cancel(), even though no events are posted then.
     */
    var state: State? = State.PENDING
        private set
    /**
     * Set from the IO coroutine and read by cancel(), so cancel() only reaches a call that has
     * already been created.
     */
    private var call: Call? = null
    private var downloadProgress = 0f

    private var complete = false

    /**
     * Once true, the listener stops posting events and stops removing the task from the manager.
     */
    private var canceled = false

    companion object {
        private const val TAG = "DownloadTask"
    }

    /**
     * Success and failure remove the task from the manager, so each task reports at most one final
     * outcome.
     */
    private val listener = object:AppDownloadListener{
        override fun onDownloadSuccess(savePath:String) {
            if (!canceled) {
                manager.postDownloadSuccessEvent(id, url, savePath)
                manager.removeTaskById(id)
            }

            state = State.COMPLETED
        }

        override fun onDownloading(progress:Float) {
            if (!canceled) {
                manager.postProgressEvent(id, progress)
            }

        }

        override fun onDownloadFailed(e:Exception) {
            if (!canceled) {
                manager.postFailureEvent(id, e)
                manager.removeTaskById(id)
            }
            state = State.FAILED
        }
    }

    /**
     * Returns a path only when an expected MD5 is given, the file exists and its hash equals md5
     * with matching case. With an empty md5 this always returns null, so the file is downloaded
     * again.
     */
    private fun getDownloadedApkFilePath():String? {
        if (md5.isEmpty()) {
            return  null
        }
        val externalFilesDir = context.getExternalFilesDir(null)
        val targetDir = File(externalFilesDir, "downloads")
        if (!targetDir.exists() && !targetDir.mkdirs()){
            WorkLogger.w(TAG, "download dire created error")
        }
        val targetFile = File(targetDir, "$id.apk")
        if(targetFile.exists()){
            val downloadMd5 = md5Hash(targetFile)
            WorkLogger.d(TAG, "downloadMd5 $downloadMd5")
            if (md5 == downloadMd5) {
                return targetFile.absolutePath
            }
        }
        return null
    }
    enum class State{
        PENDING,
        DOWNLOADING,
        COMPLETED,
        FAILED
    }
    /**
     * The flag is set before the call is aborted, so the IOException thrown by the aborted call
     * reaches onDownloadFailed while canceled is already true and posts nothing.
     */
    fun cancel(){
        canceled = true
        call?.let {
            if (it.isExecuted() && !it.isCanceled()) {
                if (!complete) {
                    it.cancel()
                }
            }
        }
    }

    @Suppress("BlockingMethodInNonBlockingContext")
    fun start(){
        state = State.DOWNLOADING
        // The zero progress event is posted before validation, so an invalid task still reports
        // progress and then fails.
        listener.onDownloading(0f)
        if (id.isEmpty() || url.isEmpty()) {
            listener.onDownloadFailed(InvalidParameterException("id or url is empty"))
            return
        }

        getDownloadedApkFilePath()?.also {
            listener.onDownloadSuccess(it)
            return
        }
        // The scope is not kept anywhere, so the coroutine can only be stopped through
        // call.cancel().
        CoroutineScope(Dispatchers.IO).launch {
            val request = Request.Builder()
                .url(url)
                .build()
            val response: Response
            try {
                // The call is stored before execute() blocks, so cancel() can abort it while the
                // request is in flight.
                call = httpClient.newCall(request)
                response = call!!.execute()
            } catch (e:Exception) {
                listener.onDownloadFailed(e)
                return@launch
            }
            if (!response.isSuccessful) {
                response.close()
                listener.onDownloadFailed(IOException("download failed with status ${response.code}"))
                return@launch
            }
            val buffer = ByteArray(4096)
            var len: Int
            var input: InputStream? = null
            var output: FileOutputStream? = null
            val targetFilePath:String
            try {
                // This deletes any existing "<id>.apk", including one whose hash did not match in
                // getDownloadedApkFilePath.
                targetFilePath = getSavePath(id)
            } catch (e: IOException) {
                response.close()
                listener.onDownloadFailed(e)
                return@launch
            }
            val body = response.body
            if (body == null) {
                listener.onDownloadFailed(RuntimeException("download return no content body."))
                return@launch
            }

            try {

                input = body.byteStream()
                // contentLength() returns -1 when the size is unknown, and progress then stays 0.
                val total = body.contentLength()
                WorkLogger.d(TAG, "download total=$total")
                output =
                    FileOutputStream(File(targetFilePath))
                var loaded: Long = 0
                len = input.read(buffer)
                while (len != -1) {
                    output.write(buffer, 0, len)
                    loaded += len
                    // For example, loaded 2048 of total 8192 gives 2048 / 8192.0 = 0.25.
                    val progress = if (total > 0) (loaded / (total * 1.0f)) else 0f
                    len = input.read(buffer)
                    downloadProgress = progress
                    listener.onDownloading(progress)
                }
                output.flush()

                // On a mismatch the partial file is deleted and the thrown IOException goes to the
                // catch below, which reports failure.
                if (md5.isNotEmpty()) {
                    val downloadedFile = File(targetFilePath)
                    val downloadMd5 = md5Hash(downloadedFile)
                    WorkLogger.d(TAG, "downloadMd5 $downloadMd5")
                    if (!md5.equals(downloadMd5, ignoreCase = true)) {
                        if (!downloadedFile.delete()) {
                            WorkLogger.w(TAG, "can't delete file $id.apk")
                        }
                        throw IOException("downloaded file md5 does not match")
                    }
                }

                listener.onDownloadSuccess(targetFilePath)
            } catch (error: Exception) {
                WorkLogger.e(TAG, "download error:", error)
                listener.onDownloadFailed(error)
            } finally {
                // Errors from closing are swallowed so that cleanup never replaces the outcome
                // already reported.
                input?.run {
                    try {
                        close()
                    } catch (e: RuntimeException) {
                        e.printStackTrace()
                    } catch (ignored: Throwable) { }
                }
                output?.run {
                    try {
                        close()
                    } catch (e: RuntimeException) {
                        e.printStackTrace()
                    } catch (ignored: Throwable) { }
                }

            }

        }
    }

    /**
     * mkdirs is tried twice; only a failure on the second try throws. An existing target file is
     * deleted so the download starts from an empty file.
     */
    @Throws(IOException::class)
    private fun getSavePath(appId: String): String {
        val externalFilesDir = context.getExternalFilesDir(null)
        val dir = File(externalFilesDir, "downloads")
        if (!dir.exists() && !dir.mkdirs()){
            WorkLogger.w(TAG, "download dire created error")
        }
        if (!dir.exists() && !dir.mkdirs()) {
            throw IOException("can't create download dir")
        }
        val targetFile = File(dir, "$appId.apk")
        if (targetFile.exists() && !targetFile.delete()) {
            throw IOException("can't delete exist file $appId.apk")
        }
        WorkLogger.i(TAG, "download targetFile=${targetFile.absolutePath}")
        return targetFile.absolutePath
    }

    /**
     * Progress runs from 0 to 1. Success passes the absolute path of the saved file.
     */
    interface AppDownloadListener {
        /**
         * 下载成功
         */
        fun onDownloadSuccess(savePath:String)

        /**
         * 下载中
         * @param progress  下载进度(0-1)
         */
        fun onDownloading(progress:Float)

        /**
         * 下载失败
         */
        fun onDownloadFailed(e:Exception)
    }
}
