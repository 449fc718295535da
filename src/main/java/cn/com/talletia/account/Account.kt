/*
 * A Parcelable account record holding id, name and department fields; getUserNo returns userId
 * unchanged, and toString prints the id, user name and both names.
 */
package cn.com.talletia.account

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
open class Account(
    val userId: String?,
    val userName: String?,
    val nameEn: String?,
    val nameZn: String?,
    val departmentZh: String?,
    val departmentEn: String?
) : Parcelable {

    override fun toString(): String {
        return "account: $userId, userName: $userName, zn: $nameZn, cn: $nameEn"
    }

    /**
     * The user number is the user id.
     */
    fun getUserNo(): String? = userId
}
