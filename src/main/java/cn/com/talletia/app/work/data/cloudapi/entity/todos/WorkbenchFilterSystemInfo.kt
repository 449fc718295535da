/*
 * Represents one selectable source-system option in the workbench filter, with names in two
 * languages, a filter value and a selection flag. Identity is based on value alone.
 */
package cn.com.talletia.app.work.data.cloudapi.entity.todos

import android.text.TextUtils

import cn.com.talletia.framework.data.utils.Languages

import java.io.Serializable

class WorkbenchFilterSystemInfo : Serializable {
    var name: String? = null
        get
        set
    var nameEn: String? = null
        get
        set

    var value: String? = null
        get
        set
    var isSelect = false
        get
        set

    val localName: String?
        get() {
            // English shows nameEn only when it is non-empty. Otherwise, and in any other
            // language, it shows name.
            return if (Languages.isEnglish() && !TextUtils.isEmpty(nameEn)) { //英文取nameEn

                this.nameEn
            } else {
                this.name
            }
        }

    /**
     * Two entries are equal when their values match, whatever their names or isSelect state. Two
     * null values also match.
     */
    override fun equals(other: Any?): Boolean {
        if (other is WorkbenchFilterSystemInfo) {
            return value == other.value
        }
        return false
    }
}
