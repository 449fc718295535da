/*
 * Declares a single query for the device's language as a String.
 */
package cn.com.talletia.app.work.device

interface DevicePropertyInfo {

    fun getLanguage(): String

}
