/*
 * Handles the service (application) search response for the request named by the transId, keyword
 * and serviceTrackId given at construction. A success whose service carries the matching transId
 * writes service.bo into the given GlobalSearchAll and posts that object to liveData as a Success
 * tagged with serviceTrackId. A failure posts a Failure carrying the server's errorMsg, and a null
 * response posts nothing.
 */
package cn.com.talletia.app.ztesearch.source.repository

import androidx.lifecycle.MutableLiveData

import cn.com.talletia.app.ztesearch.ApiResult
import cn.com.talletia.app.ztesearch.bean.GlobalSearchAll
import cn.com.talletia.app.ztesearch.source.http.response.ServiceResponse
import cn.com.talletia.app.ztesearch.utils.LiveDataUtils
import cn.com.talletia.app.ztesearch.utils.SearchLog
import cn.com.talletia.framework.data.extension.no
import cn.com.talletia.framework.data.extension.yes

import io.reactivex.functions.Consumer

/**
 * 描述:应用请求结果Consumer
 */
internal class PerformServiceConsumer(private val repository :GloabalSearchAllRepository,
                                         private val transId: String?,
                                         private val keyword: String?,
                                         private val serviceTrackId: String,
                                         private val globalSearchAll: GlobalSearchAll?,
                                         private val liveData: MutableLiveData<ApiResult>):Consumer<ServiceResponse> {

    /**
     * The yes and no blocks below both test the same isSuccess value, so a response takes only one
     * of the two paths.
     */
    override fun accept(response: ServiceResponse?) {
        if(response != null){
            response.isSuccess.yes {
                //验证请求是否为有效请求
                val service = response.service
                // If service is null, or its transId is null or not equal to this.transId, nothing
                // is posted. A null this.transId therefore discards every successful response.
                if(service != null && service.transId != null && service.transId == this.transId){
                    SearchLog.d(repository.TAG,"请求应用  keyword=$keyword  success  perfromService--->$serviceTrackId")
                    //返回正确并且请求有效，设置数据
                    globalSearchAll?.serviceInfo = response.service?.bo
                    LiveDataUtils.postSetValue(
                            liveData
                            ,ApiResult.Success(
                            globalSearchAll, serviceTrackId, false, false
                    ))
                }
            }
            response.isSuccess.no {
                //错误返回解析
                SearchLog.d(repository.TAG ,
                        "请求应用  keyword=$keyword  failure code=${response.service?.code ?: ""}  " +
                                "perfromService--->$serviceTrackId")
                // The same serviceTrackId tags both Success and Failure, so an observer can tell
                // which request an outcome belongs to. A null errorMsg is replaced by an empty
                // string.
                LiveDataUtils.postSetValue(
                        liveData
                        ,ApiResult.Failure(
                        response.service?.errorMsg ?: "" ,serviceTrackId, false
                ))
            }
        }
    }
}
