/*
 * A Parcelable search-result entity that Gson fills from JSON keys. Through ItemSortable it sorts
 * by its item type.
 */
package cn.com.talletia.app.ztesearch.bean

import android.os.Parcelable
import cn.com.talletia.app.ztesearch.utils.ENTITY_ITEM

import com.google.gson.annotations.SerializedName

import kotlinx.android.parcel.Parcelize

@Parcelize
data class EntityInfo(
    @SerializedName(value = "subject")
    var name:String? = null,                        // 显示标题
    @SerializedName(value = "公司")
    var company:String? = null,                     // 所属公司
    @SerializedName(value = "职位")
    var position:String? = null,                    // 所属职位
    @SerializedName(value = "简介")
    var desc:String? = null,                        // 简介
    override val itemType: Int = ENTITY_ITEM,
    var trackId:String? = null,
    var subtitle: String? = null,                // 副标题
    var title:String? = null,
    var introduction: String? = null,
    var link: Link? = null
):Parcelable, ItemSortable{
    /**
     * The index is just itemType, so every instance built with the default ranks as ENTITY_ITEM.
     */
    override val index: Int
        get() = itemType
    /**
     * Declared in the body, so Parcelize does not write it and equals, copy and toString ignore
     * it; after unparcelling it is back to 0.
     */
    var itemNo: Int? = 0

    /**
     * Descending order: this 3 against other 5 gives 2, so higher-index items come first.
     */
    override fun compareTo(other: ItemSortable): Int {
        return other.index - index
    }

}
