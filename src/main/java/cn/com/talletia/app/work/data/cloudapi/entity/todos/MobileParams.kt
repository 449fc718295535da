/*
 * Nullable holder for either launch route; the native route wraps AndroidParams one level deeper,
 * and toString prints that inner object directly.
 */
package cn.com.talletia.app.work.data.cloudapi.entity.todos

import java.io.Serializable

/**
 * 移动端打开方式：原生应用或 RN 应用
 */
class MobileParams : Serializable {
    var nativeApp: NativeAppParams? = null
    var rnApp: RnAppParams? = null

    class NativeAppParams : Serializable {
        var android: AndroidParams? = null
    }

    override fun toString(): String {
        return "MobileParams(nativeApp=${nativeApp?.android}, rnApp=$rnApp)"
    }
}
