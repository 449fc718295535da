package cn.com.talletia.android.sign.http.request

/**
 * Asks for the agreements [account] signed for [systemNo] (with their texts when [showContent]).
 */
class SignQueryListRequest {
    var account: String = ""
    var systemNo: String = ""
    var fromArea: String = ""
    var signSourceTerminal: String = ""
    var showContent: Boolean = false
}
