package cn.com.talletia.android.sign.entity

/**
 * The agreement server's answer to a signing or refusal: what it recorded.
 */
class SignSubmitOther {
    var treatyStatus: Int = 0
    var treatyVersion: String = ""
    var createDate: String = ""
}
