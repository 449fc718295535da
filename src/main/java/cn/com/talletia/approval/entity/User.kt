/*
 * Realm entity keyed by id, registered through ApprovalUserRealmModule rather than
 * ApprovalRealmModule.
 */
package cn.com.talletia.approval.entity

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

open class User (@PrimaryKey var id:Long = 0
                 , var name:String = ""
                 ,var age:Int = 0
                 ,var email:String = ""
) : RealmObject()
