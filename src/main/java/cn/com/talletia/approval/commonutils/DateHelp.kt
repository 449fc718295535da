/*
 * Converts between Date objects, epoch times and date strings, using defaultFormat whenever a
 * pattern is null or empty. Epoch units vary by method. convertLongDateToDate and
 * convertLongDateToDateString take seconds, and one-argument dateStringToLong returns seconds.
 * getDateTimeByLongTime, two-argument dateStringToLong and dateToLong use milliseconds.
 * stringTimeToDateString chains the seconds-based methods, parsing with the default pattern and
 * formatting back to it.
 */
package cn.com.talletia.approval.commonutils

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object DateHelp {

    private const val defaultFormat = "yyyy-MM-dd HH:mm:ss"

    const val FORMAT_YMD = "yyyy-MM-dd"

    const val FORMAT_YMD_LINE = "yyyy/MM/dd"

    const val FORMAT_MDE_LINE = "MM/dd E"

    const val FORMAT_YMDE_LINE = "yyyy/MM/dd E"

    // Date --转为-- 2017-10-17 12:21:16
    @JvmOverloads
    fun convertDateToString(date: Date, type: String? = null): String {
        // A null or empty type falls back to defaultFormat.
        val format = SimpleDateFormat(
                if (type == null || type.isEmpty()) {
                    defaultFormat
                } else {
                    type
                }
        )
        return format.format(date)
    }

    /**
     * Returns null for a null date. A null pattern uses defaultFormat, and the locale is applied
     * only when it is not null.
     */
    fun convertDateToString(date: Date?, pattern: String?, locale: Locale?): String? {
        return date?.let {
            if (locale != null) {
                SimpleDateFormat(pattern ?: DateHelp.defaultFormat, locale)
            } else {
                SimpleDateFormat(pattern ?: DateHelp.defaultFormat)
            }
        }?.format(date)
    }

    /**
     * 将秒转为年月日时分秒 2017-10-17 12:21:16
     */
    fun convertLongDateToDateString(longDate: Long): String {
        return convertDateToString(convertLongDateToDate(longDate))
    }

    /**
     * 秒数时间 转为[java.util.Date]类型
     */
    fun convertLongDateToDate(longDate: Long): Date {
        // Seconds to milliseconds, so 60 becomes 60000.
        val mills = longDate * 1000
        return Date(mills)
    }

    //  yyyy-MM-dd HH:mm:ss
    @JvmOverloads
    fun convertDateToString(date: String, type: String? = null): String {
        var newType = type
        if (newType == null || newType.isEmpty()) {
            newType = defaultFormat
        }
        val format = SimpleDateFormat(newType)
        val dateFormat = SimpleDateFormat(newType)
        // Parses and formats with the same pattern, so this normalises the string. Text that does
        // not match makes parse throw ParseException, which is not caught here.
        return format.format(dateFormat.parse(date))
    }

    @JvmOverloads
    fun convertStringToDate(str: String, type: String = defaultFormat): Date? {
        val format = SimpleDateFormat(type)
        // Any Throwable during parsing, including an invalid pattern, gives null.
        return try {
            format.parse(str)
        } catch (e: Throwable) {
            // 转换失败时返回 null
            null
        }
    }

    fun getDatetimeNow(): String {
        return SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Date(System.currentTimeMillis()))
    }

    fun getDateTimeByLongTime(time: Long): String {
        // Takes milliseconds, unlike convertLongDateToDateString, which takes seconds.
        return SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Date(time))
    }


    fun getCurrDatetime(): Date {
        return Date(System.currentTimeMillis())
    }

    /**
     * 日期转毫秒
     */
    fun dateStringToLong(strTime: String, formatType: String): Long {
        val date = convertStringToDate(strTime, formatType)
        // Milliseconds, or 0 when parsing fails.
        return date?.time ?: 0
    }

    /**
     *日期转秒
     */
    fun dateStringToLong(strTime: String): Long {
        val date = convertStringToDate(strTime)
        // Integer division truncates, so 1500 ms becomes 1 second. A failed parse gives 0.
        return date?.run { date.time / 1000 } ?: 0
    }

    /**
     * 2017-10-17 12:21:16 --转为-- 2017-10-17 12:21:16
     * */
    fun stringTimeToDateString(strTime: String): String {
        return try {
            // Unparseable input becomes 0 seconds and is formatted as the epoch start in local
            // time. The empty string comes back only if something throws.
            convertLongDateToDateString(dateStringToLong(strTime))
        } catch (e: Throwable) {
            ""
        }
    }

    fun dateToLong(date: Date): Long {
        return date.time
    }

}
