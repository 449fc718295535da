/*
 * Status block of a server reply, compared against CODE_SUCCESS and PERMISSION_OFFLINE.
 */
package com.talletia.ztetoutiao.source.http

data class Code(
    var code: String? = "",
    var msg: String? = "",
    var msgId: String? = ""
)
