package cn.com.talletia.app.base.data.api.model

import cn.com.talletia.router.common.SearchableModel

import java.io.Serializable

/**
 * A group chat or public group.
 */
class GroupInfo : Serializable, SearchableModel {
    var groupId: String? = null
    var chName: String? = null
    var enName: String? = null
}
