package cn.com.talletia.app.ztesearch.source.http.response

import cn.com.talletia.app.ztesearch.bean.SpaceInfo
import cn.com.talletia.app.ztesearch.source.http.base.BaseTypeResponse

/** Reply of a search in one index: its section [space]. */
class SpaceResponse(var space: BaseTypeResponse<SpaceInfo>? = null) {
    val isSuccess: Boolean
        @JvmName("getIsSuccess") get() = space?.isSuccess() ?: false

    fun isSuccess(): Boolean = isSuccess
}
