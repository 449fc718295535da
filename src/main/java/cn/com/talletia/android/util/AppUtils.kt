package cn.com.talletia.android.util

import android.app.ActivityManager
import android.content.Context
import android.content.pm.PackageManager
import android.os.Process

object AppUtils {

    /** The app's versionName, "" when the package cannot be read. */
    fun appVersionName(context: Context): String = try {
        context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""
    } catch (e: PackageManager.NameNotFoundException) {
        ""
    }

    fun isAppInstalled(context: Context, packageName: String): Boolean = try {
        context.packageManager.getPackageInfo(packageName, 0)
        true
    } catch (e: PackageManager.NameNotFoundException) {
        false
    }

    /**
     * Name of this app's process that is in the foreground, or null when none of its processes is.
     */
    fun foregroundProcessName(context: Context): String? {
        val am = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager? ?: return null
        val processes = am.runningAppProcesses ?: return null
        val myUid = Process.myUid()
        return processes.firstOrNull {
            it.uid == myUid && it.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
        }?.processName
    }
}
