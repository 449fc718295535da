/*
 * Entry facade for the calendar module: each call looks up the ICalendarService implementation
 * through ARouter at MAIN_SERVICE and forwards to it. launch and initial first check the app-level
 * module switch and do nothing when it is off, and initial runs on a background executor.
 * loadCalendarList and syncCalendarData skip that check; when no service is found they return an
 * empty LiveData or do nothing.
 */
package cn.com.talletia.zmail.lib.calendar

import android.content.Context

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import cn.com.talletia.app.AppConfigApiUtils
import cn.com.talletia.framework.data.logger.ZLogger
import cn.com.talletia.framework.data.utils.ThreadUtil

import com.alibaba.android.arouter.launcher.ARouter

/**
 * @FileName cn.com.talletia.zmail.lib.calendar.CalendarApiUtils
 */
object CalendarApiUtils {

    const val MODULE_NAME = "/zmcalendar"
    const val MODULE_CODE_CALENDAR="schedule"

    const val MAIN_SERVICE = "$MODULE_NAME/service"

    //============================================================================================

    private fun getServer(): ICalendarService? {
        // A fresh lookup on every call; the nullable cast gives null when navigation finds
        // nothing, which the callers' ?. turns into a no-op.
        return ARouter.getInstance()
            .build(MAIN_SERVICE)
            .navigation() as ICalendarService?
    }

    //============================================================================================

    fun launch(context: Context?, config: CalendarLauncherConfig) {
        if (!isModuleAvailable()) return

        getServer()?.launch(context, config)
    }

    fun initial(config: CalendarLauncherConfig, callback: ICalendarService.Callback){
        if (!isModuleAvailable()) return

        ThreadUtil.getExecutor().execute {
            getServer()?.initial(config,callback)
        }
    }

    fun loadCalendarList(): LiveData<List<CalendarBean>> {
        // The fallback LiveData never holds a value, so observers receive nothing rather than an
        // empty list.
        return getServer()?.loadCalendarList() ?: run {
            MutableLiveData<List<CalendarBean>>()
        }
    }

    fun syncCalendarData() {
        getServer()?.syncCalendarData()
    }

    /**
     * 判断模块是否可用，如果返回false，日历模块将停止一切功能。
     */
    fun isModuleAvailable():Boolean {
        val moduleAvailable = AppConfigApiUtils.isModuleAvailable(MODULE_CODE_CALENDAR)
        if (!moduleAvailable){
            ZLogger.i(MODULE_NAME,"isModuleAvailable(false)不进行 ")
        }
        return moduleAvailable
    }
}
