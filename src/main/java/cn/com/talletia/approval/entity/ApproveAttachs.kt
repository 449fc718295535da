package cn.com.talletia.approval.entity

import java.io.Serializable

/**
 * 审批附件: also the body of the preview request, which answers with the attachment's URL.
 */
class ApproveAttachs : Serializable {
    var id: String? = null
    var name: String? = null
    // 字节数
    var size: String? = null
}
