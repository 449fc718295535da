package cn.com.talletia.account.db

import io.realm.RealmObject

/**
 * 本地缓存的登录帐号（只保存一条）
 */
open class AccountEntity(
    var userId: String? = null,
    var userName: String? = null,
    var nameEn: String? = null,
    var nameZn: String? = null,
    var departmentZh: String? = null,
    var departmentEn: String? = null
) : RealmObject()
