/*
 * Serializable request body carrying the id sent to approveIApplyMail.
 */
package cn.com.talletia.approval.http

import java.io.Serializable

class ApproveIApplyMailRequest(id: String) : Serializable {
    var id: String? = id
}
