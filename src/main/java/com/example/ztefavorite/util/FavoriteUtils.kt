/*
 * Shared helpers for the favorites screens. They build cache paths for downloaded favorite files
 * and turn server and list timestamps into display strings. They highlight search hits and decide
 * which links in a text stay clickable. They also size the audio player, handle the soft keyboard,
 * and store a per-user speaker setting. Link handling runs in two steps: identifyLinks adds
 * URLSpans, then a caller passes each span to changeLink with one shared range list, so links kept
 * earlier block later overlapping ones.
 */
package com.example.ztefavorite.util

import android.content.Context
import android.content.res.Resources
import android.media.AudioManager
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.SpannedString
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.text.style.URLSpan
import android.text.util.Linkify
import android.util.DisplayMetrics
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.TextView

import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat

import cn.com.talletia.account.AccountApiUtils
import cn.com.talletia.android.util.MmkvUtils
import cn.com.talletia.app.base.ui.BaseApp

import com.example.ztefavorite.R
import com.example.ztefavorite.bean.RecordUrlStartAndEnd
import com.example.ztefavorite.view.AudioMediaPlayer
import com.example.ztefavorite.view.FavoriteURLSpan
import com.google.gson.GsonBuilder
import com.google.gson.JsonParser

import io.reactivex.disposables.Disposable

import java.io.File
import java.text.CharacterIterator
import java.text.DecimalFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.text.StringCharacterIterator
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.Timer
import java.util.TimerTask
import java.util.regex.Matcher
import java.util.regex.Pattern

import org.joda.time.DateTime

object FavoriteUtils {
    const val STR_HTTP_PREFFIX = "http://"
    const val STR_HTTPS_PREFIX = "https://"
    const val STR_MAILTO = "mailto:"
    const val STR_TEL = "tel:"
    /**
     * Matches the local part, an "@", a domain, then a dot and at least one letter.
     */
    const val DOCUMENT_FILE_ID = "fileId"
    const val EMAIL_PATTERN = "([a-zA-Z0-9_\\-\\.]+)@([a-zA-Z0-9_\\-\\.]+)(\\.[a-zA-Z]{1,})"
    const val NET_PATTERN_HTTP ="(([hH][tT]{2}[pP]://|[wW]{3}\\.)?(([-A-Za-z0-9_]+\\.)+[a-zA-Z]{2,})(:[0-9]{1,5})?(/[-A-Za-z0-9+&#/%?=~_!:,\\.;@()]*)?)|(([hH][tT]{2}[pP]://)?[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}(:[0-9]{1,5})?(/[-A-Za-z0-9+&#/%?=~_!:,\\.;@()]*)?)";
    const val NET_PATTERN_HTTPS ="(([hH][tT]{2}[pP][sS]://)(([-A-Za-z0-9_]+\\.)+[a-zA-Z]{2,})(:[0-9]{1,5})?(/[-A-Za-z0-9+&#/%?=~_!:,\\.;@()]*)?)|(([hH][tT]{2}[pP][sS]://)[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}(:[0-9]{1,5})?(/[-A-Za-z0-9+&#/%?=~_!:,\\.;@()]*)?)";
    /**
     * Any run of five or more digits is linked as a phone number by identifyLinks.
     */
    const val NUMBER_PATTERN ="\\d{5,}"

    const val NET_HTTP_LENGTH = 7
    const val NET_HTTPS_LENGTH = 8
    /**
     * The largest allowed distance from the host's last "." to the first ":" or "/" after the
     * scheme in changeLink; beyond it the link becomes plain text.
     */
    const val NET_POINT_NUMBER_COUNT = 7
    /**
     * A tel: URL longer than this many characters (prefix included, so more than 20 after "tel:")
     * is shown as plain text.
     */
    const val TEL_NUMBER_COUNT = 24
    const val STR_TIME_SPLIT = ":"
    const val STR_SLASH = "/"
    const val STR_POINT = "."
    const val GROUP_NAME_MAX_COUNT = 3
    /**
     * Cached speaker flag; getSpeakerOff refreshes it from storage, but setSpeakerOff does not
     * touch it.
     */
    var SPEAKER_OFF = true
    const val FAVORITE_SPEAKER_OFF = "favorite_speaker_off"
    const val FAVORITE_AUDIO_MSG = 36

    /**
     * Produces "msgId_fileId_md5" as the cache file name; a null msgId or fileId appears as the
     * text "null" through Kotlin string templates.
     */
    fun getJointUrl(msgId: Int?, fileId: String?, originUrl: String?) = "${msgId}_${fileId}_${Md5Utils.hashMd5(originUrl)}"

    /**
     * Returns false without touching the disk when fileId or originUrl is empty. Otherwise it
     * creates the favorite cache folder as a side effect before checking whether the file exists.
     */
    fun FileIsExist(msgId: Int, fileId: String?, originUrl: String?): Boolean {
        return if (!TextUtils.isEmpty(fileId) && !TextUtils.isEmpty(originUrl)) {
            val fullPath = getSavePath() + getJointUrl(msgId, fileId, originUrl)
            val mFile = File(fullPath)
            val fileDir = mFile.parentFile
            if (!fileDir.exists()) {
                fileDir.mkdirs()
            }
            mFile.exists()
        } else false
    }

    fun getSavePath(): String {
        var cacheDir: File = BaseApp.instance.cacheDir
        // Every cached favorite file sits in a "favorite" subfolder of the app cache directory;
        // the trailing separator lets callers append a file name directly.
        return cacheDir.absolutePath + File.separator + "favorite" + File.separator
    }

    /**
     * Get full path
     */
    fun getFullPath(msgId: Int, favoriteId: String, url: String): String {
        return getSavePath() + getJointUrl(msgId, favoriteId, url)
    }

    /**
     * get StreamingNo
     */
    fun getStreamingNO(): String? {
        val format = SimpleDateFormat("yyyyMMdd")
        val now: Long = System.currentTimeMillis()
        // Formats the same millisecond value used below, so the result is the eight-digit local
        // day followed by the epoch millisecond digits.
        val yyyymmdd = format.format(now)
        return yyyymmdd + now
    }

    fun judgeString(str: String): Array<String?>? {
        val pattern = "(((https|http)?://)?([a-z0-9]+[.])|(www.))" + "\\w+[.|\\/]([a-z0-9]{0,})?[[.]([a-z0-9]{0,})]+((/[\\S&&[^,;\u4E00-\u9FA5]]+)+)?([.][a-z0-9]{0,}+|/?)" //设置正则表达式
        val p = Pattern.compile(pattern)
        val m = p.matcher(str)
        // The result has one slot per five input characters; matches fill it in order, and slots
        // after the last match stay null.
        val dd: Array<String?> = arrayOfNulls(str.length / 5)
        var i = 0
        while (m.find()) //循环找到下一个子串
        {
            dd[i] = m.group()
            i++
        }
        return dd
    }

    fun dip2px(dipValue: Float): Int {
        val res: Resources = BaseApp.instance.resources
        val scale = res.displayMetrics.density
        // Adding 0.5 before truncating rounds to nearest: 3 dp at density 1.5 gives 4.5 + 0.5 = 5
        // px.
        return (dipValue * scale + 0.5f).toInt()
    }

    fun getLongFromyyyyMMddss(date: String?): Long {
        val baseDateformat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()) //可以方便地修改日期格式
        var baseDate: Date?
        try {
            baseDate = date?.let { baseDateformat.parse(it) }
        } catch (e: ParseException) {
            e.printStackTrace()
            baseDate = null
        }
        // Returns -1 both for a null input and for text that doesn't parse as "yyyy-MM-dd
        // HH:mm:ss" in the default locale.
        return baseDate?.time ?: -1
    }

    /**
     * 时间格式
     * 当天显示“今天”对应的文案
     * 昨天显示“昨天”
     * 一年内显示月日（11-11）
     * 跨年显示年份（2018-11-11）
     * @param timeFormat 用于格式化的时间
     * @return 格式化之后的时间
     */
    fun getFavoriteListTimeFormat(ctx: Context, timeFormat: String?): String {
        var time: String
        val longFromyyyyMMddss = getLongFromyyyyMMddss(timeFormat)
        val target = Date(longFromyyyyMMddss)
        val target1 = java.sql.Date(longFromyyyyMMddss)
        val thirdDateformat1 = SimpleDateFormat("MM-dd", Locale.getDefault())
        val thirdDateformat2 = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())

        val nowDateTime = DateTime()
        // Local midnight today; endDate is the next midnight and lastDate the previous one, so the
        // two checks below test "today" and "yesterday" windows.
        val beginDate = DateTime(nowDateTime.year, nowDateTime.monthOfYear, nowDateTime.dayOfMonth, 0, 0, 0)
        val endDate = beginDate.plusDays(1)
        val lastDate = beginDate.minusDays(1)

        // Both bounds are strict, so a time exactly at a midnight boundary falls through to the
        // date branch. A parse failure (-1) also falls through and is shown with its full year.
        if (target1.after(beginDate.toDate()) && target1.before(endDate.toDate()))
            time = ctx.getString(R.string.favorite_time_format_today)
        else if (target1.after(lastDate.toDate()) && target1.before(beginDate.toDate()))
            time = ctx.getString(R.string.favorite_time_format_yesterday)
        else {
            val instance = Calendar.getInstance()
            instance.time = target
            val target_year = instance[Calendar.YEAR]
            // Same calendar year as now gives "MM-dd"; any other year gives "yyyy-MM-dd".
            time = if (target_year == nowDateTime.year)
                thirdDateformat1.format(longFromyyyyMMddss)
            else
                thirdDateformat2.format(longFromyyyyMMddss)
        }
        return time
    }

    /**
     * 时间标题
     * yyyy-MM-dd
     * @param timeFormat 用于格式化的时间
     * @return 格式化之后的时间
     */
    fun getFavoriteTitleTimeFormat(timeFormat: String?): String? {
        var time: String?  // eg:2020-03-20
        val longFromyyyyMMddss = getLongFromyyyyMMddss(timeFormat)
        val thirdDateformat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
        // An unparseable input arrives here as -1 and is still formatted rather than returned as
        // null.
        time= thirdDateformat.format(longFromyyyyMMddss)
        return time
    }

    fun humanReadableByteCountBin(df: DecimalFormat,bytes: Long): String {
        // Math.abs of Long.MIN_VALUE stays negative, so that one value is mapped to Long.MAX_VALUE
        // first.
        val absB = if (bytes == Long.MIN_VALUE) Long.MAX_VALUE else Math.abs(bytes)
        if (absB < 1024) {
            // Values under 1024 in magnitude keep their sign and original number, e.g. -5 gives
            // "-5 B".
            return "$bytes B"
        }
        var value = absB
        val ci: CharacterIterator = StringCharacterIterator("KMGTPE")
        var i = 40
        // Each pass shifts the value right by 10 bits and moves the iterator to the next unit
        // letter; with no passes the letter stays 'K'.
        while (i >= 0 && absB > 0xfffccccccccccccL shr i) {
            value = value shr 10
            ci.next()
            i -= 10
        }
        value *= java.lang.Long.signum(bytes).toLong()
        // The last division by 1024 happens here, which is why the loop stops one unit short. The
        // sign was restored just above, and the number's format comes from the caller's
        // DecimalFormat.
        return String.format(Locale.CHINA,"%s %cB",df.format(value / 1024.0), ci.current())
    }

    fun getSearchContent(context: Context,content: String, searchStr: String): SpannableString? {
        // Uses R.color.forward_msg_send as the default highlight colour.
        return getSearchContent(context,content, searchStr,R.color.forward_msg_send)
    }

    fun getSearchContent(context: Context,content: String, searchStr: String,@ColorRes colorId:Int): SpannableString? {
        val s = SpannableString(content)
        // Content and query are both lowercased so matching ignores case. Span offsets found in
        // the lowercased copy are applied to the original text.
        val orgcontent = content.toLowerCase()
        val orgsearchStr = searchStr.toLowerCase()
        // Escaping makes the query match literally, e.g. "1+1" becomes the pattern "1\+1".
        val keyword = escapeExprSpecialWord(orgsearchStr)
        val pContent = keyword.toLowerCase()
        val p: Pattern = Pattern.compile(pContent)
        val m: Matcher = p.matcher(orgcontent)
        // An empty or whitespace-only pattern skips the loop entirely, so no span is added.
        // Otherwise every match in the content gets its own colour span.
        while (!isNullOrEmpty(m.pattern().pattern()) && m.find()) {
            val span = ForegroundColorSpan(ContextCompat.getColor(context,colorId))
            s.setSpan(span, m.start(), m.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        return s
    }

    fun escapeExprSpecialWord(sourceString: String): String {
        var keyword = sourceString
        if (!isNullOrEmpty(sourceString)) {
            val fbsArr = arrayOf("\\", "$", "(", ")", "*", "+", ".", "[", "]", "?", "^", "{", "}", "|")
            // The backslash is first in the array, so backslashes inserted for later characters
            // are not escaped a second time. A query with only blank characters is returned
            // unchanged.
            for (key in fbsArr) {
                if (keyword.contains(key)) {
                    keyword = keyword.replace(key, "\\$key")
                }
            }
        }
        return keyword
    }

    /**
     * Displays a soft keyboard
     * @param v  Displays the input box for the soft keyboard
     */
    fun showSoftInput(v: View) {
        v.isFocusable = true
        v.isFocusableInTouchMode = true
        v.requestFocus()
        val timer = Timer()
        // Keyboard display waits 400 ms on the Timer's background thread, giving the focus request
        // time to take effect. The timer cancels itself after its single run so its thread ends.
        timer.schedule(object : TimerTask() {
            override fun run() {
                val imm = BaseApp.instance.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.showSoftInput(v, 0)
                timer.cancel()
            }
        }, 400.toLong())
    }

    /**
     * Hide the soft keyboard
     */
    fun hideSoftInput(focusedEditText: View?): Boolean {
        // Stays false when the view is null or the input method is not active. Otherwise it holds
        // the result of hideSoftInputFromWindow.
        var isSoftInputShowing=false

        if (focusedEditText != null) {
            val imm: InputMethodManager = BaseApp.instance.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            if (imm.isActive()) {
                isSoftInputShowing= imm.hideSoftInputFromWindow(focusedEditText.windowToken, 0)
            }
        }

        return isSoftInputShowing
    }

    fun dispose(disposable: Disposable?) {
        try {
            // A null or already disposed handle is skipped; any exception from dispose is logged
            // and swallowed.
            if (disposable != null && !disposable.isDisposed) {
                disposable.dispose()
            }
        } catch (e: Exception) {
            Log.d("DisposableUtils", "has exception", e)
        }
    }

    fun getSpeakerOff():Boolean{
        // The setting is stored separately for each user by appending the current user number to
        // the key.
        val key = "$FAVORITE_SPEAKER_OFF${AccountApiUtils.getCurrUserNo()}"
        val speaker_off: String? = MmkvUtils.getString(key,"0")
        // With the "0" default an unset key reads as speaker on (false). Any other non-empty value
        // means off, and an empty value leaves the cached flag unchanged.
        if (!TextUtils.isEmpty(speaker_off)){
            if (speaker_off == "0") {
                SPEAKER_OFF = false
            } else{
                SPEAKER_OFF = true
            }
        }
        return SPEAKER_OFF
    }

    fun setSpeakerOff(speaker_off: Boolean){
        val key = "$FAVORITE_SPEAKER_OFF${AccountApiUtils.getCurrUserNo()}"
        // Stores "1" for off and "0" for on, matching what getSpeakerOff reads back.
        if (speaker_off)
            MmkvUtils.put(key, "1")
        else
            MmkvUtils.put(key, "0")
    }

    fun getScreenWidth(): Int {
        val dm = DisplayMetrics()
        val systemService = BaseApp.instance.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        // Width comes from the default display's metrics, in pixels.
        systemService.defaultDisplay.getMetrics(dm)
        return dm.widthPixels
    }


     /**
     * 将服务器响应时间格式化为默认格式
     *
     * @param srcTime 待转成本地时间字符串
     * @return 本地时间字符串，默认为yyyy-MM-dd HH:mm:ss
     */
     fun convertDefaultServerTime(srcTime: String?): String? {
        val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)
        val dstTime: Long
        dstTime = try {
            // A null input uses the current time instead of parsing.
            if (srcTime == null) {
                System.currentTimeMillis()
            } else {
                convertGMTTime(srcTime)
            }
        } catch (e: Exception) {
            //如果发生异常，则默认使用本地时间
            sdf.timeZone = TimeZone.getDefault()
            return sdf.format(System.currentTimeMillis())
        }
        // The GMT instant is formatted in the device's default zone as "yyyy-MM-dd HH:mm:ss".
        sdf.timeZone = TimeZone.getDefault()
        return sdf.format(dstTime)
    }

    /**
     * 将GMT格式时间转换为时间戳
     *
     * @param gmt gmt格式的英文时间字符串
     * @return 毫秒时间戳
     * @throws ParseException
     */
    @Throws(ParseException::class)
    fun convertGMTTime(gmt: String?): Long {
        // Expects English day and month names, e.g. "EEE, dd MMM yyyy HH:mm:ss z", read in GMT;
        // text in another shape throws ParseException.
        val format = SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss z", Locale.US)
        format.timeZone = TimeZone.getTimeZone("GMT")
        val date = format.parse(gmt)
        return date.time
    }

    /**
     * 收藏具体每条时间格式
     * 只显示时间（11:11）
     * @param timeFormat 用于格式化的时间
     * @return 格式化之后的时间
     */
    fun getFavoriteTimeFormat(timeFormat: String?): String? {
        val longFromyyyyMMddss = FavoriteUtils.getLongFromyyyyMMddss(timeFormat)
        val thirdDateformat1 = SimpleDateFormat("HH:mm", Locale.getDefault())
        // Only hour and minute are kept, on a 24-hour clock; an unparseable input is formatted
        // from -1.
        return thirdDateformat1.format(longFromyyyyMMddss)
    }

    /**
     * Highlighted link transform
     * @param textLinks
     */
    fun identifyLinks(textLinks: TextView?) {
        val domain =
            Pattern.compile(FavoriteUtils.NET_PATTERN_HTTP)
        val domainHttps =
            Pattern.compile(FavoriteUtils.NET_PATTERN_HTTPS)
        val email =
            Pattern.compile(FavoriteUtils.EMAIL_PATTERN)
        val number =
            Pattern.compile(FavoriteUtils.NUMBER_PATTERN)
        Linkify.addLinks(textLinks, email, STR_MAILTO)
        Linkify.addLinks(textLinks, domainHttps, STR_HTTPS_PREFIX)
        Linkify.addLinks(textLinks, domain, STR_HTTP_PREFFIX)
        Linkify.addLinks(textLinks, number, STR_TEL)
    }


    fun recordUrlCanLink(recordUrlList: MutableList<RecordUrlStartAndEnd>,startIndex:Int,endIndex:Int):Boolean{
        // Ranges are inclusive at both ends. Any overlap with a recorded link returns true, and
        // changeLink then turns the new span into plain text.
        recordUrlList.forEach {endPointUrl->
            if ((endPointUrl.end>=startIndex)&&(endPointUrl.start<=endIndex)){
                return true
            }
        }
        return false
    }

    /**
     * Remove the links and replace them with plain text
     * @param url
     * @param style
     * @param sp
     */
    fun limitLinklLength(url: URLSpan, style: SpannableStringBuilder, sp: Spannable){
        // The clickable URLSpan is swapped for a plain SpannedString span over the same range,
        // read from sp, so the text remains but no longer reacts to taps.
        val urlSpannedText = SpannedString(url.url)
        style.removeSpan(url)
        style.setSpan(urlSpannedText, sp.getSpanStart(url),
            sp.getSpanEnd(url), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    }

    /**
     * The length of the URL in the string to determine whether the text is restored,
     * Http follow: will not be identified as a link, too long the web address to restore plain text display, if the URL to identify the link
     * @param url
     * @param style
     * @param sp
     * @param context
     */
    fun changeLink(url: URLSpan, style: SpannableStringBuilder, sp: Spannable, context: Context,urlPointList: ArrayList<RecordUrlStartAndEnd>){

        // The end is stored and compared as the last character index (exclusive end minus 1) to
        // match the inclusive ranges in recordUrlCanLink.
        if (FavoriteUtils.recordUrlCanLink(urlPointList,sp.getSpanStart(url),sp.getSpanEnd(url).minus(1))){
            FavoriteUtils.limitLinklLength(url,style,sp)
        }else if (url.url.startsWith(FavoriteUtils.STR_TEL) && url.url.length > FavoriteUtils.TEL_NUMBER_COUNT){
            // tel字符串收藏实际字符串位数大于24位，不超链接
            FavoriteUtils.limitLinklLength(url,style,sp)
        }else if (url.url.startsWith(STR_HTTP_PREFFIX)||url.url.startsWith(STR_HTTPS_PREFIX)) {
            // Both searches start just after the scheme, so the "://" of the prefix is not found.
            val start = if (url.url.startsWith(STR_HTTP_PREFFIX)) url.url.indexOf(STR_TIME_SPLIT, FavoriteUtils.NET_HTTP_LENGTH) else url.url.indexOf(STR_TIME_SPLIT, FavoriteUtils.NET_HTTPS_LENGTH)
            val end = if (url.url.startsWith(STR_HTTP_PREFFIX)) url.url.indexOf(STR_SLASH, FavoriteUtils.NET_HTTP_LENGTH) else url.url.indexOf(STR_SLASH, FavoriteUtils.NET_HTTPS_LENGTH)
            // Picks the earlier of the first ":" and first "/" after the scheme, or whichever
            // exists, or -1 when neither is present.
            val endFirstPoint = if (start != -1 && end != -1) {
                if (start < end) {
                    start
                } else {
                    end
                }
            } else if (start == -1 && end != -1) {
                end
            } else if (start != -1 && end == -1) {
                start
            } else {
                -1
            }
            //    http://、https:// 之后的第一个":"或"/"之前部分中，最后一个"."之后的长度
            if (endFirstPoint!= -1){//超链接中必须要有"/" 或者 ":"

                 val needMatchUrl = url.url.substring(0, endFirstPoint)
                 val lastPointIndex = needMatchUrl.lastIndexOf(FavoriteUtils.STR_POINT)

                if ((endFirstPoint - lastPointIndex) > FavoriteUtils.NET_POINT_NUMBER_COUNT){
                    FavoriteUtils.limitLinklLength(url,style,sp)
                }else{
                     val favoriteUrlSpan = FavoriteURLSpan(context, url.url)

                    style.removeSpan(url)
                    style.setSpan(favoriteUrlSpan, sp.getSpanStart(url),
                        sp.getSpanEnd(url), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

                    // Kept links are recorded so later spans that overlap this range are turned
                    // into plain text.
                    urlPointList.add(RecordUrlStartAndEnd(sp.getSpanStart(url),sp.getSpanEnd(url).minus(1)))
                }

            }else{
                if ((url.url.length - url.url.lastIndexOf(FavoriteUtils.STR_POINT)) > FavoriteUtils.NET_POINT_NUMBER_COUNT){
                    FavoriteUtils.limitLinklLength(url,style,sp)
                }else{
                     val favoriteUrlSpan = FavoriteURLSpan(context, url.url)
                    style.removeSpan(url)
                    style.setSpan(favoriteUrlSpan, sp.getSpanStart(url),
                        sp.getSpanEnd(url), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    urlPointList.add(RecordUrlStartAndEnd(sp.getSpanStart(url),sp.getSpanEnd(url).minus(1)))
                }
            }
        }else{
            //单链接形式
            val favoriteUrlSpan = FavoriteURLSpan(context, url.url)
            style.removeSpan(url)
            style.setSpan(favoriteUrlSpan, sp.getSpanStart(url),
                sp.getSpanEnd(url), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            urlPointList.add(RecordUrlStartAndEnd(sp.getSpanStart(url),sp.getSpanEnd(url).minus(1)))
        }
    }

    /**
     * Sets the width of the audio player according to the audio duration
     * @param audioMediaPlayer    Audio player
     * @param duration            Audio length
     */
     fun getAudioPlayerWidth(audioMediaPlayer: AudioMediaPlayer, duration: Int) {
        val min_length: Int
        // Durations 1–10 grow by 4 dp per second from 80 (5 gives 96). Longer ones grow 30 dp per
        // ten seconds from 120 (11 gives 150, 25 gives 180). Kotlin division truncates toward
        // zero, so 0 gives 120.
        min_length = if (duration in 1..10) 4 * (duration - 1) + 80 else 30 * ((duration - 1) / 10) + 120

        val layoutParams=audioMediaPlayer.layoutParams
        val xx = dip2px(min_length.toFloat())
        layoutParams.width = xx
        audioMediaPlayer.layoutParams = layoutParams
    }

    // 切换听筒和扬声器模式
    fun setSpeakerphoneOn(audioManager: AudioManager?, isSpeakerphoneOn: Boolean) {
        // The speakerphone switch runs on a new thread for each call; a null manager makes it a
        // no-op.
        Thread(Runnable {
            audioManager?.isSpeakerphoneOn = isSpeakerphoneOn
        }).start()
    }

    fun formatJson(content: String): String {
        val gson = GsonBuilder().setPrettyPrinting().create()
        val jp = JsonParser()
        // Malformed JSON makes the parser throw, and this method does not catch it.
        val je = jp.parse(content)
        return gson.toJson(je)
    }

    /**
     * Unlike String.trim-free checks, any character at or below ' ' counts as blank, so control
     * characters count too.
     */
    fun isNullOrEmpty(input: String?): Boolean
    {
        if (input == null) {return true}

        var startSearchForward = true
        var startIndex = 0
        var endIndex = input.length - 1
        // Trims characters <= ' ' from both ends before checking emptiness
        while (startIndex <= endIndex){
            val index = if (startSearchForward) startIndex else endIndex

            val char = input[index]

            val isWhitespace = char <= ' '

            if (!startSearchForward)
            {
                if (isWhitespace) endIndex--
                else break
            }
            else
            {
                if (!isWhitespace) startSearchForward = false
                else startIndex += 1
            }

        }

        // For an all-blank or empty input startIndex ends at endIndex + 1, so the slice is empty
        // and the result is true.
        return input.subSequence(startIndex, endIndex + 1).toString().isEmpty()
    }
}
