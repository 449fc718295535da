/*
 * Pairs a space id with its page count, which is kept as a string.
 */
package cn.com.talletia.app.space.entity.netentity

/**
 * 空间页面数
 */
class SpacePageCountInfo {
    var spaceId: String? = null
    var pageCount: String? = null
}
