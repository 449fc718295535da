/*
 * Declares Single calls returning to-do and IApply counts as strings, plus platform data wrapped
 * in BaseListResponse.
 */
package cn.com.talletia.approval.http

import cn.com.talletia.approval.entity.ApprovePlatform

import io.reactivex.Single

interface IApproveMainSrv {

    fun getApproveTodoCount(): Single<ApproveBaseResponse<String>>


    fun getApproveIApplyCount(): Single<ApproveBaseResponse<String>>


    /*
     * 获取平台数据
     */
    fun getDataPlatform(): Single<BaseListResponse<ApprovePlatform>>


}
