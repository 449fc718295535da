package cn.com.talletia.android.util

import android.content.Context
import android.net.ConnectivityManager

import cn.com.talletia.app.base.ui.BaseApp

object NetworkUtils {

    const val NETWORK_NONE = -1
    const val NETWORK_MOBILE = 0
    const val NETWORK_WIFI = 1

    /**
     * The active network: [NETWORK_NONE] when nothing is connected, [NETWORK_MOBILE] for mobile
     * data, [NETWORK_WIFI] for Wi-Fi and any other connected network.
     */
    @Suppress("DEPRECATION")
    fun getNetworkType(context: Context): Int {
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
        val info = cm?.activeNetworkInfo
        if (info == null || !info.isConnected) {
            return NETWORK_NONE
        }
        return if (info.type == ConnectivityManager.TYPE_MOBILE) NETWORK_MOBILE else NETWORK_WIFI
    }

    /** Whether the application has a connected network; false before the application runs. */
    fun isAvailable(): Boolean {
        val context = BaseApp.instanceOrNull() ?: return false
        return getNetworkType(context) != NETWORK_NONE
    }
}
