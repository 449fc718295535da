/*
 * Holds a token response: error code and message, access token, lifetime.
 */
package cn.com.talletia.wxapi.model

/**
 * 用来接收从微信服务器返回的Token
 */
class WXToken {
    var errcode: Int = 0
    var errmsg: String = ""
    var access_token: String = ""
    var expires_in: Long = 0
}
