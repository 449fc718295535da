package cn.com.talletia.app.ztesearch.source.http.base

/**
 * Plain reply of the space and recommendation services: [code] "0000" is success.
 */
open class AppReturnData(
    var code: String? = null,
    var message: String? = null
) {
    val isSuccess: Boolean
        get() = "0000" == code
}
