package com.talletia.softda.share.bean

/**
 * Body of a share message: title, link and where it was shared from.
 */
class ShareToMoaMsgContent {
    var msg_type: Int = 0
    var title: String? = null
    var titleEn: String? = null
    var link: String? = null
    var forward: Int = 0
    var service_id: String? = null
    var src_param: ShareToMoaMsgParam? = null
}
