/*
 * Applies a document search reply to the global search result. A successful reply whose transId
 * matches this request sets documentInfo on the shared GlobalSearchAll, posts Success tagged with
 * documentTrackId, and reports result ids, sources and elapsed time to SearchTrackManager. A
 * failed reply posts Failure with its error message.
 */
package cn.com.talletia.app.ztesearch.source.repository

import androidx.lifecycle.MutableLiveData

import cn.com.talletia.app.ztesearch.ApiResult
import cn.com.talletia.app.ztesearch.bean.GlobalSearchAll
import cn.com.talletia.app.ztesearch.source.http.response.DocumentResponse
import cn.com.talletia.app.ztesearch.track.SearchTrackManager
import cn.com.talletia.app.ztesearch.track.bean.ItemType
import cn.com.talletia.app.ztesearch.utils.LiveDataUtils
import cn.com.talletia.app.ztesearch.utils.SearchLog
import cn.com.talletia.framework.data.extension.no
import cn.com.talletia.framework.data.extension.yes

import io.reactivex.functions.Consumer

internal class PerformDocumentConsumer(
    private val  repository: GloabalSearchAllRepository,
    private val transId: String,//调用接口传的唯一标识码eg.:获取到的网络回调transId
    private val keyword:String,//搜索key
    private val documentTrackId: String, //请求轨迹
    private val globalSearchAll: GlobalSearchAll?,
    private val liveData: MutableLiveData<ApiResult> //返回结果
): Consumer<DocumentResponse> {
    override fun accept(it: DocumentResponse?) {
        // With a null response, neither Success nor Failure is posted.
        it?.run {
            //解析接口请求结果
            isSuccess.yes {
                // The transId guard drops successful replies whose document transId is null or
                // differs from the one this consumer holds.
                document?.transId?.takeIf { s -> s == this@PerformDocumentConsumer.transId  }?.let { s ->
                    SearchLog.d(repository.TAG,"请求文档成功  keyword=$keyword   performDocument--->$documentTrackId")
                    globalSearchAll?.documentInfo = document?.bo //解析bean对象
                    LiveDataUtils.postSetValue(liveData, ApiResult.Success(globalSearchAll,trackId = documentTrackId))
                    // Tracking runs after the LiveData post and uses the document repository to
                    // turn the items into ids and sources. Time is the milliseconds since
                    // repository.mStartTime.
                    SearchTrackManager.startNetworkResponse(
                        trackIds = documentTrackId, start = 0, resultIds = repository.mDocumentSearchRespository.getTrackList(document?.items),
                        time = System.currentTimeMillis() - repository.mStartTime,
                        itemType = ItemType.DOCUMENT, isGlobal = true, spaceId = "", source = repository.mDocumentSearchRespository.getSourceList(document?.items),
                        keyword = keyword
                    )
                }
            }
            isSuccess.no {
                SearchLog.d(repository.TAG,"请求文档失败  code=${document?.code}  keyword=$keyword   performDocument--->$documentTrackId")
                // A null errorMsg is posted as an empty string, and the failure path does not
                // compare transId.
                LiveDataUtils.postSetValue(liveData, ApiResult.Failure(document?.errorMsg?:"",trackId = documentTrackId))
                return@no
            }
        }
    }

}
