/*
 * Wraps an optional entity search result; success is false when no result is present.
 */
package cn.com.talletia.app.ztesearch.source.response

import cn.com.talletia.app.ztesearch.bean.EntityInfo
import cn.com.talletia.app.ztesearch.source.http.base.BaseTypeResponse

/**
 * @desc: 实体搜索响应
 */
data class EntityResponse (
    var entity2: BaseTypeResponse<EntityInfo>? = null
) {
    /**
     * The renamed JVM getter avoids a signature clash with the isSuccess() function.
     */
    val isSuccess: Boolean
        @JvmName("getIsSuccess") get() = isSuccess()

    fun isSuccess() =  entity2?.isSuccess() ?: false
}
