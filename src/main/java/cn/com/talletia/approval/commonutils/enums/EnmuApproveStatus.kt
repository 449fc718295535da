package cn.com.talletia.approval.commonutils.enums

/**
 * 待办的审批状态 (approveStatus of a to-do).
 */
enum class EnmuApproveStatus(val value: Int) {
    // 审批失败
    FAILURE(1)
}
