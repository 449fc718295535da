/*
 * Holds an app ID and string extras that reuse AndroidParams.StringExtra, so both launch routes
 * share one name/value type.
 */
package cn.com.talletia.app.work.data.cloudapi.entity.todos

import java.io.Serializable

/**
 * RN 应用打开参数
 */
class RnAppParams : Serializable {
    var appId: String? = null
    var stringExtras: List<AndroidParams.StringExtra>? = null

    override fun toString(): String {
        return "RnAppParams(appId=$appId, stringExtras=$stringExtras)"
    }
}
