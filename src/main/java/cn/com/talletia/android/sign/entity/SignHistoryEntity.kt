/*
 * A serializable record of one treaty history entry, with every string field defaulting to empty.
 * A non-empty createDate marks the entry as signed. The displayed name is chosen from the global
 * SignHelper language setting at call time.
 */
package cn.com.talletia.android.sign.entity

import cn.com.talletia.android.sign.config.SignHelper
import cn.com.talletia.router.sign.LanguageType

import java.io.Serializable

class SignHistoryEntity : Serializable{
    var businessTreatyVersion: String = ""
    var treatyContent: String = ""
    var treatyNameCn: String = ""
    var treatyNameEn: String = ""
    var publicDate: String = ""
    var createDate: String =""
    var id: String = ""
    var treatyFrom: String = ""
    var treatyVersion: String = ""
    var systemName: String = ""
    var customVersion: String = ""

    /**
     *公共签署中，核对该对象下的创建日期字段，若为"",即为未签署，
     * 否则为被签署；常规签署中，通过判断该对象是否为空来得知是否为被签署
     */
    fun isSigned() = createDate.length > 0

    /**
     *
     * <p>简述：</p>
     * 是否是最新版本
     */
    var isLastest = false

    /**
     *
     * <p>简述：</p>
     * 获取本地化的协议名称
     */
    fun getLocalTreatyName() : String {
        //判断当前语言 获取对应的协议名称
        return if (SignHelper.config.languageType == LanguageType.ZH){
            treatyNameCn
        } else{
            // Any language other than LanguageType.ZH falls back to the English name.
            treatyNameEn
        }
    }
}
