package cn.com.talletia.emp.security.device

/**
 * The device check server's verdict on this device: [checkResult] [PASS] when the device is bound
 * to the user; otherwise [url] is the page where the user registers or updates the device.
 */
class DeviceCheckInfo {
    var checkResult: Int = UNKNOWN
    var message: String? = null
    var url: String? = null

    override fun toString(): String = "DeviceCheckInfo(checkResult=$checkResult, message=$message, url=$url)"

    companion object {
        const val UNKNOWN = 0
        const val PASS = 1
    }
}
