/*
 * Pairs a space id with its member count, which is kept as a string.
 */
package cn.com.talletia.app.space.entity.netentity

/**
 * 空间成员数
 */
class SpaceMemberCountInfo {
    var spaceId: String? = null
    var count: String? = null
}
