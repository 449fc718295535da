package cn.com.talletia.app.base.logger.device

import android.app.ActivityManager
import android.content.Context
import android.os.Build

import cn.com.talletia.app.base.logger.model.LogFile

import java.io.File

/**
 * The device's description, kept beside the logs so that they can be read in context.
 */
object DeviceInfoCollect {

    /** Writes the device's model, system and app version to the device info file of the logs. */
    @JvmStatic
    fun writeDeviceInfoFile(context: Context) {
        val file = File(LogFile.getDeviceInfoFilePath(context))
        file.parentFile?.mkdirs()
        val version = try {
            context.packageManager.getPackageInfo(context.packageName, 0).versionName
        } catch (e: Exception) {
            ""
        }
        file.writeText(
            "brand: ${Build.BRAND}\nmodel: ${Build.MODEL}\nandroid: ${Build.VERSION.RELEASE} (${Build.VERSION.SDK_INT})\n" +
                    "app: ${context.packageName} $version\n${getRunningMemory(context)}\n"
        )
    }

    /** The device's memory: available and total, in MB, and whether it is low. */
    @JvmStatic
    fun getRunningMemory(context: Context): String {
        val manager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val info = ActivityManager.MemoryInfo()
        manager.getMemoryInfo(info)
        val mb = 1024 * 1024
        return "memory: ${info.availMem / mb}MB free of ${info.totalMem / mb}MB, low: ${info.lowMemory}"
    }
}
