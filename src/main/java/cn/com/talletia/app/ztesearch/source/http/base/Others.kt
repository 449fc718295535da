package cn.com.talletia.app.ztesearch.source.http.base

/** Extra data of a recommendation reply: the track id the service gave this search. */
class Others(var trackId: String? = null)
