package cn.com.talletia.router.projects.data

import java.io.Serializable

/**
 * One page of a list: its [rows] and the [total] count of the whole list.
 */
class BasePagedBo<T> : Serializable {
    var rows: List<T>? = null
    var total: Int = 0
    var pageNo: Int = 0
    var pageSize: Int = 0
}
