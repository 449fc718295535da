package cn.com.talletia.approval.entity

import java.io.Serializable

/**
 * 列表查询条件: keyword, creation time range in milliseconds and platform codes.
 */
class ApproveReqBoInfo : Serializable {
    var keyword: String? = null
    var from: Long? = null
    var to: Long? = null
    var platform: List<String>? = null
}
