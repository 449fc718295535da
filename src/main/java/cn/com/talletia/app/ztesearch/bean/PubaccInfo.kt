/*
 * Holds one public account search result, Parcelable and sortable beside news items. Its type is
 * fixed by a getter rather than a constructor field, so Parcelize does not write it.
 */
package cn.com.talletia.app.ztesearch.bean

import android.os.Parcelable
import android.text.TextUtils
import cn.com.talletia.app.ztesearch.utils.PUBACC_ITEM

import cn.com.talletia.framework.data.utils.Languages

import kotlinx.android.parcel.Parcelize

/**
* 描述: 公众号实体
 **/
@Parcelize
 data class PubaccInfo (var pubAccId:String? = null,
                        var pubAccName:String? = null,
                        var pubAccNameEn:String? = null,
                        var logoUrl:String? = null,
                        var itemNo:Int? = 0): Parcelable, ItemSortable{
     override val index: Int
         get() = itemType
     /**
      * Chinese locale shows the Chinese name; otherwise a non-empty English name, else the Chinese
      * name, with null becoming "".
      */
     fun getDisplayName():String{
         return when {
             Languages.isChinese() -> pubAccName?: ""
             !TextUtils.isEmpty(pubAccNameEn) -> pubAccNameEn?: ""
             else -> pubAccName?: ""
         }
     }

    /**
     * Same descending order by index as news items.
     */
    override fun compareTo(other: ItemSortable):Int {
        return other.index - index
    }

    override val itemType: Int
        get() = PUBACC_ITEM

}
