package com.talletia.softda.share.bean

/**
 * Who shared a message, when and from which source.
 */
class ShareToMoaMsgParam {
    var share_id: String? = null
    var share_name: String? = null
    var share_nameEn: String? = null
    var share_time: String? = null
    var share_source: String? = null
    var share_sourceEn: String? = null
    var share_param: ShareToMoaMsgParamInfo? = null
}
