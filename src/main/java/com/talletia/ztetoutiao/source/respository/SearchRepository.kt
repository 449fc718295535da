/*
 * Runs a paged news search through mApiService.getFeedListByType on an IO thread and posts an
 * ApiResult to the caller's LiveData on the main thread. A successful reply with rows becomes
 * Success, and one with no rows becomes Empty. Only successful replies are reported to
 * TrackManager, together with the elapsed time and the returned item ids. Unsuccessful replies and
 * thrown errors become ServerError or Failure, each carrying the trackId and the start >= count
 * flag.
 */
package com.talletia.ztetoutiao.source.respository

import android.annotation.SuppressLint
import androidx.lifecycle.MutableLiveData
import cn.com.talletia.framework.data.logger.ZLogger
import cn.com.talletia.framework.data.utils.TraceUtil
import cn.com.talletia.router.search.ZTESearchService
import com.alibaba.android.arouter.launcher.ARouter
import com.google.gson.JsonParseException
import com.talletia.ztetoutiao.model.NewsItemInfo
import com.talletia.ztetoutiao.source.ApiResult
import com.talletia.ztetoutiao.source.http.AppResultData
import com.talletia.ztetoutiao.source.http.FeedSearchRequest
import com.talletia.ztetoutiao.source.http.SearchResultBean
import com.talletia.ztetoutiao.track.EventType
import com.talletia.ztetoutiao.track.TrackManager
import com.talletia.ztetoutiao.utils.ZTENewsLog
import com.talletia.ztetoutiao.utils.isServerError
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * 新闻搜索的数据仓库
 */
class SearchRepository : BaseRepository() {

    val TAG: String = this.javaClass.simpleName

    /**
     * 查询新闻数据
     */
    @SuppressLint("CheckResult")
    fun search(
        keyword: String,
        start: Int = 0,
        trackId: String,
        liveData: MutableLiveData<ApiResult>,
        count: Int = 10
    ) {

        // Highlighting is turned on and hidden is set to -1, while start and size pass through
        // unchanged, so paging depends entirely on the caller's start.
        val request = FeedSearchRequest().apply {
            q = keyword
            this.start = start
            size = count
            this.trackId = trackId
            this.highlight = true
            this.hidden = -1
        }
        // Taken before subscribing, so the tracked duration runs from the call until the
        // main-thread callback.
        val currentTimeMillis = System.currentTimeMillis()
        val disposable = mApiService.getFeedListByType(request)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { data: AppResultData<SearchResultBean> ->
                    ZTENewsLog.d(TAG, "网络加载数据  $request   成功=${data.isSuccess}")
                    if (data.isSuccess) {
                        // A null or empty rows list goes to the Empty branch, so Success always
                        // carries at least one item.
                        data.bo?.rows?.takeIf { it.isNotEmpty() }?.let { //有数据，直接显示
                            // The paging flag is start >= count: with count 10, start 0 gives
                            // false and start 10 gives true. A missing total becomes 0.
                            liveData.postValue(
                                ApiResult.Success(
                                    it,
                                    data.trackId() ?: "",
                                    start >= count,
                                    data.bo?.total ?: 0,
                                    start,
                                    false
                                )
                            )
                        } ?: run {
                            //为空，展示空页面
                            liveData.postValue(ApiResult.Empty(data.trackId() ?: "", start >= count))
                        }
                        //搜索-新闻列表响应埋点
                        val diff = System.currentTimeMillis() - currentTimeMillis
                        // Successful replies are tracked even when they are empty; in that case
                        // getResultList yields an empty list.
                        TrackManager.trackResponse(
                            EventType.SEARCH_NEWS_LIST_RESPONSE,
                            null,
                            trackId,
                            true,
                            diff,
                            getResultList(data.bo?.rows)
                        )
                    } else {
                        // An unsuccessful reply keeps the trackId and paging flag and passes
                        // false, then true, as the last two arguments.
                        ZTENewsLog.d(TAG, "网络加载数据  $request   code=${data.code ?: ""}")
                        liveData.postValue(
                            ApiResult.ServerError(
                                data.errorMsg() ?: "",
                                trackId,
                                start >= count,
                                false,
                                true
                            )
                        )
                    }
                },
                { e: Throwable ->
                    if (e.isServerError()) {
                        // Server errors use the exception's own message rather than the routed
                        // search service, and a JsonParseException adds an extra true argument.
                        if (e is JsonParseException) {
                            val error = ApiResult.ServerError(
                                e.localizedMessage ?: "",
                                trackId,
                                start >= count,
                                true
                            )
                            liveData.postValue(error)
                        } else {
                            val e1 =
                                ApiResult.ServerError(e.localizedMessage ?: "", trackId, start >= count)
                            liveData.postValue(e1)
                        }
                    } else {
                        // Only non-server errors are logged here and translated through the routed
                        // search service.
                        ZTENewsLog.e(
                            TAG,
                            "网络加载数据  $request   出错了=${e.localizedMessage}",
                            e
                        )
                        // 通过路由获取搜索服务，用于解析错误信息
                        val service =
                            ARouter.getInstance().build("/cn_com_talletia_app_ztesearch/searchService").navigation()
                        ZLogger.w(
                            "Router",
                            "[getRouterService]: /cn_com_talletia_app_ztesearch/searchService = ${service?.javaClass?.simpleName}, ${TraceUtil.of(3)}"
                        )
                        // When the route does not resolve to a ZTESearchService instance, the message is empty.
                        val searchService = service as? ZTESearchService
                        // A null from getErrorMsg and an unresolved route both end up as an empty
                        // message below.
                        val errorMsg = searchService?.getErrorMsg(e)
                        val error = ApiResult.Failure(errorMsg ?: "", trackId, start >= count)
                        liveData.postValue(error)
                    }
                })
        // The disposable is kept only through addDisposable from BaseRepository.
        addDisposable(disposable)

    }

    /**
     * Collects item ids in row order for tracking and replaces a null id with an empty string, so
     * ids x and null give [x, ""]. A null list gives an empty list.
     */
    private fun getResultList(results: List<NewsItemInfo>?): List<String> {
        val resultList = mutableListOf<String>()
        results?.forEach { resultList.add(it.id ?: "") }
        return resultList
    }


}
