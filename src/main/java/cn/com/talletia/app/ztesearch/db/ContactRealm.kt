/*
 * Realm-stored contact that mirrors the search contact's fields, one row per employeeShortId. The
 * class is open because Realm builds proxy subclasses of model classes. compareTo orders rows by
 * spelling and falls back to the name, ignoring case, with the id breaking ties.
 */
package cn.com.talletia.app.ztesearch.db

import io.realm.RealmModel
import io.realm.annotations.PrimaryKey
import io.realm.annotations.RealmClass

/**
 * A contact as the local contact store keeps it, keyed by the short employee id. [keywordEn] holds
 * the lower-case spellings a latin keyword is matched against. Sorted by spelling, then id.
 */
@RealmClass
open class ContactRealm : RealmModel, Comparable<ContactRealm> {
    var headIcon: String? = null
    /**
     * As the primary key, this lets Realm's insert-or-update replace a stored row with the same id
     * rather than add a second one.
     */
    @PrimaryKey
    var employeeShortId: String = ""
    var deptName: String? = null
    var deptNoHr: String? = null
    var signature: String? = null
    var deptFullNameEn: String? = null
    var employeeFullId: String? = null
    var simpleNameSpell: String? = null
    var nameEn: String? = null
    var qrcodeImage: String? = null
    var deptFullName: String? = null
    var deptNameEn: String? = null
    var dutyEn: String? = null
    var nationality: String? = null
    var name: String? = null
    var duty: String? = null
    var id: String? = null
    var nameSpell: String? = null
    var deptNoOld: String? = null
    var email: String? = null
    var status: String? = null
    var phoneMatch: Boolean? = false
    var mobilePhone: String? = null
    var telPhone: String? = null
    var telInner: String? = null
    var telOut: String? = null
    var fax: String? = null
    var keywordEn: String? = null
    var newDeptFullName: String? = null
    var newDeptFullNameEn: String? = null
    var newDeptName: String? = null
    var newDeptNameEn: String? = null
    var newDeptNoHr: String? = null
    var newDeptNoOld: String? = null

    override fun compareTo(other: ContactRealm): Int {
        // A null nameSpell falls back to name, and both null to empty text; for example "li" and
        // "Li" compare equal here and are settled by the id.
        val bySpell = (nameSpell ?: name ?: "").compareTo(other.nameSpell ?: other.name ?: "", ignoreCase = true)
        // The id tie-break means two rows compare as 0 only when their keys match, which keeps the
        // order stable.
        return if (bySpell != 0) bySpell else employeeShortId.compareTo(other.employeeShortId)
    }

    /**
     * Prints only the key and the name, leaving phone numbers and mail out of logs.
     */
    override fun toString(): String = "ContactRealm(employeeShortId=$employeeShortId, name=$name)"
}
