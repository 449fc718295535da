/*
 * Handles a contact search reply. A successful reply that matches this request's transId fills the
 * shared GlobalSearchAll, stores the items, cancels the repository's pending run, posts Success
 * and records tracking. A failed reply posts Failure.
 */
package cn.com.talletia.app.ztesearch.source.repository

import androidx.lifecycle.MutableLiveData

import cn.com.talletia.app.ztesearch.ApiResult
import cn.com.talletia.app.ztesearch.bean.GlobalSearchAll
import cn.com.talletia.app.ztesearch.db.insertOrUpdate
import cn.com.talletia.app.ztesearch.source.http.response.ContactResponse
import cn.com.talletia.app.ztesearch.track.SearchTrackManager
import cn.com.talletia.app.ztesearch.track.bean.ItemType
import cn.com.talletia.app.ztesearch.utils.LiveDataUtils
import cn.com.talletia.app.ztesearch.utils.SearchLog
import cn.com.talletia.framework.data.extension.no
import cn.com.talletia.framework.data.extension.yes

import io.reactivex.functions.Consumer

internal class PerformContactConsumer(
    private val  repository: GloabalSearchAllRepository,
    private val transId: String,//调用接口传的唯一标识码eg.:获取到的网络回调transId
    private val globalSearchAll: GlobalSearchAll?,
    private val keyword:String,
    private val contactTrackId: String, //请求轨迹
    private val liveData: MutableLiveData<ApiResult> //返回结果
): Consumer<ContactResponse> {
    override fun accept(it: ContactResponse?) {
        // A null response posts nothing, so the LiveData stays unchanged.
        it?.run {
            //解析接口请求结果
            isSuccess.yes {
                // A reply is applied only when its transId equals the one this consumer was built
                // with. A reply from another request, or one with a null transId, is dropped
                // without any post.
                contact?.transId?.takeIf { s -> s == this@PerformContactConsumer.transId  }?.let { s ->
                    globalSearchAll?.contactInfo = this.contact?.bo //解析bean对象
                    SearchLog.d("Empty"," 搜索联系人$keyword  network success--->$contactTrackId" + "   mLiveLocalData="+repository.mLiveLocalData)
                    contact?.items.insertOrUpdate()
                    // The repository is itself the Runnable posted on mHandler, and removing it
                    // here cancels that pending run before the local flag is posted.
                    repository.mHandler.removeCallbacks(repository)
                    repository.mLiveLocalData?.postValue(true)
                    LiveDataUtils.postSetValue(liveData, ApiResult.Success(globalSearchAll,trackId = contactTrackId))
                    // Elapsed time is measured from the repository's mStartTime. For example, a
                    // start of 1000 ms and a current time of 1350 ms gives 350.
                    SearchTrackManager.startNetworkResponse(
                        trackIds = contactTrackId, start = 0, resultIds = repository.mContactRepository.getTrackItems(contact?.items),
                        time = System.currentTimeMillis() - repository.mStartTime,
                        itemType = ItemType.CONTACT, isGlobal = true, spaceId = "", source = repository.mContactRepository.getSourceItems(contact?.items),
                        keyword = keyword
                    )
                }
            }
            isSuccess.no {
                SearchLog.d("Empty"," 搜索联系人$keyword" + " network 失败--->$contactTrackId")
                // The failure branch skips the transId check, and a missing error message becomes
                // an empty string.
                LiveDataUtils.postSetValue(liveData, ApiResult.Failure(contact?.errorMsg?:"",trackId = contactTrackId))

                return@no
            }
        }
    }

}
