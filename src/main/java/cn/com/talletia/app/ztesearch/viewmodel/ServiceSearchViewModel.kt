/*
 * Runs the app search one page at a time through the base class's perform and posts each outcome
 * to mDataLiveData as an ApiResult. The paging counters move only for a successful page that has
 * items, and both request and response are reported to SearchTrackManager under the current track
 * id.
 */
package cn.com.talletia.app.ztesearch.viewmodel

import cn.com.talletia.app.ztesearch.ApiResult
import cn.com.talletia.app.ztesearch.base.BaseCategorySearchViewModel
import cn.com.talletia.app.ztesearch.source.repository.ServiceSearchRepository
import cn.com.talletia.app.ztesearch.track.SearchTrackManager
import cn.com.talletia.app.ztesearch.track.bean.ItemType
import cn.com.talletia.app.ztesearch.utils.SearchLog
import cn.com.talletia.app.ztesearch.utils.StringUtils

/** App search: the apps of the app centre whose names hold the keyword, a page at a time. */
class ServiceSearchViewModel(
    private val serviceRepository: ServiceSearchRepository = ServiceSearchRepository()
) : BaseCategorySearchViewModel<ServiceSearchRepository>(serviceRepository) {

    override fun startSearch() {
        // Taken before the request so that the response tracking can report the elapsed time.
        val startTime = System.currentTimeMillis()
        SearchTrackManager.startNetworkRequest(mTrackLiveData.value ?: "", mKeyword, mStart, ItemType.SERVICE, false)
        perform(
            serviceRepository.startSearchService(mKeyword, mStart, PAGE_SIZE, mTrackLiveData.value, StringUtils.getUniqueStrId()),
            {
                val page = it.service
                // A reply that is not a success, or that has no service page, is posted as a
                // failure with the page's error text, or an empty string.
                if (!it.isSuccess || page == null) {
                    mDataLiveData.postValue(ApiResult.Failure(page?.errorMsg ?: "", mTrackLiveData.value ?: "", mTotalCount > PAGE_SIZE))
                } else if (page.isEmpty()) {
                    mDataLiveData.postValue(ApiResult.Empty(mTrackLiveData.value ?: "", mTotalCount > PAGE_SIZE))
                } else {
                    mPageNo++
                    mTotalRow = page.totalRow
                    // The posted flags come from this count. The first is true only once more than
                    // PAGE_SIZE items have arrived, and the last once mTotalCount reaches
                    // totalRow. With pages of 10 and 25 rows the count goes 10, 20, 25, and only
                    // the third page reports that every row is loaded.
                    mTotalCount += page.size
                    SearchTrackManager.startNetworkResponse(mTrackLiveData.value, mStart, serviceRepository.getTrackList(page.items),
                        System.currentTimeMillis() - startTime, ItemType.SERVICE, false, "", serviceRepository.getTrackList(page.items), mKeyword)
                    mDataLiveData.postValue(ApiResult.Success(page.items, mTrackLiveData.value ?: "", mTotalCount > PAGE_SIZE, mTotalCount >= mTotalRow))
                }
            },
            {
                SearchLog.e(TAG, "搜索应用 keyword=$mKeyword,start=$mStart 出错了", it)
                mDataLiveData.postValue(ApiResult.Failure(appErrHandlerImpl.handle(it) ?: "", mTrackLiveData.value ?: "", mTotalCount > PAGE_SIZE))
            })
    }

    override fun startLoadMore(start: Int) {
        // Only the offset changes here; the keyword and the counters carry over, so the next page
        // adds to mTotalCount.
        mStart = start
        startSearch()
    }
}
