/*
 * Works like the app search: one request per page through perform, one ApiResult posted per reply,
 * and the paging counters advanced only for a successful page with items. Here the tracking data
 * is built from the page's bo through the repository's getSpaceResult and getSpaceSource.
 */
package cn.com.talletia.app.ztesearch.viewmodel

import cn.com.talletia.app.ztesearch.ApiResult
import cn.com.talletia.app.ztesearch.base.BaseCategorySearchViewModel
import cn.com.talletia.app.ztesearch.source.repository.SpaceSearchRespository
import cn.com.talletia.app.ztesearch.track.SearchTrackManager
import cn.com.talletia.app.ztesearch.track.bean.ItemType
import cn.com.talletia.app.ztesearch.utils.SearchLog
import cn.com.talletia.app.ztesearch.utils.StringUtils

/** Space search: the spaces whose names hold the keyword, a page at a time. */
class SpaceSearchViewModel(
    private val spaceRepository: SpaceSearchRespository = SpaceSearchRespository()
) : BaseCategorySearchViewModel<SpaceSearchRespository>(spaceRepository) {

    override fun startSearch() {
        val startTime = System.currentTimeMillis()
        SearchTrackManager.startNetworkRequest(mTrackLiveData.value ?: "", mKeyword, mStart, ItemType.SPACE, false)
        perform(
            spaceRepository.startSearchSpace(mKeyword, mStart, PAGE_SIZE, mTrackLiveData.value, StringUtils.getUniqueStrId()),
            {
                val page = it.space
                if (!it.isSuccess || page == null) {
                    // The failure text comes from the space page when there is one; with no page
                    // it is an empty string.
                    mDataLiveData.postValue(ApiResult.Failure(page?.errorMsg ?: "", mTrackLiveData.value ?: "", mTotalCount > PAGE_SIZE))
                } else if (page.isEmpty()) {
                    // An empty page posts Empty and leaves mPageNo, mTotalRow and mTotalCount as
                    // they were.
                    mDataLiveData.postValue(ApiResult.Empty(mTrackLiveData.value ?: "", mTotalCount > PAGE_SIZE))
                } else {
                    mPageNo++
                    mTotalRow = page.totalRow
                    // Counts items rather than pages. The Success posted below reports everything
                    // loaded as soon as this reaches the server's totalRow.
                    mTotalCount += page.size
                    SearchTrackManager.startNetworkResponse(mTrackLiveData.value, mStart, spaceRepository.getSpaceResult(page.bo),
                        System.currentTimeMillis() - startTime, ItemType.SPACE, false, "", spaceRepository.getSpaceSource(page.bo), mKeyword)
                    mDataLiveData.postValue(ApiResult.Success(page.items, mTrackLiveData.value ?: "", mTotalCount > PAGE_SIZE, mTotalCount >= mTotalRow))
                }
            },
            {
                // A thrown error is logged with the keyword and start. The app's error handler
                // then supplies the failure text, or an empty string if it gives none.
                SearchLog.e(TAG, "搜索空间 keyword=$mKeyword,start=$mStart 出错了", it)
                mDataLiveData.postValue(ApiResult.Failure(appErrHandlerImpl.handle(it) ?: "", mTrackLiveData.value ?: "", mTotalCount > PAGE_SIZE))
            })
    }

    override fun startLoadMore(start: Int) {
        // The keyword and counters are kept, so this page's items are added to the ones already
        // counted.
        mStart = start
        startSearch()
    }
}
