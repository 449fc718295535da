package cn.com.talletia.app.db

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

/**
 * The cached app configuration of [userNo], as its JSON text.
 */
open class AppConfigEntity : RealmObject() {
    @PrimaryKey
    var userNo: String = ""
    var json: String = ""
}
