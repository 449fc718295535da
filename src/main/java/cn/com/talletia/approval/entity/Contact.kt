/*
 * Realm entity keyed by id. The explicit componentN operators allow destructuring such as val (id,
 * name, email) = contact, while uno and dept stay out of it.
 */
package cn.com.talletia.approval.entity

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

open class Contact (
        @PrimaryKey var id: Long = 0,
        var name: String = "",
        var email: String = "",
        var uno: String = "",
        var dept: String = ""
) : RealmObject() {

    operator fun component1(): Long = id

    operator fun component2(): String = name

    operator fun component3(): String = email
}
