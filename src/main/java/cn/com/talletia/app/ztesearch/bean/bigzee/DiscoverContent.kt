/*
 * Holds one content item that Gson decodes from JSON, that travels as a Parcelable and that
 * appears in a multi-type list through itemType. SerializedName maps the snake_case JSON keys;
 * other properties use their own names. The title can be set directly or turned into a styled
 * Spanned by getTitleSpan.
 */
package cn.com.talletia.app.ztesearch.bean.bigzee

import android.os.Parcelable
import android.text.Spanned

import cn.com.talletia.app.ztesearch.utils.StringUtils

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.google.gson.annotations.SerializedName

import kotlinx.android.parcel.IgnoredOnParcel
import kotlinx.android.parcel.Parcelize

/**
 * Parcelize writes only the constructor properties, so a body field such as titleSpan is never
 * parcelled.
 */
@Parcelize
class DiscoverContent(

        @SerializedName("title")
        var contentTitle: String? = null,
        @SerializedName("update_time")
        var updateTime : String? = null,
        var author: String? = null,
        var id : String? = null,
        @SerializedName("space_name")
        var spaceName: String? = null,
        var content : String? =null,
        @SerializedName("picture_urls")
        var pictureUrls: List<String>? = null,
        @SerializedName("category_path")
        var categoryPath: String? = null,
        val tag: List<String>? = null,
        @SerializedName("space_id")
        var spaceId: String? = null,
        var updater: String? = null,
        @SerializedName("read_counter")
        var readCount:Int? = 0,
        @SerializedName("comment_counter")
        var commentCount: Int?  = 0,
        @SerializedName("is_top")
        var isTop: Int? = 0,
        var level: Int? =0,
        @SerializedName("current_version")
        val currentVersion: String? = null,
        @SerializedName("data_source")
        var dataSource: String? = null,
        var trackId : String? = null,
        var type: Int? = 0,
        @SerializedName("_appid")
        var appId: String? = null
        ) : Parcelable, MultiItemEntity {

        /**
         * Writes contentTitle; the property still has its own generated setter, setContentTitle.
         */
        fun setTitle(title: String?) {
                contentTitle = title
        }

        // Cached highlighted title; neither parcelled nor serialized
        @IgnoredOnParcel
        @Transient
        private var titleSpan: Spanned? = null

        /**
         * While contentTitle is non-null, every call rebuilds titleSpan through
         * StringUtils.fromHtml with the given colour. When it is null, the field is left as it is,
         * so the call returns an earlier result or null.
         */
        fun getTitleSpan(higtTextcolor: Int): Spanned? {
                if (contentTitle != null) {
                        titleSpan = StringUtils.fromHtml(contentTitle?:"", higtTextcolor)
                }
                return titleSpan
        }

        /**
         * A null type falls back to 0, so untyped items share view type 0.
         */
        override val itemType: Int
                get() = type ?: 0

}
