package cn.com.talletia.android.sign.http.base

/**
 * The agreement server's envelope: a status code and message, and the answer in [other].
 */
class SignHttpResponse<T> {
    var code: String? = null
    var msg: String? = null
    var other: T? = null
}
