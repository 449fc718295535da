package cn.com.talletia.approval.http

import cn.com.talletia.approval.entity.ApproveReqBoInfo

/**
 * 列表请求: page (from 1), rows per page and the filter.
 */
class ApproveRequest(var page: Int, var rows: Int) {
    var bo: ApproveReqBoInfo? = null
}
