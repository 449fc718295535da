/*
 * A Serializable model for one approval to-do item, filled one field at a time. Two helpers
 * classify the item by its status and type. Equality and hashing use only id, so collections treat
 * items with the same id as one item.
 */
package com.talletia.icenter.entity.netentity.approve

import cn.com.talletia.approval.commonutils.enums.EnmuApproveStatus
import cn.com.talletia.approval.entity.KeyValue
import cn.com.talletia.approval.entity.OperateEntity
import java.io.Serializable

/**
 * 待办列表数据
 */
class ApproveTodoInfo : Serializable {
    /**
     * This is the only field that equals and hashCode read, so two items whose ids are both null
     * compare equal.
     */
    var id: String? = null
    // 待办标题title
    var reqTitle: String? = null
    // 待办类型
    var auditType: String? = null
    // 子类型
    var subBusiType:String? =null
    // 服务app标识
    var appCode: String? = null
    // 审批单号
    var auditBillNo: String? = null
    // 审批状态
    var approveStatus = 0
    //业务流水号
    var busiNo: String? = null
    //应用服务编号
    var serverNo: String? = null
    // 审批单内容
    var auditOutlineContent: List<KeyValue>? = null
    //操作内容
    var operateList: List<OperateEntity>? = null
    // 待办申请人头像
    var imgUrl: String? = null
    var createDate: String? = null
    /**
     * Submitter name and id default to empty strings instead of null.
     */
    var submitterName: String =""
    var submitterId: String =""
    var quick = false

    /**
     * 是否是审批失败类型
     */
    fun isApproveFailed(): Boolean {
        // Compares the raw integer status with the value of EnmuApproveStatus.FAILURE.
        return EnmuApproveStatus.FAILURE.value == approveStatus
    }

    var platformCode: String? = null

    /**
     * RN应用扩展字段
     */
    var wisRNExtendedField: String? = null

    var completedSignMsg: String? = null


    /**
     * 是否是审批RN类型
     */
    fun isRNType(): Boolean = TYPE_RN == auditType


    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        // Requires the exact same class, so an instance of a subclass never equals an
        // ApproveTodoInfo.
        if (other == null || javaClass != other.javaClass) {
            return false
        }
        val approveTodoInfo = other as ApproveTodoInfo
        return this.id == approveTodoInfo.id
    }

    override fun hashCode(): Int {
        // A null id hashes to 0, which keeps hashing consistent with null ids being equal.
        return id?.hashCode() ?: 0
    }
}
