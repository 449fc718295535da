/*
 * Drives paged loading of a discover list: callers set mId, mSubId and the names, then call
 * loadContent, or loadMore with a new start offset. Each load creates a fresh track id and passes
 * it to the repository request, the tracking call and the search service, so all three carry the
 * same id. Results are handed back through mResultLiveDate.
 */
package com.talletia.ztebigzee.viewmodel

import androidx.lifecycle.MutableLiveData
import cn.com.talletia.framework.data.logger.ZLogger
import cn.com.talletia.framework.data.utils.TraceUtil
import cn.com.talletia.router.search.ZTESearchService
import com.alibaba.android.arouter.launcher.ARouter
import com.talletia.ztebigzee.base.BaseRecommandRepository
import com.talletia.ztebigzee.base.BaseRecommandViewModel
import com.talletia.ztebigzee.bean.ApiResult
import com.talletia.ztebigzee.source.respository.DiscoverListRespository
import com.talletia.ztebigzee.track.DicoverTrackManager
import java.util.UUID

class DiscoverListViewModel(private val mRespository: DiscoverListRespository = DiscoverListRespository()) : BaseRecommandViewModel<BaseRecommandRepository>(mRespository) {
    /**
     * Offset of the first item to request; loadMore overwrites it before reloading.
     */
    var mStart: Int = 0
    var mId: String? = ""
    var mSubId: String? = ""
    var mCount = 10
    var mTrackId: String = UUID.randomUUID().toString()
    var mResultLiveDate : MutableLiveData<ApiResult> = MutableLiveData()
    var mName: String? = ""
    var mSecondName: String? = ""

    fun loadContent() {
        mTrackId = UUID.randomUUID().toString()
        mRespository.loadContent(mStart, mCount, mId, mSubId, mTrackId, mResultLiveDate)
        // The tracked name is mSecondName, or mName when mSecondName is null or empty.
        DicoverTrackManager.reqPowerListWithTrackId(mTrackId, if ((mSecondName.isNullOrEmpty())) {mName} else {mSecondName}  , false)
        // The search service is looked up through ARouter on every load and then cast to
        // ZTESearchService.
        val navigation = ARouter.getInstance().build("/cn_com_talletia_app_ztesearch/searchService").navigation()
        ZLogger.w("Router", "[getRouterService]: /cn_com_talletia_app_ztesearch/searchService = " + (if (navigation != null) navigation.javaClass.simpleName else "null") + ", " + TraceUtil.of(3))
        val service = navigation as ZTESearchService
        service.trackBigZeeRequest(mTrackId, mStart)
    }

    fun loadMore(start: Int) {
        mStart = start
        loadContent()
    }
}
