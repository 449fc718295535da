/*
 * The contract for the app-main service that AppConfigApiUtils looks up and casts to. It covers
 * config and per-module reads, LiveData streams of config and load status, cache clearing, and
 * home-page reloads.
 */
package cn.com.talletia.app

import android.content.Context

import androidx.lifecycle.LiveData

import cn.com.talletia.framework.base.IBaseServiceInterface

interface AppMainInterface : IBaseServiceInterface {
    fun userCapabilityNotify(enable: Boolean)
    fun reloadHomePageForMessage(context: Context, modeCode: String?)
    fun reloadHomePage(context: Context)
    fun cleanAppConfig(withLocalCache: Boolean = false)
    fun liveAppConfig(): LiveData<AppConfig>
    fun getAppConfig(withLocalCache: Boolean = false): AppConfig?
    fun isModuleAvailable(moduleCode: String): Boolean
    /**
     * Gives the detail entry for one module code.
     */
    fun getModuleConfig(moduleCode: String): AppConfig.Detail?
    fun getBaseConfig(withLocalCache: Boolean = false): AppConfig.BasicInfo?
    fun liveAppConfigStatus(): LiveData<AppConfigStatus>
    fun getVersionId(): String
}
