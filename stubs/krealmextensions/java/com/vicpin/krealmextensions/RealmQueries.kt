/*
 * Stand-in for the krealmextensions library's query extensions (query, queryFirst, queryAll,
 * createOrUpdate, delete), on the in-memory store of RealmStore.kt: a query block records its
 * conditions (equalTo, like with * and ? wildcards, or, limit, sort) and they are checked against each
 * saved object's fields.
 */
package com.vicpin.krealmextensions

import io.realm.RealmModel
import io.realm.Sort
import io.realm.annotations.PrimaryKey

/** The conditions of one query, read by field name from the stored objects. */
class StoreQuery<T : RealmModel> internal constructor() {
    // Conditions in disjunctive form: groups joined by or(), conditions of a group all hold.
    private val groups = mutableListOf(mutableListOf<(Any) -> Boolean>())
    private var limit: Long = -1
    private var order: Comparator<Any>? = null

    fun equalTo(field: String, value: String?): StoreQuery<T> = add { value(it, field) == value }

    fun equalTo(field: String, value: Boolean?): StoreQuery<T> = add { value(it, field) == value }

    /** [pattern] uses * for any characters and ? for one, as Realm's like does. */
    fun like(field: String, pattern: String): StoreQuery<T> {
        val regex = Regex(pattern.split("*").joinToString(".*") { part ->
            part.split("?").joinToString(".") { Regex.escape(it) }
        }, RegexOption.DOT_MATCHES_ALL)
        return add { (value(it, field) as? String)?.let { s -> regex.matches(s) } == true }
    }

    fun or(): StoreQuery<T> {
        groups.add(mutableListOf())
        return this
    }

    fun limit(limit: Long): StoreQuery<T> {
        this.limit = limit
        return this
    }

    /** Orders the results by [field] (nulls first when ascending); later calls break ties. */
    fun sort(field: String, sortOrder: Sort = Sort.ASCENDING): StoreQuery<T> {
        @Suppress("UNCHECKED_CAST")
        var next: Comparator<Any> = compareBy<Any> { value(it, field) as Comparable<Any>? }
        if (sortOrder == Sort.DESCENDING) next = next.reversed()
        order = order?.then(next) ?: next
        return this
    }

    private fun add(condition: (Any) -> Boolean): StoreQuery<T> {
        groups.last().add(condition)
        return this
    }

    internal fun matches(obj: Any): Boolean = groups.any { group -> group.all { it(obj) } }

    internal fun <R> limited(rows: List<R>): List<R> {
        @Suppress("UNCHECKED_CAST")
        val sorted = order?.let { rows.sortedWith(it as Comparator<in R>) } ?: rows
        return if (limit >= 0) sorted.take(limit.toInt()) else sorted
    }

    private fun value(obj: Any, field: String): Any? {
        var cls: Class<*>? = obj.javaClass
        while (cls != null) {
            try {
                val f = cls.getDeclaredField(field)
                f.isAccessible = true
                return f.get(obj)
            } catch (e: NoSuchFieldException) {
                cls = cls.superclass
            }
        }
        return null
    }
}

/** The saved objects of this class that meet the conditions [query] sets. */
@Suppress("UNCHECKED_CAST")
fun <T : RealmModel> T.query(query: StoreQuery<T>.() -> Unit): List<T> {
    val q = StoreQuery<T>().apply(query)
    val rows = synchronized(RealmStore) { RealmStore.rows(javaClass).filter { q.matches(it) } }
    return q.limited(rows) as List<T>
}

/** The first saved object of this class that meets the conditions [query] sets, or null. */
fun <T : RealmModel> T.queryFirst(query: StoreQuery<T>.() -> Unit): T? = query(query).firstOrNull()

/** Every saved object of this class. */
@Suppress("UNCHECKED_CAST")
fun <T : RealmModel> T.queryAll(): List<T> = synchronized(RealmStore) { ArrayList(RealmStore.rows(javaClass)) as List<T> }

/** Saves this object in place of the saved one with the same primary key, or adds it. */
fun <T : RealmModel> T.createOrUpdate() {
    val key = javaClass.declaredFields.firstOrNull { it.isAnnotationPresent(PrimaryKey::class.java) }
        ?.apply { isAccessible = true }
    synchronized(RealmStore) {
        val rows = RealmStore.rows(javaClass)
        if (key != null) {
            val id = key.get(this)
            rows.removeAll { it.javaClass == javaClass && key.get(it) == id }
        }
        rows.add(this)
    }
}

/** Deletes the saved objects of this class that meet the conditions [query] sets. */
fun <T : RealmModel> T.delete(query: StoreQuery<T>.() -> Unit) {
    val q = StoreQuery<T>().apply(query)
    synchronized(RealmStore) { RealmStore.rows(javaClass).removeAll { q.matches(it) } }
}
