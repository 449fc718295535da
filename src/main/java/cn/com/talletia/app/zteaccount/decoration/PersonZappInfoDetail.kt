/*
 * Plain holder for the app a decoration opens: id, icon, name, English name and package, all
 * nullable.
 */
package cn.com.talletia.app.zteaccount.decoration

/**
 * 勋章页面所在的应用
 */
class PersonZappInfoDetail {
    var appId: String? = null
    var appIcon: String? = null
    var appName: String? = null
    var appNameEn: String? = null
    var packageName: String? = null
}
