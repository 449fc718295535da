/*
 * Stand-in for the krealmextensions library (com.vicpin.krealmextensions, not on Maven Central):
 * keeps each module's RealmConfiguration. Realm's native store does not load on the JVM, so the
 * model extensions beside this file keep the objects in memory instead (RealmStore.kt).
 */
package com.vicpin.krealmextensions

import io.realm.RealmConfiguration
import java.util.concurrent.ConcurrentHashMap

object RealmConfigStore {
    private val configs = ConcurrentHashMap<Class<*>, RealmConfiguration>()

    /** Ties [realmConfiguration] to the module class [module]. */
    fun <T> initModule(module: Class<T>, realmConfiguration: RealmConfiguration) {
        configs[module] = realmConfiguration
    }

    /** The configuration registered for [cls]'s module, or for [cls] itself; null if none. */
    fun <T> fetchConfiguration(cls: Class<T>): RealmConfiguration? =
        configs[cls] ?: configs.entries.firstOrNull { (module, _) ->
            module.getAnnotation(io.realm.annotations.RealmModule::class.java)?.classes?.any { it.java == cls } == true
        }?.value
}
