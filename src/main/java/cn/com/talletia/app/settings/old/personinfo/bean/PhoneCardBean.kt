/*
 * One phone number with an optional area code, Serializable for Intent extras. displayText is just
 * the number when the code is null or empty; otherwise code 86 and number 123 give "+86 123".
 */
package cn.com.talletia.app.settings.old.personinfo.bean

import java.io.Serializable

/**
 * 手机号或座机号
 */
class PhoneCardBean : Serializable {
    /** 区号 */
    var areaCode: String? = null
    var number: String? = null

    /**
     * 带区号的显示文本，如 +86 13800000000
     */
    val displayText: String
        get() = if (areaCode.isNullOrEmpty()) number ?: "" else "+$areaCode ${number ?: ""}"
}
