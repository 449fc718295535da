/*
 * Fetches a channel's news feed page by page and records read news through the inherited
 * ApiService. Each outcome reaches the caller as an ApiResult posted to a MutableLiveData it
 * passes in. Every request runs on the io scheduler and is observed on the main thread. Its
 * Disposable goes into the base class container, so onDestroy or clear can stop it. For a
 * non-empty successful page, the stored total is updated and the rows are saved to the database
 * before Success is posted; every other response becomes one of the other ApiResult types.
 */
package com.talletia.ztetoutiao.source.respository

import androidx.lifecycle.MutableLiveData
import cn.com.talletia.framework.data.logger.ZLogger
import cn.com.talletia.framework.data.utils.TraceUtil
import cn.com.talletia.router.search.ZTESearchService
import com.alibaba.android.arouter.launcher.ARouter
import com.google.gson.JsonParseException
import com.talletia.ztetoutiao.db.insertNews
import com.talletia.ztetoutiao.db.updateTotalNumber
import com.talletia.ztetoutiao.model.NewsItemInfo
import com.talletia.ztetoutiao.source.ApiResult
import com.talletia.ztetoutiao.source.http.AppResultData
import com.talletia.ztetoutiao.source.http.FeedSearchRequest
import com.talletia.ztetoutiao.track.EventType
import com.talletia.ztetoutiao.track.TrackManager
import com.talletia.ztetoutiao.utils.ZTENewsLog
import com.talletia.ztetoutiao.utils.isServerError
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

/**
 * 带分类的repository 处理新闻已读记录和按频道获取新闻列表
 */
class BaseCategoryRepository : BaseRepository() {
    val TAG = javaClass.simpleName

    fun addFeedReaded(feedId: NewsItemInfo, mHaveReadLiveData: MutableLiveData<ApiResult>) {
        // A NewsItemInfo with a null id is still reported, sending an empty string as the id.
        val disposable = mApiService.addNewsReadRecord(feedId.id ?: "")
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer<AppResultData<Any>> {
                if (it.isSuccess) {
                    // Only a successful response posts a value, and it carries the same
                    // NewsItemInfo back to the observer; a failed response or an error posts
                    // nothing.
                    mHaveReadLiveData.postValue(ApiResult.Success(feedId, "", false, 0L, 0, false))
                }
            }, Consumer {

            })
        addDisposable(disposable)
    }

    /**
     * 获取频道新闻 更新db和ui LiveData
     * id：频道id
     * start ： Int 分页标记，从0开始
     * trackId：请求跟踪id
     * time：结束时间
     */
    fun getFeedByChannelId(
        id: String,
        start: Int,
        trackId: String,
        time: String?,
        liveData: MutableLiveData<ApiResult>
    ) {
        val request = FeedSearchRequest().apply {
            this.trackId = trackId
            channel = id
            // Every page asks for 18 rows, whatever start is.
            size = 18
            this.start = start
            // For example, start 0 sends pullType 0, and any other start such as 18 sends pullType
            // 1; the same start == 0 test picks the flags passed to insertNews and ApiResult
            // below.
            this.pullType = if (start == 0) 0 else 1// 0请求最新 1分页
            this.endTime = time
            hidden = -1
            highlight = false
        }

        // Taken before subscribing, so spendTime covers the whole round trip up to the main-thread
        // callback.
        val startTime = System.currentTimeMillis()

        val disposable = mApiService.getChannelListByType(request)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer {
                ZTENewsLog.d("$TAG", "网络加载数据  $request   成功=${it.isSuccess}")
                if (it.isSuccess) {
                    // A null bo or null rows is handled the same as an empty list and ends in
                    // ApiResult.Empty.
                    val results = it.bo?.rows
                    // 确保数据有效 无效则通知空数据
                    if (results != null && results.isNotEmpty()) {
                        val totalNumber = it.bo?.total
                        // 1确保返回数据有效 更新本地总数
                        updateTotalNumber(totalNumber ?: 0, id)
                        // 2保存结果
                        insertNews(results, id, start == 0)
                        // 3通知调用
                        liveData.postValue(
                            ApiResult.Success(
                                results,
                                it.trackId() ?: "",
                                start != 0,
                                totalNumber ?: 0,
                                start,
                                false
                            )
                        )

                    } else {
                        liveData.postValue(ApiResult.Empty(it.trackId() ?: "", start != 0))
                    }
                    // 埋点
                    val endTime = System.currentTimeMillis()
                    // Both successful branches reach this point, including the Empty one, so an
                    // empty page is still tracked, with an empty id list.
                    val spendTime = (endTime - startTime)
                    TrackManager.trackResponse(
                        EventType.NEWS_LIST_REPONSE,
                        id, trackId,
                        false,
                        spendTime, getResultList(it.bo?.rows)
                    )
                } else {
                    // A non-success response is either a permission block or, otherwise, a
                    // ServerError flagged with responseError.
                    if (it.isPermissionOffline) {
                        // 无权限
                        liveData.postValue(
                            ApiResult.NoPermission(it.errorMsg(), it.trackId() ?: "", start != 0)
                        )
                    } else {
                        liveData.postValue(
                            ApiResult.ServerError(
                                it.errorMsg(), it.trackId() ?: "", start != 0,
                                responseError = true
                            )
                        )
                    }
                }
            }, Consumer {
                // There is no response object on this path, so every result here uses the trackId
                // passed in rather than one read from a response.
                ZTENewsLog.e("$TAG", "网络加载数据  $request   msg=${it.localizedMessage}", it)
                if (it.isServerError()) {
                    // A Gson parse failure is flagged with dataError, which separates an
                    // unreadable body from other server errors.
                    if (it is JsonParseException)
                        liveData.postValue(
                            ApiResult.ServerError(
                                it.localizedMessage ?: "",
                                trackId,
                                start != 0,
                                dataError = true
                            )
                        )
                    else
                        liveData.postValue(
                            ApiResult.ServerError(
                                it.localizedMessage ?: "",
                                trackId,
                                start != 0
                            )
                        )
                } else {
                    //非服务器错误 通过搜索服务转换错误信息
                    val service = ARouter.getInstance().build("/cn_com_talletia_app_ztesearch/searchService")
                        .navigation()
                    ZLogger.w(
                        "Router",
                        "[getRouterService]: /cn_com_talletia_app_ztesearch/searchService = ${
                            if (service != null) service.javaClass.simpleName else "null"
                        }, ${TraceUtil.of(3)}"
                    )
                    // If the router returns null or an object of another type, the cast yields
                    // null and the posted message is an empty string.
                    val searchService: ZTESearchService? = service as? ZTESearchService
                    val msg = searchService?.getErrorMsg(it) ?: ""

                    liveData.postValue(ApiResult.Failure(msg, trackId, start != 0))
                }
            })
        addDisposable(disposable)
    }

    /**
     * Turns rows into their ids for tracking; a null or empty list gives an empty list, and a null
     * id becomes an empty string.
     */
    private fun getResultList(results: List<NewsItemInfo>?): List<String> {
        ArrayList<String>().apply {
            if (!results.isNullOrEmpty()) {
                results.forEach {
                    add(it.id ?: "")
                }
            }
            return this
        }
    }
}
