/*
 * Holds one discover menu category and its submenus, which can be parcelled between components.
 */
package com.talletia.ztebigzee.bean

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * @Description:菜单列表数据
 */

@Parcelize
data class DiscoverMenu(
    var id: String? = null,
    var name: String? = null,
    var subCategories: List<DiscoverSubMenu>? = null,
    var type: Int? = 0
): Parcelable {
    /**
     * Equality and hashing look only at id, so menus with equal ids match even when their names or
     * subcategories differ. Two menus with null ids are also equal.
     */
    override fun hashCode(): Int {
        return (id?.hashCode() ?: 0)
    }

    override fun equals(obj: Any?): Boolean {
        if (obj == null) {
            return false
        }
        if (obj !is DiscoverMenu) {
            return false
        }
        if (this === obj) {
            return true
        }
        return id == (obj).id
    }

    override fun toString(): String {
        return "DiscoverMenu(id=$id, name=$name, subCategories=$subCategories, type=$type)"
    }
}
