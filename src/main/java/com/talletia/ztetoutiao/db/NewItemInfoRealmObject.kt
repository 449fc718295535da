/*
 * Realm row for one cached news item, holding its title, image, video, link and counter fields,
 * each row tied to its channel by channelId.
 */
package com.talletia.ztetoutiao.db

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

/**
 * A cached news item of a channel ([channelId]). Lists are stored as JSON text and booleans as 1/0
 * (see NewsItemTransform.kt).
 */
open class NewItemInfoRealmObject : RealmObject() {
    /**
     * Realm keeps ids unique within this table.
     */
    @PrimaryKey
    var id: String? = null
    var channelId: String? = null
    var title: String? = null
    var imageType: String? = null
    var image: String? = null
    var imageContent: String? = null
    var forward: Int? = null
    var read: Int? = null
    var source: String? = null
    var sourceId: String? = null
    var pubTime: String? = null
    /**
     * Non-null with a default of 0, unlike the nullable counters above, so a fresh row reads as
     * not read.
     */
    var haveRead: Int = 0
    var lang: String? = null
    var like: Int? = null
    var author: String? = null
    var content: String? = null
    var videoUrl: String? = null
    var videoImage: String? = null
    var videoTime: String? = null
    var abstract: String? = null
    var type: String? = null
    var url: String? = null
    var h5Url: String? = null
    var external: Int = 0
    var docId: String? = null
    var sysCode: String? = null
    var isTop: Boolean? = false
}
