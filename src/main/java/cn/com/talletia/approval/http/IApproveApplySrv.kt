/*
 * Declares RxJava calls for IApply items: a list fetched by ApproveRequest, a detail by id, and a
 * mail action that completes without a payload.
 */
package cn.com.talletia.approval.http

import cn.com.talletia.approval.entity.ApproveIApplyDetailInfo
import cn.com.talletia.approval.entity.ApproveIApplyInfo

import io.reactivex.Completable
import io.reactivex.Single

interface IApproveApplySrv {

    fun getApproveIApplyList(request: ApproveRequest):Single<ApproveBaseResponse<ApproveListResponseBo<ApproveIApplyInfo>>>

    fun getApproveIApplyDetail(id: String):Single<ApproveBaseResponse<ApproveIApplyDetailInfo>>

    fun approveIApplyMail(request: ApproveIApplyMailRequest):Completable
}
