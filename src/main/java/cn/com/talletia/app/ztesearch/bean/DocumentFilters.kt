/*
 * Holds the document search filters: source, time and permission strings, plus library, selection
 * and temp bucket lists for each category. Confirming one of the iCenter, udm, tsm or pal
 * categories clears the other three, which keeps them mutually exclusive. resetAll clears all
 * four, and the owner lists are never cleared. Only source, time and permission go through a
 * Parcel.
 */
package cn.com.talletia.app.ztesearch.bean

import android.os.Parcel
import android.os.Parcelable

/**
 * 文档筛选实体
 */
class DocumentFilters():Parcelable{

    var source:String? = ""
    var time:String? = ""
    var permission:String? = "1"

    /**
     * Clearing a category deselects and nulls its selection and temp lists, but leaves its library
     * list in place.
     */
    var iCenterLibrary:List<FilterBucket>? = null
    var iCenterSelect:List<FilterBucket>? = null
    var iCenterTemp:List<FilterBucket>? = null

    var udmLibrary:List<FilterBucket>? = null
    var udmSelect:List<FilterBucket>? = null
    var udmSelectTemp:List<FilterBucket>? = null

    var tsmLibrary:List<FilterBucket>? = null
    var tsmSelect:List<FilterBucket>? = null
    var tsmSelectTemp:List<FilterBucket>? = null

    var ownerLibrary:List<FilterBucket>? = null
    var ownSelect:List<FilterBucket>? = null
    /**
     * Written only through setOwnSelectTemp.
     */
    private var ownSelectTemp:List<FilterBucket>? = null

    var palLibrary:List<FilterBucket>? = null
    var palSelect:List<FilterBucket>? = null
    var palSelectTemp:List<FilterBucket>? = null

    var keyword: String? = ""
    /**
     * Reads the three strings in the same order that writeToParcel writes them. The lists and
     * keyword come back at their defaults.
     */
    constructor(parcel: Parcel) : this() {
        source = parcel.readString()
        time = parcel.readString()
        permission = parcel.readString()
    }


    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(source)
        parcel.writeString(time)
        parcel.writeString(permission)
    }
    override fun describeContents(): Int {
        return 0
    }
    /**
     * Naming the companion CREATOR exposes the static field that Android looks up when
     * unparcelling.
     */
    companion object CREATOR : Parcelable.Creator<DocumentFilters> {
        override fun createFromParcel(parcel: Parcel): DocumentFilters {
            return DocumentFilters(parcel)
        }

        override fun newArray(size: Int): Array<DocumentFilters?> {
            return arrayOfNulls(size)
        }
    }


    /**
     * tsm类目单独确认
     */
    /** Keeps the owners chosen on the owner screen until the filter is confirmed. */
    fun setOwnSelectTemp(list: List<FilterBucket>?) {
        ownSelectTemp = list
    }

    /**
     * Keeps the tsm selection and clears iCenter, udm and pal, so after a tsm choice is confirmed
     * only tsm stays selected.
     */
    fun tsmConfirm() {
        // tsm类目,单选,互斥
        clearICenterSelect()
        clearUdmSelect()
        clearPalSelect()
    }

    /**
     * udm类目单独确认
     */
    fun udmConfirm() {
        // udm类目,单选,互斥
        clearICenterSelect()
        clearTsmSelect()
        clearPalSelect()
    }

    /**
     * iCenter类目单独确认
     */
    fun iCenterConfirm() {
        // iCenter类目,单选,互斥
        clearPalSelect()
        clearTsmSelect()
        clearUdmSelect()
    }

    /**
     * pal类目单独确认
     */
    fun palConfirm() {
        // pal类目,单选,互斥
        clearTsmSelect()
        clearICenterSelect()
        clearUdmSelect()
    }

    /**
     * 重置全部
     */
    fun resetAll() {
        // The owner lists are not touched, so an owner choice survives a full reset.
        clearICenterSelect()
        clearUdmSelect()
        clearTsmSelect()
        clearPalSelect()
    }

    private fun clearICenterSelect() {
        // Buckets are deselected before the reference is dropped. Any other list holding the same
        // objects, such as a library list, then no longer shows them selected.
        iCenterSelect?.also {
            for (item in it) {
                item.setSelected(false)
            }
        }
        iCenterSelect = null
        iCenterTemp?.also {
            for (item in it) {
                item.setSelected(false)
            }
        }
        // Temp is cleared as well, so a pending, unconfirmed choice in this category is discarded.
        iCenterTemp = null
    }

    private fun clearUdmSelect() {
        udmSelect?.also {
            for (item in it) {
                item.setSelected(false)
            }
        }
        udmSelect = null
        udmSelectTemp?.also {
            for (item in it) {
                item.setSelected(false)
            }
        }
        udmSelectTemp = null

    }

    private fun clearTsmSelect(){
        tsmSelect?.also {
            for (item in it) {
                item.setSelected(false)
            }
        }
        tsmSelect = null
        tsmSelectTemp?.also {
            for (item in it) {
                item.setSelected(false)
            }
        }
        tsmSelectTemp = null
    }

    /**
     * The same pattern applies for pal. Together with the other helpers, it backs each confirm
     * method and resetAll.
     */
    private fun clearPalSelect(){
        palSelect?.also {
            for (item in it) {
                item.setSelected(false)
            }
        }
        palSelect = null
        palSelectTemp?.also {
            for (item in it) {
                item.setSelected(false)
            }
        }
        palSelectTemp = null
    }
}
