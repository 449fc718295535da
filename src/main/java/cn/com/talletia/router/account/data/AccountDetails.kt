package cn.com.talletia.router.account.data

import java.io.Serializable

/**
 * A person of the address book, as the account server returns it.
 */
class AccountDetails : Serializable {
    var employeeShortId: String? = null
    var name: String? = null
    var nameEn: String? = null
    var headIcon: String? = null
    var deptName: String? = null
    var deptNameEn: String? = null
    var email: String? = null
    var mobilePhone: String? = null
}
