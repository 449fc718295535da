package cn.com.talletia.account.db

import io.realm.annotations.RealmModule

/**
 * 帐号数据库模块
 */
@RealmModule(classes = [AccountEntity::class])
class AccountRealmModule
