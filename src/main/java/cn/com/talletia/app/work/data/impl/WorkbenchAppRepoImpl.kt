package cn.com.talletia.app.work.data.impl

import android.os.Build

import cn.com.talletia.app.AppConfigApiUtils
import cn.com.talletia.app.work.domain.model.VersionReqParam


/**
 * 日历小应用最大展示数量
 */
private const val CALENDAR_MAX_SIZE = 3

/**
 * app数量key前缀
 */
const val CACHE_KEY_APP_COUNT_PREFIX = "APP_COUNT"


/**
 * 拼接版本id形成完整的key
 */
 fun getVersionKey(key: String): String {
    // For key "APP_COUNT" this gives "APP_COUNT_" followed by the server versionId.
    return "${key}_${AppConfigApiUtils.getServer().versionId}"
}

/**
 * 获取请求参数
 */
fun getBaseReqParam(uid: String): VersionReqParam {

    // sysVersion is the API level as text, e.g. "33". deviceBrand carries a JSON string.
    return VersionReqParam(userName = uid, clientId = "3", sysVersion = "${Build.VERSION.SDK_INT}", deviceBrand = "{\"rn_ver\":\"1.02\"}", versionId = AppConfigApiUtils.getServer().versionId);
}
