/*
 * Serializable holder of a space's ID, name and English name, all of them nullable.
 */
package cn.com.talletia.app.work.data.cloudapi.entity.todos

import java.io.Serializable

/**
 * 来源空间
 */
class FromSpaceBean : Serializable {
    var spaceId: String? = null
    var spaceName: String? = null
    var spaceNameEn: String? = null
}
