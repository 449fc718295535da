package cn.com.talletia.android.document.upload.http

import cn.com.talletia.account.AccountApiUtils
import cn.com.talletia.android.document.upload.http.api.IUploadFileApi

import okhttp3.OkHttpClient

import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

import java.util.concurrent.TimeUnit

/**
 * The document server's upload API. [BASE_URL] is the server setting.
 */
object DocumentHttpManager {

    /** Where the document (upload) server answers. */
    @JvmField
    var BASE_URL = "http://127.0.0.1:18420/"

    /**
     * The upload API whose requests carry [accept], the signed-in user (X-Emp-No) and the tracking
     * event [eventID]; [contenType] is the type of bodies that name none themselves.
     */
    fun documentApi(accept: String, contenType: String, eventID: String): IUploadFileApi {
        val client = OkHttpClient.Builder()
            .connectTimeout(30, TimeUnit.SECONDS)
            .addInterceptor { chain ->
                val request = chain.request().newBuilder()
                    .header("Accept", accept)
                    .header("X-Emp-No", AccountApiUtils.getCurrUserNo() ?: "")
                    .header("X-Event-Id", eventID)
                if (chain.request().body?.contentType() == null) {
                    request.header("Content-Type", contenType)
                }
                chain.proceed(request.build())
            }
            .build()
        return Retrofit.Builder()
            .baseUrl(BASE_URL)
            .client(client)
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()
            .create(IUploadFileApi::class.java)
    }
}
