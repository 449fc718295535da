/*
 * Stand-in for the krealmextensions library's model extensions (save, queryFirst, deleteAll):
 * a plain in-memory store per model class, in place of Realm's native database (the tables of the
 * Realm stand-in, so both read the same objects).
 */
package com.vicpin.krealmextensions

import io.realm.Realm
import io.realm.RealmModel

internal object RealmStore {
    fun <T : RealmModel> rows(cls: Class<T>): MutableList<RealmModel> = Realm.table(cls)
}

/** Saves this object: in place of the saved one with the same primary key, else added to its class's table. */
fun <T : RealmModel> T.save() = createOrUpdate()

/** The first saved object of this class, or null. */
@Suppress("UNCHECKED_CAST")
fun <T : RealmModel> T.queryFirst(): T? = synchronized(RealmStore) { RealmStore.rows(javaClass).firstOrNull() as T? }

/** Deletes every saved object of this class. */
fun <T : RealmModel> T.deleteAll() {
    synchronized(RealmStore) { RealmStore.rows(javaClass).clear() }
}
