/*
 * Collects small helpers for the news screens: a shared click flag, server-error classification,
 * visibility-guarded RecyclerView refresh, conversion of server timestamps into short display
 * labels, dp-to-px conversion, media duration lookup and title line counting. Apart from the click
 * flag, no state is kept between calls. The two dateToStamp overloads differ in argument order,
 * accepted input format and labels produced. getTextViewLines relies on dp2px and the two
 * StaticLayout builders at the end.
 */
package com.talletia.ztetoutiao.utils

import android.annotation.SuppressLint
import android.content.Context
import android.media.MediaMetadataRetriever
import android.media.MediaPlayer
import android.os.Build
import android.text.Layout
import android.text.StaticLayout
import android.text.TextDirectionHeuristics
import android.text.TextPaint
import android.text.TextUtils
import android.util.Log
import android.util.TypedValue

import androidx.annotation.RequiresApi
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.com.talletia.app.base.ui.BaseApp
import cn.com.talletia.framework.data.extension.OtherWise
import cn.com.talletia.framework.data.extension.Success

import com.google.gson.JsonParseException
import com.talletia.ztetoutiao.R

import java.io.IOException
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.HashMap
import java.util.TimeZone

import org.joda.time.format.DateTimeFormat
import org.joda.time.format.ISODateTimeFormat

import retrofit2.HttpException

const val DATA_FORMAT = "yyyy-MM-dd'T'HH:mm:ssZ"

const val SIMPLE_DATA_FORMAT = "yyyy-MM-dd HH:mm:ss"

/**
 * Process-wide flag changed only through setClicked and read through isClicked; nothing in this
 * file resets it.
 */
private var clicked = false

fun isClicked() = clicked

fun setClicked(isClicked: Boolean) {
    clicked = isClicked
}

/**
 * HTTP status 500 to 599 or a JSON parse failure counts as a server error: a 503 gives true, a 404
 * gives false, an IOException gives false.
 */
fun Throwable.isServerError(): Boolean {
    return when (this) {
        is HttpException -> {
            val response = code()
            response in 500..599
        }
        is JsonParseException -> true
        else -> false
    }
}

/**
 * Calls notifyItemChanged only when the row is on screen per isOnScreen; any RuntimeException from
 * the adapter call is printed and swallowed, so callers get no signal of failure.
 */
fun notifyItemChanged(position: Int, mRecyclerView: RecyclerView) {
    try {
        if (isOnScreen(position, mRecyclerView)) {
            Success(mRecyclerView.adapter?.notifyItemChanged(position))
        } else {
            OtherWise
        }
    } catch (exception: RuntimeException) {
        exception.printStackTrace()
    }
}

/**
 * -1 matches RecyclerView.NO_POSITION. The visible range is inclusive: with rows 3 to 7 visible,
 * position 7 gives true and 8 gives false. A missing or non-linear layout manager gives false.
 */
fun isOnScreen(position: Int, mRecyclerView: RecyclerView): Boolean {
    if (position == -1) return false
    mRecyclerView.layoutManager?.let {
        if (mRecyclerView.layoutManager is LinearLayoutManager) {
            val layout = mRecyclerView.layoutManager as LinearLayoutManager
            val firstVisiblePosition = layout.findFirstVisibleItemPosition()
            val lastVisiblePosition = layout.findLastVisibleItemPosition()
            return firstVisiblePosition <= position && lastVisiblePosition >= position
        }
    }
    return false
}

/**
 * @Description: 将服务器时间转化为"刚刚""x分钟前"等格式
 */
@SuppressLint("SimpleDateFormat")
fun dateToStamp(context: Context?, inputTime: String?): String? {
    // Labels a "yyyy-MM-dd HH:mm:ss" server time by checking in this order: yesterday (same year
    // and month, day of month one less), under 30 minutes, 30 minutes to 6 hours, same day as
    // HH:mm, same year as MM-dd, else yyyy-MM-dd. Null input or any parse failure returns an empty
    // string.
    if (inputTime == null) return ""
    try {
        val nowTime = System.currentTimeMillis()
        val formatter = DateTimeFormat.forPattern("yyyy-MM-dd HH:mm:ss")
        val formatterLocal = "yyyy-MM-dd HH:mm:ss"
        // 注意:用"HH"格式的话,12-24小时制没有am/pm标志,不会区分上下午.
        val strTime = formatter.parseDateTime(inputTime)
        val simpleDateFormat = SimpleDateFormat(formatterLocal)//对时间格式化转换
        // The Joda value is printed back in the same pattern and reparsed by SimpleDateFormat to
        // get a java.util.Date in the default time zone, whose millis drive the age checks.
        val s = strTime.toString(formatter)
        val date = simpleDateFormat.parse(s) //时间String到date的转换
        val time = date.time //date转为时间戳
        var dateTime: String? = null
        val nowCal = Calendar.getInstance()
        val dateCal = Calendar.getInstance()
        dateCal.time = date
        val yearNow = nowCal.get(Calendar.YEAR)
        val yearDate = dateCal.get(Calendar.YEAR)
        val monthNow = nowCal.get(Calendar.MONTH) + 1//Calendar对month进行处理，（月份范围为0～11）
        val monthDate = dateCal.get(Calendar.MONTH) + 1
        val dayNow = nowCal.get(Calendar.DAY_OF_MONTH)
        val dayDate = dateCal.get(Calendar.DAY_OF_MONTH)

        // Yesterday is tested before the age checks: a time of 23:50 viewed at 00:05 the next day
        // in the same month shows the yesterday label, not just now.
        if ((yearNow == yearDate) && (monthNow == monthDate) && (dayNow - dayDate == 1)) {
            //昨天
            dateTime = context?.getString(R.string.zte_news_time_yesterday)
        } else if ((System.currentTimeMillis() - time) < 1800000) {
            //半小时内
            dateTime = context?.getString(R.string.zte_news_time_just_now)
        } else if (((System.currentTimeMillis() - time) >= 1800000) && (System.currentTimeMillis() - time) < 21600000) {
            //半小时到6小时前
            when {
                ((System.currentTimeMillis() - time) / 3600000 < 1) -> dateTime = "${(System.currentTimeMillis() - time) / (60 * 1000)}${context?.getString(R.string.zte_news_time_min_ago)}"
                else -> dateTime = "${(System.currentTimeMillis() - time) / (60 * 60 * 1000)}${context?.getString(R.string.zte_news_time_hours_ago)}"
            }
        } else if ((yearNow == yearDate) && (monthNow == monthDate) && dayNow == dayDate) {
            //6小时到今天
            val formatter = DateTimeFormat.forPattern("HH:mm")
            // Reached for times at least 6 hours old that still fall on today's date.
            dateTime = strTime.toString(formatter)
        } else if (yearNow == yearDate) {
            //显示格式为 MM-dd
            val formatter = DateTimeFormat.forPattern("MM-dd")
            dateTime = strTime.toString(formatter)
        } else {
            //显示格式为 yyyy-MM-dd
            val formatter = DateTimeFormat.forPattern("yyyy-MM-dd")
            dateTime = strTime.toString(formatter)
        }
        return dateTime
    } catch (e: Exception) {
        e.printStackTrace()
    }
    return ""
}

/**
 * Coarser variant for ISO 8601 input: the only labels are yesterday, today, MM-dd or yyyy-MM-dd,
 * with no relative minutes or hours. Null input or any failure returns null, unlike the other
 * overload's empty string.
 */
@SuppressLint("SimpleDateFormat")
@Throws(ParseException::class)
fun dateToStamp(inputTime: String?, context: Context?): String? {
    if (inputTime != null) {
        try {
            val formatterIn = ISODateTimeFormat.dateTimeParser()
            val formatterLocal = "yyyy-MM-dd HH:mm:ss"
            val formatterOut = DateTimeFormat.forPattern(formatterLocal)
            val strTime = formatterIn.parseDateTime(inputTime)
            // 注意:用"HH"格式的话,12-24小时制没有am/pm标志,不会区分上下午.
            val simpleDateFormat = SimpleDateFormat(formatterLocal)//对时间格式化转换
            val s = strTime.toString(formatterOut)
            val date = simpleDateFormat.parse(s) //时间String到date的转换
            val time = date.time //date转为时间戳
            var dateTime: String? = null
            val nowCal = Calendar.getInstance()
            val dateCal = Calendar.getInstance()
            dateCal.time = date
            val yearNow = nowCal.get(Calendar.YEAR)
            val yearDate = dateCal.get(Calendar.YEAR)
            val monthNow = nowCal.get(Calendar.MONTH) + 1//Calendar对month进行处理，（月份范围为0～11）
            val monthDate = dateCal.get(Calendar.MONTH) + 1
            val dayNow = nowCal.get(Calendar.DAY_OF_MONTH)
            val dayDate = dateCal.get(Calendar.DAY_OF_MONTH)

            if ((yearNow == yearDate) && (monthNow == monthDate) && (dayNow - dayDate == 1)) {
                //昨天
                dateTime = context?.getString(R.string.zte_news_time_yesterday)
            } else if ((yearNow == yearDate) && (monthNow == monthDate) && dayNow == dayDate) {
                //今天
                dateTime = context?.getString(R.string.zte_news_time_today)
            } else if (yearNow == yearDate) {
                //显示格式为 MM-dd
                val formatter = DateTimeFormat.forPattern("MM-dd")
                dateTime = strTime.toString(formatter)
            } else {
                //显示格式为 yyyy-MM-dd
                val formatter = DateTimeFormat.forPattern("yyyy-MM-dd")
                dateTime = strTime.toString(formatter)
            }
            return dateTime
        } catch (e: Exception) {
            // Logging is wrapped separately so a failure inside the logger cannot escape this
            // catch block; the method then falls through to return null.
            try {
                ZTENewsLog.d("DataUtils", "事件解析出现异常 ${Log.getStackTraceString(e)}")
            } catch (e: Exception) {
                //忽略日志记录异常
            }
            e.printStackTrace()
        }
    }
    return null
}

/**
 * Example: at density 3.0, 15 dp becomes 45 px.
 */
fun dp2px(context: Context, dp: Float): Float {
    return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.resources.displayMetrics)
}

/**
 * Under one hour uses mm:ss, otherwise HH:mm:ss. The GMT+0 zone makes the millis read as a
 * duration rather than a local clock time: 125000 gives "02:05" and 3725000 gives "01:02:05". HH
 * wraps at 24 hours, so 90000000 ms gives "01:00:00".
 */
fun formatTime(milliseconds: Long): String? {
    val pattern: String
    pattern = if (milliseconds < 60 * 60 * 1000) "mm:ss" else "HH:mm:ss"
    val sdf = SimpleDateFormat(pattern)
    sdf.timeZone = TimeZone.getTimeZone("GMT+0")
    return sdf.format(milliseconds)
}

/**
 * Blocks while MediaPlayer prepares the source, then returns the duration in milliseconds as text;
 * any failure leaves "0". The player is released in finally on both paths.
 */
fun getMediaDuration(uri: String): String {
    val mediaPlayer = MediaPlayer()
    var duration = 0
    try {
        mediaPlayer.setDataSource(uri)
        mediaPlayer.prepare()
        duration = mediaPlayer.duration
        Log.d("Time", "duration=$duration")
    } catch (e: Exception) {
        e.printStackTrace()
    } finally {
        mediaPlayer.release()
    }
    return "" + duration
}

/**
 * Reads the duration metadata, in milliseconds as text, and sends the given User-Agent header with
 * the request. Any exception yields "0", and extractMetadata itself may return null. The retriever
 * is released in finally.
 */
@Throws(IOException::class)
fun getRingDuring(mUri: String?): String? {
    val retriever = MediaMetadataRetriever()
    var duration: String? = ""
    try {
        if (mUri != null) {
            val headers = HashMap<String, String>()
            headers["User-Agent"] =
                    "Mozilla/5.0 (Linux; U; Android 4.4.2; zh-CN; MW-KW-001 Build/JRO03C) AppleWebKit/533.1 (KHTML, like Gecko) Version/4.0 UCBrowser/1.0.0.001 U4/0.8.0 Mobile Safari/533.1"
            retriever.setDataSource(mUri, headers)
        }

        duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)

    } catch (ex: Exception) {
        ex.printStackTrace()
        duration = "0"
    } finally {
        retriever.release()
    }
    Log.e("ryan", "duration $duration")
    return duration
}

fun getTextViewLines(text: String, context: Context): Int {
    // Available width is screen width minus two 15 dp margins, 112 dp and 12 dp: on a 1080 px
    // screen at density 3.0 that is 1080 - 90 - 336 - 36 = 618 px, used with 18 sp text.
    val textWidth = context.resources.displayMetrics.widthPixels - dp2px(context, 15.0f) * 2 - dp2px(context, 112.0f) - dp2px(context, 12.0f)

    val textPaint = TextPaint()
    textPaint.isAntiAlias = true
    textPaint.isDither = true
    textPaint.color = ContextCompat.getColor(context, R.color.title_text_color)
    textPaint.textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18.0f, context.resources.displayMetrics)
    val lineCount = when {
        // From API 23 the builder caps the layout at three lines, so the count is at most 3; the
        // older constructor has no line cap and can report more.
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.M -> getStaticLayout23(text, textWidth.toInt(), textPaint)
        else -> getStaticLayout(text, textWidth.toInt(), textPaint)
    }
    ZTENewsLog.d("TopNewsLine", "getTextViewLines textWidth=${textWidth.toInt()}   text=$text lineCount=${lineCount.lineCount}")
    return lineCount.lineCount
}

@RequiresApi(Build.VERSION_CODES.M)
fun getStaticLayout23(title: String, width: Int, paint: TextPaint): StaticLayout {
    // Adds 5 dp of extra line spacing and ellipsizes the end of the third line within the full
    // width.
    return StaticLayout.Builder.obtain(title, 0, title.length, paint, width)
            .setAlignment(Layout.Alignment.ALIGN_NORMAL) //设置对齐方式
            .setTextDirection(TextDirectionHeuristics.ANYRTL_LTR) //设置文字的方向策略 TextDirectionHeuristics.ANYRTL_LTR 根据内容决定文字方向
            .setLineSpacing(dp2px(BaseApp.instance, 5f), 1.0f) //设置行间距
            .setBreakStrategy(Layout.BREAK_STRATEGY_SIMPLE) //设置断行模式 Layout.BREAK_STRATEGY_SIMPLE 简单断行模式 (效率高)
            .setMaxLines(3) //设置最大行数
            .setEllipsize(TextUtils.TruncateAt.END) //设置省略符位置 TextUtils.TruncateAt.END 如果文字超出行数的处理方式是省略结尾
            .setEllipsizedWidth(width) //设置省略宽度
            .build()
}

/**
 * Gives the same spacing and end ellipsis through the pre-23 constructor: multiplier 1.0, extra 5
 * dp, font padding included and no maximum line count.
 */
fun getStaticLayout(title: String, width: Int, paint: TextPaint): StaticLayout {
    return StaticLayout(
            title,
            0,
            title.length,
            paint,
            width,
            Layout.Alignment.ALIGN_NORMAL,
            1.0f,
            dp2px(BaseApp.instance, 5f),
            true,
            TextUtils.TruncateAt.END,
            width
    )

}
