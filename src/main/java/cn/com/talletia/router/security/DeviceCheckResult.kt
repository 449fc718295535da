package cn.com.talletia.router.security

/**
 * 设备校验结果
 */
sealed class DeviceCheckResult {
    /** 设备已绑定 */
    object Success : DeviceCheckResult()

    /** 未知设备 */
    object Unknown : DeviceCheckResult()

    /** 校验失败 */
    class Failed(val msg: String?) : DeviceCheckResult()
}
