/*
 * Converts menus between the MenuInfo model and the MenuItemRealObject database record; records
 * are stamped with the current user's number on the way in.
 */
package com.talletia.ztetoutiao.db

import cn.com.talletia.account.AccountApiUtils
import com.talletia.ztetoutiao.model.MenuInfo

fun menu2Realm(item: MenuInfo, isEnable: Boolean = true, order: Int): MenuItemRealObject {
    return with(MenuItemRealObject()) {
        id = item.id
        name = item.name
        itemType = item.itemType
        this.order = order
        userNo = AccountApiUtils.getCurrUserNo()
        this.isEnable = isEnable
        this@with
    }
}


fun realMenu2MenuInfo(realItem: MenuItemRealObject): MenuInfo {
    // A stored null item type comes back as 1, and the fifth and sixth arguments are always false
    // and null.
    return MenuInfo(
        realItem.itemType ?: 1,
        realItem.name,
        realItem.id,
        realItem.order,
        false,
        null,
        realItem.isEnable
    )
}
