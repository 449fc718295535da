package cn.com.talletia.app.ztesearch.source.http.response

/** Reply of the prompts call: the hints shown in the search field. */
class PromptsResponse(var code: String? = null, var bo: List<String>? = null)
