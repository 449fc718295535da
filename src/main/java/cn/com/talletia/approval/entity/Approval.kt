/*
 * Realm-stored record keyed by id that holds text fields and a list of Contact entries; @Ignore
 * keeps time out of the stored schema.
 */
package cn.com.talletia.approval.entity

import io.realm.RealmList
import io.realm.RealmObject
import io.realm.annotations.Ignore
import io.realm.annotations.PrimaryKey

open class Approval(
        @PrimaryKey var id: Long = 0,
        var title: String = "",
        var des: String = "",
        var content: String = "",
        var users: RealmList<Contact> = RealmList<Contact>(),
        @Ignore var time:Long = 0
) : RealmObject()
