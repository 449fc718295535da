/*
 * Holds the detail of one of the user's own applications: its title, submitter and date, the
 * content fields as key-value pairs, the approval opinions and the attachments.
 */
package cn.com.talletia.approval.entity

import java.io.Serializable

/**
 * 我的申请详情
 */
class ApproveIApplyDetailInfo : Serializable {
    var id: String? = null
    var reqTitle: String? = null
    var submitterName: String? = null
    var submitterId: String? = null
    var createDate: String? = null
    var imgUrl: String? = null
    var auditOutlineContent: java.util.ArrayList<KeyValue>? = null
    var opinions: java.util.ArrayList<ApproveOpinion>? = null
    var attachs: java.util.ArrayList<ApproveAttachs>? = null
}
