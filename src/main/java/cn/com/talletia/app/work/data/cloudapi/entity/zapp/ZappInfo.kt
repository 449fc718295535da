/*
 * Server app record with names, integer flags and a nested AppInfo that carries package, version,
 * size, checksum, download URL and upgrade flag. Most fields are nullable; only versionCode and
 * size default to 0.
 */
package cn.com.talletia.app.work.data.cloudapi.entity.zapp

/**
 * 服务器下发的应用信息
 */
class ZappInfo {
    var id: String? = null
    var sysCode: String? = null
    var icon: String? = null
    var chName: String? = null
    var enName: String? = null
    var appId: String? = null
    /** 1 需要人脸识别 */
    var faceRecognition: Int? = null
    /** 1 支持英文 */
    var isEnSupport: Int? = null
    /** 应用版本信息 */
    var appInfo: AppInfo? = null

    class AppInfo {
        var id: String? = null
        var appId: String? = null
        var appType: Int? = null
        var packageName: String? = null
        var versionCode: Int = 0
        var versionName: String? = null
        var size: Long = 0
        var md5: String? = null
        var url: String? = null
        var forceUpgrade: Int? = null
        var summary: String? = null
        var summaryEn: String? = null
    }

    /**
     * Prints only identity fields and leaves out appInfo.
     */
    override fun toString(): String {
        return "ZappInfo(id=$id, sysCode=$sysCode, chName=$chName, appId=$appId)"
    }
}
