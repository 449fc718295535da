package com.talletia.ztebigzee.source.http.response

import com.talletia.ztebigzee.bean.DiscoverMenu

/** The discover menus (categories), all or the user's own. */
class DiscoverMenuResponse {
    var code: Codes? = null
    var bo: List<DiscoverMenu>? = null

    val isSuccess: Boolean
        get() = code?.isSuccess() == true

    val message: String?
        get() = code?.msg
}
