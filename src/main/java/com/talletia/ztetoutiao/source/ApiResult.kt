/*
 * Models the outcome of a feed request as a closed set of cases. Each case carries the request's
 * trackId and whether it was a load-more page, so callers can branch exhaustively with when.
 */
package com.talletia.ztetoutiao.source

sealed class ApiResult {
    class Success(
        var response: Any?, var trackId: String, var isLoadMore: Boolean, val total: Long,
        start: Int, var fromCache: Boolean
    ) : ApiResult()

    class Empty(var trackId: String, var isLoadMore: Boolean) : ApiResult()
    class Failure(var msg: String, var trackId: String, var isLoadMore: Boolean) : ApiResult()
    class ServerError(
        var msg: String, var trackId: String, var isLoadMore: Boolean,
        var dataError: Boolean = false, var responseError: Boolean = false
    ) :
        ApiResult()

    class NoPermission(var msg: String, var trackId: String, var isLoadMore: Boolean) : ApiResult()
}
