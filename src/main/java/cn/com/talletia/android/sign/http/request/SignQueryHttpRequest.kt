package cn.com.talletia.android.sign.http.request

/**
 * Asks whether [account] signed the current agreement of [systemNo], in [region].
 */
class SignQueryHttpRequest(val region: String) {
    var account: String = ""
    var systemNo: String = ""
    var signSourceTerminal: String = ""
}
