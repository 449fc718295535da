/*
 * Handles a space search response for one transId. On success with a matching transId, it stores
 * the space's bo in globalSearchAll and posts a partial Success for spaceTrackId. It then reports
 * tracking data built by mSpaceSearchRespository, with the elapsed time measured from
 * repository.mStartTime. On failure it posts a Failure with the space's error message.
 */
package cn.com.talletia.app.ztesearch.source.repository

import androidx.lifecycle.MutableLiveData
import cn.com.talletia.app.ztesearch.ApiResult
import cn.com.talletia.app.ztesearch.bean.GlobalSearchAll
import cn.com.talletia.app.ztesearch.source.http.response.SpaceResponse
import cn.com.talletia.app.ztesearch.track.SearchTrackManager
import cn.com.talletia.app.ztesearch.track.bean.ItemType
import cn.com.talletia.app.ztesearch.utils.LiveDataUtils
import cn.com.talletia.app.ztesearch.utils.SearchLog
import io.reactivex.functions.Consumer

/**
 * 请求空间 成功回调
 */
internal class PerformSpaceConsumer(
    private val repository:
    GloabalSearchAllRepository,
    private val transId: String,
    private val keyword: String,
    private val spaceTrackId: String,
    private val globalSearchAll: GlobalSearchAll?,
    private val liveData: MutableLiveData<ApiResult>
) : Consumer<SpaceResponse> {
    override fun accept(t: SpaceResponse?) {
        // A null response is ignored, so this section receives no LiveData update.
        t?.let {
            if (it.isSuccess()) {
                // Inside this block it refers to the space object, not the response, so the
                // following transId and bo are the space's own.
                it.space?.let {
                    // A response from another search, or a null space, is dropped without any post
                    // or tracking.
                    if (it.transId == transId) {
                        SearchLog.d(
                            repository.TAG,
                            "请求空间成功  keyword=$keyword   performSpace--->$spaceTrackId"
                        )
                        // If globalSearchAll is null, nothing is stored, yet the Success below
                        // still carries null.
                        globalSearchAll?.spaceInfo = it.bo //设置空间模块
                        LiveDataUtils.postSetValue(
                            liveData,
                            ApiResult.Success(globalSearchAll, spaceTrackId, isSuccess = false, end = false)
                        )
                        // Milliseconds since repository.mStartTime; for example, a start of 2000
                        // and a current time of 2600 give 600.
                        val elapseTime = System.currentTimeMillis() - repository.mStartTime
                        // The result list and the source list are both derived from the same bo.
                        // The other arguments are fixed values: 0, ItemType.SPACE, true and an
                        // empty string.
                        SearchTrackManager.startNetworkResponse(
                            spaceTrackId,
                            0,
                            repository.mSpaceSearchRespository.getSpaceResult(it.bo),
                            elapseTime,
                            ItemType.SPACE,
                            true,
                            "",
                            repository.mSpaceSearchRespository.getSpaceSource(it.bo),
                            keyword
                        )
                    }
                }
            } else {
                SearchLog.d(
                    repository.TAG, "请求空间失败  keyword=$keyword   code=${it.space?.code}" +
                            " performSpace--->$spaceTrackId"
                )
                // Failures are not filtered by transId. A null space or error message is posted as
                // an empty string.
                LiveDataUtils.postSetValue(
                    liveData,
                    ApiResult.Failure(it.space?.errorMsg ?: "", spaceTrackId, false)
                )
            }
        }
    }

}
