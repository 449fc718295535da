package com.talletia.softda.share.bean

/**
 * A share message sent to a chat as JSON (message type 20): target, sender and body.
 */
class ShareToMoaMsg {
    var version: Int = 0
    var forward: Int = 0
    var msg_type: String? = null
    var target_type: String? = null
    var target_id: String? = null
    var session_id: String? = null
    var from_id: String? = null
    var msg_body: ShareToMoaMsgContent? = null
}
