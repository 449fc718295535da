/*
 * Turns Calendars, Dates and epoch milliseconds into fixed-pattern strings, and turns a date into
 * a relative label. The Calendar-based helpers read single fields and zero-pad them with
 * String.format, adding 1 to the zero-based month. getRecordDateStr and fromToday use
 * SimpleDateFormat instances held by the object. fromToday changes the pattern of the shared
 * dateFormat on every call. Relative labels and weekday names come from string resources, read
 * through BaseApp.instance or the Context that is passed in.
 */
package cn.com.talletia.app.work.util

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import cn.com.talletia.app.base.ui.BaseApp
import cn.com.talletia.app.work.R
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * 日期工具
 */
object DateUtil {

    /**
     * These durations are in seconds, to match diffTime in fromToday, which divides a millisecond
     * difference by 1000.
     */
    private const val ONE_DAY: Long = 86400

    private const val ONE_HOUR: Long = 3600

    private const val ONE_MINUTE: Long = 60

    private const val ONE_MONTH: Long = 30L * 24 * 60 * 60
    private const val ONE_YEAR: Long = 360L * 24 * 60 * 60

    /**
     * 格式：yyyy-MM-dd HH:mm:ss.SSS
     */
    private val recordDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS",Locale.US)

    /**
     * Formats epoch milliseconds with millisecond precision, and returns null if formatting
     * throws.
     */
    fun getRecordDateStr(currentTimeMillis: Long): String? {
        var dateStr: String? = null
        try{
            dateStr = recordDateFormat.format(Date(currentTimeMillis))
        }catch (e: Exception){
            e.printStackTrace()
        }
        return dateStr
    }

    /**
     * fromToday resets this pattern with applyPattern before every format call whose result it
     * returns.
     */
    @SuppressLint("SimpleDateFormat")
    private val dateFormat = SimpleDateFormat()


    fun getCurrentTime(): String{
        val calendar = Calendar.getInstance()
        return getDateTime(calendar)
    }



    fun getDateTime(calendar: Calendar): String {

        val year = calendar.get(Calendar.YEAR)
        // Calendar.MONTH starts at 0, so January becomes 1.
        val month = calendar.get(Calendar.MONTH) + 1
        val day = calendar.get(Calendar.DAY_OF_MONTH)
        val hour = calendar.get(Calendar.HOUR_OF_DAY)
        val minute = calendar.get(Calendar.MINUTE)
        val second = calendar.get(Calendar.SECOND)
        // Each field is zero-padded to its width, so hour 9 and minute 7 appear as 09:07.
        return String.format("%04d-%02d-%02d %02d:%02d:%02d", year, month, day, hour, minute, second)
    }

    /**
     * 将 Calendar 转换为 yyyy-MM-dd 本地时间字符串
     */
    fun getDate(calendar: Calendar):String{
        val year = calendar.get(Calendar.YEAR)
        val month = calendar.get(Calendar.MONTH) + 1
        val day = calendar.get(Calendar.DAY_OF_MONTH)
        // FORMAT_MONTH_YEAR is the compile-time constant declared below, and it produces
        // year-month-day with dashes.
        return String.format(FORMAT_MONTH_YEAR,year,month,day)
    }

    //将 Calendar 转换为不带秒的字符串
    fun getDateTimeNoSecond(calendar: Calendar):String{
        val year = calendar.get(Calendar.YEAR)
        val month = calendar.get(Calendar.MONTH) + 1
        val day = calendar.get(Calendar.DAY_OF_MONTH)
        val hour = calendar.get(Calendar.HOUR_OF_DAY)
        val minute = calendar.get(Calendar.MINUTE)
        return String.format("%04d-%02d-%02d %02d:%02d", year, month, day, hour, minute)
    }

    /**
     * 将时间计算成模糊时间
     *
     * @param date  时间
     * @param nowDate 以此时间为基准计算模糊时间
     * @return 时间字符串
     */
    @JvmStatic
    fun fromToday(date: Date, nowDate: Date): String {

        val sysCal = Calendar.getInstance()
        sysCal.time = date
        val nowCal = Calendar.getInstance()
        nowCal.time = nowDate

        val dateTime = sysCal.timeInMillis
        val nowCalTime = nowCal.timeInMillis
        // Whole seconds from date to nowDate. A date later than nowDate gives a negative value.
        val diffTime = (nowCalTime - dateTime) / 1000

        val endCal = Calendar.getInstance()
        endCal.time = nowDate
        endCal.set(Calendar.MONTH, 11)
        endCal.set(Calendar.DAY_OF_MONTH, endCal.getActualMaximum(Calendar.DAY_OF_MONTH))
        endCal.set(Calendar.HOUR_OF_DAY, 23)
        endCal.set(Calendar.MINUTE, 59)
        endCal.set(Calendar.SECOND, 59)
        dateFormat.format(endCal.time)
        // The relative labels apply only when both dates fall on the same calendar day. Example:
        // 150 s gives 150 / 60 = 2 minutes ago, and 7300 s gives 7300 / 3600 = 2 hours ago. A
        // negative diffTime counts as just now.
        if (sysCal.get(Calendar.YEAR) == nowCal.get(Calendar.YEAR)) {
            if (sysCal.get(Calendar.MONTH) == nowCal.get(Calendar.MONTH)
                && sysCal.get(Calendar.DAY_OF_MONTH) == nowCal.get(Calendar.DAY_OF_MONTH)) {
                when {
                    diffTime <= ONE_MINUTE -> return BaseApp.instance.getString(R.string.work_date_just)
                    diffTime <= ONE_HOUR -> return String.format(BaseApp.instance.getString(R.string.work_date_minutes_ago), (diffTime / ONE_MINUTE))
                    diffTime <= ONE_DAY -> return String.format(BaseApp.instance.getString(R.string.work_date_hours_ago), (diffTime / ONE_HOUR))
                }
            }
            // Same year but not matched above: shows month-day and time. A different year falls to
            // the full date below.
            dateFormat.applyPattern("MM-dd HH:mm")
        } else {
            dateFormat.applyPattern("yyyy-MM-dd")
        }
        return dateFormat.format(date)
    }

    //把yyyy-MM-dd HH:mm转换成日历
    fun getCalendarFromyyyyMMdd(date:String):Calendar?{
        // Parsed with the default locale. A string that fails to parse is logged, and the function
        // then returns null.
        val format = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault())
        var date12: Date? = null
        try {
            date12 = format.parse(date)
        } catch (e: ParseException) {
            e.printStackTrace()
        }
        var endCal:Calendar? = null
        // A Calendar is created and set to the parsed instant only when parsing succeeded.
        date12?.apply {
            endCal = Calendar.getInstance()
            endCal?.let {
                it.timeInMillis = date12.time
            }
        }
        return endCal
    }

    fun getHourMin(calendar: Calendar): String {
        return String.format("%02d:%02d", calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE))
    }

    const val FORMAT_MONTH_YEAR = "%04d-%02d-%02d"
    const val styleDate = "yyyy-MM-dd"

    /**
     * 获取当前日期{有星期几}
     * @return 日期字符串
     */
    fun getCurrentDate(ctx: Context): String{
        val calendar: Calendar = Calendar.getInstance()
        // Uses slashes, unlike the dash patterns above. A new format is built on each call with
        // the default locale.
        var simpleDateFormat = SimpleDateFormat("yyyy/MM/dd")
        val date: String = simpleDateFormat.format(calendar.time)
        //获取当前星期几
        var weekDay: String = ""
        when(calendar.get(Calendar.DAY_OF_WEEK)){
            Calendar.MONDAY ->weekDay = ctx.getString(R.string.work_text_date_monday)
            Calendar.TUESDAY ->weekDay = ctx.getString(R.string.work_text_date_tuesday)
            Calendar.WEDNESDAY ->weekDay = ctx.getString(R.string.work_text_date_wednesday)
            Calendar.THURSDAY ->weekDay = ctx.getString(R.string.work_text_date_thursday)
            Calendar.FRIDAY ->weekDay = ctx.getString(R.string.work_text_date_friday)
            Calendar.SATURDAY ->weekDay = ctx.getString(R.string.work_text_date_saturday)
            Calendar.SUNDAY -> weekDay = ctx.getString(R.string.work_text_date_sunday)
        }

        // DAY_OF_WEEK always matches one of the seven branches, so only an empty resource string
        // leads to returning the bare date.
        return if (!TextUtils.isEmpty(weekDay)){
            "$date $weekDay"
        } else {
            date
        }
    }

    /**
     * 获取当前日期{有星期几}
     * @return 日期字符串
     */
    fun getCurrentDateV2(ctx: Context): String{
        // Same as getCurrentDate, but it reads the _v2 weekday strings.
        val calendar: Calendar = Calendar.getInstance()
        var simpleDateFormat = SimpleDateFormat("yyyy/MM/dd")
        val date: String = simpleDateFormat.format(calendar.time)
        //获取当前星期几
        var weekDay: String = ""
        when(calendar.get(Calendar.DAY_OF_WEEK)){
            Calendar.MONDAY ->weekDay = ctx.getString(R.string.work_text_date_monday_v2)
            Calendar.TUESDAY ->weekDay = ctx.getString(R.string.work_text_date_tuesday_v2)
            Calendar.WEDNESDAY ->weekDay = ctx.getString(R.string.work_text_date_wednesday_v2)
            Calendar.THURSDAY ->weekDay = ctx.getString(R.string.work_text_date_thursday_v2)
            Calendar.FRIDAY ->weekDay = ctx.getString(R.string.work_text_date_friday_v2)
            Calendar.SATURDAY ->weekDay = ctx.getString(R.string.work_text_date_saturday_v2)
            Calendar.SUNDAY -> weekDay = ctx.getString(R.string.work_text_date_sunday_v2)
        }

        return if (!TextUtils.isEmpty(weekDay)){
            "$date $weekDay"
        } else {
            date
        }
    }
}
