/*
 * Holds one page of search items, together with the server's total count and the paging position,
 * and can list the item ids.
 */
package cn.com.talletia.app.ztesearch.source.http.response

import cn.com.talletia.app.ztesearch.bean.bigzee.DiscoverContent

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Desc: 发现 实体
 **/
class DiscoverSearchResult: Serializable {

    /**
     * items : [ {} ]
     * total : 2   返回总条数
     * start : 0   起始位置
     * count : 20  当前页条数
     */

    var items: List<DiscoverContent>? = null
    @SerializedName("total")
    var totalRow = 0
    var start = 0
    var count = 0

    fun getContentIds(): List<String> {
        val ids = mutableListOf<String>()
        items?.apply {
            for (i in indices){
                // A null id is stored as an empty string, which keeps one entry per item. Null
                // items give an empty list.
                ids.add(get(i).id?:"")
            }
        }
        return ids
    }

}
