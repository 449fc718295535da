/*
 * Sends a device-check request built from identifiers that MobileInfoUtil reads, then unwraps the
 * server's BaseResponse. host, httpClient and retrofit are lazy, so nothing is built until first
 * use. requestResult adds a timeout and turns an unsuccessful response into an error, so
 * subscribers see either the payload or onError.
 */
package cn.com.talletia.emp.security.device.http

import android.content.Context
import cn.com.talletia.emp.security.device.DeviceCheckInfo
import cn.com.talletia.emp.security.device.util.uac.MobileInfoUtil
import cn.com.talletia.framework.base.response.BaseResponse
import cn.com.talletia.framework.data.exception.ServiceApiFailureError
import cn.com.talletia.framework.data.utils.DefaultOkHttpClient
import io.reactivex.Single
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit

/**
 * 设备校验请求
 */
internal object DeviceCheckHttpManager {


    /**
     * Given in seconds; requestResult converts it with TimeUnit.SECONDS.
     */
    private const val DEVICE_CHECK_TEIM_OUT = 10 //设备校验超时（秒）

    internal val host: IHost by lazy { createHost() }


    internal val httpClient: OkHttpClient by lazy {
        // newBuilder starts from the shared client's settings. Adding an interceptor here leaves
        // the shared client unchanged.
        DefaultOkHttpClient.httpClient.value
            .newBuilder()
            .apply {
                val httpLoggingInterceptor = HttpLoggingInterceptor()
                // Level NONE logs neither headers nor bodies.
                httpLoggingInterceptor.level = HttpLoggingInterceptor.Level.NONE
                addInterceptor(httpLoggingInterceptor)
            }
            .build()
    }

    /**
     * 创建retrofit
     */
    private val retrofit: Retrofit by lazy {
        createRetrofit()
    }

    /**
     * 请求结果,将BaseResponse解包成具体的数据
     */
    private fun <R> requestResult(reqObservable: Single<BaseResponse<R>>): Single<R?> {
        return reqObservable
            .timeout(DEVICE_CHECK_TEIM_OUT.toLong(), TimeUnit.SECONDS)
            .map {
                if (!it.isSuccess){
                    // Throwing inside map ends the Single with this error instead of emitting a
                    // value.
                    throw ServiceApiFailureError.create(it?.code?.code, it?.message)
                }
                return@map it?.bo
            }
    }

    /**
     * 获取设备校验信息
     */
    fun checkDevice(context: Context): Single<DeviceCheckInfo?>{
        val deviceCheckRequest = DeviceCheckRequest(
            // 设备号
            androidId = MobileInfoUtil.getMobileAndroidID(context),
            // 設備唯一ID，设备IMEI号，同一个设备返回相同的设备ID
            deviceId = MobileInfoUtil.getDeviceId(context),
            // SIM卡唯一ID，SIM卡IMSI号，返回同一张Sim卡终端唯一ID
            androidNumber = MobileInfoUtil.getAndroidNumber(context)
        )

        // A new API proxy is created on every call, and the lazy retrofit instance is built on the
        // first one.
        return requestResult(retrofit.create(DeviceCheckApi::class.java)
            .checkDevice(deviceCheckRequest)
        )
    }
}
