/*
 * Holds a ticket response: error code and message, ticket, lifetime.
 */
package cn.com.talletia.wxapi.model

/**
 * 微信当前应用ticket
 */
class WXTicket {
    var errcode: Int = 0
    var errmsg: String = ""
    var ticket: String = ""
    var expires_in: Long = 0L
}
