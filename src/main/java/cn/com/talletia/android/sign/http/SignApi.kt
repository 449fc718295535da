package cn.com.talletia.android.sign.http

import cn.com.talletia.android.sign.entity.SignDetails
import cn.com.talletia.android.sign.entity.SignQueryListOtherEntity
import cn.com.talletia.android.sign.entity.SignQueryOther
import cn.com.talletia.android.sign.entity.SignSubmitOther
import cn.com.talletia.android.sign.http.base.SignHttpResponse
import cn.com.talletia.android.sign.http.request.SignQueryDetailRequest
import cn.com.talletia.android.sign.http.request.SignQueryHttpRequest
import cn.com.talletia.android.sign.http.request.SignQueryListRequest
import cn.com.talletia.android.sign.http.request.SignSubmitHttpRequest
import io.reactivex.Single
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * 用途:协议同意接口定义
 */
interface SignApi {


    /**
     *  签署协议查询接口
     */
    @POST("uaccommonmng/treaty/getTreatyStatus.serv")
    fun signQuery(@Body objRequest: SignQueryHttpRequest): Single<SignHttpResponse<SignQueryOther>>

    /**
     *  签署协议提交接口
     */
    @POST("uaccommonmng/treaty/addInfo.serv")
    fun signSubmit(@Body objRequest: SignSubmitHttpRequest): Single<SignHttpResponse<SignSubmitOther>>

    /**
     * 获取协议信息接口
     */
    @POST("uaccommonmng/treaty/getUserLastSignTreatyList.serv")
    fun signListQuery(@Body param: SignQueryListRequest): Single<SignHttpResponse<SignQueryListOtherEntity>>

    /**
     * 获取协议详情接口
     */
    @POST("uaccommonmng/treaty/getSysInfo.serv")
    fun signHistoryDetailQuery(@Body param: SignQueryDetailRequest): Single<SignHttpResponse<SignDetails>>
}
