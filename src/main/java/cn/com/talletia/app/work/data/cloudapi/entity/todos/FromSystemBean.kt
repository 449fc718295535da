/*
 * Describes the system that a workbench message came from, with a logo, a display name and an
 * English key. The English key nameEn is also what selects the system type. The class is
 * Serializable, so it can be passed whole between components.
 */
package cn.com.talletia.app.work.data.cloudapi.entity.todos

import java.io.Serializable

class FromSystemBean : Serializable {

    var logo  //图标
            : String? = null
    var name  //名称
            : String? = null
    /**
     * The type getter below reads only nameEn and ignores its own backing field, so assigning type
     * changes nothing that is read. For example, "rd" maps to content, and null or any unlisted
     * key maps to UNKNOWN.
     */
    var nameEn: String? = null

    //获取类型，由nameEn决定
    var type: EnumWorkbenchFromSystem? = null
        get() = when (nameEn) {
            "task" -> EnumWorkbenchFromSystem.task
            "approve" -> EnumWorkbenchFromSystem.approve
            "calendar" -> EnumWorkbenchFromSystem.calendar
            "meeting" -> EnumWorkbenchFromSystem.meeting
            "ability" -> EnumWorkbenchFromSystem.ability
            "rd" -> EnumWorkbenchFromSystem.content
            "agile" -> EnumWorkbenchFromSystem.agile
            "document" -> EnumWorkbenchFromSystem.document
            "AssetCenter" -> EnumWorkbenchFromSystem.AssetCenter
            else -> EnumWorkbenchFromSystem.UNKNOWN
        }


    override fun toString(): String {
        return "FromSystemBean(logo=$logo, name=$name, nameEn=$nameEn)"
    }

    companion object {
        /**
         * A fixed serialVersionUID keeps serialized instances readable across builds of this
         * class.
         */
        private const val serialVersionUID = 1919027975600877437L
    }
}
