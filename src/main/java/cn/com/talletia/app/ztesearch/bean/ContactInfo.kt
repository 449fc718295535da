package cn.com.talletia.app.ztesearch.bean

import android.content.Context
import android.os.Parcelable
import android.text.SpannableString
import android.text.TextUtils
import cn.com.talletia.app.ztesearch.utils.StringUtils
import cn.com.talletia.framework.data.utils.Languages
import kotlinx.android.parcel.IgnoredOnParcel
import kotlinx.android.parcel.Parcelize

/**
 * A person of the address book as the contact search returns it (and as the local contact store
 * keeps it). [phoneMatch] is set when the keyword was one of the person's numbers.
 */
@Parcelize
data class ContactInfo(
    var headIcon: String? = null,
    var employeeShortId: String = "",
    var deptName: String? = null,
    var deptNoHr: String? = null,
    var signature: String? = null,
    var deptFullNameEn: String? = null,
    var employeeFullId: String? = null,
    var simplenameSpell: String? = null,
    var nameEn: String? = null,
    var qrcodeImage: String? = null,
    var deptFullName: String? = null,
    var deptNameEn: String? = null,
    var dutyEn: String? = null,
    var nationality: String? = null,
    var name: String? = null,
    var duty: String? = null,
    var id: String? = null,
    var nameSpell: String? = null,
    var deptNoOld: String? = null,
    var email: String? = null,
    var status: String? = null,
    var phoneMatch: Boolean? = false,
    var mobilePhone: String? = null,
    var telPhone: String? = null,
    var telInner: String? = null,
    var telOut: String? = null,
    var fax: String? = null,
    var newDeptFullName: String? = null,
    var newDeptFullNameEn: String? = null,
    var newDeptName: String? = null,
    var newDeptNameEn: String? = null,
    var newDeptNoHr: String? = null,
    var newDeptNoOld: String? = null,
    var itemNo: Int? = 0
) : Parcelable, ItemSortable {

    @IgnoredOnParcel
    override val itemType: Int = 2

    override val index: Int
        get() = itemType

    override fun compareTo(other: ItemSortable): Int = other.index - index

    /** Name in the app's language: the English name where it has one and the app is not Chinese. */
    val displayName: String?
        get() = if (Languages.isChinese() || TextUtils.isEmpty(nameEn)) name else nameEn

    /** Full department name in the app's language, the new organisation's name first. */
    val displayDeptFullName: String?
        get() {
            val cn = if (TextUtils.isEmpty(newDeptFullName)) deptFullName else newDeptFullName
            val en = if (TextUtils.isEmpty(newDeptFullNameEn)) deptFullNameEn else newDeptFullNameEn
            return if (Languages.isChinese() || TextUtils.isEmpty(en)) cn else en
        }

    /** Lower-case letters the local store matches a latin keyword against: spellings and English name. */
    val keywordEn: String
        get() = listOf(nameSpell, simplenameSpell, nameEn, email)
            .filter { !TextUtils.isEmpty(it) }
            .joinToString(" ") { it!!.lowercase() }

    /** The first number of the person, the mobile phone first. */
    private val phoneOrTel: String
        get() = listOf(mobilePhone, telPhone, telInner, telOut, fax).firstOrNull { !TextUtils.isEmpty(it) } ?: ""

    /** The person's number with [highlightColor] on it, shown when the keyword was that number. */
    fun getPhoneOrTelSpan(context: Context, highlightColor: Int): SpannableString =
        StringUtils.setKeyWordHighlight(SpannableString(phoneOrTel), phoneOrTel, highlightColor)
}
