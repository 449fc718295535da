/*
 * Runs a paged keyword search against the BigZee endpoint and reports the outcome to the caller
 * through a LiveData of ApiResult. The API is built the same way as in the base class, but for
 * BIGZEE_SEARCH_URL. Each call builds request params and runs the request on the IO scheduler. It
 * handles the reply on the main thread and reports timing to the BigZee service and to
 * SearchTrackManager. It then registers the subscription with the base class, so clearRequest or
 * onDestroy can cancel it.
 */
package cn.com.talletia.app.ztesearch.source.repository

import androidx.lifecycle.MutableLiveData

import cn.com.talletia.app.ztesearch.ApiResult
import cn.com.talletia.app.ztesearch.source.BIGZEE_SEARCH_URL
import cn.com.talletia.app.ztesearch.source.http.IBigzeeApi
import cn.com.talletia.app.ztesearch.source.http.request.DiscoverRequestParams
import cn.com.talletia.app.ztesearch.track.SearchTrackManager
import cn.com.talletia.app.ztesearch.track.bean.ItemType
import cn.com.talletia.app.ztesearch.utils.SearchLog
import cn.com.talletia.app.ztesearch.utils.exception.AppErrHandlerImpl
import cn.com.talletia.framework.data.logger.ZLogger
import cn.com.talletia.framework.data.utils.DefaultOkHttpClient
import cn.com.talletia.framework.data.utils.RetrofitCache
import cn.com.talletia.framework.data.utils.TraceUtil
import cn.com.talletia.router.bigzee.BigZeeService

import com.alibaba.android.arouter.launcher.ARouter

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/**
 *    Desc: bigZee接入请求
 */
class BigZeeSearchRepository(
    private val mBigZeeApiService: IBigzeeApi = run {
        val baseUrl = BIGZEE_SEARCH_URL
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
        }.create(IBigzeeApi::class.java)
    }
) : BaseSearchRepository(){

    private val mAppErrorImpl = AppErrHandlerImpl()

    fun searchFromBigZee(liveData: MutableLiveData<ApiResult>, keyword: String, start: Int, count: Int, trackId: String){
        // Taken before the request is sent, so the tracking calls measure the full network round
        // trip.
        val requestTime = System.currentTimeMillis()
        //构造搜索请求参数
        val params = DiscoverRequestParams().apply {
            this.count = count
            this.start = start
            this.keyword = keyword
            this.trackId = trackId
        }
        SearchLog.d(TAG, "searchFromBigZee  params=${params}")
        val subscribe = mBigZeeApiService.searchDiscover(params)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    it?.apply {
                        if (isSuccess){
                            //启动跟踪完成
                            val service = ARouter.getInstance().build("/cn_com_talletia_app_bigzee_service/bigZeeService").navigation()
                            ZLogger.w("Router",
                                "[getRouterService]: /cn_com_talletia_app_bigzee_service/bigZeeService = ${service?.javaClass?.simpleName ?: "null"}, ${TraceUtil.of(3)}")
                            (service as? BigZeeService)?.bigZeeSearchResTrack(trackId,requestTime)
                            when {
                                isEmpty() -> {
                                    // start > 0 is true for any page after the first: start 20
                                    // gives true, start 0 gives false.
                                    liveData.postValue(ApiResult.Empty(others?.trackId?:"", start > 0))
                                }
                                else -> {
                                    SearchLog.d(TAG, "searchFromBigZee  success  code=${code}${"   "}keyword=${keyword}${"    "}start=${start}${"  "}trackId=${trackId}")
                                    // The last flag compares the requested window with the total.
                                    // For example, start 20, count 20 and total 35 give 40 >= 35,
                                    // which is true. A missing result counts as total 0, so the
                                    // flag is true as well.
                                    liveData.postValue(ApiResult.Success(result?.items,others?.trackId ?: "", start > 0,
                                        (start + count) >= (result?.totalRow?:0)))
                                }
                            }
                            // Runs for empty and non-empty pages alike, after the result is
                            // posted. Null ids and app ids are sent as empty strings.
                            SearchTrackManager.startNetworkResponse(trackId,start,it.getResultIds(),System.currentTimeMillis()-requestTime
                                ,ItemType.KL,false,"",it.getSourcesIds(),keyword)
                        }else{
                            SearchLog.d(TAG, "searchFromBigZee  failure      start=${start}   keyword=${keyword}  trackId=${trackId} code=${it.code} msg=${it.message}")
                            // Here the request's own trackId is reported, not the one in others as
                            // on success.
                            liveData.postValue(ApiResult.Failure(message?:"", trackId, start > 0))
                        }
                    }
                },
                {
                    // Errors raised by the request stream arrive here. The handler turns the
                    // throwable into a message, and a null message is posted as an empty string.
                    val msg = mAppErrorImpl.handle(it)
                    SearchLog.d(TAG, "searchFromBigZee   trackId=${trackId}    keyword=${keyword}    start=${start} failure  msg=${msg}")
                    liveData.postValue(ApiResult.Failure(msg ?: "", trackId, start > 0))
                })
        // Registered after subscribe has already started the request, so clearRequest or onDestroy
        // can cancel it while it is in flight.
        addDisposable(subscribe)
    }
}
