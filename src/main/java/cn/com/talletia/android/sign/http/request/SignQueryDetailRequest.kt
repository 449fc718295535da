package cn.com.talletia.android.sign.http.request

/**
 * Asks for the current agreement of [systemNo].
 */
class SignQueryDetailRequest {
    var systemNo: String = ""
    var fromArea: String = ""
    var signSourceTerminal: String = ""
}
