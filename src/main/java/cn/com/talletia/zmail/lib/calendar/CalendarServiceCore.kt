/*
 * Builds the calendar list of today's events and triggers a local load of the current month.
 * mainCalendarList watches the current user's month event cache. Each cache change makes it query
 * today's events for the current account, convert them to CalendarBean with server-to-app time
 * conversion, sort them by start date and emit the result. locaDataFromLocal asks CalDataLoader to
 * load the whole current month from local storage.
 */
package cn.com.talletia.zmail.lib.calendar

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.switchMap

import cn.com.talletia.account.AccountApiUtils
import cn.com.talletia.app.base.commonutils.TimeZoneUtil
import cn.com.talletia.lib.zm.CalLogger
import cn.com.talletia.lib.zm.base.module.server.ModuleServer
import cn.com.talletia.lib.zm.module.account.ZMailCurAccountManager
import cn.com.talletia.lib.zm.module.calendar.enums.EventType
import cn.com.talletia.zmail.lib.calendar.data.EMailAccountProvider
import cn.com.talletia.zmail.lib.calendar.entity.netentity.SimpleEventInfo
import cn.com.talletia.zmail.lib.calendar.module.cload.CalDataLoader
import cn.com.talletia.zmail.lib.calendar.module.cload.CalEventMonthProvider
import cn.com.talletia.zmail.lib.calendar.module.cload.month.CalSyncTimeIntervalTaskBean
import cn.com.talletia.zmail.lib.calendar.serverproxy.ifs.ICalendarSrv
import cn.com.talletia.zmail.lib.calendar.ui.view.calview.CalUtils
import cn.com.talletia.zmail.lib.calendar.ui.view.calview.vo.CalendarDate

import java.util.Collections

/**
 * @FileName CalendarServiceCore
 *
 */
object CalendarServiceCore {

    var TAG = "CalendarServiceCore"
        private set

    /**
     * Initialised on first access to this object, so the current user number must already be set
     * or the !! throws; the cache stays bound to that user for the life of the process.
     */
    val mainCalendarList: LiveData<List<CalendarBean>> =
        CalEventMonthProvider.getEventCache(AccountApiUtils.getCurrUserNo()!!).readOnlyCacheLiveData.switchMap { input ->
        // 生成动态日程
        CalLogger.w(TAG, "readOnlyCacheLiveData: ${input.size}")
        val dynamicList = mutableListOf<CalendarBean>()
        // With no current account nothing is added, so an empty list is emitted.
        if (ZMailCurAccountManager.getIns().account != null) {
            val eventList =
                ModuleServer.get(ZMailCurAccountManager.getIns().account, ICalendarSrv::class.java).queryTodayEvents()
            CalLogger.w(
                TAG,
                "readOnlyCacheLiveData(${ZMailCurAccountManager.getIns().account.userInfo.userNO}) queryTodayEvents: ${eventList.size}"
            )

            eventList.map { oneEvent ->
                dynamicList.add(eventBean2CalendarBean(oneEvent))
            }
            // Sorted by eventStartDate; events with no start date come first.
            Collections.sort(dynamicList, CalendarServiceImpl.CalendarComparator())
        }
        // switchMap needs a LiveData, so the finished list is wrapped in one that already holds
        // it.
        MutableLiveData<List<CalendarBean>>(dynamicList)
    }

    fun locaDataFromLocal() {
        ZMailCurAccountManager.getIns().account?.also { _ ->
            val sd = CalendarDate()
            val month = CalUtils.getMonthKey(sd)
            // The range covers the whole current month, from the start date at 00:00:00 to the end
            // date at 23:59:59. The task key is the month key prefixed with Local:.
            val ed = "${CalUtils.getMonthEndDate(sd)} 23:59:59"
            val sd2 = "${CalUtils.getMonthStartDate(sd)} 00:00:00"
            CalLogger.w(TAG, "xxxxxxxxxxxxxxxxxxxxxxxxxxxlreloadMainCalendarList initData: [$sd2 - $ed]")
            CalDataLoader.locaDataFromLocal(
                EMailAccountProvider.of(
                    ZMailCurAccountManager.getIns().account.userInfo.userNO,
                    ZMailCurAccountManager.getIns().account.userInfo.userNO
                ),
                CalSyncTimeIntervalTaskBean("Local:${month}", sd2, ed)
            )
        }
    }


    private fun eventBean2CalendarBean(eventBean: SimpleEventInfo): CalendarBean {
        return CalendarBean().apply {
            title = eventBean.title
            createDate = TimeZoneUtil.getServer2AppTime(eventBean.date)
            eventStartDate = TimeZoneUtil.getServer2AppTime(eventBean.sd)
            eventEndtDate = TimeZoneUtil.getServer2AppTime(eventBean.ed)

            // Each flag is true only when the type string equals that enum's string form, so an
            // unknown type leaves all three false.
            isDistrub = EventType.TAKEUP.toString() == eventBean.t
            isMeeting = EventType.MEETING.toString() == eventBean.t
            isSchedule = EventType.REMINED.toString() == eventBean.t
        }
    }
}
