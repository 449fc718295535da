package cn.com.talletia.appupdate.data.db

import io.realm.annotations.RealmModule

/** The update module's Realm schema: the server ids of the checked apps. */
@RealmModule(library = true, classes = [AppServerId::class])
class AppUpdateRealmModule
