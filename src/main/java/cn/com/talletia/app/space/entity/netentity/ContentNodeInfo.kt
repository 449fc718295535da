/*
 * Mutable holder for one article node. Every field is nullable and starts null, so a key missing
 * from the JSON stays null.
 */
package cn.com.talletia.app.space.entity.netentity

/**
 * 文章节点
 */
class ContentNodeInfo {
    var id: String? = null
    var spaceId: String? = null
    var parentId: String? = null
    var title: String? = null
    var contentBody: String? = null
    var summary: String? = null
    var currentVersion: String? = null
    var createBy: String? = null
    var createByName: String? = null
    var createTime: Long? = null
}
