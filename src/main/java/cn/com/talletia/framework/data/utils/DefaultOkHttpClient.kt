package cn.com.talletia.framework.data.utils

import okhttp3.Interceptor
import okhttp3.OkHttpClient
import java.util.concurrent.TimeUnit

/**
 * The app's shared HTTP client.
 */
object DefaultOkHttpClient {

    /** Adds the app's common headers (the language the user reads) to each request. */
    val headerInterceptor: Interceptor = Interceptor { chain ->
        chain.proceed(
            chain.request().newBuilder()
                .header("Accept-Language", Languages.localeLanguage.language)
                .build()
        )
    }

    val httpClient: Lazy<OkHttpClient> = lazy {
        OkHttpClient.Builder()
            .addInterceptor(headerInterceptor)
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS)
            .build()
    }

    @JvmName("httpClientOf")
    fun getHttpClient(): Lazy<OkHttpClient> = httpClient
}
