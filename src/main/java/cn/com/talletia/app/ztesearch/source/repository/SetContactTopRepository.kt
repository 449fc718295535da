/*
 * Sends a fire-and-forget request that sets a contact as top and only logs the outcome. init
 * creates a DefaultSearchApi for BASE_ADDRESS_SEARCH through RetrofitCache, using Gson conversion,
 * RxJava2 call adapters and the shared OkHttp client. setContactTop subscribes and stores the
 * Disposable, and onDestroy disposes it.
 */
package cn.com.talletia.app.ztesearch.source.repository

import android.annotation.SuppressLint

import cn.com.talletia.app.ztesearch.source.BASE_ADDRESS_SEARCH
import cn.com.talletia.app.ztesearch.source.http.DefaultSearchApi
import cn.com.talletia.app.ztesearch.source.http.request.ElectionSetContactTopReq
import cn.com.talletia.framework.base.mvvm.repository.IRepository
import cn.com.talletia.framework.data.logger.ZLogger
import cn.com.talletia.framework.data.utils.DefaultOkHttpClient
import cn.com.talletia.framework.data.utils.RetrofitCache

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import okhttp3.OkHttpClient

import retrofit2.CallAdapter
import retrofit2.Converter
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

class SetContactTopRepository : IRepository {

    /**
     * Holds only the latest subscription. Each setContactTop call overwrites it, so onDestroy can
     * cancel only the most recent request.
     */
    private var mDisposable: Disposable? = null

    private val mApiService: DefaultSearchApi

    init {
        val baseUrl = BASE_ADDRESS_SEARCH
        val converterFactory: Converter.Factory = GsonConverterFactory.create()
        val callAdapterFactory: CallAdapter.Factory = RxJava2CallAdapterFactory.create()
        val httpClient: OkHttpClient = DefaultOkHttpClient.httpClient.value
        mApiService = RetrofitCache.getRetrofit(baseUrl) {
            val builder = Retrofit.Builder()
            builder.baseUrl(baseUrl)
            builder.addConverterFactory(converterFactory)
            builder.addCallAdapterFactory(callAdapterFactory)
            builder.client(httpClient)
            builder.build()
        }.create(DefaultSearchApi::class.java)
    }

    // 置顶操作
    @SuppressLint("CheckResult")
    fun setContactTop(request: ElectionSetContactTopReq) {
        // The request runs on the io scheduler and both callbacks run on the main thread. Errors
        // go to the second callback and are only logged, so the caller gets no result or exception
        // back.
        mDisposable = mApiService.setContactTop(request)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { ZLogger.w("SetContactTopRepository", "setContactTop success: $request") },
                { ZLogger.w("SetContactTopRepository", "setContactTop failed: $request, ${it.message}") }
            )
    }

    override fun onDestroy() {
        mDisposable?.run {
            // Disposing an unfinished request stops its logging callbacks from running after the
            // repository is destroyed.
            if (!isDisposed) {
                dispose()
            }
        }
    }

}
