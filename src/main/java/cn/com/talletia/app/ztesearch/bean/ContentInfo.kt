/*
 * Parcelable page hit whose title, content and author strings carry HTML hit marks. The span
 * methods turn them into coloured Spanned text through StringUtils.fromHtml, and the fixed type 5
 * picks both the layout and the sort place.
 */
package cn.com.talletia.app.ztesearch.bean

import android.content.Context
import android.os.Parcelable
import android.text.Spanned
import cn.com.talletia.app.ztesearch.R
import cn.com.talletia.app.ztesearch.utils.StringUtils
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.IgnoredOnParcel
import kotlinx.android.parcel.Parcelize

/**
 * A page (space or workbench content) the page search found. Title, content and author come with
 * the hit words marked in HTML, which the spans colour.
 */
@Parcelize
data class ContentInfo(
    var id: String? = null,
    var title: String? = null,
    var content: String? = null,
    var author: String? = null,
    @SerializedName("space_id")
    var spaceId: String? = null,
    @SerializedName("space_name")
    var spaceName: String? = null,
    @SerializedName("content_from")
    var contentFrom: String? = null,
    var url: String? = null,
    @SerializedName("update_time")
    var updateTime: String? = null,
    @SerializedName("_appid")
    var appId: String? = null,
    @SerializedName("track_id")
    var trackId: String? = null,
    var itemNo: Int? = 0
) : Parcelable, ItemSortable {
    /**
     * Not a constructor property, so Parcelize skips it; a copy read from a parcel gets 5 from the
     * initializer.
     */
    @IgnoredOnParcel
    override val itemType: Int = 5

    override val index: Int
        get() = itemType

    /**
     * Larger index first: versus a DocumentInfo (8) this gives 8 - 5 = 3, so the document row
     * sorts ahead.
     */
    override fun compareTo(other: ItemSortable): Int = other.index - index

    /**
     * A null title is parsed as empty text, so fromHtml is never handed null.
     */
    fun getContentTitleSpan(highlightColor: Int): Spanned? = StringUtils.fromHtml(title ?: "", highlightColor)

    fun getContentSpan(highlightColor: Int): Spanned? = StringUtils.fromHtml(content ?: "", highlightColor)

    /**
     * The author is first placed into the localised search_content_author string, so the whole
     * label, with any marks in the name, is parsed in one pass.
     */
    fun getAuthorSpan(highlightColor: Int, context: Context): Spanned? =
        StringUtils.fromHtml(context.getString(R.string.search_content_author, author ?: ""), highlightColor)
}
