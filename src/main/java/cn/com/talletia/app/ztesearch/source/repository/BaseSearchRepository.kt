/*
 * Base repository that supplies a Retrofit search API and owns a CompositeDisposable that collects
 * the subscriptions of subclasses. The default API is built through RetrofitCache for BASE_URL,
 * with Gson and RxJava2 adapters on the shared OkHttp client. Subclasses register each request
 * with addDisposable. clearRequest then cancels the pending requests, and onDestroy shuts the
 * container down for good.
 */
package cn.com.talletia.app.ztesearch.source.repository

import androidx.annotation.CallSuper

import cn.com.talletia.app.ztesearch.source.BASE_URL
import cn.com.talletia.app.ztesearch.source.http.DefaultSearchApi
import cn.com.talletia.framework.base.mvvm.repository.IRepository
import cn.com.talletia.framework.data.utils.DefaultOkHttpClient
import cn.com.talletia.framework.data.utils.RetrofitCache

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/**
 *    Desc: 搜索基础请求，可进行数据及网络请求基础处理
 */
open class BaseSearchRepository (
    //服务端请求服务
    val mApiService: DefaultSearchApi = run {
        val baseUrl = BASE_URL
        val converterFactory = GsonConverterFactory.create()
        val callAdapterFactory = RxJava2CallAdapterFactory.create()
        val httpClient = DefaultOkHttpClient.httpClient.value
        // 按 baseUrl 缓存 Retrofit 实例
        RetrofitCache.getRetrofit(baseUrl) {
            Retrofit.Builder().apply {
                baseUrl(baseUrl)
                addConverterFactory(converterFactory)
                addCallAdapterFactory(callAdapterFactory)
                client(httpClient)
            }.build()
        }.create(DefaultSearchApi::class.java)
    }

): IRepository {

    // Resolves to the runtime class name, so subclasses such as BigZeeSearchRepository log under
    // their own name.
    val TAG = javaClass.simpleName
    /**
     * 可声明, 统一管理异步请求 CompositeDisposable 对象
     */
    private lateinit var compositeDisposable: CompositeDisposable

    init {
        if (!::compositeDisposable.isInitialized) {
            compositeDisposable = CompositeDisposable()
        }
    }

    /**
     * 添加订阅
     */
    protected fun addDisposable(disposable: Disposable): Boolean {
        // Once onDestroy has disposed the container, RxJava disposes any subscription added here
        // at once, and this call returns false.
        return compositeDisposable.add(disposable)
    }


    /**
     * 取消所有请求
     */
    open fun clearRequest() {
        if (::compositeDisposable.isInitialized) {
            // clear() disposes the current subscriptions but leaves the container usable for later
            // requests, unlike dispose() in onDestroy.
            compositeDisposable.clear()
        }
    }


    /**
     * 结束后需要回调取消所有的请求
     */
    @CallSuper
    override fun onDestroy() {
        if (::compositeDisposable.isInitialized) {
            if (!compositeDisposable.isDisposed) {
                compositeDisposable.dispose()
            }
        }
    }

}
