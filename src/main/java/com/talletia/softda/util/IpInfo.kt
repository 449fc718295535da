package com.talletia.softda.util

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

import java.net.InetAddress

/**
 * The device's address on its network, looked up off the main thread.
 */
object IpInfo {
    /** The last address found, "" before the first check or without a network. */
    @Volatile
    var localIp: String = ""
        private set

    /** Whether that address is in a private range (an office or home network). */
    @Volatile
    var isPrivateNetwork: Boolean = false
        private set

    /** Looks the address up again; the job can be cancelled. */
    fun check(): Job = GlobalScope.launch(Dispatchers.IO) {
        val ip = SystemUtil.getLocalIpAddress()
        localIp = ip
        isPrivateNetwork = ip.isNotEmpty() && runCatching { InetAddress.getByName(ip).isSiteLocalAddress }.getOrDefault(false)
        UcsLog.i("IpInfo", "localIp=$ip private=$isPrivateNetwork")
    }
}
