package cn.com.talletia.app.ztesearch.db

import io.realm.annotations.RealmModule

/** The search module's Realm schema: the local contact store. */
@RealmModule(classes = [ContactRealm::class])
class ZTESearchRealmModule
