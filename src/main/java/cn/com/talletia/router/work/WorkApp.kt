/*
 * Mutable holder of one workbench app's data. Most string fields default to empty rather than
 * null. The summaries, md5, versionName and url stay null until set, so only those need null
 * checks.
 */
package cn.com.talletia.router.work

/** An app of the workbench, as the work module starts it. */
class WorkApp {
    var appId = ""
    var uacAppId = ""
    var categoryId = ""
    var chName = ""
    var enName = ""
    var summary: String? = null
    var enSummary: String? = null
    var fileSize = 0L
    var isForceUpdate = false
    var iconUrl = ""
    var isPatch = false
    var md5: String? = null
    var packageName = ""
    var publishTime = 0L
    var sceneId = ""
    var sceneName = ""
    var serverId = ""
    var versionName: String? = null
    var versionCode = 0
    var sysCode = ""
    var type = 0
    var url: String? = null
    var enSupport = false
    var isFaceRecognition = false
}
