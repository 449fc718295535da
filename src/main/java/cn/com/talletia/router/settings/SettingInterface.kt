/*
 * Contract of the settings service, reached through the router. It supplies the home tab fragment
 * and answers each setting flag as a plain boolean read synchronously. It also collects cache
 * paths and debug entries from other modules and opens the settings screens from a given activity.
 */
package cn.com.talletia.router.settings

import android.app.Activity

import cn.com.talletia.framework.base.IBaseServiceInterface

import java.io.File

import me.yokeyword.fragmentation.ISupportFragment

/**
 * 设置服务（ARouter: /cn_com_talletia_settings/settingService）
 */
interface SettingInterface : IBaseServiceInterface {

    /** 首页的“我的”标签页 */
    fun getSettingsFragment(index: Int): ISupportFragment

    fun isOfflineMode(): Boolean

    fun isAutoLoadImage(): Boolean

    fun isLocation(): Boolean

    /** 登记可由“清除缓存”删除的文件或目录 */
    fun registerCache(cacheDirOrFile: File)

    /** 记一条调试信息，调试面板可查看 */
    fun logDebugMsg(simpleMsg: String, detail: String, content: String?)

    fun openLogReportActivity(activity: Activity)

    fun openViewBigPicActivity(activity: Activity, headUrl: String, empNo: String)

    fun openGeneralSettingActivity(activity: Activity)

    fun startFaceSetting()
}
