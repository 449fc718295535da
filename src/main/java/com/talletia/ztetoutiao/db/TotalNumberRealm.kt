package com.talletia.ztetoutiao.db

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

/** How many news items the server holds for the channel [id], as last reported. */
open class TotalNumberRealm : RealmObject() {
    @PrimaryKey
    var id: String? = null
    var totalNumber: Long = 0
}
