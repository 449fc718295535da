/*
 * Serializable response status holding a code, message and request id.
 */
package cn.com.talletia.android.document.upload.http.reponse

import java.io.Serializable

class ResponseCode : Serializable {

    companion object {
        private const val serialVersionUID = -397864172596033364L
    }

    var code: String? = ""
    var msg: String? = null
    var requestId: String? = null
    fun isSuccess(): Boolean {
        // Exact string match against "0000", so a null or empty code counts as failure.
        return "0000" == code
    }
}
