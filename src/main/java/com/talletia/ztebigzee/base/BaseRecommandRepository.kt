/*
 * Base repository that builds an IDiscoverApi from a Retrofit instance obtained through
 * RetrofitCache for BASE_URL. It holds a CompositeDisposable that subclasses fill through
 * addDisposable and that onDestroy disposes.
 */
package com.talletia.ztebigzee.base

import androidx.annotation.CallSuper

import cn.com.talletia.framework.base.mvvm.repository.IRepository
import cn.com.talletia.framework.data.utils.DefaultOkHttpClient
import cn.com.talletia.framework.data.utils.RetrofitCache

import com.talletia.ztebigzee.source.IDiscoverApi

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

val BASE_URL = "http://127.0.0.1:18412/recommend/"
open class BaseRecommandRepository (
        /**
         *  默认通过 RetrofitCache 获取 Retrofit 并创建 IDiscoverApi
         */
        val mApiService: IDiscoverApi = RetrofitCache.getRetrofit(BASE_URL){
            Retrofit.Builder()
                .baseUrl(BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(DefaultOkHttpClient.httpClient.value)
                .build()
        }.create(IDiscoverApi::class.java)
) : IRepository {

    private lateinit var compositeDisposable: CompositeDisposable

    init {
        if (!::compositeDisposable.isInitialized) {
            compositeDisposable = CompositeDisposable()
        }
    }

    /**
     * 内置一个CompositeDisposable对象，子类有需要的直接调用addDisposable(disposable)
     */
    protected fun addDisposable(disposable: Disposable): Boolean = compositeDisposable.add(disposable)

    @CallSuper
    override fun onDestroy() {
        // Disposing is final: after onDestroy, any disposable handed to addDisposable is disposed
        // at once and add returns false.
        if (::compositeDisposable.isInitialized && !compositeDisposable.isDisposed)
            compositeDisposable.dispose()
    }
}
