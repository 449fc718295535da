/*
 * Runs paged news searches through the repository and publishes each outcome as an ApiResult on
 * mDataLiveData. startSearch logs a tracking request and calls the repository with the current
 * keyword and mStart. A response then goes to parseResult, and an exception goes to the error
 * branch. startLoadMore only sets mStart before reusing startSearch. Paging state (mPageNo,
 * mTotalRow, mTotalCount) builds up across calls, so the caller must supply the next start offset.
 */
package cn.com.talletia.app.ztesearch.viewmodel

import cn.com.talletia.app.ztesearch.ApiResult
import cn.com.talletia.app.ztesearch.base.BaseCategorySearchViewModel
import cn.com.talletia.app.ztesearch.source.repository.NewsSearchResiptory
import cn.com.talletia.app.ztesearch.source.response.NewsResponse
import cn.com.talletia.app.ztesearch.track.SearchTrackManager
import cn.com.talletia.app.ztesearch.track.bean.ItemType
import cn.com.talletia.app.ztesearch.utils.SearchLog
import cn.com.talletia.app.ztesearch.utils.StringUtils

/**
 * 新闻搜索viewModel，处理新闻搜索的网络请求
 */
class NewsSearchViewModel(private val baseRepository : NewsSearchResiptory = NewsSearchResiptory()) : BaseCategorySearchViewModel<NewsSearchResiptory>(baseRepository) {
    override val initStart = 0
    override fun startSearch() {
        // Captured before the request so that parseResult can report the round-trip time.
        val oldNetWorkTime = System.currentTimeMillis()
        // A fresh id for each call, sent as transId; the tracking id from mTrackLiveData is sent
        // separately as trackId.
        val trackId = StringUtils.getUniqueStrId()

        SearchTrackManager.
                startNetworkRequest(mTrackLiveData.value ?: "", mKeyword, mStart,
                        ItemType.ESHARE, false)

        perform(baseRepository.startSearchEshare(
            keywords = mKeyword, start =  mStart, pageSize = PAGE_SIZE,
            trackId = mTrackLiveData.value,transId = trackId), {
            parseResult(it, oldNetWorkTime)
            },{
            SearchLog.e(TAG, "搜索新闻 " + "keyword=${mKeyword},start=${mStart}  trackId=${mTrackLiveData.value ?: ""} 出错了", it)
            // A null result from the error handler becomes an empty message; the last flag is true
            // only once more than PAGE_SIZE items have been loaded in total.
            mDataLiveData.postValue(ApiResult.Failure(appErrHandlerImpl.handle(it) ?: "", mTrackLiveData.value ?: "", mTotalCount > PAGE_SIZE))
        })
    }

    /**
     * 解析返回结果
     * oldNetWorkTime 记录请求发起时间的时间戳，用于计算网络请求耗时
     */
    private fun parseResult(response: NewsResponse, oldNetWorkTime: Long) {
        if (response.isSuccess) {
            if (!response.webPage!!.isEmpty()) {
                mPageNo++
                mTotalRow = response.webPage!!.totalRow
                // mTotalCount counts every item received so far, and the Success flags compare it
                // with PAGE_SIZE and with totalRow. For example, totalRow 25 and pages of 10, 10
                // and 5 give counts of 10, 20 and 25, so the last flag turns true only on the
                // third page.
                mTotalCount += response.webPage!!.size
                val newWorkTime = System.currentTimeMillis() - oldNetWorkTime
                //记录返回响应时间
                SearchTrackManager.startNetworkResponse(mTrackLiveData.value, mStart, baseRepository.getTrackList(response.webPage?.items),
                    newWorkTime, ItemType.ESHARE, false, "", baseRepository.getSourcesList(response.webPage?.items), mKeyword)
                mDataLiveData.postValue(ApiResult.Success(response.webPage!!.items,mTrackLiveData.value ?: "", mTotalCount > PAGE_SIZE, mTotalCount >= mTotalRow))
            } else {
                mDataLiveData.postValue(ApiResult.Empty(mTrackLiveData.value ?: "", mTotalCount > PAGE_SIZE))
            }
        } else {
            SearchLog.e(TAG, "搜索新闻  " +  "keyword=${mKeyword},start=${mStart}" +
                    " 出错了 ${response.webPage?.code ?: ""} trackId=${mTrackLiveData.value}")
            mDataLiveData.postValue(ApiResult.Failure(response.webPage?.errorMsg ?: "", mTrackLiveData.value ?: "", mTotalCount > PAGE_SIZE))
        }
    }

    override fun startLoadMore(start: Int) {
        mStart = start
        SearchLog.e(TAG, "搜索更多新闻  " + "keyword=${mKeyword},start=${mStart}  trackId=${mTrackLiveData.value}")
        startSearch()
    }
}
