/*
 * Plain mutable holder for a tracked item's identifiers, sources, position and start time; it has
 * no logic of its own.
 */
package cn.com.talletia.app.ztesearch.track.bean

class StayerTimeBean {
    var trackId: String? = null
    var itemType: ItemType? = null
    var itemId: String? = ""
    var spaceId: String? = ""
    var startTime: Long? = null
    var isGlobal: Boolean = false
    var sources: List<String>? = null
    var itemNo: Int? = 0
}
