package cn.com.talletia.app.ztesearch.source.http.response

/** Reply of the hot words call. */
class HotKeywordsResponse(var code: String? = null, var bo: List<String>? = null)
