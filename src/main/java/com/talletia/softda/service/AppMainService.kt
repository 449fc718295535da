/*
 * Serves the app-main interface, registered with ARouter at /appMain/appMainService. Config reads,
 * live data and cleaning pass straight through to AppConfigRepository. Home reloads go to
 * ICenterApp.getIns(). The lifecycle and capability callbacks do nothing, so the other methods
 * work whether or not init has run.
 */
package com.talletia.softda.service

import android.content.Context

import androidx.lifecycle.LiveData

import cn.com.talletia.app.AppConfig
import cn.com.talletia.app.AppConfigStatus
import cn.com.talletia.app.AppMainInterface
import cn.com.talletia.app.repository.AppConfigRepository

import com.alibaba.android.arouter.facade.annotation.Route
import com.talletia.softda.ICenterApp
import com.talletia.softda.util.AppLogger

@Route(path = "/appMain/appMainService")
class AppMainService : AppMainInterface {

    /**
     * This holds the repository object itself, so every instance of this service reads and clears
     * the same config.
     */
    private val configRespository = AppConfigRepository

    override fun init(context: Context?) {

    }

    override fun onDestroy() {

    }

    override fun userCapabilityNotify(enable: Boolean) {
    }

    override fun getVersionId(): String {

        // The read allows the local cache. "unknown" is returned when there is no config, no basic
        // info or no id.
        return configRespository.getAppConfig(true)?.basicInfo?.id ?: "unknown"
    }

    override fun reloadHomePage(context: Context) {
        AppLogger.d("/appMain/appMainService","reloadHomePage::")
        ICenterApp.getIns().reloadHome(context)
    }

    override fun reloadHomePageForMessage(context: Context, modeCode: String?) {
        ICenterApp.getIns().reloadHomeForMessage(context,modeCode)
    }

    /**
     * The unchecked cast only changes the compile-time type; no value is converted or checked.
     */
    @Suppress("UNCHECKED_CAST")
    override fun liveAppConfig(): LiveData<AppConfig> {
        // The live data holds null until a configuration is loaded.
        return configRespository.liveAppConfig() as LiveData<AppConfig>
    }

    override fun liveAppConfigStatus(): LiveData<AppConfigStatus> {

        return configRespository.liveAppConfigStatus()
    }

    override fun getAppConfig(withLocalCache: Boolean): AppConfig? {
        return configRespository.getAppConfig(withLocalCache)
    }

    override fun getBaseConfig(withLocalCache: Boolean): AppConfig.BasicInfo? {

        return configRespository.getBaseConfig(withLocalCache)
    }

    override fun getModuleConfig(moduleCode: String): AppConfig.Detail? {

        return configRespository.getModuleConfig(moduleCode)
    }

    override fun isModuleAvailable(moduleCode: String): Boolean {
        return configRespository.isModuleAvailable(moduleCode)
    }

    /**
     * withLocalCache is passed on unchanged; the repository decides what is cleared.
     */
    override fun cleanAppConfig(withLocalCache: Boolean) {
        configRespository.cleanAppConfig(withLocalCache)
    }


}
