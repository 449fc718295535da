/*
 * Reports the device language by delegating to LangUtil.getLocaleLanguage.
 */
package cn.com.talletia.app.work.device.impl

import cn.com.talletia.app.work.device.DevicePropertyInfo
import cn.com.talletia.app.work.util.LangUtil

class DevicePropertyInfoImpl: DevicePropertyInfo {

    override fun getLanguage(): String {
        return LangUtil.getLocaleLanguage()
    }
}
