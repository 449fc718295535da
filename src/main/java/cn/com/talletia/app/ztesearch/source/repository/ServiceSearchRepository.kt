/*
 * Builds a paged service search whose filter is the app's version id, which it reads from the
 * main-app service resolved through ARouter. It returns the inherited mApiService call as an
 * unsubscribed Single. getTrackList maps the results to ids, keeping one entry per item and
 * turning null ids into empty strings.
 */
package cn.com.talletia.app.ztesearch.source.repository

import android.os.Build

import cn.com.talletia.app.AppMainInterface
import cn.com.talletia.app.ztesearch.bean.ServiceInfo
import cn.com.talletia.app.ztesearch.source.http.base.QueryParams
import cn.com.talletia.app.ztesearch.source.http.base.SearchRequest
import cn.com.talletia.app.ztesearch.source.http.request.ServiceSearchRequest
import cn.com.talletia.app.ztesearch.source.http.response.ServiceResponse
import cn.com.talletia.framework.data.logger.ZLogger
import cn.com.talletia.framework.data.utils.TraceUtil

import com.alibaba.android.arouter.launcher.ARouter

import io.reactivex.Single

class ServiceSearchRepository : BaseSearchRepository() {

    /**
     * 执行服务搜索
     */
    fun startSearchService(
        keywords: String, start: Int, pageSize: Int,
        trackId: String?, transId: String
    ): Single<ServiceResponse> {
        // navigation() can return null here, and the log line below records that case, with the
        // call site, before the cast.
        val routerService = ARouter.getInstance().build("/appMain/appMainService").navigation()
        // 记录路由服务的实际类型及调用位置
        val serviceName = if (routerService != null) routerService.javaClass.simpleName else "null"
        ZLogger.w("Router", "[getRouterService]: /appMain/appMainService = " + serviceName + ", " + TraceUtil.of(3))
        // The cast throws if the route resolved to null or to a type that is not AppMainInterface,
        // so this route must be registered before any service search runs.
        val appManiService: AppMainInterface = routerService as AppMainInterface
        val filterStr: String = appManiService.getVersionId()
        // sdkInt is the running device's API level and appVersion is a fixed string. filters is
        // null, so only filter, start and size narrow the query.
        val params = QueryParams(size = pageSize, sdkInt = Build.VERSION.SDK_INT, appVersion = "1.02",
                filter = filterStr, start = start, filters = null)

        val request = ServiceSearchRequest(queryParams = params, traceid = trackId)
        val searchRequest = SearchRequest(request, keywords = keywords, traceid = trackId, transactionId = transId)
        return (mApiService.searchService(searchRequest))
    }

    /**
     * 获取id列表
     */
    fun getTrackList(items: List<ServiceInfo>?): List<String> {
        var list: ArrayList<String> = arrayListOf()
        items?.forEach {
            list.add(it.id ?: "")
        }
        return list
    }
}
