/*
 * Wraps a typed payload with its ResponseCode and derives success and error text from that code.
 */
package cn.com.talletia.android.document.upload.http.reponse

data class UploadFileResponse<T>(val code: ResponseCode?, val bo: T?, val other: Any?) {
    /**
     * A null code yields false.
     */
    fun success() = code?.isSuccess() ?: false

    fun errorMsg(): String {
        return if (code != null) {
            "[${code.code}] ${code.msg}"
        } else {
            "ResponseCode code is null"
        }
    }
}
