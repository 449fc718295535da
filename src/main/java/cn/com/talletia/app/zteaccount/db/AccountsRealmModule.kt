package cn.com.talletia.app.zteaccount.db

import io.realm.annotations.RealmModule

/**
 * 账号信息数据库模块（account_details.realm）
 */
@RealmModule(library = true, classes = [])
class AccountsRealmModule
