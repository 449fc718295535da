/*
 * Plain holder for the calendar card; isHasMore only reads hasMore, and the list starts empty.
 */
package cn.com.talletia.app.work.data.cloudapi.entity.calendar

/**
 * 工作台日历卡片数据：总数、展示的日程及是否有更多
 */
class CalendarResult {
    var total: Int = 0
    var calendarInfoList: List<CalendarInfo> = emptyList()
    var hasMore: Boolean = false

    val isHasMore: Boolean
        get() = hasMore
}
