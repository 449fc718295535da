package cn.com.talletia.router.approval

import android.os.Bundle

import cn.com.talletia.framework.base.IBaseServiceInterface

/**
 * The approval service ("/cn_com_talletia_approval/approvalService").
 */
interface ApprovalInterface : IBaseServiceInterface {
    /** Opens the approvals' main screen with [data] (its extras). */
    fun showApprovalMain(data: Bundle)
}
