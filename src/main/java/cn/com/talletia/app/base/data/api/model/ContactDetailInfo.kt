package cn.com.talletia.app.base.data.api.model

/**
 * One way of reaching a person: its [type] (mobile, phone, e-mail ...) and [value].
 */
class ContactDetailInfo {
    var type: String? = null
    var value: String? = null
    var remark: String? = null

    override fun toString(): String = "ContactDetailInfo(type=$type, value=$value)"
}
