package cn.com.talletia.router.appupdate

import java.io.File

/**
 * The steps of an update check.
 */
sealed class AppUpdateStatus {
    class OnStart(val appId: String) : AppUpdateStatus()

    /** The server answered: [hasNewVersion]. */
    class OnServerResponse(val hasNewVersion: Boolean) : AppUpdateStatus()

    class OnDownloadComplete(val url: String, val file: File) : AppUpdateStatus()

    class OnError(val error: Throwable) : AppUpdateStatus()
}
