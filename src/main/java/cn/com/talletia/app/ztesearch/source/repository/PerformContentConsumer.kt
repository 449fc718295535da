/*
 * Handles a web-page search reply for the global search. When it succeeds and carries this
 * request's transId, its bo is written into the shared GlobalSearchAll, Success is posted with the
 * track id, and response tracking is sent. When it fails, Failure is posted with the reply's error
 * message.
 */
package cn.com.talletia.app.ztesearch.source.repository

import androidx.lifecycle.MutableLiveData

import cn.com.talletia.app.ztesearch.ApiResult
import cn.com.talletia.app.ztesearch.bean.GlobalSearchAll
import cn.com.talletia.app.ztesearch.source.http.response.ContentResponse
import cn.com.talletia.app.ztesearch.track.SearchTrackManager
import cn.com.talletia.app.ztesearch.track.bean.ItemType
import cn.com.talletia.app.ztesearch.utils.LiveDataUtils
import cn.com.talletia.app.ztesearch.utils.SearchLog
import cn.com.talletia.framework.data.extension.no
import cn.com.talletia.framework.data.extension.yes

import io.reactivex.functions.Consumer

internal class PerformContentConsumer(
    private val  repository: GloabalSearchAllRepository,
    private val transId: String,//调用接口传的唯一标识码eg.:获取到的网络回调transId
    private val keyword:String,//搜索key
    private val contentTrackId: String, //请求轨迹
    private val globalSearchAll: GlobalSearchAll?,
    private val liveData: MutableLiveData<ApiResult> //返回结果
):Consumer<ContentResponse> {
    override fun accept(it: ContentResponse?) {
        // Nothing is posted for a null response.
        it?.run {
            //解析接口请求结果
            isSuccess.yes {
                // A success whose webPage transId differs from this.transId, or is null, is
                // discarded, so a late reply from an earlier search is ignored.
                webPage?.transId?.takeIf { s -> s == this@PerformContentConsumer.transId  }?.let { s ->
                    SearchLog.d(repository.TAG,"请求页面成功  keyword=$keyword   performContent--->$contentTrackId")
                    globalSearchAll?.contentInfo = webPage?.bo //解析bean对象
                    LiveDataUtils.postSetValue(liveData, ApiResult.Success(globalSearchAll,trackId = contentTrackId))
                    // Unlike the contact reply, no items are stored locally here, and elapsed time
                    // is the current time minus repository.mStartTime.
                    SearchTrackManager.startNetworkResponse(
                        trackIds = contentTrackId, start = 0, resultIds = repository.mContentSearchRespository.getTrackList(webPage?.items),
                        time = System.currentTimeMillis() - repository.mStartTime,
                        itemType = ItemType.WEBPAGE, isGlobal = true, spaceId = "", source = repository.mContentSearchRespository.getSourceList(webPage?.items),
                        keyword = keyword
                    )
                }
            }
            isSuccess.no {
                SearchLog.d(repository.TAG,"请求页面失败  keyword=$keyword code=${webPage?.code}  performContent--->$contentTrackId")
                // Failure is posted whatever the transId, with an empty message when errorMsg is
                // null.
                LiveDataUtils.postSetValue(liveData, ApiResult.Failure(webPage?.errorMsg?:"",trackId = contentTrackId))

                return@no
            }
        }
    }

}
