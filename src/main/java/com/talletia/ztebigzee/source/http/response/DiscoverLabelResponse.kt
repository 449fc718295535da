package com.talletia.ztebigzee.source.http.response

/** The content labels, all or the user's own. */
class DiscoverLabelResponse {
    var code: Codes? = null
    var bo: List<String>? = null

    val isSuccess: Boolean
        get() = code?.isSuccess() == true
}
