package cn.com.talletia.app.ztesearch.source.http.base

import cn.com.talletia.app.ztesearch.source.http.SUCCESS_CODE

/**
 * One section of a search reply. [code] "0000" is success; [transId] echoes the request's
 * transaction id so that a late reply to an older search can be told apart.
 */
class BaseTypeResponse<T>(
    var code: String? = null,
    var errorMsg: String? = null,
    var transId: String? = null,
    var bo: BaseBoResonse<T>? = null
) {
    fun isSuccess(): Boolean = SUCCESS_CODE == code

    val items: List<T>?
        get() = bo?.items

    val totalRow: Int
        get() = bo?.totalRow ?: 0

    /** Number of rows on this page. */
    val size: Int
        get() = items?.size ?: 0

    fun isEmpty(): Boolean = items.isNullOrEmpty()

    fun isNotEmpty(): Boolean = !isEmpty()
}
