/*
 * Caches Retrofit instances by base URL so that each URL's instance is built only once.
 */
package cn.com.talletia.framework.data.utils

import retrofit2.Retrofit

/**
 * 采用单例模式生成单个Retrofit
 */
object RetrofitCache {

    //用于存放retrofit的地址。创建以后就不再创建了
    private val retrofitMap: MutableMap<String, Retrofit> = mutableMapOf()

    fun getRetrofit(baseUrl: String, retrofit: () -> Retrofit): Retrofit {
        // On a miss the factory runs and its result is stored. Later calls with the same URL skip
        // the factory.
        return retrofitMap[baseUrl] ?: let {
            retrofit().also { retrofit ->
                retrofitMap.put(baseUrl, retrofit)
            }
        }
    }
}
