/*
 * Flavor check against a compile-time constant, so isCtyun's answer is fixed when the module is
 * built.
 */
package cn.com.talletia.app.settings.utils

/**
 * 设置模块常量
 */
object SettingConstant {
    private const val FLAVOR = "icenter"

    /**
     * 天翼云版本
     */
    fun isCtyun(): Boolean = FLAVOR == "ctyun"
}
