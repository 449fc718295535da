package cn.com.talletia.approval.http

/**
 * 分页列表: one page of rows and the number of all rows.
 */
class ApproveListResponseBo<T> {
    var total: Int = 0
    var rows: MutableList<T>? = null
}
