/*
 * Runs a space search for the current keyword and turns the reply into an ApiResult posted on
 * mDataLiveData. startSearch sends one request through perform with a fresh unique id and the
 * current track value. The success callback passes the SpaceResponse to parseResult, which picks
 * Empty, Success or Failure. The failure callback posts a Failure itself. Each posted result
 * carries the track value, or an empty string when it is null.
 */
package cn.com.talletia.app.ztesearch.viewmodel

import android.annotation.SuppressLint

import cn.com.talletia.app.ztesearch.ApiResult
import cn.com.talletia.app.ztesearch.base.BaseCategorySearchViewModel
import cn.com.talletia.app.ztesearch.source.http.response.SpaceResponse
import cn.com.talletia.app.ztesearch.source.repository.SpaceSearchRespository
import cn.com.talletia.app.ztesearch.utils.SearchLog
import cn.com.talletia.app.ztesearch.utils.StringUtils
import cn.com.talletia.app.ztesearch.utils.convertSpaceInfoToFilterBucket

/**
 * Description:空间ViewModel
 */
class FilterSourceViewModel(private val spaceSearchRespository: SpaceSearchRespository = SpaceSearchRespository()) : BaseCategorySearchViewModel<SpaceSearchRespository>(spaceSearchRespository) {
    /**
     * Reports 0 as this category's starting offset to the base class.
     */
    override val initStart: Int
        get() = 0

    @SuppressLint("CheckResult")
    override fun startSearch() {
        val trackIds = StringUtils.getUniqueStrId()
        // The request always asks for offset 0 and 50 items, whatever mStart holds; mStart appears
        // only in the failure log.
        perform(spaceSearchRespository.startSearchSpace(mKeyword, 0, 50, mTrackLiveData.value, trackIds),
                onSuccess = {
                    parseResult(it)
                },
                onFailed = {
                    SearchLog.e(TAG, "空间搜空间 keyword=$mKeyword,start=$mStart 出错了", it)
                    mDataLiveData.postValue(ApiResult.Failure(appErrHandlerImpl.handle(it) ?: "", mTrackLiveData.value
                            ?: "", mTotalCount > PAGE_SIZE))
                })
    }

    private fun parseResult(it: SpaceResponse) {
        if (it.isSuccess) {
            if (it.space!!.isEmpty()) { //如果是空的
                mDataLiveData.postValue(ApiResult.Empty(track = mTrackLiveData.value ?: "", isMore = mTotalCount > PAGE_SIZE))
            } else {
                // nextStart is true once mTotalCount reaches mTotalRow, so 50 of 50 gives true and
                // 20 of 50 gives false.
                mDataLiveData.postValue(ApiResult.Success(convertSpaceInfoToFilterBucket(it.space!!.items), track = mTrackLiveData.value ?: "", isMore = mTotalCount > PAGE_SIZE, nextStart = mTotalCount >= mTotalRow))
            }
        } else {
            SearchLog.d(TAG, "页面搜空间 keyword=$mKeyword,code=${it.space?.code ?: ""}")
            mDataLiveData.postValue(ApiResult.Failure(message = it.space?.errorMsg ?: "", track = mTrackLiveData.value
                    ?: "", isMore = mTotalCount > PAGE_SIZE))
        }
    }


}
