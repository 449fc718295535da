/*
 * Declares the Retrofit device-check call. It POSTs a DeviceCheckRequest body to device/check
 * relative to the base URL and emits one BaseResponse through a Single.
 */
package cn.com.talletia.emp.security.device.http

import cn.com.talletia.emp.security.device.DeviceCheckInfo
import cn.com.talletia.framework.base.response.BaseResponse
import io.reactivex.Single
import retrofit2.http.Body
import retrofit2.http.POST

internal interface DeviceCheckApi {

    @POST(DeviceCheckHttpConstant.EMP_CHECK_DEVICE)
    fun checkDevice(@Body deviceInfo: DeviceCheckRequest): Single<BaseResponse<DeviceCheckInfo>>
}
