/*
 * Serializable opinion record; auditOpinion starts as an empty string while every other field is
 * nullable, and resultList holds NextApprover entries.
 */
package cn.com.talletia.approval.entity

import java.io.Serializable

/**
 * 审批意见
 */

class ApproveOpinion : Serializable {

    var operateNodeType: String? = null
    var auditResult: String? = null
    var auditOpinion: String = ""
    var approverName: String? = null
    var approverId: String? = null
    var imgUrl: String? = null
    var resultList: List<NextApprover> ?= null
    var approveTime: String? = null

}
