/*
 * Turns millisecond timestamps into display dates, using "MM/dd" for times in the current calendar
 * year and "yyyy/MM/dd" otherwise. It also converts between strings and Date with
 * SimpleDateFormat, falling back to defaultFormat when no pattern is given. convertSecondsToDate
 * writes each pattern into the public DATE_PATTERN before using it, so that field holds the last
 * pattern formatted.
 */
package cn.com.talletia.approval.commonutils

import android.util.Log

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

const val FORMAT_YMD_LINE = "yyyy/MM/dd"

const val FORMAT_MD_LINE = "MM/dd"

object DateFormatUtil {

    var DATE_PATTERN = ""

    private var defaultFormat = "yyyy-MM-dd HH:mm:ss"

    private var TAG = "DateFormatUtil"

    fun getApproveFormatTime(timesamp: Long): String {
        var flag = true
        val curCal = Calendar.getInstance()
        val recCal =  Calendar.getInstance()
        recCal.timeInMillis = timesamp

        // Compares the year of the device's current time with the timestamp's year in the default
        // time zone.
        if(curCal.get(Calendar.YEAR) != recCal.get(Calendar.YEAR)){ //不同年份
            flag = false
        }

        return if (flag) {
            convertSecondsToDate(FORMAT_MD_LINE, timesamp)
        } else {
            convertSecondsToDate(FORMAT_YMD_LINE, timesamp)
        }
    }

    fun getApproveFormatTimeYMD(timesamp: Long): String {
        val curCal = Calendar.getInstance()
        val recCal =  Calendar.getInstance()
        recCal.timeInMillis = timesamp

        return convertSecondsToDate(FORMAT_YMD_LINE, timesamp)
    }

    /**
     * The value goes straight to Date(Long), so it is read as milliseconds. If formatting throws,
     * the current time in milliseconds is returned as text.
     */
    fun convertSecondsToDate(strDate: String, seconds: Long): String {
        return try {
            DATE_PATTERN = strDate
            SimpleDateFormat(DATE_PATTERN).format(Date(seconds))
        } catch (e: Exception) {
            e.printStackTrace()
            Log.e(TAG, "convertYyyyMMddHHmmssToTime yyyyMMddHHmmss[$strDate] exception[$e]")
            System.currentTimeMillis().toString()
        }
    }

    fun convertStringToDate(str: String, type: String): Date? {
        var newType = type
        // An empty type selects defaultFormat, and a ParseException yields null.
        if ("" == newType) newType = defaultFormat
        val format = SimpleDateFormat(newType)
        var date: Date? = null
        try {
            date = format.parse(str)
        } catch (e: ParseException) {
            e.printStackTrace()
        }

        return date
    }

    fun convertDateToString(date: Date, type: String?): String {
        var newType = type
        // A null or empty type selects defaultFormat.
        if (newType == null || "" == newType) newType = defaultFormat
        val format = SimpleDateFormat(newType)
        return format.format(date)
    }
}
