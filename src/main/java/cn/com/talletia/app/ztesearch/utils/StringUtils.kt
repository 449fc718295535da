/*
 * Collects text helpers for search results: null-like string checks, keyword highlighting with
 * colour spans, HTML-to-Spanned conversion, timestamp parsing and display formatting, and ID
 * generation. Both keyword highlighters call setKeyWordHighlight, which adds spans to the
 * SpannableString it is given and returns that same object, so calls can be chained on one string.
 * getFormateTime depends on gmtConvertLong to read 17-digit GMT stamps. getUniqueStrId combines a
 * local-time stamp with a counter, which is the only mutable state in the object.
 */
package cn.com.talletia.app.ztesearch.utils

import android.content.Context
import android.os.Build
import android.text.Html
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.util.Log

import androidx.annotation.ColorInt
import androidx.core.content.ContextCompat

import cn.com.talletia.app.base.ui.BaseApp
import cn.com.talletia.app.ztesearch.R
import com.talletia.ztebigzee.utils.HighlightTagHandler

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.regex.Pattern

object StringUtils {

    /**
     * Returns an empty string for input that isEmpty rejects. Otherwise it strips leading and
     * trailing chars at or below a space, so control characters are removed too.
     */
    fun trim(str: String?): String? {
        return if (isEmpty(str)) {
            ""
        } else str!!.trim { it <= ' ' }
    }

    fun isEmpty(msg: String?): Boolean {
        // Treats null, "" and the word null in any case with surrounding whitespace as empty, so "
        // NULL " counts as empty. The !! is only reached once msg is known to be non-empty.
        return TextUtils.isEmpty(msg) || "null" == msg!!.toLowerCase().trim { it <= ' ' }
    }

    fun getEmployeeShortId(createBy: String?): String? {
        //将 corpUserId 转换为 employeeShortId：只保留其中的数字
        var name = createBy
        // Deletes every non-digit, so "ab12c3" gives "123". Input with no digits gives an empty
        // string.
        name = Pattern.compile("[^0-9]").matcher(name).replaceAll("").trim { it <= ' ' }
        return name
    }

    fun highLightWithText(text: String?, keyword: String, mContext: Context): SpannableString? {
        var string1 = SpannableString(text)
        // Splits on single spaces, so "foo  bar" yields an empty piece, which setKeyWordHighlight
        // skips. Every piece adds its spans onto the same SpannableString.
        val keyWords = keyword.split(" ")
        for (i in keyWords.indices) {
            string1 = setKeyWordHighlight(
                string1,
                keyWords[i],
                ContextCompat.getColor(mContext, R.color.highlight)
            )
        }
        return string1
    }


    fun setKeyWordHighlight(
        s: SpannableString,
        keyword: String?,
        @ColorInt i: Int
    ): SpannableString {
        if (isEmpty(keyword)) {
            return s
        }

        // Pattern.quote makes the keyword literal, so "a.b" matches only "a.b", and matching
        // ignores case. Each hit gets a new span object, because setting a reused span again would
        // only move it to the last hit.
        val matcher = Pattern.compile(Pattern.quote(keyword), Pattern.CASE_INSENSITIVE).matcher(s)
        while (matcher.find()) {
            val span = ForegroundColorSpan(i)
            // Exclusive-exclusive means text inserted later at either edge of a hit is not
            // coloured.
            s.setSpan(span, matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        return s
    }

    /**
     * 通过字符串，生成Spannable对象
     *
     * @param text 带有HTML标签的文本
     */
    fun fromHtml(text: String, highlightColor: Int): Spanned? {
        // Empty or null-like input returns null rather than an empty Spanned.
        if (!isEmpty(text)) {
            // From API 24, inline colour styles are first rewritten to the highlight colour. Older
            // releases pass the text through unchanged.
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                android.text.Html.fromHtml(
                    replaceColor(text, highlightColor),
                    Html.FROM_HTML_MODE_LEGACY, null,
                    HighlightTagHandler(highlightColor)
                )
            } else {
                @Suppress("DEPRECATION")
                Html.fromHtml(
                    text, null,
                    HighlightTagHandler(
                        highlightColor
                    )
                )
            }
        }
        return null
    }

    private fun replaceColor(content: String, i: Int): String {
        val regex = "style(\\s*)=(\\s*)'color:(\\S+)'"
        // Only single-quoted styles match. With i = -65536, "style = 'color:#f00'" becomes
        // "style='color:-65536'", because the colour is written as a signed decimal int.
        return content.replace(Regex(regex), "style='color:$i'")
    }

    /**
     * Counter shared by all getUniqueStrId calls and guarded by this object's monitor. It keeps
     * growing, and only its value mod 4096 is used.
     */
    private var idSeq = 0
    fun getUniqueStrId(): String {
        val completeTimeStr = completeTimeStr1
        synchronized(this) {
            // The counter mod 4096 is printed as three hex digits, so an ID is the 17-digit stamp
            // plus 000 to fff. For example, counter 4097 gives the suffix 001. The stamp is read
            // before taking the lock.
            return String.format("%s%03x", completeTimeStr, idSeq++ % 4096)
        }
    }

    val completeTimeStr1: String?
        get() {
            val now = Date(System.currentTimeMillis())
            // A new formatter is created on each call, so no SimpleDateFormat instance is shared
            // between threads. It uses the device's default time zone, unlike gmtConvertLong.
            val formatter = SimpleDateFormat("yyyyMMddHHmmssSSS")
            return formatter.format(now)
        }

    fun highLightWithTexts(
        texts: List<String>,
        keyword: String,
        mContext: Context?
    ): SpannableStringBuilder? {
        //声明一个SpannableStringBuilder
        val ssb = SpannableStringBuilder()
        val symbol = SpannableStringBuilder(",")
        //将所有符合关键字的字符串设置上高亮
        val keys = keyword.split(" ")
        for (i in 0 until texts.size) {
            val newText: String = texts[i]
            val string1 = SpannableString(newText)
            var newString: SpannableString = string1
            for (j in keys.indices) {
                // Only keys found case-insensitively reach setKeyWordHighlight, so mContext!! is
                // evaluated only then, and an empty key from a double space counts as found.
                // Because the spans go onto string1 itself, every matching key stays highlighted,
                // not just the last one.
                if (newText.lowercase(Locale.getDefault())
                        .contains(keys[j].lowercase(Locale.getDefault()))
                ) {
                    newString = setKeyWordHighlight(
                        string1, keys[j],
                        ContextCompat.getColor(mContext!!, R.color.highlight)
                    )
                }
            }
            // A comma is added only when something is already appended, so ["", "a"] gives "a"
            // with no leading comma.
            if (ssb.length > 0) {
                ssb.append(symbol)
            }
            ssb.append(newString)
        }
        return ssb
    }

    /**
     * 将消息时间转换为显示文本：今天显示时分，昨天显示 昨天，今年显示月日，其他显示日期
     */

    //20201214153544185
    fun getFormateTime(showTime: String): String {
        // Turns a 17-digit GMT stamp into one of four labels: hour and minute for today, the
        // yesterday string, month/day within this year, or the full date. Any exception, including
        // an unparsable stamp, is logged and leaves the result as "".
        var time = ""
        try {
            val msgTime = gmtConvertLong(showTime)

            //未取到时间，时间显示为空
            if (msgTime <= 0) {
                return ""
            }
            // The pattern wraps the output in literal double quotes, giving "2020/12/14 23:35:44"
            // with the quotes included. After splitting on the space, the date part is 11 chars
            // with a leading quote, and the substring offsets below depend on that.
            val dateFormat = SimpleDateFormat(
                "\"yyyy/MM/dd HH:mm:ss\"",
                Locale.US
            )
            val msgTimeStr = dateFormat.format(Date(msgTime))
            Log.d("StringUtils", "msgTime=$msgTimeStr")
            val xiaoxiriqi = msgTimeStr.split(" ".toRegex()).toTypedArray()[0]
            Log.d("StringUtils", "riqi=$xiaoxiriqi")
            val curTime = System.currentTimeMillis()
            // Yesterday is taken as exactly 24 hours before now, and only its date part is
            // compared with the message's date part.
            val yestday: Long = curTime - 1000 * 60 * 60 * 24
            val curDate = dateFormat.format(Date(curTime))
            val todayDate = curDate.split(" ".toRegex()).toTypedArray()[0]
            val yestDate = dateFormat.format(Date(yestday))
            Log.d("StringUtils", "yestDate=$yestDate")
            var yestdayDate = yestDate.split(" ".toRegex()).toTypedArray()[0]
            // Characters 1 to 4 skip the leading quote and give the year, such as 2020.
            var xiaoxiriqi4 = msgTimeStr.substring(1, 5)

            //如果是今天的消息，只显示时间，如果是昨天，显示 昨天
            if (todayDate == xiaoxiriqi) {
                val msgArray = msgTimeStr.split(" ".toRegex()).toTypedArray()
                time = msgArray[1]
                // Keeps HH:mm, for example 23:35 from 23:35:44".
                time = time.substring(0, 5)
            } else if (yestdayDate == xiaoxiriqi) {
                time = BaseApp.instance.getString(R.string.zte_search_yestoday)
            } else {
                val curTimeRiqi = todayDate.substring(1, 5)
                val xiaoxiTimeRiqi = todayDate.substring(0, 4)
                if (xiaoxiriqi4 == curTimeRiqi) {
                    val msgArray = msgTimeStr.split(" ".toRegex()).toTypedArray()
                    time = msgArray[0]
                    // Dropping the quote and the year leaves MM/dd, such as 12/14.
                    time = time.substring(6)
                } else if (xiaoxiriqi4 == xiaoxiTimeRiqi) {
                    val msgArray = msgTimeStr.split(" ".toRegex()).toTypedArray()
                    time = msgArray[0]
                    if (time.length == 11) {
                        time = time.substring(0, time.length - 1)
                    }
                } else {
                    //其他的
                    val msgArray = msgTimeStr.split(" ".toRegex()).toTypedArray()
                    time = msgArray[0]
                    if (time.length == 11) {
                        // Dropping the leading quote leaves yyyy/MM/dd, such as 2020/12/14.
                        time = time.substring(1)
                    }
                }
            }
        } catch (e: Exception) {
            Log.d("StringUtils", "时间格式化报错了", e)
        }
        return time
    }


    @Throws(ParseException::class)
    fun gmtConvertLong(gmt: String?): Long {
        val sdf = SimpleDateFormat("yyyyMMddHHmmssSSS")
        // Reads the stamp as GMT. SimpleDateFormat parsing is lenient by default, and a
        // ParseException propagates to the caller, which getFormateTime catches.
        sdf.timeZone = TimeZone.getTimeZone("GMT")
        val d = sdf.parse(gmt)

        return d.time
    }

    fun replaceHtmlText(content: String): String? {
        return getTextFromHtml(content)
    }

    fun replaceLine(content: String): String? {
        // Removes only CRLF pairs and tabs, while a lone \n or \r stays. For example,
        // "a\r\nb\tc\nd" becomes "abc\nd".
        return content.replace(Regex("\\r\\n") , "")
            .replace(Regex("\\t") , "")
    }

}
