/*
 * Holds one page of recommended contents; the page's list is read from the JSON field data.
 */
package com.talletia.ztebigzee.source.http.response

import com.google.gson.annotations.SerializedName
import com.talletia.ztebigzee.bean.DiscoverContent

/** A page of recommended contents ([contentList]) out of [Page.total]. */
class DiscoverContentResponse {
    var code: Codes? = null
    var bo: Page? = null

    /**
     * False when code is absent, not only when its check fails.
     */
    val isSuccess: Boolean
        get() = code?.isSuccess() == true

    val contentList: List<DiscoverContent>?
        get() = bo?.contents

    class Page {
        var count: Int? = null
        var total: Int? = null
        @SerializedName("data")
        var contents: List<DiscoverContent>? = null
    }
}
