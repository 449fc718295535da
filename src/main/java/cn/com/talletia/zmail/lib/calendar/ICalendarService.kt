/*
 * Declares a calendar service contract: initial takes a launcher config plus an optional Callback
 * that receives an EnumAccountInit code, and loadCalendarList exposes calendars as LiveData.
 */
package cn.com.talletia.zmail.lib.calendar

import android.content.Context

import androidx.lifecycle.LiveData

import cn.com.talletia.framework.base.IBaseServiceInterface

interface ICalendarService :IBaseServiceInterface {

    interface Callback{
        fun callback(initCode:EnumAccountInit)
    }

    fun initial(config:CalendarLauncherConfig,callBack: Callback?)

    fun launch(context:Context?,config:CalendarLauncherConfig)

    fun isInitialAccount():Boolean
	
	fun syncCalendarData()

	fun loadCalendarList():LiveData<List<CalendarBean>>
}
