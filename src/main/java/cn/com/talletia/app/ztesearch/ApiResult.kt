package cn.com.talletia.app.ztesearch

/**
 * Outcome of one search request, posted to the screens through LiveData. Every variant carries the
 * request's trackId (so the error view can drop it from the pending requests) and whether it was a
 * load-more page. The secondary constructors take the argument names some callers use for the same
 * fields.
 */
sealed class ApiResult {

    /**
     * [response] holds the rows (or the combined result object), [hasNoMore] is true once the last
     * page has arrived.
     */
    class Success(
        val response: Any?,
        val trackId: String = "",
        val isLoadMore: Boolean = false,
        val hasNoMore: Boolean = false
    ) : ApiResult() {
        constructor(response: Any?, trackId: String, isSuccess: Boolean?, end: Boolean?) :
                this(response, trackId, isSuccess == true, end == true)

        constructor(data: Any?, trackId: String, nextPageEnable: Boolean?, noMoreLiveData: Boolean?, unused: Unit? = null) :
                this(data, trackId, nextPageEnable == true, noMoreLiveData == true)

        constructor(response: Any?, track: String, isMore: Boolean?, nextStart: Boolean?, unused: Int? = null) :
                this(response, track, isMore == true, nextStart == true)

        constructor(response: Any?, result: String, isCanLoadMore: Boolean?, isCanRefresh: Boolean?, unused: Long? = null) :
                this(response, result, isCanLoadMore == true, isCanRefresh == true)
    }

    class Empty(val trackId: String = "", val isLoadMore: Boolean = false) : ApiResult() {
        constructor(track: String, isMore: Boolean?) : this(track, isMore == true)
        constructor(trackId: String, nextPageEnable: Boolean?, unused: Unit? = null) : this(trackId, nextPageEnable == true)
    }

    class Failure(val msg: String, val trackId: String = "", val isLoadMore: Boolean = false) : ApiResult() {
        constructor(msg: String, trackId: String, isCanLoadMore: Boolean?) : this(msg, trackId, isCanLoadMore == true)
        constructor(msg: String, trackId: String, nextPageEnable: Boolean?, unused: Unit? = null) : this(msg, trackId, nextPageEnable == true)
        constructor(message: String, track: String, isMore: Boolean?, unused: Int? = null) : this(message, track, isMore == true)
    }
}
