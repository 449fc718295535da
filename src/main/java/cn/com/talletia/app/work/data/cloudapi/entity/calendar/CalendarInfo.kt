/*
 * Plain holder for one workbench calendar entry; the date fields default to empty strings instead
 * of null, while title may be null.
 */
package cn.com.talletia.app.work.data.cloudapi.entity.calendar

/**
 * 工作台日历卡片中的一条日程
 */
class CalendarInfo {
    var title: String? = null
    var createDate: String = ""
    /** 开始时间 yyyyMMddHHmmss */
    var eventStartDate: String = ""
    /** 结束时间 yyyyMMddHHmmss */
    var eventEndtDate: String = ""
    var isMeeting: Boolean = false
    /** 全天（勿扰）日程 */
    var isDistrub: Boolean = false
    var isSchedule: Boolean = false
}
