/*
 * Wraps an optional news web-page result; success is false when webPage is null.
 */
package cn.com.talletia.app.ztesearch.source.response

import cn.com.talletia.app.ztesearch.bean.NewsInfo
import cn.com.talletia.app.ztesearch.source.http.base.BaseTypeResponse

/**
 * @desc: 新闻搜索响应
 */
data class NewsResponse (
    var webPage: BaseTypeResponse<NewsInfo>? = null
) {
    /**
     * The renamed JVM getter avoids a signature clash with the isSuccess() function.
     */
    val isSuccess: Boolean
        @JvmName("getIsSuccess") get() = isSuccess()

    fun isSuccess() =  webPage?.isSuccess() ?: false
}
