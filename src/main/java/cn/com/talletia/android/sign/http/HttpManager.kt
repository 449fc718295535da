package cn.com.talletia.android.sign.http

import cn.com.talletia.framework.data.utils.DefaultOkHttpClient
import cn.com.talletia.framework.data.utils.RetrofitCache
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

object HttpManager {

    /**服务器地址 (the agreement server setting)*/
    @JvmField
    var baseUrl = "http://127.0.0.1:18421/"

    /**
     * Built from the current baseUrl on each call, so getSignApi follows a changed server address.
     */
    private fun signApi() :SignApi = RetrofitCache.getRetrofit(baseUrl) {
        val builder = Retrofit.Builder()
        builder.baseUrl(baseUrl)
        // Gson turns request bodies and responses to and from JSON; the RxJava2 adapter lets
        // SignApi methods return Single.
        builder.addConverterFactory(GsonConverterFactory.create())
        builder.addCallAdapterFactory(RxJava2CallAdapterFactory.create())
        builder.client(DefaultOkHttpClient.getHttpClient().value)
        builder.build()
    }.create(SignApi::class.java)

    fun getSignApi():SignApi{
        return signApi()
    }
}
