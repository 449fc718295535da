/*
 * Constants for a remote token and ticket API: endpoint paths, base address, hash algorithm name
 * and character pool.
 */
package cn.com.talletia.wxapi.constants

object WXConstants {
    const val WX_TOKEN = "cgi-bin/token"
    const val WX_TICKET = "cgi-bin/ticket/getticket"
    const val BASIC_CHARACTER = "abcdefghijklmnopqrstuvwxyz0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ"
    const val ALGORITHM_1 = "SHA1"
    const val BASE_URL = "https://api.weixin.qq.com/"
    const val INVOICE = "INVOICE"
}
