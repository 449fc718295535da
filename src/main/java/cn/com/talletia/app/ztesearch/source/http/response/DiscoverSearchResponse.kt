/*
 * Holds the parsed search reply. Its helpers read the items in result to detect an empty page and
 * to collect one id and one app id per item for tracking.
 */
package cn.com.talletia.app.ztesearch.source.http.response

import cn.com.talletia.app.ztesearch.source.http.base.AppReturnData
import cn.com.talletia.app.ztesearch.source.http.base.Others

import com.google.gson.annotations.SerializedName

/**
 * Desc: 大zee发现搜索返回实体
 **/
class DiscoverSearchResponse : AppReturnData() {
    //服务端返回的结果字段名为 bo
    @SerializedName("bo")
    var result: DiscoverSearchResult? = null
    var others: Others? = null

    fun isEmpty(): Boolean{
        // Returns true only when items is present and empty. A null result or null items falls
        // through to false.
        result?.items?.apply {
            return isEmpty()
        }?:return false
        return false
    }

    fun getResultIds(): List<String> {
        val ids = mutableListOf<String>()
        result?.items?.forEach {
            // A null id becomes an empty string, so the list keeps one entry per item, in order.
            // An absent item list gives an empty list.
            ids.add(it.id?:"")
        }
        return ids
    }

    fun getSourcesIds(): List<String> {
        val sources = mutableListOf<String>()
        result?.items?.forEach {
            sources.add(it.appId?:"")
        }
        return sources
    }
}
