/*
 * Carries the operation the user chose on a to-do, the comment and the next approver's number.
 */
package cn.com.talletia.approval.http

/**
 * 审批操作请求
 */
class ApproveTodoAuditRequest {
    var id: String? = null
    var operateCode: String? = null
    var operateName: String? = null
    var operateNodeType: String? = null
    var comment: String? = null
    // 下一步审批人的工号
    var nextApprover: String? = null
}
