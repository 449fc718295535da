package cn.com.talletia.app.db

import cn.com.talletia.framework.data.extension.IRealmModule

import io.realm.annotations.RealmModule

/**
 * The Realm schema of the app configuration's cache (appconfig.realm).
 */
@RealmModule(classes = [AppConfigEntity::class])
class AppConfigRealmModule : IRealmModule
