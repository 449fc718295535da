/*
 * Holds one page of workbench results with its position, total count, time bounds and rows.
 */
package cn.com.talletia.app.work.data.cloudapi.entity.todos

class WorkbenchPageInfo<T> {
    var current: Int = 0
    var total: Int = 0
    var minTime: Long = 0
    var maxTime: Long = 0

    // may be null after deserialization
    var rows: List<T> = emptyList()
        get() = field ?: emptyList()
}
