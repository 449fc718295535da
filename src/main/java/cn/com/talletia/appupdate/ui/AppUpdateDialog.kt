/*
 * Shows the new version that an update check found. The update button downloads the package into
 * the external cache with OkDownload, showing progress, then opens the package installer on it.
 * refreshData may come before or after the view exists, because the response is kept and bound
 * either at once or in onCreateView. Destroying the view cancels the running download and drops
 * the binding, so late callbacks stop when they find no binding.
 */
package cn.com.talletia.appupdate.ui

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.core.content.FileProvider
import androidx.fragment.app.DialogFragment

import cn.com.talletia.appupdate.R
import cn.com.talletia.appupdate.data.AppVersionResponse
import cn.com.talletia.appupdate.databinding.DialogAppUpdateBinding
import cn.com.talletia.appupdate.utils.Log
import cn.com.talletia.framework.data.utils.DownloadConfig

import com.liulishuo.okdownload.DownloadTask
import com.liulishuo.okdownload.StatusUtil
import com.liulishuo.okdownload.core.cause.EndCause
import com.liulishuo.okdownload.core.cause.ResumeFailedCause
import com.liulishuo.okdownload.core.listener.DownloadListener1
import com.liulishuo.okdownload.core.listener.assist.Listener1Assist

import java.io.File

/**
 * Offers the new version of [refreshData]'s answer: its version and what it brings; "update"
 * downloads the package (showing the progress) and hands it to the installer. A forced update
 * (forceUpgrade 1) has no close button and cannot be cancelled.
 */
class AppUpdateDialog : DialogFragment() {

    private var binding: DialogAppUpdateBinding? = null
    private var response: AppVersionResponse? = null
    private var task: DownloadTask? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = DialogAppUpdateBinding.inflate(inflater, container, false)
        this.binding = binding
        binding.closeDialogButton.setOnClickListener { dismissAllowingStateLoss() }
        binding.updateButton.setOnClickListener { response?.let { update(it) } }
        response?.let { binding.versionResponse = it }
        return binding.root
    }

    /** Shows [response]'s new version. */
    fun refreshData(response: AppVersionResponse) {
        this.response = response
        // Only forceUpgrade 1 makes the dialog uncancellable; a missing bo leaves it cancellable.
        isCancelable = response.bo?.forceUpgrade != 1
        binding?.versionResponse = response
    }

    private fun update(response: AppVersionResponse) {
        val url = response.bo?.url ?: return
        // For a URL ending in /pkg/app.apk, the file is app.apk in the external cache directory.
        val file = File(requireContext().externalCacheDir, url.substringAfterLast("/"))
        // OkDownload's record for this URL and file decides; a download already completed is
        // installed without fetching it again.
        if (StatusUtil.isCompleted(url, file.parentFile.absolutePath, file.name)) {
            install(file)
            return
        }
        // Without a view there is no progress bar to show, so no download starts.
        val binding = binding ?: return
        // Disabling the button keeps a second tap from starting a second task while this one runs.
        binding.updateButton.isEnabled = false
        binding.updateProgressBar.progress = 0
        binding.updateProgressBar.visibility = View.VISIBLE
        Log.i("[DIALOG] download $url")
        val config = DownloadConfig()
        // The settings come from the shared DownloadConfig; the task is kept so that onDestroyView
        // can cancel it.
        task = DownloadTask.Builder(url, file.parentFile)
            .setFilename(file.name)
            .setWifiRequired(config.wifiRequired)
            .setMinIntervalMillisCallbackProcess(config.minIntervalMillisCallbackProcess)
            .setAutoCallbackToUIThread(config.autoCallbackToUIThread)
            .setConnectionCount(config.connectionCount)
            .build()
            .also { it.enqueue(listener(file)) }
    }

    private fun listener(file: File) = object : DownloadListener1() {
        override fun taskStart(task: DownloadTask, model: Listener1Assist.Listener1Model) {
        }

        override fun retry(task: DownloadTask, cause: ResumeFailedCause) {
        }

        override fun connected(task: DownloadTask, blockCount: Int, currentOffset: Long, totalLength: Long) {
        }

        override fun progress(task: DownloadTask, currentOffset: Long, totalLength: Long) {
            // An unknown length of 0 or less leaves the bar as it is; otherwise 30 of 120 bytes
            // gives 25.
            if (totalLength > 0) {
                binding?.updateProgressBar?.progress = (currentOffset * 100 / totalLength).toInt()
            }
        }

        override fun taskEnd(task: DownloadTask, cause: EndCause, realCause: Exception?, model: Listener1Assist.Listener1Model) {
            // Cleared first, so that destroying the view later does not cancel a task that has
            // already ended.
            this@AppUpdateDialog.task = null
            val binding = binding ?: return
            binding.updateButton.isEnabled = true
            binding.updateProgressBar.visibility = View.GONE
            if (cause == EndCause.COMPLETED) {
                install(file)
            } else {
                // Any end other than completion, including a cancel, is logged and reported with a
                // toast when a context is still attached.
                Log.w("[DIALOG] download ended: $cause", realCause)
                context?.let { Toast.makeText(it, R.string.lib_update_download_failed, Toast.LENGTH_SHORT).show() }
            }
        }
    }

    private fun install(file: File) {
        Log.i("[DIALOG] install $file")
        // From Android N, a content URI from the app's WorkFileProvider authority is handed over
        // with read permission granted; older versions get a plain file URI.
        val intent = Intent(Intent.ACTION_VIEW)
            .setDataAndType(if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                FileProvider.getUriForFile(requireContext(), requireContext().packageName + ".WorkFileProvider", file)
                else Uri.fromFile(file), "application/vnd.android.package-archive")
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_GRANT_READ_URI_PERMISSION)
        try {
            startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            Log.w("[DIALOG] no installer", e)
            return
        }
        // A forced update keeps the dialog open after the installer starts; any other update
        // closes it.
        if (response?.bo?.forceUpgrade != 1) {
            dismissAllowingStateLoss()
        }
    }

    override fun onDestroyView() {
        // Cancelling here keeps progress callbacks from reaching a destroyed view.
        task?.cancel()
        task = null
        binding = null
        super.onDestroyView()
    }
}
