/*
 * Holds the status string returned by a network environment check.
 */
package cn.com.talletia.app.ztesso.model

/**
 *@description : 网络环境检查返回
 */
data class SSONetCheckResponse(val status: String?) {
    /**
     * True only for exactly "ok"; a null status compares as empty, giving false.
     */
    fun success()= "ok".compareTo(status?:"") == 0
}
