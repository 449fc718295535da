/*
 * One release-history entry; SettingVersionRecordActivity prints each field and shows null as
 * empty.
 */
package cn.com.talletia.app.settings.netentity

/**
 * 版本更新记录
 */
class VersionRecord {
    var versionName: String? = null
    var publishTime: String? = null
    var description: String? = null
}
