package cn.com.talletia.app.ztesearch.source.http.request

import cn.com.talletia.app.ztesearch.source.http.base.RecFilters

/**
 *    Desc: 发现请求参数：大zee搜索
 */
class DiscoverRequestParams {

    /**
     * start : int, 起始位置，默认为0
     * count : int, 搜索数量
     * filters : 过滤条件，默认不过滤
     * keyword : string, 搜索的keyword
     * trackId: string, 唯一标识
     */
    var start:Int = 0
    var count:Int = 0
    /**
     * Null means no filtering; searchFromBigZee never sets it.
     */
    var filters:RecFilters? = null
    var keyword:String? = null
    var trackId:String? = null

}
