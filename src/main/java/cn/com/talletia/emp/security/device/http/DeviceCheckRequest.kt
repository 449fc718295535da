package cn.com.talletia.emp.security.device.http

/**
 * The device identifiers the device check server is asked about.
 */
data class DeviceCheckRequest(
    val androidId: String,
    val deviceId: String,
    val androidNumber: String
)
