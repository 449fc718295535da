package cn.com.talletia.app.ztesearch.bean

import android.os.Parcelable
import kotlinx.android.parcel.IgnoredOnParcel
import kotlinx.android.parcel.Parcelize

/** A group chat the message search found; [isHitGroupName] false means a member's name matched. */
@Parcelize
data class GroupInfo(
    var groupName: String? = null,
    var groupUri: String? = null,
    var isHitGroupName: Boolean = false,
    var groupMemberlist: List<GroupMemberItem>? = null,
    var itemNo: Int? = 0
) : Parcelable, ItemSortable {
    @IgnoredOnParcel
    override val itemType: Int = 14

    override val index: Int
        get() = itemType

    override fun compareTo(other: ItemSortable): Int = other.index - index
}
