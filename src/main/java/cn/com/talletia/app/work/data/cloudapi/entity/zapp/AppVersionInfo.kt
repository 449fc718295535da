/*
 * Request body whose snake_case property names are the reported keys; os defaults to 0, and
 * toString leaves out device_uuid and pre_id.
 */
package cn.com.talletia.app.work.data.cloudapi.entity.zapp

/**
 * 上报应用下载次数的请求体，字段名即上报的键名
 */
class AppVersionInfo {
    var device_brand: String? = null
    var device_mode: String? = null
    var device_uuid: String? = null
    var id: String? = null
    var os: Int = 0
    var pre_id: String? = null
    var sdk_ver: String? = null

    override fun toString(): String {
        return "AppVersionInfo(device_brand=$device_brand, device_mode=$device_mode, id=$id, os=$os, sdk_ver=$sdk_ver)"
    }
}
