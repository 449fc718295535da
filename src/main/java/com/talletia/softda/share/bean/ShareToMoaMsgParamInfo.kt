package com.talletia.softda.share.bean

/**
 * The shared content's place in a space (empty for a link).
 */
class ShareToMoaMsgParamInfo {
    var content_id: String? = null
    var space_id: String? = null
    var current_version: String? = null
}
