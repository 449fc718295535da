package cn.com.talletia.android.sign.entity

/**
 * The current agreement of a system: its version, names and texts.
 */
class SignDetails {
    var treatyVersion: String = ""
    var treatyNameCn: String = ""
    var treatyNameEn: String = ""
    var treatyContentCn: String = ""
    var treatyContentEn: String = ""
    var publicDate: String = ""
}
