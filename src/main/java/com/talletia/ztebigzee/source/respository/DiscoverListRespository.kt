/*
 * Requests one page of discover content on an IO thread and posts the outcome to the caller's
 * LiveData on the main thread. loadContent builds the request from paging values, a track id and
 * two filter ids. On success it computes the last-page flag, reports tracking through
 * DicoverTrackManager and the routed search service, then posts Success with the content list. A
 * transport error posts Failure with a message from the search service. getIdList and
 * getSourceList turn the content list into the id and appId lists used for that tracking call.
 */
package com.talletia.ztebigzee.source.respository

import android.annotation.SuppressLint
import androidx.lifecycle.MutableLiveData
import cn.com.talletia.framework.data.logger.ZLogger
import cn.com.talletia.framework.data.utils.TraceUtil
import cn.com.talletia.router.search.ZTESearchService
import com.alibaba.android.arouter.launcher.ARouter
import com.talletia.ztebigzee.base.BaseRecommandRepository
import com.talletia.ztebigzee.bean.ApiResult
import com.talletia.ztebigzee.bean.DiscoverContent
import com.talletia.ztebigzee.source.http.request.DiscoverRequestParams
import com.talletia.ztebigzee.source.http.request.RecFilters
import com.talletia.ztebigzee.track.DicoverTrackManager
import com.talletia.ztebigzee.utils.BigZeeLog
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * 发现列表
 */
class DiscoverListRespository :BaseRecommandRepository(){


    /**
     * Resolved through the router on first use only; null if the route gives null or another
     * type.
     */
    val searchService: ZTESearchService? by lazy {
        val service = ARouter.getInstance().build("/cn_com_talletia_app_ztesearch/searchService").navigation()
        ZLogger.w("Router", "[getRouterService]: /cn_com_talletia_app_ztesearch/searchService = ${service?.javaClass?.simpleName ?: "null"}, ${TraceUtil.of(3)}")
        service as? ZTESearchService }

    val TAG = this.javaClass.simpleName
    @SuppressLint("CheckResult")
    fun loadContent(start: Int, count: Int, id: String?, subId: String?, trackId: String, liveData: MutableLiveData<ApiResult>) {

        // Taken before subscribing, so useTime covers the whole round trip plus scheduling.
        val requestTime = System.currentTimeMillis()
        val params = DiscoverRequestParams().apply {
            this.start = start
            this.count = count
            this.trackId = trackId
            this.filters = RecFilters(id, subId)
        }

        // The returned Disposable is discarded, which is what the CheckResult suppression covers,
        // so this request is not passed to addDisposable.
        mApiService.loadDiscoverContent(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    BigZeeLog.d(TAG, "loadContent  request=$params")
                    // A response that is not successful posts a failure with an empty message.
                    if (it?.isSuccess == true) {
                        val useTime = System.currentTimeMillis() - requestTime
                        // True once start plus the returned count reaches total; for example start
                        // 20, count 10, total 30 gives 30 >= 30, true. With no bo both sides fall
                        // back to 0, so start 0 gives true.
                        val hasMore = start + (it.bo?.count ?: 0) >= (it.bo?.total ?: 0)  //最后一页判断
                        BigZeeLog.d(TAG, "loadContent  success=$params  cost=$useTime  hasMore=$hasMore")
                        //上报埋点
                        DicoverTrackManager.resPowerListWithTrackId(trackId, requestTime, false)
                        //资源推荐算法模块埋点
                        val service = ARouter.getInstance().build("/cn_com_talletia_app_ztesearch/searchService").navigation()
                        ZLogger.w("Router", "[getRouterService]: /cn_com_talletia_app_ztesearch/searchService = ${service?.javaClass?.simpleName ?: "null"}, ${TraceUtil.of(3)}")
                        (service as ZTESearchService).trackBigZeeResponse(trackId, start, getIdList(it.contentList), getSourceList(it.contentList), useTime)
                        // start > 0 marks a later page, so observers can tell it apart from the
                        // first load.
                        liveData.postValue(ApiResult.Success(it.contentList, trackId, start > 0, hasMore))  //首次加载缓存 与 正常请求的区分
                    } else {
                        liveData.postValue(ApiResult.Failure("", trackId, start > 0))
                    }
                }, {
                    // Null when the route gave no search service, in which case Failure carries an
                    // empty message.
                    val msg = searchService?.getErrorMsg(it)
                    BigZeeLog.d(TAG, "loadContent error  msg=$msg")
                    liveData.postValue(ApiResult.Failure(msg?:"", trackId, start > 0))
                })
    }

    /**
     * A null id becomes an empty string, so the result keeps the length and order of items; a null
     * list gives an empty list.
     */
    fun getIdList(items: List<DiscoverContent>?): List<String> {
        val list = mutableListOf<String>()
        items?.let { contents ->
            for (item in contents) {
                list.add(item.id ?: "")
            }
        }
        return  list
    }

    /**
     * Same shape as getIdList but for appId, so the two lists line up index by index for the
     * tracking call.
     */
    fun getSourceList(items: List<DiscoverContent>?): List<String> {
        val list = arrayListOf<String>()
        items?.let { contents ->
            for (item in contents) {
                list.add(item.appId ?: "")
            }
        }
        return  list
    }

}
