/*
 * Launches installed apps, checks which packages are installed, and hands APK files to the system
 * installer. Both installation checks query PackageManager for ACTION_MAIN/CATEGORY_LAUNCHER
 * activities, so a package without a launcher activity counts as not installed. installApp
 * converts the file into a URI that fits the running Android version before starting the install
 * view intent.
 */
package cn.com.talletia.app.work.device.impl

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build

import androidx.core.content.FileProvider

import cn.com.talletia.app.work.core.basecomponents.Logger
import cn.com.talletia.app.work.device.AppInfoManager
import cn.com.talletia.app.work.util.WorkLogger

import java.io.File
import java.util.HashMap

/**
 * 应用信息管理
 */
class AppInfoManagerImpl(
    private val context: Context,
    private val logger: Logger
) : AppInfoManager {

    companion object {
        private const val TAG = "AppInfoManagerImpl"
    }

    private val packageManager: PackageManager = context.packageManager

    override fun startAppByPackage(packageName: String) {
        val launchIntentForPackage = packageManager.getLaunchIntentForPackage(packageName)
        if (launchIntentForPackage != null) {
            // NEW_TASK is needed because the activity is started from a Context that may not be an
            // Activity.
            launchIntentForPackage.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(launchIntentForPackage)
        } else {
            logger.e(TAG, "can't start app, no launcher intent. package=$packageName")
        }
    }

    /**
     * Targets an explicit component by class name instead of resolving the package's launch
     * intent.
     */
    fun startApp(packageName: String, launchActivity: String) {
        val intent = Intent()
        intent.setClassName(packageName, launchActivity)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }

    /**
     * 判断包名为 packageName 的应用是否已安装
     */
    override fun isInstalledApp(packageName: String): Boolean {
        var installed = false
        val mainIntent = Intent(Intent.ACTION_MAIN, null)
        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER)
        val infos = packageManager.queryIntentActivities(mainIntent, 0)
        if (infos != null) {
            for (info in infos) {
                if (packageName == info.activityInfo.packageName) {
                    installed = true
                    break
                }
            }
        }
        return installed
    }

    /**
     * 检查apk安装状态
     */
    override fun updateInstalledAppsMap(appStates: HashMap<String, Boolean>): HashMap<String, Boolean> {
        val mainIntent = Intent(Intent.ACTION_MAIN, null)
        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER)
        val infos = packageManager.queryIntentActivities(mainIntent, 0)
        if (infos != null) {
            for (info in infos) {
                if (appStates.containsKey(info.activityInfo.packageName)) {
                    appStates[info.activityInfo.packageName] = true
                }
            }
        }
        return appStates
    }

    override fun installApp(path: String) {
        WorkLogger.d(TAG, "installApp path=$path")
        val file = File(path)
        if (!file.exists()) {
            WorkLogger.e(TAG, "installApp path is not exist.path=$path")
            return
        }
        // FLAG_GRANT_READ_URI_PERMISSION lets the installer read the content URI produced on
        // Android N and later.
        val intent = Intent(Intent.ACTION_VIEW)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .setDataAndType(uriFromFile(context, file), "application/vnd.android.package-archive")
        context.startActivity(intent)
    }

    private fun uriFromFile(context: Context, file: File): Uri {
        val fileUri: Uri
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            fileUri = FileProvider.getUriForFile(context,
                    context.packageName + ".WorkFileProvider",
                    file)
        } else {
            fileUri = Uri.fromFile(file)
        }
        return fileUri
    }
}
