/*
 * Stand-in for krealmextensions' helpers over an open Realm (com.vicpin:krealmextensions, not on
 * Maven Central): a Realm for a configuration, a transaction block, and primary-key checks.
 */
package com.vicpin.krealmextensions

import io.realm.Realm
import io.realm.RealmConfiguration
import io.realm.RealmModel
import io.realm.annotations.PrimaryKey

fun realm(configuration: RealmConfiguration): Realm = Realm.getInstance(configuration)

/** The Realm of this model's module (RealmConfigStore), or the default Realm. */
fun <T : RealmModel> T.getRealmInstance(): Realm =
    RealmConfigStore.fetchConfiguration(javaClass)?.let { Realm.getInstance(it) } ?: Realm.getDefaultInstance()

/** Runs [block] in a transaction of this Realm, cancelling it when [block] throws. */
fun Realm.transaction(block: (Realm) -> Unit) {
    beginTransaction()
    try {
        block(this)
        commitTransaction()
    } catch (e: Throwable) {
        if (isInTransaction) cancelTransaction()
        throw e
    }
}

private fun Class<*>.primaryKeyField() = declaredFields.firstOrNull { it.isAnnotationPresent(PrimaryKey::class.java) }

fun <T : RealmModel> T.hasPrimaryKey(realm: Realm): Boolean = javaClass.primaryKeyField() != null

/** True when the primary key is a number the store assigns (a Long or Int key left at 0). */
fun <T : RealmModel> T.isAutoIncrementPK(): Boolean {
    val field = javaClass.primaryKeyField() ?: return false
    field.isAccessible = true
    val value = field.get(this)
    return (value is Long && value == 0L) || (value is Int && value == 0)
}

/** Numbers the primary keys of these rows after the largest key already stored. */
fun <T : RealmModel> List<T>.initPk(realm: Realm) {
    if (isEmpty()) return
    val cls = first().javaClass
    val field = cls.primaryKeyField() ?: return
    field.isAccessible = true
    var next = (realm.where(cls).max(field.name)?.toLong() ?: 0L) + 1
    forEach {
        if (field.type == Int::class.javaPrimitiveType || field.type == Int::class.javaObjectType) field.set(it, next.toInt())
        else field.set(it, next)
        next++
    }
}
