/*
 * Wraps an optional support search result; success is false when support is null.
 */
package cn.com.talletia.app.ztesearch.source.response

import cn.com.talletia.app.ztesearch.bean.SupportInfo
import cn.com.talletia.app.ztesearch.source.http.base.BaseTypeResponse

/**
 * @desc: 支持搜索响应
 */
data class SupportResponse (
    var support: BaseTypeResponse<SupportInfo>? = null
) {
    /**
     * The renamed JVM getter avoids a signature clash with the isSuccess() function.
     */
    val isSuccess: Boolean
        @JvmName("getIsSuccess") get() = isSuccess()

    fun isSuccess() =  support?.isSuccess() ?: false
}
