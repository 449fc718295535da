/*
 * A serializable result of the sign status query.
 */
package cn.com.talletia.android.sign.entity

import java.io.Serializable

/**
 *
 * <p>简述：</p>
 * 签署接口查询
 */
class SignQueryOther: Serializable {
    var isSign: Int = 0
    var treatyVersion:String = ""
    var treatyContentCn:String = ""
    var treatyContentEn: String = ""
    var treatyFrom: Int = 0

    /**
     * Only an isSign value of 1 counts as accepted, so the default of 0 and any other value do
     * not.
     */
    fun accepted() = 1 == isSign
}
