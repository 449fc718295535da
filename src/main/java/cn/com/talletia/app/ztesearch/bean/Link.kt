/*
 * Holds one link's name, URL, app details, content identifiers, link type and string extras in a
 * mutable data class whose fields may all be null.
 */
package cn.com.talletia.app.ztesearch.bean

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * Parcelize generates the parceling code from the constructor properties listed here.
 */
@Parcelize
data class Link(
    var name: String? = null,
    var url: String? = null,
    var appNameEn: String? = null,//应用英文名
    var appNameCh: String? = null,//应用中文名
    var appID: String? = null,//应用id
    var appPackageName: String? = null,//应用包名
    var isRelease: Boolean? = null,
    var appIcon: String? = null,//应用图标链接
    var spaceId: String? = null,
    var contentId: String? = null,
    var contentTitle: String? = null,
    var type: LinkType? = null,
    var extra: Map<String, String>? = null
):Parcelable
