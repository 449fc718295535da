package cn.com.talletia.app.ztesearch.bean

/** The page filter screen's state: the keyword, the chosen spaces and time range. */
class ContentsFilters {
    var keyword: String? = ""
    var sources: List<FilterBucket>? = null
    var sourceSelect: List<FilterBucket>? = null
    var time: String? = ""
}
