/*
 * Groups text helpers with a few time-dependent ones: trimming that treats blank values as empty,
 * keyword highlighting that layers ForegroundColorSpan onto a SpannableString, HTML parsing with a
 * color rewrite and a custom tag handler, tag and whitespace stripping, and turning timestamps
 * into labels such as a clock time, yesterday or minutes ago. The highlight helpers feed one
 * another: highLightWithText and highLightWithTexts split the keyword on spaces and pass each
 * piece to setKeyWordHighlight, which changes the span it is given. uniqueStrId builds on
 * completeTimeStr1 and on idSeq, the object's only mutable field, which it reads and increments
 * under a lock on the object.
 */
package com.talletia.ztebigzee.utils

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.text.Html
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.util.Log
import androidx.annotation.ColorInt
import androidx.core.content.ContextCompat
import cn.com.talletia.app.base.ui.BaseApp
import com.talletia.ztebigzee.R
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.regex.Matcher
import java.util.regex.Pattern
import org.joda.time.format.DateTimeFormat
import org.joda.time.format.ISODateTimeFormat

/**
 * 文字串操作類別
 *
 */
object StringUtils {

    // 該 Id 序號僅適用于短期內的唯一性，過一段時間後就會溢出變成 0，所以需要做長期唯一性需要另實作方法
    private var idSeq = 0

    /**
     * Returns the empty string instead of null whenever isEmpty holds, so a literal "null" or "
     * NULL " also comes back as ""; otherwise it strips the surrounding whitespace.
     */
    fun trim(str: String?): String? {
        var str = str
        str = if (isEmpty(str)) {
            ""
        } else {
            str!!.trim()
        }
        return str
    }

    /**
     * Counts null, the empty string and any casing or padding of the word null as empty, so " Null
     * " lowercases and trims to "null" and returns true; whitespace-only text such as "  " returns
     * false, because TextUtils.isEmpty only checks the length.
     */
    fun isEmpty(msg: String?): Boolean {
        return (TextUtils.isEmpty(msg) || "null" == msg!!.lowercase(Locale.getDefault()).trim())
    }

    /**
     * 獲取簡短id：去除所有非數字
     *
     * @param createBy
     * @return
     */
    fun getEmployeeShortId(createBy: String?): String? {
        // Deletes every character outside 0-9 and keeps leading zeros, so "emp-00123(a)" yields
        // "00123".
        val pattern = Pattern.compile("[^0-9]")
        var matcher = pattern.matcher(createBy)
        val id = matcher.replaceAll("")
        return id.trim()
    }

    /**
     * Splits the keyword on single spaces and applies each piece in turn to the same span with the
     * app highlight color, so "foo bar" colors every foo and every bar; empty pieces from doubled
     * spaces are dropped by the isEmpty check in setKeyWordHighlight.
     */
    fun highLightWithText(text: String?, keyword: String, mContext: Context): SpannableString? {
        var s = SpannableString(text)
        val keywords = keyword.split(" ").toTypedArray()
        for (tmpKey in keywords) {
            s = setKeyWordHighlight(s, tmpKey, ContextCompat.getColor(mContext, R.color.highlight))
        }
        return s
    }

    /**
     * 設置不同顏色
     */
    fun setKeyWordHighlight(s: SpannableString, keyword: String?, @ColorInt i: Int): SpannableString {
        // Pattern.quote makes regex characters in the keyword match literally, and
        // CASE_INSENSITIVE lets "ABC" match "abc". Each non-overlapping match gets its own span,
        // and the SpannableString passed in is changed and then returned.
        if (!isEmpty(keyword)) {
            val pattern = Pattern.compile(Pattern.quote(keyword), Pattern.CASE_INSENSITIVE)
            val matcher = pattern.matcher(s)
            while (matcher.find()) {
                val start = matcher.start()
                val end = matcher.end()
                s.setSpan(ForegroundColorSpan(i), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        }
        return s
    }

    /**
     * 設置顏色
     *
     * @param text
     * @return
     */
    fun fromHtml(text: String, highlightColor: Int): Spanned? {
        // Returns null for text that isEmpty rejects. On API 24 and later, replaceColor first
        // rewrites the inline color values and the result is parsed in legacy mode; older versions
        // parse the raw text. Both paths pass unknown tags to HighlightTagHandler with the same
        // color.
        return if (!isEmpty(text)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Html.fromHtml(replaceColor(text, highlightColor), Html.FROM_HTML_MODE_LEGACY, null, HighlightTagHandler(highlightColor))
            } else {
                Html.fromHtml(text, null, HighlightTagHandler(highlightColor))
            }
        } else {
            null
        }
    }

    /**
     * 顏色更改
     *
     * @param content
     * @param i
     * @return
     */
    private fun replaceColor(content: String, @ColorInt i: Int): String {
        // Matches a single-quoted inline style of the form style='color:X', with optional spaces
        // around the equals sign, and puts the decimal form of the color int in place of X; for
        // example, style = 'color:red' with 0xFFFF0000 becomes style='color:-65536'.
        val reg = "style(\\s*)=(\\s*)'color:(\\S+)'"
        return content.replace(reg.toRegex(), "style='color:$i'")
    }

    val uniqueStrId: String
        /**
         * 獲取唯一的Id
         *
         * @return
         */
        get() {
            // Appends the counter modulo 4096 as three hex digits to the millisecond timestamp, so
            // a counter of 4097 gives the suffix 001. The counter is read and incremented inside
            // synchronized, so concurrent callers get distinct suffixes; the timestamp is read
            // before the lock is taken.
            val timeStr = completeTimeStr1
            return synchronized(this) {
                String.format("%s%03x", timeStr, idSeq++ % 4096)
            }
        }

    /**
     * 獲取時間字串：yyyyMMddHHmmssSSS
     *
     * @return
     */
    val completeTimeStr1: String
        get() {
            val d = Date(System.currentTimeMillis())
            // Formats the current instant in the default time zone as year through milliseconds
            // with no separators, which gives 17 characters.
            return SimpleDateFormat("yyyyMMddHHmmssSSS").format(d)
        }

    /**
     * 高亮顯示：返回高亮文字的緩存對象
     *
     * @param texts
     * @param keyword
     * @param mContext
     * @return
     */
    fun highLightWithTexts(texts: List<String>, keyword: String, mContext: Context?): SpannableStringBuilder {
        var s: SpannableString
        val sb = SpannableStringBuilder()
        val comma = SpannableStringBuilder(",")

        // Highlights each text on its own and joins the results with commas. Both sides are
        // lowercased with the default locale before the contains check, so a keyword that is not
        // present never reaches setKeyWordHighlight.
        val keywords = keyword.split(" ").toTypedArray() //拆分取得關鍵字
        //遍歷文字，對需要的關鍵字設置高亮
        for (j in texts.indices) {
            s = SpannableString(texts[j])
            //關鍵字高亮
            for (k in keywords) {
                if (texts[j].lowercase(Locale.getDefault()).contains(k.lowercase(Locale.getDefault()))) {
                    // mContext is dereferenced only when some keyword is found, so a null context
                    // passes only while nothing matches.
                    s = setKeyWordHighlight(s, k, ContextCompat.getColor(mContext!!, R.color.highlight))
                }
            }
            // Tests the builder rather than the index, so an empty first text means the next one
            // is appended with no leading comma; for example, ["", "a"] yields "a".
            if (sb.isNotEmpty()) {
                sb.append(comma) //插入逗號
            }
            sb.append(s)
        }
        return sb
    }

    /**
     * 时间显示的粗略格式
     *
     * @param showTime
     * @return
     */
    fun getFormateTime(showTime: String): String {
        var showTime = showTime
        var time = ""
        try {
            // Expects a 17-digit yyyyMMddHHmmssSSS string read as GMT. A parse failure reaches the
            // catch and yields "", and so does a timestamp at or before the epoch.
            val createTime = gmtConvertLong(showTime) //得到创建时间的对应的时间戳
            //时间戳无效时不展示时间
            if (createTime <= 0) {
                return time
            }
            // The pattern wraps the output in literal double quotes, so each formatted string
            // starts and ends with a quote. This is why the year is read with substring(1, 5) and
            // why the date part is 11 characters long.
            val df = SimpleDateFormat("\"yyyy/MM/dd HH:mm:ss\"", Locale.US)
            showTime = df.format(Date(createTime))
            Log.d("StringUtils", "msgTime=$showTime")
            val riqi = showTime.split(" ").toTypedArray()[0] //传进来的时间
            Log.d("StringUtils", "riqi=$riqi")

            val currentTime = System.currentTimeMillis()
            // Yesterday is taken as exactly 24 hours earlier and then formatted to its local
            // calendar date for the comparison.
            val yesterTime = currentTime - 24 * 60 * 60 * 1000
            //正常显示当前日期
            val currentDate = df.format(Date(currentTime))
            val currentData = currentDate.split(" ").toTypedArray()[0] //得到当前的日期
            val yesToday = df.format(Date(yesterTime))
            Log.d("StringUtils", "yestDate=$yesToday")
            val yesDate = yesToday.split(" ").toTypedArray()[0] //得到昨日的日期
            val msgYear = showTime.substring(1, 5) //得到传进来时间的年份
            when { //传进来的时间的显示
                riqi == currentData -> {//传进来的时间，是今天 则显示时间
                    // For today the time part is HH:mm:ss followed by a quote, and its first five
                    // characters keep HH:mm.
                    time = showTime.split(" ").toTypedArray()[1]
                    time = time.substring(0, 5)
                }
                riqi == yesDate -> {
                    time = BaseApp.instance.getString(R.string.big_zee_yestoday)
                }
                else -> {
                    val currentYear = currentData.substring(1, 5) //得到当前的年份
                    if (msgYear == currentYear) {
                        // In the same year the date part "yyyy/MM/dd is cut from index 6, which
                        // leaves MM/dd.
                        time = showTime.split(" ").toTypedArray()[0] //得到的 时间只是 日期 ，需要改成 MM/dd 格式
                        time = time.substring(6)
                    } else {
                        val currentGreatYear = currentData.substring(1, 5)
                        if (msgYear != currentGreatYear) {
                            // For other years the leading quote is removed, which shows
                            // yyyy/MM/dd.
                            time = showTime.split(" ").toTypedArray()[0]
                            if (time.length == 11) {
                                time = time.substring(1)
                            }
                        } else {
                            time = showTime.split(" ").toTypedArray()[0]
                            if (time.length == 11) {
                                time = time.substring(1)
                            }
                        }
                    }
                }
            }
        } catch (e: Exception) {
            // Any exception, parse errors included, is logged, and whatever time holds (still ""
            // if it fails before a label is set) is returned.
            Log.d("StringUtils", "时间格式化报错了", e)
        }
        return time
    }

    /**
     * 转化日期字符串，变成long类型的时间戳
     *
     * @param gmt
     * @return
     * @throws ParseException
     */
    @Throws(ParseException::class)
    fun gmtConvertLong(gmt: String?): Long {
        // Parses yyyyMMddHHmmssSSS in GMT into epoch milliseconds; text the format cannot read
        // throws ParseException.
        var isoFormat: SimpleDateFormat = SimpleDateFormat("yyyyMMddHHmmssSSS")
        isoFormat.timeZone = TimeZone.getTimeZone("GMT")
        val date: Date = isoFormat.parse(gmt)
        return date.time
    }

    /**
     * 替换字符串中的span
     *
     * @param
     * @return
     */
    fun replaceHtmlText(content: String): String? {
        var content = content
        //解析出来的  原始文件
        val MY_PATTERN5: Pattern =
            Pattern.compile("<span\\s*class='\\s*highlight\\s*'\\s*style='\\s*color:red\\s*'\\s*>\\s*")
        // Removes markup in three passes: opening spans that have both the highlight class and a
        // red color (with the whitespace after them), then every closing span, then opening spans
        // that have only a red color style; openings with other attributes stay.
        val m5: Matcher = MY_PATTERN5.matcher(content)
        content = m5.replaceAll("")

        val MY_PATTERN2: Pattern = Pattern.compile("</\\s*span\\s*>")
        val m2: Matcher = MY_PATTERN2.matcher(content)
        content = m2.replaceAll("")

        val MY_PATTERN4: Pattern = Pattern.compile("<span\\s*style='\\s*color:red\\s*'\\s*>")
        val m4: Matcher = MY_PATTERN4.matcher(content)
        return m4.replaceAll("")
    }

    /**
     * 替换字符串中的换行
     *
     * @param
     * @return
     */
    fun replaceLine(content: String): String? {
        var content = content
        //解析出来的  原始文件中的换行
        val MY_PATTERN5: Pattern = Pattern.compile("\\r\\n")
        // Deletes only CRLF pairs and tabs, so a bare \n or \r is kept.
        val m5: Matcher = MY_PATTERN5.matcher(content)
        content = m5.replaceAll("")

        //解析出来的  原始文件中的制表符
        val MY_PATTERN2: Pattern = Pattern.compile("\\t")
        val m2: Matcher = MY_PATTERN2.matcher(content)
        return m2.replaceAll("")
    }

    @SuppressLint("SimpleDateFormat")
    @Throws(ParseException::class)
    fun dateToStamp(context: Context?, inputTime: String?): String? {
        // Reads any ISO 8601 form the Joda parser accepts, formats it as yyyy-MM-dd HH:mm:ss in
        // the default zone and parses that with SimpleDateFormat to get epoch milliseconds; null
        // input returns null.
        if (inputTime != null) {
            val parser = ISODateTimeFormat.dateTimeParser()
            val out = DateTimeFormat.forPattern("yyyy-MM-dd HH:mm:ss")
            val time = parser.parseDateTime(inputTime)
            val date = SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(time.toString(out))
            val createTime = date.time
            var curTimeCal: Calendar = Calendar.getInstance()
            var nowCal = curTimeCal
            var inputCal: Calendar = Calendar.getInstance()
            inputCal.setTime(date)
            val nowYear = nowCal.get(Calendar.YEAR)
            val inputYear = inputCal.get(Calendar.YEAR)
            val nowMonth = nowCal.get(Calendar.MONTH) + 1
            val inputMonth = inputCal.get(Calendar.MONTH) + 1
            val nowDay = nowCal.get(Calendar.DAY_OF_MONTH)
            val inputDay = inputCal.get(Calendar.DAY_OF_MONTH)
            // The order of checks picks the label: the same year and month with the day one less
            // gives yesterday, even when under 30 minutes old. Otherwise, under 30 minutes (a
            // future time included) gives just now. From 30 minutes to under 6 hours gives whole
            // minutes when under an hour and whole hours after that, so 150 minutes becomes 2 plus
            // the hours-ago text. A later time on the same day shows HH:mm, and anything else
            // shows yyyy-MM-dd.
            return if (nowYear == inputYear && nowMonth == inputMonth && nowDay - inputDay == 1) {
                context?.getString(R.string.big_zee_time_yesterday)
            } else if (System.currentTimeMillis() - createTime < 1 * 30 * 60 * 1000) {
                context?.getString(R.string.big_zee_time_just_now)
            } else if (System.currentTimeMillis() - createTime >= 1 * 30 * 60 * 1000 && System.currentTimeMillis() - createTime < 6 * 60 * 60 * 1000) {
                if ((System.currentTimeMillis() - createTime) / (60 * 60 * 1000) < 1) {
                    ((System.currentTimeMillis() - createTime) / (60 * 1000)).toString() + context?.getString(R.string.big_zee_time_min_ago)
                } else {
                    ((System.currentTimeMillis() - createTime) / (60 * 60 * 1000)).toString() + context?.getString(R.string.big_zee_time_hours_ago)
                }
            } else if (nowYear == inputYear && nowMonth == inputMonth && nowDay == inputDay) {
                val out = DateTimeFormat.forPattern("HH:mm")
                parser.parseDateTime(inputTime).toString(out)
            } else {
                val out = DateTimeFormat.forPattern("yyyy-MM-dd")
                parser.parseDateTime(inputTime).toString(out)
            }
        }
        return null
    }
}
