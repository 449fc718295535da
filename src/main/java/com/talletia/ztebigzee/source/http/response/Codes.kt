/*
 * Holds a reply's code and messages; each check compares code with one fixed string, so a null
 * code fails all three.
 */
package com.talletia.ztebigzee.source.http.response

class Codes {

    var code: String? = null
    var msg: String? = null
    var msgId: String? = null

    //是否是请求成功了
    fun isSuccess(): Boolean {
        return "0000" == code
    }

    fun nonAuth(): Boolean {
        return "0004" == code
    }
    fun isLabelsEmpty() :Boolean{
        return "0005" == code
    }
}
