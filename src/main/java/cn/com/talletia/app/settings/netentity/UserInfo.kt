/*
 * Profile fields from a server reply, each nullable and null by default.
 */
package cn.com.talletia.app.settings.netentity

/**
 * 个人资料
 */
class UserInfo {
    var empNo: String? = null
    var name: String? = null
    var headIcon: String? = null
    var signature: String? = null
}
