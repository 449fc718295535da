package com.talletia.ztetoutiao.db

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

/**
 * A cached news channel of the signed-in user ([userNo]), kept in the channel list's [order].
 */
open class MenuItemRealObject : RealmObject() {
    @PrimaryKey
    var id: String? = null
    var name: String? = null
    var itemType: Int? = null
    var order: Int? = null
    var userNo: String? = null
    var isEnable: Boolean = true
}
