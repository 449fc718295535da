package cn.com.talletia.emp.security.device.http

import cn.com.talletia.framework.data.utils.getDefaultRetrofit

import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/**
 * The device check server's address.
 */
internal interface IHost {
    fun getUrl(): String
}

/** The device check server on this machine (the stand-in of stubs/device-check-server). */
internal class LocalHost : IHost {
    override fun getUrl(): String = DEVICE_CHECK_LOCAL_HOST + DeviceCheckHttpConstant.EMP_MIC_SERVICE
}

internal const val DEVICE_CHECK_LOCAL_HOST = "http://127.0.0.1:18392/"

/** The server in use. */
internal fun createHost(): IHost = LocalHost()

internal fun createRetrofit(): Retrofit = getDefaultRetrofit(
    DeviceCheckHttpManager.host.getUrl(),
    DeviceCheckHttpManager.httpClient,
    GsonConverterFactory.create(),
    RxJava2CallAdapterFactory.create()
)
