/*
 * Supplies the ApiService and a CompositeDisposable shared by subclass repositories. Subclasses
 * register each subscription through addDisposable and release them through onDestroy or clear.
 */
package com.talletia.ztetoutiao.source.respository

import androidx.annotation.CallSuper
import cn.com.talletia.framework.data.utils.DefaultOkHttpClient
import cn.com.talletia.framework.data.utils.RetrofitCache
import com.talletia.ztetoutiao.source.base.IDestory
import com.talletia.ztetoutiao.source.BaseUrl
import com.talletia.ztetoutiao.source.http.ApiService
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import retrofit2.CallAdapter
import retrofit2.Converter
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Passing an ApiService skips building one from BaseUrl.
 */
open class BaseRepository(
    val mApiService: ApiService = run {
        /**
         * This default block runs only when the caller passes no ApiService, so the service is
         * built from BaseUrl.
         */
        val baseUrl = BaseUrl
        val converterFactory: Converter.Factory = GsonConverterFactory.create()
        val callAdapterFactory: CallAdapter.Factory = RxJava2CallAdapterFactory.create()
        val httpClient = DefaultOkHttpClient.httpClient.value
        // 按baseUrl缓存Retrofit实例
        RetrofitCache.getRetrofit(baseUrl) {
            Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(converterFactory)
                .addCallAdapterFactory(callAdapterFactory)
                .client(httpClient)
                .build()
        }.create(ApiService::class.java)
    }
) : IDestory {
    private lateinit var compositeDisposable: CompositeDisposable

    init {
        // The lateinit field is never set before init, so this always creates the container; after
        // construction the isInitialized checks below are always true.
        if (!::compositeDisposable.isInitialized) {
            compositeDisposable = CompositeDisposable()
        }
    }

    protected fun addDisposable(disposable: Disposable): Boolean {
        // Once onDestroy has disposed the container, RxJava disposes any newly added Disposable at
        // once and this returns false, so the repository cannot start new requests afterwards.
        return compositeDisposable.add(disposable)
    }

    @CallSuper
    override fun onDestroy() {
        if (::compositeDisposable.isInitialized) {
            if (!compositeDisposable.isDisposed) {
                compositeDisposable.dispose()
            }
        }
    }

    fun clear() {
        if (::compositeDisposable.isInitialized) {
            // Unlike onDestroy, clear disposes the current subscriptions but leaves the container
            // open, so later requests can still be added.
            compositeDisposable.clear()
        }
    }
}
