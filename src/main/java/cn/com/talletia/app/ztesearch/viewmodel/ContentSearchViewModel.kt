/*
 * Pages through web-page results for mKeyword. startSearch sends one request at offset mStart, and
 * parseResult turns the answer into Success, Empty or Failure on mDataLiveData and advances the
 * counters; startLoadMore repeats this with a later offset. The time range lives in
 * FilterData.mContentFilters, which the filter dialog shares. A new keyword resets it, and
 * startFilter and startSearchReset restart from the first page with it.
 */
package cn.com.talletia.app.ztesearch.viewmodel

import androidx.lifecycle.MutableLiveData
import cn.com.talletia.app.ztesearch.ApiResult
import cn.com.talletia.app.ztesearch.base.BaseCategorySearchViewModel
import cn.com.talletia.app.ztesearch.bean.ContentsFilters
import cn.com.talletia.app.ztesearch.source.http.base.Filters
import cn.com.talletia.app.ztesearch.source.http.response.ContentResponse
import cn.com.talletia.app.ztesearch.source.repository.ContentSearchRespository
import cn.com.talletia.app.ztesearch.track.SearchTrackManager
import cn.com.talletia.app.ztesearch.track.bean.ItemType
import cn.com.talletia.app.ztesearch.utils.FilterData
import cn.com.talletia.app.ztesearch.utils.SearchLog
import cn.com.talletia.app.ztesearch.utils.StringUtils

/**
 * Page search, everywhere or in the space [mSpaceId], narrowed by the filter dialog's time range.
 */
class ContentSearchViewModel(
    private val contentRepository: ContentSearchRespository = ContentSearchRespository()
) : BaseCategorySearchViewModel<ContentSearchRespository>(contentRepository) {

    /**
     * "" means no space; the request then sends null.
     */
    var mSpaceId: String = ""
    val mContentFiltersData = MutableLiveData<ContentsFilters>()
    /** Posted when a filtered (or reset) search starts, so the list shows loading again. */
    val mFilterSearchLiveData = MutableLiveData<Any>()

    override val initStart: Int
        get() = 0

    /**
     * A new keyword gets a fresh filter set holding only that keyword, so an earlier time range is
     * not reused.
     */
    override fun initOthersWhenChanged() {
        super.initOthersWhenChanged()
        val filters = ContentsFilters().also { it.keyword = mKeyword }
        FilterData.mContentFilters = filters
        mContentFiltersData.postValue(filters)
    }

    override fun startSearch() {
        val startTime = System.currentTimeMillis()
        // An empty time range is also sent as null.
        val filters = listOf<Any>(Filters("content",
            spaceId = mSpaceId.ifEmpty { null },
            timeRange = FilterData.mContentFilters?.time?.ifEmpty { null }))
        // Tracking records the request before it is sent.
        SearchTrackManager.startNetworkRequest(mTrackLiveData.value ?: "", mKeyword, mStart, ItemType.WEBPAGE, false, mSpaceId)
        perform(
            contentRepository.startSearchContentWithFilters(mKeyword, mStart, PAGE_SIZE, mTrackLiveData.value,
                StringUtils.getUniqueStrId(), filters),
            { parseResult(it, startTime) },
            {
                SearchLog.e(TAG, "搜索页面 keyword=$mKeyword,start=$mStart 出错了", it)
                // The third argument is true once more than PAGE_SIZE rows have been counted.
                mDataLiveData.postValue(ApiResult.Failure(appErrHandlerImpl.handle(it) ?: "", mTrackLiveData.value ?: "", mTotalCount > PAGE_SIZE))
            })
    }

    private fun parseResult(it: ContentResponse, startTime: Long) {
        val page = it.webPage
        // A missing page counts as a failure with an empty message.
        if (!it.isSuccess || page == null) {
            mDataLiveData.postValue(ApiResult.Failure(page?.errorMsg ?: "", mTrackLiveData.value ?: "", mTotalCount > PAGE_SIZE))
            return
        }
        // An empty page posts Empty and leaves the counters unchanged.
        if (page.isEmpty()) {
            mDataLiveData.postValue(ApiResult.Empty(mTrackLiveData.value ?: "", mTotalCount > PAGE_SIZE))
            return
        }
        mPageNo++
        mTotalRow = page.totalRow
        // Counters move only for non-empty pages. With totalRow 45 and pages of 20, 20 and 5 rows,
        // the last flag of Success first becomes true after the third page (45 >= 45).
        mTotalCount += page.size
        SearchTrackManager.startNetworkResponse(mTrackLiveData.value, mStart, contentRepository.getTrackList(page.items),
            System.currentTimeMillis() - startTime, ItemType.WEBPAGE, false, mSpaceId, contentRepository.getSourceList(page.items), mKeyword)
        mDataLiveData.postValue(ApiResult.Success(page.items, mTrackLiveData.value ?: "", mTotalCount > PAGE_SIZE, mTotalCount >= mTotalRow))
    }

    override fun startLoadMore(start: Int) {
        // The caller's offset is used as given.
        mStart = start
        startSearch()
    }

    /** Searches again from the first page with the filter dialog's choices. */
    fun startFilter() {
        // Order: post the last keyword, drop the pending request, reset paging, then post the
        // loading signal. With an empty keyword nothing is searched.
        mLastKeyLiveData.postValue(mKeyword)
        clearRequest()
        reset()
        mFilterSearchLiveData.postValue(FilterData.mContentFilters ?: ContentsFilters())
        if (mKeyword.isNotEmpty()) startSearch()
    }

    /** Drops the filters and searches again from the first page. */
    fun startSearchReset() {
        // Replacing the shared filters first makes startFilter search without a time range.
        FilterData.mContentFilters = ContentsFilters().also { it.keyword = mKeyword }
        startFilter()
    }
}
