/*
 * Handles a news web-page search response for one transId. On success with a matching transId, it
 * stores the page's bo in globalSearchAll and posts a partial Success for newsTrackId. It then
 * reports tracking data built by mNewsSearchResiptory, with the elapsed time measured from
 * repository.mStartTime. On failure it posts a Failure carrying the page's error message.
 */
package cn.com.talletia.app.ztesearch.source.repository

import androidx.lifecycle.MutableLiveData
import cn.com.talletia.app.ztesearch.ApiResult
import cn.com.talletia.app.ztesearch.bean.GlobalSearchAll
import cn.com.talletia.app.ztesearch.source.response.NewsResponse
import cn.com.talletia.app.ztesearch.track.SearchTrackManager
import cn.com.talletia.app.ztesearch.track.bean.ItemType
import cn.com.talletia.app.ztesearch.utils.LiveDataUtils
import cn.com.talletia.app.ztesearch.utils.SearchLog
import io.reactivex.functions.Consumer

/**
 * 请求易秀 成功回调
 */
internal class PerformNewsConsumer(private val repository:
                                      GloabalSearchAllRepository,
                                      private val transId: String,
                                      private val keyword: String,
                                      private val newsTrackId: String,
                                      private val globalSearchAll: GlobalSearchAll?,
                                      private val liveData: MutableLiveData<ApiResult>) : Consumer<NewsResponse>{
    override fun accept(t: NewsResponse?) {
      // A null response is ignored entirely, so no LiveData update is posted for this section.
      t?.let {

          if(it.isSuccess()){
              // A success with a null webPage, or one whose transId belongs to another search, is
              // dropped without any post or tracking.
              it.webPage?.let { webPage ->
                  if(webPage.transId == transId){
                      SearchLog.d(repository.TAG, "请求易秀  keyword=$keyword  success  performNews--->$newsTrackId")
                      // it.webPage is the same object as webPage here, so bo comes from the
                      // matching page.
                      globalSearchAll?.newsInfo = it.webPage?.bo //设置新闻模块
                      LiveDataUtils.postSetValue(liveData, ApiResult.Success(globalSearchAll, newsTrackId, isSuccess = false, end = false))
                      // Milliseconds since the repository's start time; for example, mStartTime
                      // 1000 and a current time of 1350 give 350.
                      val elapseTime = System.currentTimeMillis() - repository.mStartTime
                      // Both the track list and the source list are derived from the same webPage
                      // items. The other arguments are fixed values: 0, ItemType.ESHARE, true and
                      // an empty string.
                      SearchTrackManager.startNetworkResponse(newsTrackId,
                          0,
                          repository.mNewsSearchResiptory.getTrackList(it.webPage?.items),
                          elapseTime,
                          ItemType.ESHARE,
                          true,
                          "",
                          repository.mNewsSearchResiptory.getSourcesList(it.webPage?.items),
                          keyword)
                  }
              }
          }else{
              SearchLog.d(repository.TAG, "请求易秀  keyword=$keyword  faulire code=${it.webPage?.code}  performNews--->$newsTrackId")
              // Failures are not checked against transId, so any failed response posts a Failure.
              // A null page or error message becomes an empty string.
              LiveDataUtils.postSetValue(liveData, ApiResult.Failure(it.webPage?.errorMsg ?: "", newsTrackId, false))
          }
      }
    }

}
