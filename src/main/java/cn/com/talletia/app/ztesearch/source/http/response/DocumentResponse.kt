package cn.com.talletia.app.ztesearch.source.http.response

import cn.com.talletia.app.ztesearch.bean.DocumentInfo
import cn.com.talletia.app.ztesearch.source.http.base.BaseTypeResponse

/** Reply of a search in one index: its section [document]. */
class DocumentResponse(var document: BaseTypeResponse<DocumentInfo>? = null) {
    val isSuccess: Boolean
        @JvmName("getIsSuccess") get() = document?.isSuccess() ?: false

    fun isSuccess(): Boolean = isSuccess
}
