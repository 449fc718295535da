/*
 * Parcelable file hit of the document search. Its name and creator fields carry HTML hit marks
 * that the span methods colour. The fixed type 8 picks its layout and its sort place. The suffix
 * lists sort file extensions into kinds.
 */
package cn.com.talletia.app.ztesearch.bean

import android.os.Parcelable
import android.text.Spanned
import cn.com.talletia.app.ztesearch.utils.StringUtils
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.IgnoredOnParcel
import kotlinx.android.parcel.Parcelize

/**
 * A file the document search found. The kind of file ([fileExtention]) picks its icon; a file the
 * user may not open ([permission] "0") is shown in grey.
 */
@Parcelize
data class DocumentInfo(
    var id: String? = null,
    @SerializedName("file_name")
    var fileName: String? = null,
    @SerializedName("file_extention")
    var fileExtention: String? = null,
    @SerializedName("file_size")
    var fileSize: Long = 0L,
    @SerializedName("creator_name")
    var creatorName: String? = null,
    @SerializedName("creator_id")
    var creatorId: String? = null,
    @SerializedName("create_date")
    var createDate: String = "",
    @SerializedName("cnt_update_date")
    var cntUpdateDate: String = "",
    @SerializedName("doc_type")
    var docType: String? = null,
    @SerializedName("space_id")
    var spaceId: String? = null,
    var url: String? = null,
    var permission: String? = null,
    @SerializedName("_appid")
    var appId: String? = null,
    var itemNo: Int? = 0
) : Parcelable, ItemSortable {
    /**
     * Outside the constructor, so it is not parcelled; the initializer restores 8 on every read.
     */
    @IgnoredOnParcel
    override val itemType: Int = 8

    /**
     * An instance property outside the constructor, like each list below. Every DocumentInfo
     * builds its own copies of these lists, and Parcelize leaves them out.
     */
    @IgnoredOnParcel
    val EXCEL = listOf("xls", "xlsx", "csv")
    @IgnoredOnParcel
    val PDF = listOf("pdf")
    @IgnoredOnParcel
    val TXT = listOf("txt", "log", "md")
    @IgnoredOnParcel
    val PPT = listOf("ppt", "pptx")
    @IgnoredOnParcel
    val DOC = listOf("doc", "docx")
    @IgnoredOnParcel
    val VIDEO = listOf("mp4", "avi", "mov", "mkv")
    @IgnoredOnParcel
    val PIC = listOf("jpg", "jpeg", "png", "gif", "bmp")
    @IgnoredOnParcel
    val ZIP = listOf("zip", "rar", "7z", "tar", "gz")
    @IgnoredOnParcel
    val AUDIO = listOf("mp3", "wav", "aac", "amr")
    @IgnoredOnParcel
    val INSTALL = listOf("apk", "ipa", "exe")

    /**
     * The item type doubles as the sort key, so all documents share one index.
     */
    override val index: Int
        get() = itemType

    /**
     * Larger index first: against a ContactInfo (2) this gives 2 - 8 = -6, so the file row sorts
     * first.
     */
    override fun compareTo(other: ItemSortable): Int = other.index - index

    /** A file without read permission is listed in grey. */
    fun needTittleGrey(): Boolean = "0" == permission

    /**
     * A null file name is parsed as empty text rather than passed on as null.
     */
    fun getFileNameSpan(highlightColor: Int): Spanned? = StringUtils.fromHtml(fileName ?: "", highlightColor)

    fun getCreatorNameSpan(highlightColor: Int): Spanned? = StringUtils.fromHtml(creatorName ?: "", highlightColor)

    /**
     * The creator id goes through the same HTML parsing, so its hit marks are coloured like those
     * in the name.
     */
    fun getCreatorIdSpan(highlightColor: Int): Spanned? = StringUtils.fromHtml(creatorId ?: "", highlightColor)
}
