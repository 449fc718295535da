/*
 * Holds one discover entry parsed from JSON by Gson and passed between Android components as a
 * Parcelable. Its type field picks the list item layout. The title can be turned into a
 * highlighted Spanned, which is cached on the instance.
 */
package com.talletia.ztebigzee.bean

import android.os.Parcelable
import android.text.Spanned
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.google.gson.annotations.SerializedName
import com.talletia.ztebigzee.utils.StringUtils
import kotlinx.android.parcel.IgnoredOnParcel
import kotlinx.android.parcel.Parcelize

@Parcelize
class DiscoverContent(
    @SerializedName("title")
    var contentTitle: String? = null,
    @SerializedName("update_time")
    var updateTime: String? = null,
    var author: String? = null,
    var id: String? = null,
    @SerializedName("space_name")
    var spaceName: String? = null,
    var content: String? = null,
    @SerializedName("picture_urls")
    var pictureUrls: List<String>? = null,
    @SerializedName("category_path")
    var categoryPath: String? = null,
    val tag: List<String>? = null,
    @SerializedName("space_id")
    var spaceId: String? = null,
    var updater: String? = null,
    @SerializedName("read_counter")
    var readCount: Int? = 0,
    @SerializedName("comment_counter")
    var commentCount: Int? = 0,
    @SerializedName("is_top")
    var isTop:Int? = 0,
    var level: Int? = 0,
    @SerializedName("current_version")
    val currentVersion: String? = null,
    @SerializedName("data_source")
    var dataSource: String? = null,
    var trackId: String? = null,
    var type: Int?=0,
    @SerializedName("_appid")
    var appId: String? = null,
) : Parcelable, MultiItemEntity {
    /**
     * Excluded from the parcel and, as a transient field, from Gson, so it stays null after either
     * until getTitleSpan is called.
     */
    @IgnoredOnParcel
    @Transient
    private var titleSpan: Spanned? = null

    fun setTitle(title: String?) {
        contentTitle = title
    }

    /**
     * Rebuilds the span from contentTitle on every call while the title is non-null. When the
     * title is null it returns the last built span, or null if none was built.
     */
    fun getTitleSpan(highlightColor: Int): Spanned? {
        if (contentTitle != null) {
            titleSpan = StringUtils.fromHtml(contentTitle?:"", highlightColor)
        }
        return titleSpan
    }

    /**
     * A null type maps to 0.
     */
    override val itemType: Int
        get() = type?:0
}
