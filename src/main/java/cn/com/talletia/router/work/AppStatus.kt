/*
 * Download state for one app id, as the LiveData of WorkInterface.startApp(activity, appId)
 * delivers it.
 */
package cn.com.talletia.router.work

/**
 * 通过工作台打开应用时的下载状态
 */
sealed class AppStatus(val appId: String) {
    class DownloadProgress(appId: String, val progress: Float) : AppStatus(appId)
    class DownloadSuccess(appId: String, val url: String, val savePath: String) : AppStatus(appId)
    class DownloadFailure(appId: String, val err: Throwable) : AppStatus(appId)
}
