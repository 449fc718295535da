/*
 * Retrofit service for the face authentication endpoints. Each method POSTs its request bean as
 * the JSON body and returns an RxJava Single wrapping a BaseResponse.
 */
package cn.com.talletia.lib.faceauth

import cn.com.talletia.framework.base.response.BaseResponse

import faceauth.netbean.FacePolicyInfoReq
import faceauth.netbean.FacePolicyInfoRes
import faceauth.netbean.FaceSupportInfo
import faceauth.netbean.PointAccessInfo

import io.reactivex.Single

import retrofit2.http.Body
import retrofit2.http.POST

interface FaceAuthApi {

    /**
     * The relative path comes from a constant in FaceAuthApiKt, so the base URL is supplied by the
     * Retrofit instance.
     */
    @POST(IS_USER_SUPPORT_RECONGNITION)
    fun getFaceSupport(@Body accessInfo: PointAccessInfo):
            Single<BaseResponse<FaceSupportInfo>>

    /**
     * The payload type is nullable, so the data in a successful response may still be null.
     */
    @POST(GET_POLICY_CONTENT_INFO)
    fun getFacePolicy(@Body facePolicyInfo: FacePolicyInfoReq):
            Single<BaseResponse<FacePolicyInfoRes?>>
}
