/*
 * Contract of the search module's routed service. Callers start the search screens, each with
 * optional placeholder text, and report tracking events keyed by a track id. Response tracking
 * also carries the result ids, their sources and the elapsed time.
 */
package cn.com.talletia.router.search

import com.alibaba.android.arouter.facade.template.IProvider

/** The search module's service: opens the search screens and tracks the knowledge searches. */
interface ZTESearchService : IProvider {
    fun startSearchActivity(from: From, placeholder: String?)
    fun startSearchSpaceActivity(spaceId: String, placeholder: String?)
    fun startSearchServiceActivity(placeholder: String?)
    fun startBigZeeActivity()
    fun trackBigZeeRequest(trackId: String, start: Int)
    fun trackBigZeeResponse(trackId: String, start: Int, resultIds: List<String>, sources: List<String>, time: Long)
    fun trackBigzeeClick(trackId: String, itemId: String, itemNo: Int, sources: List<String>)
    fun trackStayerTime()
    fun getErrorMsg(throwable: Throwable): String?
    fun onDestroy()
}
