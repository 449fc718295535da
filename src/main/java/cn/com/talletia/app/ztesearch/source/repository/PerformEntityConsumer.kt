/*
 * Handles the entity search response for one request, named by the transId, keyword and
 * entityTrackId given at construction. A successful response counts only if its entity2 has that
 * same transId. Its bo is then written into the given GlobalSearchAll, and the whole object is
 * posted to liveData as a Success tagged with entityTrackId. A failed response posts a Failure
 * with the server's errorMsg instead.
 */
package cn.com.talletia.app.ztesearch.source.repository

import androidx.lifecycle.MutableLiveData

import cn.com.talletia.app.ztesearch.ApiResult
import cn.com.talletia.app.ztesearch.bean.GlobalSearchAll
import cn.com.talletia.app.ztesearch.source.response.EntityResponse
import cn.com.talletia.app.ztesearch.utils.LiveDataUtils
import cn.com.talletia.app.ztesearch.utils.SearchLog
import cn.com.talletia.framework.data.extension.no
import cn.com.talletia.framework.data.extension.yes

import io.reactivex.functions.Consumer

/**
 * 描述:实体请求结果Consumer
 */
internal class PerformEntityConsumer(private val repository :GloabalSearchAllRepository,
                                        private val transId: String?,
                                        private val keyword: String?,
                                        private val entityTrackId: String,
                                        private val globalSearchAll: GlobalSearchAll?,
                                        private val liveData: MutableLiveData<ApiResult>):Consumer<EntityResponse> {

    /**
     * A null response posts nothing and leaves liveData unchanged.
     */
    override fun accept(response: EntityResponse?) {
        if(response != null){
            response.isSuccess.yes {
                //验证请求是否为有效请求
                val ent = response.entity2
                // The response is dropped with no post if entity2 is null, if its transId is null,
                // or if that transId differs. When this consumer's own transId is null, a
                // successful response can never match.
                if(ent != null && ent.transId != null && ent.transId == this.transId){
                    SearchLog.d(repository.TAG,"请求实体  $keyword  成功   perfromEntity--->$entityTrackId")
                    //返回正确并且请求有效，设置数据
                    globalSearchAll?.entityInfo = response.entity2?.bo
                    LiveDataUtils.postSetValue(
                            liveData
                            ,ApiResult.Success(
                            globalSearchAll, entityTrackId, false, false
                    ))
                }
            }
            response.isSuccess.no {
                //错误返回解析
                SearchLog.d(repository.TAG,
                        "请求实体  $keyword  失败  code=${response.entity2?.code ?: ""}   perfromEntity--->$entityTrackId")
                // A missing errorMsg becomes an empty string, so the Failure message is never
                // null. The failure log does the same with a missing code.
                LiveDataUtils.postSetValue(
                        liveData
                        ,ApiResult.Failure(
                        response.entity2?.errorMsg ?: "" ,entityTrackId, false
                ))
            }
        }
    }

}
