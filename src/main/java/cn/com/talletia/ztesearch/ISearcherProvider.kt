/*
 * Defines a provider that supplies Searcher and InitDataLoader lists to search, and also extends
 * SearchableApp. The companion helpers look up the implementation registered at the ARouter path
 * /search/default. Each helper logs the resolved class name, or "null", with a TraceUtil.of(3)
 * caller trace, then casts the result to ISearcherProvider. defaultSearcher and defaultLoader then
 * forward to getSearch and getLoader.
 */
package cn.com.talletia.ztesearch

import cn.com.talletia.framework.base.IBaseServiceInterface
import cn.com.talletia.framework.data.logger.ZLogger
import cn.com.talletia.framework.data.utils.TraceUtil
import cn.com.talletia.ztesearch.ui.ifs.InitDataLoader
import cn.com.talletia.ztesearch.ui.ifs.SearchableApp
import cn.com.talletia.ztesearch.ui.ifs.Searcher

import com.alibaba.android.arouter.launcher.ARouter

interface ISearcherProvider : IBaseServiceInterface,SearchableApp {

    fun getSearch():List<Searcher>

    fun getLoader():List<InitDataLoader>

    companion object {
        // Every call to any of these helpers repeats the router lookup and logging, because the
        // instance is not kept between calls.
        fun defaultSearcher():List<Searcher>{
            val service = ARouter.getInstance().build("/search/default").navigation()
            ZLogger.w("Router", "[getRouterService]: /search/default = " +
                    (service?.javaClass?.simpleName ?: "null") + ", " + TraceUtil.of(3))
            return (service as ISearcherProvider).getSearch()
        }

        fun defaultLoader():List<InitDataLoader>{
            val service = ARouter.getInstance().build("/search/default").navigation()
            ZLogger.w("Router", "[getRouterService]: /search/default = " +
                    (service?.javaClass?.simpleName ?: "null") + ", " + TraceUtil.of(3))
            return (service as ISearcherProvider).getLoader()
        }

        // Returns the provider itself, so a caller needing both lists can use one lookup instead
        // of calling defaultSearcher and defaultLoader.
        fun default():ISearcherProvider{
            val service = ARouter.getInstance().build("/search/default").navigation()
            ZLogger.w("Router", "[getRouterService]: /search/default = " +
                    (service?.javaClass?.simpleName ?: "null") + ", " + TraceUtil.of(3))
            return service as ISearcherProvider
        }
    }

}
