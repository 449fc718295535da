/*
 * Tracks the last login time in the "zte_emp_security" shared preferences and decides whether the
 * user must log in again. checkLoginTimeout reads the stored millis and compares the elapsed time
 * with maxDay days. It refreshes the stamp through saveLoginTimeMillis only while still inside the
 * window, so regular use keeps pushing the deadline forward.
 */
package cn.com.talletia.emp.security

import android.annotation.SuppressLint
import android.content.Context
import cn.com.talletia.emp.security.device.util.DeviceLogger
import java.text.SimpleDateFormat
import java.util.Date

const val SP_NAME_7RELOGIN = "SP_NAME_7RELOGIN"

/**
 * 上次登陆时间距今是否超过 maxDay 天，未超过则刷新登陆时间
 */
fun checkLoginTimeout(context: Context, maxDay:Int): Boolean {
    var result = false
    //获取上次的登陆时间
    val lastLongTime = getLastLoginTimeMillis(context)
    DeviceLogger.i("checkLoginTimeout获取最后登陆时间 $lastLongTime  格式化${getTimeFormat(lastLongTime)} 当前时间：${System.currentTimeMillis()}  格式化${getTimeFormat(System.currentTimeMillis())}")
    // For maxDay = 7 the limit is 7 * 86,400,000 = 604,800,000 ms. The 1000L makes the product
    // Long, so it cannot overflow Int. If nothing was ever saved, the Long.MAX_VALUE default makes
    // the difference negative, so there is no timeout and the current time is saved.
    if (System.currentTimeMillis() - lastLongTime > maxDay * 1000L * 60 * 60 * 24) {
        result = true
        DeviceLogger.i("checkLoginTimeout登录超过七天时间了")
    }else{
        saveLoginTimeMillis(context)
    }
    return result
}

private var defaultFormat = "yyyy-MM-dd HH:mm:ss"

@SuppressLint("SimpleDateFormat")
fun getTimeFormat(seconds: Long): String {
    return try {
        // A new formatter is built per call because SimpleDateFormat instances are not
        // thread-safe. The value is passed to Date(long), which reads it as epoch milliseconds.
        val dtFormat = SimpleDateFormat(defaultFormat)
        dtFormat.format(Date(seconds))
    } catch (e: Exception) {
        e.printStackTrace()
        ""
    }
}

private fun getLastLoginTimeMillis(context: Context): Long {
    return context.applicationContext.getSharedPreferences("zte_emp_security", Context.MODE_PRIVATE)
        .getLong(SP_NAME_7RELOGIN, Long.MAX_VALUE)
}

fun saveLoginTimeMillis(context: Context, timeMillis: Long = System.currentTimeMillis()) {
    DeviceLogger.i("saveLoginTimeMillis--保存登陆时间 $timeMillis, ${getTimeFormat(timeMillis)}")
    var sharedPreferences = context.applicationContext.getSharedPreferences("zte_emp_security", Context.MODE_PRIVATE)
    var edit = sharedPreferences.edit()
    edit.putLong(SP_NAME_7RELOGIN, timeMillis)
    // apply updates the in-memory preferences at once and writes to disk asynchronously.
    edit.apply()
}
