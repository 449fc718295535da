/*
 * Holds one news search result, filled from JSON through the Gson names on its fields and passed
 * between Android components as a Parcelable. Its helpers turn raw fields into display text: a
 * trimmed publish time, a localized source label, a highlighted or HTML-free title, and a summary
 * that falls back to content. Sorting reuses itemType as index.
 */
package cn.com.talletia.app.ztesearch.bean

import android.content.Context
import android.os.Parcelable
import android.text.Spanned
import android.text.TextUtils

import cn.com.talletia.app.ztesearch.R
import cn.com.talletia.app.ztesearch.utils.getTextFromHtml
import cn.com.talletia.app.ztesearch.utils.StringUtils
import cn.com.talletia.app.ztesearch.utils.NEWS_ITEM

import com.google.gson.annotations.SerializedName

import kotlinx.android.parcel.Parcelize

/**
* 描述:新闻实体
 **/
@Parcelize
data class NewsInfo(var id: String? = null,
                    var summary: String? = null,
                    var syscode: String? = null,
                    var author: String? = null,
                    @SerializedName("track_id") var trackId: String? = null,
                    @SerializedName("pub_time") var pubTime: String? = null,
                    @SerializedName("cate_id") var cateId: String? = null,
                    @SerializedName("_data_source")var source:String? = null,
                    @SerializedName("image") var iconUrl: String? = null,
                    var title: String? = null,
                    var url: String? = null,
                    var content: String? = null,
                    var type:String? = null,
                    var itemNo:Int?=0,
                    override val itemType: Int = NEWS_ITEM): Parcelable,ItemSortable {
    override val index: Int
        get() = itemType

    /**
     * Subtracting this index from the other's gives descending order: an index of 1 against 2
     * returns 1, so this item sorts after the other.
     */
    override fun compareTo(other: ItemSortable):Int {
        return other.index - index
    }
    fun getPublishTime(): String {
        // Keeps the first ten characters only when the value is longer than ten; a value of ten
        // characters or fewer, or null, gives "".
        return if (!pubTime.isNullOrEmpty() && pubTime!!.length > 10) pubTime!!.substring(0,10) else ""
    }

    fun getDisplaySource(context: Context):String? {
        // Only the exact value "share" becomes a string resource; any other value, null included,
        // passes through unchanged.
        return if ("share" == source) context.resources.getString(R.string.news_e_share) else source
    }

    fun getTitleSpan(highlightColor: Int): Spanned? {
        return StringUtils.fromHtml(title?:"",highlightColor)
    }

    fun getNoHtmlSummary(): String? {
        // A null or empty summary falls back to the content's HTML-free text.
        return if (TextUtils.isEmpty(summary)) content.getTextFromHtml() else summary.getTextFromHtml()
    }

    fun getNoHtmlTitle(): String? {
        // A null title returns "" without reaching getTextFromHtml.
        val title = title ?: return ""
        return title.getTextFromHtml()
    }
}
