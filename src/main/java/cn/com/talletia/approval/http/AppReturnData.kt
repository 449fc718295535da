/*
 * Wraps a nullable ResponseCode; isSuccess needs code "0000", and a missing code reads as empty
 * text.
 */
package cn.com.talletia.approval.http

import cn.com.talletia.approval.entity.ResponseCode

open class AppReturnData {
    var code: ResponseCode? = null

    fun isSuccess() = "0000" == getResultCode()

    fun getResultCode(): String? = if (code == null) "" else code?.code

    fun getMessage(): String? = if (code == null) "" else code?.msg
}
