package cn.com.talletia.framework.data.utils

import okhttp3.OkHttpClient
import java.util.concurrent.TimeUnit

/**
 * The app's shared HTTP client; callers derive theirs with newBuilder().
 */
object DefaultOkHttpClient {
    val httpClient: Lazy<OkHttpClient> = lazy {
        OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS)
            .build()
    }
}
