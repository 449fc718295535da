package cn.com.talletia.zmail.lib.calendar

import cn.com.talletia.zmail.lib.calendar.entity.information.track.BaseCalendarTracker

/**
 * Tracks the calendar's account init: registered with the app tracker when the calendar starts.
 */
object InitialTracker : BaseCalendarTracker("", "CalendarInitial")
