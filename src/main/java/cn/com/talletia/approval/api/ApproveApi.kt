package cn.com.talletia.approval.api

import cn.com.talletia.approval.entity.ApproveAttachs
import cn.com.talletia.approval.entity.ApproveIApplyDetailInfo
import cn.com.talletia.approval.entity.ApproveIApplyInfo
import cn.com.talletia.approval.entity.ApprovePlatform
import cn.com.talletia.approval.entity.ApproveTodoDetailInfo
import cn.com.talletia.approval.http.AppReturnData
import cn.com.talletia.approval.http.ApproveBaseResponse
import cn.com.talletia.approval.http.ApproveIApplyMailRequest
import cn.com.talletia.approval.http.ApproveListResponseBo
import cn.com.talletia.approval.http.ApproveRequest
import cn.com.talletia.approval.http.ApproveTodoAuditRequest
import cn.com.talletia.approval.http.ApproveTransferRequest
import cn.com.talletia.approval.http.BaseListResponse

import com.talletia.icenter.entity.netentity.approve.ApproveTodoInfo

import io.reactivex.Completable
import io.reactivex.Single

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

/**
 * @description 审批服务接口
 */
interface ApproveApi {

    /**
     * 获取审批待办列表 todeal/receipt/
     */
    @POST("todeal/receipt/")
    fun getApproveTodoList(@Body params: ApproveRequest): Single<ApproveBaseResponse<ApproveListResponseBo<ApproveTodoInfo>>>

    /**
     * 获取我的申请列表 iapply/receipt/
     */
    @POST("iapply/receipt/")
    fun getApproveIApplyList(@Body params: ApproveRequest): Single<ApproveBaseResponse<ApproveListResponseBo<ApproveIApplyInfo>>>

    /**
     * 获取审批操作 todeal/operate/
     */
    @POST("todeal/operate/")
    fun approveTodoAuditOperate(@Body params: ApproveTodoAuditRequest): Single<ApproveBaseResponse<String>>


    /**
     * 获取审批代办个数 todeal/count/
     */
    @GET("todeal/count/")
    fun getApproveTodoCount(): Single<ApproveBaseResponse<String>>

    /**
     * 获取审批我的申请个数 iapply/count/
     */
    @GET("iapply/count/")
    fun getApproveIApplyCount(): Single<ApproveBaseResponse<String>>

    /**
     *审批Mail接口
     */
    @POST("iapply/mail/")
    fun approveIApplyMail(@Body params:ApproveIApplyMailRequest): Completable


    /**
     * 获取审批待办详情 todeal/receipt/
     */
    @GET("todeal/receipt/{id}")
    fun getApproveTodoDetail(@Path("id") id: String): Single<ApproveBaseResponse<ApproveTodoDetailInfo>>

    /**
     * 获取审批发起详情iapply/receipt/
     */
    @GET("iapply/receipt/{id}")
    fun getApproveIApplyDetail(@Path("id") id: String): Single<ApproveBaseResponse<ApproveIApplyDetailInfo>>

    /**
     * 批量获取审批文档预览URL data/preview/
     */
    @POST("data/preview/")
    fun getApproveAttachUrl(@Body attachs: ApproveAttachs): Single<ApproveBaseResponse<String>>

    /**
     * 获取审批系统列表data/platform/
     */
    @GET("data/platform/")
    fun getDataPlatform(): Single<BaseListResponse<ApprovePlatform>>

    /**
     * 转交
     */
    @POST("todeal/transferOperate")
    fun transfer(@Body transferRequest: ApproveTransferRequest): Single<AppReturnData>
}
