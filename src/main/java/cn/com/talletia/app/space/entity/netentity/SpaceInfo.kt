/*
 * Serializable, mutable holder for one space. The server fills the descriptive fields, plus
 * isAdmin and isFollow for the user who asked, while memberCount and pageCount are assigned later
 * from separate queries.
 */
package cn.com.talletia.app.space.entity.netentity

import java.io.Serializable

/**
 * 空间信息
 */
class SpaceInfo : Serializable {
    var id: String? = null
    /** 空间名称 */
    var chName: String? = null
    /** 空间描述 */
    var chDesc: String? = null
    var logoIcon: String? = null
    /** 空间分类编码及名称 */
    var scCode: String? = null
    var scName: String? = null
    /** 空间类型：personal 为个人空间 */
    var spaceType: String? = null
    var owner: String? = null
    var ownerName: String? = null
    var ownerHeadIcon: String? = null
    /** 认证信息 */
    var isCertified: Boolean = false
    var authenticationInfo: String? = null
    /** 关联项目 */
    var linkProjects: String? = null
    /** 当前用户是否为管理员、是否关注 */
    var isAdmin: Boolean = false
    var isFollow: Boolean = false
    /** 成员数、页面数（单独查询后填入） */
    var memberCount: String? = null
    var pageCount: String? = null

    /**
     * The constant is compared first, so a null spaceType gives false. The match is exact:
     * "Personal" also gives false.
     */
    fun isPersonalSpace(): Boolean = "personal" == spaceType

    companion object {
        /**
         * Fixes the serialization version so it is not derived from the class shape.
         */
        private const val serialVersionUID = 1L
    }
}
