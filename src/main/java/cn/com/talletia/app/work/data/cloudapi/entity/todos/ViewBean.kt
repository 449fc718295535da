/*
 * Serializable target for viewing details: a URL plus optional string parameters.
 */
package cn.com.talletia.app.work.data.cloudapi.entity.todos

import java.io.Serializable

/**
 * 预览（详情）跳转信息
 */
class ViewBean : Serializable {
    var url: String? = null
    var params: Map<String, String>? = null
}
