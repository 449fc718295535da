/*
 * Serializable response status holder. The fixed serialVersionUID keeps the serialized form
 * compatible after fields change.
 */
package cn.com.talletia.approval.entity

import java.io.Serializable

class ResponseCode : Serializable {

    var code: String? = ""
    var requestId: String? = null
    var msg: String? = null
    var msgId: String? = null

    companion object {
        private const val serialVersionUID = -397864172596033364L
    }
}
