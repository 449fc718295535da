/*
 * Parcelable app hit of the app search that holds the app centre's install and launch data. Its
 * fixed type 11 is both its layout key and its sort index.
 */
package cn.com.talletia.app.ztesearch.bean

import android.os.Parcelable
import kotlinx.android.parcel.IgnoredOnParcel
import kotlinx.android.parcel.Parcelize

/** An app of the app centre that the app search found, with what starting it needs. */
@Parcelize
data class ServiceInfo(
    var id: String? = null,
    var appId: String? = null,
    var name: String? = null,
    var chName: String? = null,
    var enName: String? = null,
    var categoryId: String? = null,
    var summary: String? = null,
    var size: String? = null,
    var forceUpgrade: Int = 0,
    var iconUrl: String = "",
    var isPatch: Int = 0,
    var md5: String? = null,
    var packageName: String? = null,
    var publishTime: Long? = null,
    var sceneId: String? = null,
    var sceneName: String? = null,
    var serverId: String? = null,
    var versionName: String? = null,
    var versionCode: Int? = null,
    var sysCode: String? = null,
    var appType: Int? = null,
    var url: String? = null,
    var enSupport: Boolean? = null,
    var isFaceRecognition: Boolean = false,
    var itemNo: Int? = 0
) : Parcelable, ItemSortable {
    /**
     * Kept out of the parcel because it is not a constructor property; the initializer restores 11
     * on each read.
     */
    @IgnoredOnParcel
    override val itemType: Int = 11

    /**
     * Every ServiceInfo shares this index, so sorting only separates sections, not apps.
     */
    override val index: Int
        get() = itemType

    /**
     * Larger index first: against a ChatInfo (17) this gives 17 - 11 = 6, so the chat row sorts
     * before the app.
     */
    override fun compareTo(other: ItemSortable): Int = other.index - index
}
