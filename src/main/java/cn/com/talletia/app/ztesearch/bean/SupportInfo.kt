/*
 * Holds one support article from a Gson-parsed search result and can be passed between Android
 * components as a Parcelable. It turns its title, creatorid and resolvescheme text into
 * highlighted spans on request, and caches each span for later calls. compareTo places items with
 * a larger itemType first.
 */
package cn.com.talletia.app.ztesearch.bean

import android.os.Parcelable
import android.text.Spanned
import cn.com.talletia.app.ztesearch.utils.StringUtils
import cn.com.talletia.app.ztesearch.utils.SUPPORT_ITEM
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.IgnoredOnParcel
import kotlinx.android.parcel.Parcelize

/**
 * Parcelize writes only the constructor properties, so the cached spans are empty again after
 * unparcelling and get rebuilt on first use.
 */
@Parcelize
data class SupportInfo(
        var resonanalysis: String? = null,
        var netenviroment: String? = null,
        var creator: String? = null,
        var klseq: String? = null,
        var creatorid: String? = null,//气泡作者
        var kltitle: String? = null,//气泡标题
        @SerializedName("product_name")
        var productName: String? = null,
        var url: String? = null,//气泡url
        var netversion: String? = null,
        var resolvescheme: String? = null,//气泡内容
        var klclassify: String? = null,
        @SerializedName("track_id")
        var trackId: String? = null,
        var issuetime: String? = null,
        @SerializedName("_appid")
        var appId: String? = null,
        var problemdesc: String? = null,
        var id: String? = null,
        var keyword: String? = null,//关键字
        var caution: String? = null,
        var score: String? = null,

        var sysCode: String? = null,

        override val itemType: Int = SUPPORT_ITEM,//气泡
        var itemNo: Int = 0//序号

) : Parcelable, ItemSortable {

    // Highlighted spans are built lazily and cached; they are not parcelled.
    @IgnoredOnParcel
    @Transient
    private var contentTitleSpan: Spanned? = null

    @IgnoredOnParcel
    @Transient
    private var authorSpan: Spanned? = null

    @IgnoredOnParcel
    @Transient
    private var contentSpan: Spanned? = null

    /**
     * A null kltitle is converted as an empty string.
     */
    fun getContentTitleSpan(highlightColor: Int): Spanned? {
        if (contentTitleSpan == null) {
            // Only the first call's highlightColor counts, because later calls return the cached
            // span even if they pass a different color.
            contentTitleSpan = StringUtils.fromHtml(this.kltitle ?: "", highlightColor = highlightColor)
        }
        return contentTitleSpan
    }

    fun getAuthorSpan(highlightColor: Int): Spanned? {
        if (authorSpan == null) {
            // The author span is built from creatorid, not from creator.
            authorSpan = StringUtils.fromHtml(this.creatorid ?: "", highlightColor = highlightColor)
        }
        return authorSpan
    }

    fun getContentSpan(highlightColor: Int): Spanned? {
        if (contentSpan == null) {
            contentSpan = StringUtils.fromHtml(this.resolvescheme ?: "", highlightColor = highlightColor)
        }
        return contentSpan
    }

    /**
     * Since index is itemType, all SUPPORT_ITEM entries compare as equal to each other.
     */
    override val index: Int
        get() {
            return itemType
        }

    override fun compareTo(other: ItemSortable): Int {
        // Sorts in descending order: if this.index is 1 and other.index is 3, the result is 2, so
        // this goes after other.
        return other.index - this.index
    }

}
