package cn.com.talletia.android.sign.http.request

/**
 * Records [account]'s answer ([treatyStatus]) to an agreement of [systemNo]; [verifyCode] seals
 * the values.
 */
class SignSubmitHttpRequest {
    var account: String? = null
    var systemNo: String = ""
    var signSourceTerminal: String = ""
    var treatyStatus: Int = 0
    var treatyVersion: String = ""
    var verifyCode: String = ""
    var fromArea: String = ""
    var treatyFrom: Int = 0
}
