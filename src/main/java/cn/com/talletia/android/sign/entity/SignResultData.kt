package cn.com.talletia.android.sign.entity

/**
 * The signing state kept for the signed-in user: the agreement (version, texts, origin), whether
 * it is signed (isSign 1), and the user, system and language it was asked for.
 */
class SignResultData {
    var userId: String? = null
    var appId: String = ""
    var treatyVersion: String = ""
    var treatyContentCn: String? = null
    var treatyContentEn: String? = null
    var treatyFrom: Int = 0
    var fromArea: String = ""
    var isSign: Int = 0
    var languageType: String? = null

    override fun toString(): String = "SignResultData(userId=$userId, appId=$appId, treatyVersion=$treatyVersion, isSign=$isSign)"
}
