/*
 * Runs the big-zee category search. startSearch passes the shared mDataLiveData, keyword and
 * paging offset to the repository, which posts results into it, then reports the request to the
 * routed BigZeeService and to SearchTrackManager. Load-more only moves mStart and repeats the
 * search.
 */
package cn.com.talletia.app.ztesearch.viewmodel

import cn.com.talletia.app.ztesearch.base.BaseCategorySearchViewModel
import cn.com.talletia.app.ztesearch.source.repository.BigZeeSearchRepository
import cn.com.talletia.app.ztesearch.track.SearchTrackManager
import cn.com.talletia.app.ztesearch.track.bean.ItemType
import cn.com.talletia.framework.data.logger.ZLogger
import cn.com.talletia.framework.data.utils.TraceUtil
import cn.com.talletia.router.bigzee.BigZeeService

import com.alibaba.android.arouter.launcher.ARouter

class BigZeeSearchViewModel(override
        val repository: BigZeeSearchRepository = BigZeeSearchRepository())
    : BaseCategorySearchViewModel<BigZeeSearchRepository>(repository) {
    override fun startSearch() {
        // When mTrackLiveData holds nothing, the tag falls back to an empty string, and the
        // repository and both trackers get the same tag.
        val startTimeTag = mTrackLiveData.value ?: ""
        repository.searchFromBigZee(mDataLiveData, mKeyword, mStart, PAGE_SIZE,
                startTimeTag)
        // If the router returns null or another type, the safe cast below skips the request
        // tracking and the search goes on.
        val service = ARouter.getInstance().build("/cn_com_talletia_app_bigzee_service/bigZeeService").navigation()
        ZLogger.w("Router",
                "[getRouterService]: /cn_com_talletia_app_bigzee_service/bigZeeService = ${service?.javaClass?.simpleName ?: "null"}, ${TraceUtil.of(3)}")
        (service as? BigZeeService)?.bigZeeSearchRequestTrack(startTimeTag, mKeyword)
        //记录网络请求打印日志
        SearchTrackManager.startNetworkRequest(startTimeTag, mKeyword, mStart, ItemType.KL,
                false, "")
    }

    /**
     * The base handling runs first, then mStart is replaced and the search restarts from the new
     * offset.
     */
    override fun startLoadMore(start: Int) {
        super.startLoadMore(start)
        mStart = start
        startSearch()
    }

    override val initStart: Int
        get() = 0

}
