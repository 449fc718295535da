package com.talletia.ztebigzee.source.http.response

import com.talletia.ztebigzee.bean.DiscoverType

/** The knowledge types the discover page offers. */
class DiscoverTypesResponse {
    var code: Codes? = null
    var bo: List<DiscoverType>? = null

    val isSuccess: Boolean
        get() = code?.isSuccess() == true
}
