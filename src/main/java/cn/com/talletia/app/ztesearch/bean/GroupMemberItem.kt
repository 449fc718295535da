package cn.com.talletia.app.ztesearch.bean

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/** A member of a found group chat. */
@Parcelize
data class GroupMemberItem(
    var memberId: String? = null,
    var memberName: String? = null,
    var memberNameEn: String? = null
) : Parcelable
