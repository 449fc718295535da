package cn.com.talletia.app.ztesearch.source.http.response

import cn.com.talletia.app.ztesearch.bean.ServiceInfo
import cn.com.talletia.app.ztesearch.source.http.base.BaseTypeResponse

/** Reply of a search in one index: its section [service]. */
class ServiceResponse(var service: BaseTypeResponse<ServiceInfo>? = null) {
    val isSuccess: Boolean
        @JvmName("getIsSuccess") get() = service?.isSuccess() ?: false

    fun isSuccess(): Boolean = isSuccess
}
