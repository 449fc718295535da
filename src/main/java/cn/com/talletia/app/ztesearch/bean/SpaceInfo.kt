package cn.com.talletia.app.ztesearch.bean

import android.os.Parcelable
import kotlinx.android.parcel.IgnoredOnParcel
import kotlinx.android.parcel.Parcelize

/**
 * A space the space search found. Member and page counts come later from the space service;
 * [onTop] 1 means the user follows the space.
 */
@Parcelize
data class SpaceInfo(
    var id: String? = null,
    var chName: String? = null,
    var enName: String? = null,
    var logoIcon: String = "",
    var isCertified: Boolean = false,
    var memberCount: Int? = null,
    var pageCount: String? = null,
    var onTop: Int = 0,
    var itemNo: Int? = 0
) : Parcelable, ItemSortable {
    @IgnoredOnParcel
    override val itemType: Int = 33

    val isFollow: Boolean
        get() = onTop == 1

    override val index: Int
        get() = itemType

    override fun compareTo(other: ItemSortable): Int = other.index - index
}
