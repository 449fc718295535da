/*
 * Handles the knowledge-base (support) search response for the request named by the transId,
 * keyword and supportTrackId given at construction. A success whose support carries the matching
 * transId stores support.bo in the given GlobalSearchAll and posts it to liveData. It then reports
 * the result ids, sources and elapsed time to SearchTrackManager. A failure posts a Failure with
 * the server's errorMsg. A null response, or a mismatched transId, produces no post and no
 * tracking call.
 */
package cn.com.talletia.app.ztesearch.source.repository

import androidx.lifecycle.MutableLiveData

import cn.com.talletia.app.ztesearch.ApiResult
import cn.com.talletia.app.ztesearch.bean.GlobalSearchAll
import cn.com.talletia.app.ztesearch.source.response.SupportResponse
import cn.com.talletia.app.ztesearch.track.SearchTrackManager
import cn.com.talletia.app.ztesearch.track.bean.ItemType
import cn.com.talletia.app.ztesearch.utils.LiveDataUtils
import cn.com.talletia.app.ztesearch.utils.SearchLog
import cn.com.talletia.framework.data.extension.no
import cn.com.talletia.framework.data.extension.yes

import io.reactivex.functions.Consumer

/**
 * 描述:支持知识库信息请求结果Consumer
 */
internal class PerformSupportConsumer(private val repository :GloabalSearchAllRepository ,
                                         private val transId: String? ,
                                         private val keyword: String? ,
                                         private val supportTrackId: String ,
                                         private val globalSearchAll: GlobalSearchAll? ,
                                         private val liveData: MutableLiveData<ApiResult>):Consumer<SupportResponse> {
    override fun accept(response: SupportResponse?) {
        if(response != null){
            response.isSuccess.yes {
                //验证请求是否为有效请求
                val sup = response.support
                // This transId check guards both the LiveData post and the tracking call. A null
                // or different transId skips both.
                if(sup != null && sup.transId != null && sup.transId == this.transId){
                    //返回正确并且请求有效，设置数据
                    SearchLog.d(repository.TAG,"请求知识库成功  keyword=$keyword   performSupport--->$supportTrackId")
                    globalSearchAll?.supportInfo = response.support?.bo
                    LiveDataUtils.postSetValue( liveData
                            ,ApiResult.Success(
                            globalSearchAll, supportTrackId, false, false
                    ))


                    //保存结果和埋点
                    SearchTrackManager.startNetworkResponse(
                            trackIds           = supportTrackId ,
                            start              = 0 ,
                            resultIds          = repository.mSupportSearchResiptory.getIdList(response.support?.items) ,
                            time               = System.currentTimeMillis() - repository.mStartTime ,
                            itemType           = ItemType.SUPPORT ,
                            isGlobal           = true ,
                            spaceId            = "" ,
                            source             = repository.mSupportSearchResiptory.getSourcesList(
                                    response.support?.items) ,
                            keyword            = keyword
                    )
                }
            }
            response.isSuccess.no {
                //错误返回解析
                SearchLog.d(repository.TAG ,
                        "请求知识库失败  keyword=$keyword  code=${response.support?.code}  " +
                                "performSupport--->$supportTrackId")
                // Failure reporting stops at the LiveData post and makes no SearchTrackManager
                // call. A missing errorMsg is posted as an empty string.
                LiveDataUtils.postSetValue(
                        liveData
                        ,ApiResult.Failure(
                        response.support?.errorMsg ?: "" ,supportTrackId, false
                ))
            }
        }
    }
}
