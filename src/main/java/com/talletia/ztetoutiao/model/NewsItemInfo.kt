/*
 * Holds one feed entry that Gson fills using the SerializedName keys and that is passed between
 * components as a Parcelable. Its itemType, read by the multi-item list adapter, is worked out on
 * every access from imageType. For single-image entries it also depends on the measured line count
 * of the title, which is cached in mLine. The share getters strip HTML from the title and from the
 * abstract or content, and getStringURl builds the detail-page address from h5Url plus account,
 * language, channel and tracking values.
 */
package com.talletia.ztetoutiao.model

import android.content.Context
import android.os.Parcelable
import android.text.TextUtils
import cn.com.talletia.account.AccountApiUtils
import cn.com.talletia.app.base.ui.BaseApp
import cn.com.talletia.framework.data.utils.Languages
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.google.gson.annotations.SerializedName
import com.talletia.ztetoutiao.R
import com.talletia.ztetoutiao.adapter.TYPE_HAS_ONE_IMAGE
import com.talletia.ztetoutiao.adapter.TYPE_HAS_THREE_LINE
import com.talletia.ztetoutiao.source.http.ImageType
import com.talletia.ztetoutiao.utils.getTextFromHtml
import com.talletia.ztetoutiao.utils.getTextViewLines
import kotlinx.android.parcel.IgnoredOnParcel
import kotlinx.android.parcel.Parcelize

/**
 * 新闻视频等数据
 */
@Parcelize
data class NewsItemInfo(
        var id: String? = "",
        val title: String? = "",
        @SerializedName("image_type")
        var imageType: ImageType? = null,
        val image: List<String>? = ArrayList(),
        @SerializedName("image_content")
        var imageContent: List<String>? = null,
        var forward: Int? = 0,
        var read: Int? = 0,
        var source: String? = "",
        @SerializedName("source_id")
        var sourceId: String? = "",
        @SerializedName("pub_time")
        var pubTime: String? = "",
        @SerializedName("have_read")
        var haveRead: Boolean? = false,
        var lang: String? = "",
        var like: Int? = 0,
        var author: String? = "",
        var content: String? = "",
        @SerializedName("video")
        var videoUrl: String? = "",
        @SerializedName("video_image")
        var videoImage: String? = "",
        var videoTime: String? = "",
        var abstract: String? = "",
        var type: String? = "",
        var url: String? = "",
        var h5Url: String? = "",
        var external: Boolean? = false,
        @SerializedName("doc_id")
        var docId: String? = "",
        var sysCode: String? = null,
        /**
         * 标题行数
         */
        var mLine: Int = -1,
        /**
         * 是否置顶
         */
        @SerializedName("is_top")
        var isTop: Boolean? = false)
    : Parcelable, MultiItemEntity {
    /**
     * Computed on each read, so it is kept out of the parcel; mLine is a constructor property and
     * does travel with the parcel.
     */
    @IgnoredOnParcel
    override val itemType: Int
        get() = getItemTypeFromText()

    val shareSummmary: String? get() {
        // A null or empty abstract falls back to the full content as the summary text.
        if (TextUtils.isEmpty(abstract))
            return getTextFromHtml(content)

        return getTextFromHtml(abstract)
    }

    val shareTitle: String? get() {
        // A null or empty title yields "" without calling getTextFromHtml.
        if (TextUtils.isEmpty(title))
            return ""
        return getTextFromHtml(title)
    }

    private fun getItemTypeFromText(): Int {
        if (imageType!!.itemType == TYPE_HAS_ONE_IMAGE) {
            // -1 marks a title not yet measured; measuring needs the application context and runs
            // once per instance, and later reads reuse the stored count.
            if (mLine == -1) {
                mLine = getTextViewLines(title ?: "", BaseApp.getInstance())
            }
            // titles longer than two lines use item type 7
            return if (mLine > 2) {
                TYPE_HAS_THREE_LINE
            } else TYPE_HAS_ONE_IMAGE
        } else return imageType!!.itemType
    }

    /**
     * 新闻详情
     */
    fun getStringURl(item: NewsItemInfo, context: Context, chennelId : String?,trackId:String?): String {
        val sbr = java.lang.StringBuilder()

        // Writes the fallback back into this entry's h5Url field, so later calls and any parcel of
        // this object carry it.
        h5Url = if(h5Url.isNullOrEmpty()) BASE_HTML_URL else h5Url
        sbr.append(h5Url)
        sbr.append("?")
        sbr.append("device=Android")
        sbr.append("&")
        sbr.append("feedId=")
        // feedId, channel type and topNewsVideo come from the item argument, not from this
        // instance; only h5Url is read from this instance.
        sbr.append(item.id)
        sbr.append("&")
        sbr.append("lang=")
        sbr.append(if (Languages.isChinese()) "zh" else "en")
        sbr.append("&")
        sbr.append("empNo=")
        sbr.append(AccountApiUtils.getCurrUserNo())
        sbr.append("&")
        sbr.append("token=")
        sbr.append(AccountApiUtils.getSSOToken(context))

        // For example, id "42", channel "5", imageType VIDEO_ONE and no trackId end the address
        // with "feedId=42&lang=…&empNo=…&token=…&channelId=5&topNewsVideo=1".
        if (chennelId != null && chennelId.isNotEmpty()) {
            sbr.append("&")
            sbr.append("channelId=")
            sbr.append(chennelId)
        }
        // topNewsVideo is 1 only for VIDEO_ONE and PIC_MULTI; every other type, including a null
        // imageType, sends 0.
        if(item.imageType==ImageType.VIDEO_ONE || item.imageType==ImageType.PIC_MULTI){
            sbr.append("&")
            sbr.append("topNewsVideo=")
            sbr.append(1)
        }else{
            sbr.append("&")
            sbr.append("topNewsVideo=")
            sbr.append(0)
        }

        // track_id is added only when a track id is passed, just as channelId is left out when
        // null or empty.
        trackId?.let { trackId ->
            sbr.append("&")
            sbr.append("track_id=")
            sbr.append(trackId)
        }
        return sbr.toString()
    }

    fun getReadString(context: Context): String {

        return ""
    }


    fun getImages(context: Context): String {
        // Any non-null list is counted into the zte_news_item_multi_images text, so an empty list
        // gives a count of 0; only a null list returns "".
        image?.let { images ->
            return String.format(context.getString(R.string.zte_news_item_multi_images), images.size)
        }
        return ""
    }

}
