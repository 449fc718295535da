package cn.com.talletia.appupdate.data.db

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

/**
 * The update server's id of an app's version ([serverId]), kept from the last check of [appId].
 */
open class AppServerId(
    @PrimaryKey
    var appId: String = "",
    var serverId: String = ""
) : RealmObject() {
    override fun toString(): String = "AppServerId(appId=$appId, serverId=$serverId)"
}
