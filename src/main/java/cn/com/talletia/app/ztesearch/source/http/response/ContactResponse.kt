package cn.com.talletia.app.ztesearch.source.http.response

import cn.com.talletia.app.ztesearch.bean.ContactInfo
import cn.com.talletia.app.ztesearch.source.http.base.BaseTypeResponse

/**
 * Reply of a contact search. [isFromLocal] is true when it was built from the local contact store
 * instead of the server.
 */
class ContactResponse(
    var contact: BaseTypeResponse<ContactInfo>? = null,
    var isFromLocal: Boolean = false
) {
    val isSuccess: Boolean
        @JvmName("getIsSuccess") get() = contact?.isSuccess() ?: false

    fun isSuccess(): Boolean = isSuccess
}
