/*
 * Holds total apart from rows. total starts at 0 and rows starts null.
 */
package cn.com.talletia.app.space.entity.netentity

/**
 * 空间列表
 */
class SpaceListInfo {
    var total: Int = 0
    var rows: List<SpaceInfo>? = null
}
