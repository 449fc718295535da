/*
 * Names the approver of the current node, by name and id.
 */
package cn.com.talletia.approval.entity

import java.io.Serializable

/**
 * 当前节点审批人
 */
class ApproverEntity : Serializable {
    var approverName: String? = null
    var approverId: String? = null
}
