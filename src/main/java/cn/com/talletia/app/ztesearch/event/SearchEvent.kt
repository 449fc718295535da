package cn.com.talletia.app.ztesearch.event

import cn.com.talletia.app.ztesearch.bean.FilterBucket

/**
 * Posted on the EventBus by a filter screen when the user confirmed a choice: [type] says which
 * filter (for example 8, the knowledge base's creators), [data] holds the chosen values.
 */
class SearchEvent {
    var type: Int = 0
    var data: List<FilterBucket>? = null
}
