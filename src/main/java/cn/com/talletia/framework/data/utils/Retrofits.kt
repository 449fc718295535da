package cn.com.talletia.framework.data.utils

import okhttp3.OkHttpClient
import retrofit2.CallAdapter
import retrofit2.Converter
import retrofit2.Retrofit

/**
 * A Retrofit for [baseUrl] on [client], with the given converter and call adapter.
 */
fun getDefaultRetrofit(
    baseUrl: String,
    client: OkHttpClient = DefaultOkHttpClient.httpClient.value,
    converterFactory: Converter.Factory,
    callAdapterFactory: CallAdapter.Factory
): Retrofit = Retrofit.Builder()
    .baseUrl(baseUrl)
    .client(client)
    .addConverterFactory(converterFactory)
    .addCallAdapterFactory(callAdapterFactory)
    .build()
