/*
 * Defines a channel entry that a multi-item list adapter renders by its itemType and that can be
 * passed in Android parcels. Equality and hashing depend only on name, id and order.
 */
package com.talletia.ztetoutiao.model

import android.os.Parcelable

import com.chad.library.adapter.base.entity.MultiItemEntity

import kotlinx.android.parcel.Parcelize

/*
频道的bean
 */
@Parcelize
data class MenuInfo(override var itemType: Int,
                    var name: String? = "",
                    var id: String? = "",
                    var order: Int? = 0,
                    var isRecommand: Boolean = false,
                    var titleTips: String? = "",
                    var isEnable: Boolean = false
):MultiItemEntity,Parcelable {
    /**
     * itemType, isRecommand, titleTips and isEnable are ignored, so entries differing only in
     * those fields compare equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as MenuInfo

        if (name != other.name) return false
        if (id != other.id) return false
        if (order != other.order) return false

        return true
    }

    override fun hashCode(): Int {
        var result = name?.hashCode() ?: 0
        result = 31 * result + (id?.hashCode() ?: 0)
        // A null order hashes as 0, as does an order of 0.
        result = 31 * result + (order ?: 0)
        return result
    }
}
