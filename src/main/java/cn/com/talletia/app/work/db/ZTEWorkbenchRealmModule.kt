/*
 * Declares a library Realm module whose only schema class is ProjectInfoRealm.
 */
package cn.com.talletia.app.work.db

import cn.com.talletia.framework.data.extension.IRealmModule

import io.realm.annotations.RealmModule

/**
 * Realm module
 **/
@RealmModule(library = true, classes = [
    ProjectInfoRealm::class
])
class ZTEWorkbenchRealmModule :IRealmModule{
}
