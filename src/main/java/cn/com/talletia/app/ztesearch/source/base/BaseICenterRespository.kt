/*
 * Gives search repositories a ready ICenterApiService through a constructor default. Callers may
 * pass their own instance instead.
 */
package cn.com.talletia.app.ztesearch.source.base

import cn.com.talletia.app.ztesearch.source.BASE_URL
import cn.com.talletia.app.ztesearch.source.ICenterApiService
import cn.com.talletia.app.ztesearch.source.repository.BaseSearchRepository
import cn.com.talletia.framework.data.utils.DefaultOkHttpClient
import cn.com.talletia.framework.data.utils.RetrofitCache

import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/**
 * @desc :基类仓库层，用于提供api服务的实例创建
 */
open class BaseICenterRespository(
    val mIcenterApiService:ICenterApiService = RetrofitCache.getRetrofit(BASE_URL){
        /**
         * Runs only when RetrofitCache calls this block. It reads BASE_URL, which must end with
         * "/" for Retrofit's baseUrl, and adds Gson decoding plus the RxJava2 adapter that the
         * Single return types need.
         */
        Retrofit.Builder().baseUrl(BASE_URL)
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .client(DefaultOkHttpClient.httpClient.value).build()
    }.create(ICenterApiService::class.java)
) :BaseSearchRepository()
