/*
 * Declares RxJava Single calls for to-do approvals: the list, detail by id, audit operation and
 * attachment URL lookup return ApproveBaseResponse, checked via success(). transfer instead
 * returns AppReturnData, whose isSuccess() tests the same "0000" code.
 */
package cn.com.talletia.approval.http

import cn.com.talletia.approval.entity.ApproveAttachs
import cn.com.talletia.approval.entity.ApproveTodoDetailInfo

import com.talletia.icenter.entity.netentity.approve.ApproveTodoInfo

import io.reactivex.Single

interface IApproveTodoSrv {

    fun getApproveTodoList(request: ApproveRequest):Single<ApproveBaseResponse<ApproveListResponseBo<ApproveTodoInfo>>>

    fun getApproveTodoDetail(id: String):Single<ApproveBaseResponse<ApproveTodoDetailInfo>>

    fun approveTodoAuditOperate(request: ApproveTodoAuditRequest):Single<ApproveBaseResponse<String>>

    fun transfer(transferRequest: ApproveTransferRequest): Single<AppReturnData>

    fun getApproveAttachUrl(attachs: ApproveAttachs): Single<ApproveBaseResponse<String>>
}
