package cn.com.talletia.emp.security.device.util.uac

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.provider.Settings

import java.util.UUID

/**
 * The identifiers of this device that the device check sends.
 */
object MobileInfoUtil {
    private const val SP_NAME = "zte_emp_security"
    private const val KEY_DEVICE_ID = "device_id"

    /** The system's Android ID; empty when there is none. */
    @SuppressLint("HardwareIds")
    @JvmStatic
    fun getMobileAndroidID(context: Context): String =
        Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID) ?: ""

    /** An id made for this installation on first use and kept. */
    @JvmStatic
    fun getDeviceId(context: Context): String {
        val sp = context.applicationContext.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE)
        return sp.getString(KEY_DEVICE_ID, null) ?: UUID.randomUUID().toString().also {
            sp.edit().putString(KEY_DEVICE_ID, it).apply()
        }
    }

    /** The device's maker and model and its Android version. */
    @JvmStatic
    fun getAndroidNumber(context: Context): String = "${Build.MANUFACTURER} ${Build.MODEL} Android ${Build.VERSION.RELEASE}"
}
