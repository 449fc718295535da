package cn.com.talletia.app.base.data.api.model

import cn.com.talletia.router.common.SearchableModel
import java.io.Serializable

/**
 * A contact (a person of the address book): short and full employee number, names, head icon and
 * department. Two contacts are the same person when their short numbers match. [selected] marks
 * it in a pick list.
 */
class ContactInfo : Serializable, SearchableModel {
    var employeeShortId: String? = null
    var employeeFullId: String? = null
    var name: String? = null
    var nameEn: String? = null
    var headIcon: String? = null
    var headIconUrl: String? = null
    var deptShortName: String? = null
    var selected: Boolean = false

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ContactInfo) return false
        return employeeShortId == other.employeeShortId
    }

    override fun hashCode(): Int = employeeShortId?.hashCode() ?: 0
}
