/*
 * Looks up the search service through ARouter once, on first use, logs which class it found, and
 * sends search requests to it.
 */
package cn.com.talletia.app.work.util

import cn.com.talletia.framework.data.logger.ZLogger
import cn.com.talletia.framework.data.utils.TraceUtil
import cn.com.talletia.router.search.ZTESearchService
import com.alibaba.android.arouter.launcher.ARouter

/**
 * description：路由转发工具类
 */
private val searchModel: ZTESearchService by lazy {
    ARouter.getInstance().build("/cn_com_talletia_app_ztesearch/searchService").navigation().let {
        ZLogger.w("Router", "[getRouterService]: /cn_com_talletia_app_ztesearch/searchService = ${it?.javaClass?.simpleName}, ${TraceUtil.of(3)}")
        // Throws if navigation found no matching service, and the lazy value then retries on the
        // next call.
        it as ZTESearchService
    }
}

fun openSearch(searchText: String?) {
    searchModel.startSearchServiceActivity(searchText)
}
