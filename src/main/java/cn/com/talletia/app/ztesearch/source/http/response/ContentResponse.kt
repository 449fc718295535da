package cn.com.talletia.app.ztesearch.source.http.response

import cn.com.talletia.app.ztesearch.bean.ContentInfo
import cn.com.talletia.app.ztesearch.source.http.base.BaseTypeResponse

/** Reply of a search in one index: its section [webPage]. */
class ContentResponse(var webPage: BaseTypeResponse<ContentInfo>? = null) {
    val isSuccess: Boolean
        @JvmName("getIsSuccess") get() = webPage?.isSuccess() ?: false

    fun isSuccess(): Boolean = isSuccess
}
