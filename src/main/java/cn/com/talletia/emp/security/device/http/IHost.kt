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

/**
 * The device check server (a setting): by default the stand-in of stubs/base-server on this
 * machine. Read when the first check is made.
 */
var deviceCheckServer = "http://127.0.0.1:18390/"

/** The device check server of [deviceCheckServer]. */
internal class LocalHost : IHost {
    override fun getUrl(): String = deviceCheckServer + DeviceCheckHttpConstant.EMP_MIC_SERVICE
}

/** The server in use. */
internal fun createHost(): IHost = LocalHost()

internal fun createRetrofit(): Retrofit = getDefaultRetrofit(
    DeviceCheckHttpManager.host.getUrl(),
    DeviceCheckHttpManager.httpClient,
    GsonConverterFactory.create(),
    RxJava2CallAdapterFactory.create()
)
