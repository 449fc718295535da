/*
 * Serializable holder for request data, with nullable text fields and nested lists of Countersign,
 * KeyValue and ApproverEntity entries.
 */
package cn.com.talletia.approval.entity

import java.io.Serializable

class ApproveIApplyInfo : Serializable {
    var id: String? = null
    var reqTitle: String? = null
    var createDate: String? = null
    var platformCode: String? = null
    var subBusiType: String? = null
    var busiNo: String? = null
    var serverNo: String? = null
    var appCod: String? = null
    var auditBillNo: String? = null
    var countersign: List<Countersign>? = null
    var auditOutlineContent: List<KeyValue>? = null
    var approver: List<ApproverEntity>? = null
    /**
     * Equality depends only on id: two objects of exactly this class are equal when their ids
     * match or both ids are null, whatever the other fields hold.
     */
    override fun equals(obj: Any?): Boolean {
        if (this === obj) return true
        if (obj == null || javaClass != obj.javaClass) return false
        val that = obj as ApproveIApplyInfo
        return if (id != null) id == that.id else that.id == null
    }
}
