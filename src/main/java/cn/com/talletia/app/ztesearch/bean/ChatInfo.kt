/*
 * Parcelable chat hit of the message search whose constant item type 17 serves as both its row
 * layout key and its sort index.
 */
package cn.com.talletia.app.ztesearch.bean

import android.os.Parcelable
import kotlinx.android.parcel.IgnoredOnParcel
import kotlinx.android.parcel.Parcelize

/** A conversation the message search found: [queryHitNum] messages of it hold the keyword. */
@Parcelize
data class ChatInfo(
    var chatSessionName: String? = null,
    var chatType: Int? = 0,
    var chaturi: String? = null,
    var queryHitNum: Int? = 0,
    var lastMsgRowId: Int? = 0,
    var lastMsgId: String? = null,
    var lastMsgContent: String? = null,
    var itemNo: Int? = 0
) : Parcelable, ItemSortable {
    /**
     * Declared outside the constructor, so Parcelize does not write it; the initializer sets 17
     * again on every read.
     */
    @IgnoredOnParcel
    override val itemType: Int = 17

    override val index: Int
        get() = itemType

    /**
     * Larger index sorts first: against a ContactInfo (2) this gives 2 - 17 = -15, so the chat row
     * comes before it.
     */
    override fun compareTo(other: ItemSortable): Int = other.index - index
}
