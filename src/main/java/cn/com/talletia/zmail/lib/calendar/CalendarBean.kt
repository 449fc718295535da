package cn.com.talletia.zmail.lib.calendar

/**
 * A calendar event as the calendar service hands it to other modules; times are
 * "yyyy-MM-dd HH:mm" text in the app's time zone.
 */
class CalendarBean {
    var title: String? = null
    var createDate: String = ""
    var eventStartDate: String = ""
    var eventEndtDate: String = ""
    /** Time blocked as busy. */
    var isDistrub: Boolean = false
    var isMeeting: Boolean = false
    /** A reminder. */
    var isSchedule: Boolean = false
}
