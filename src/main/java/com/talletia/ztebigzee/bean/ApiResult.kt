/*
 * Models a request's outcome as success, failure or empty; each variant carries a trackId and
 * whether it came from loading more.
 */
package com.talletia.ztebigzee.bean

sealed class ApiResult {
    class Success(
        var response: Any?,
        var trackId: String,
        var isLoadMore: Boolean,
        val hasNoMore: Boolean
    ) : ApiResult()

    class Failure(var msg: String, var trackId: String, var isLoadMore: Boolean) : ApiResult()

    class Empty(var trackId: String, var isLoadMore: Boolean) : ApiResult()
}
