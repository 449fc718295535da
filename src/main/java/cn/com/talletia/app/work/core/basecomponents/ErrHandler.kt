/*
 * Contract for handling throwables, optionally toasting, and turning coded exceptions into message
 * text.
 */
package cn.com.talletia.app.work.core.basecomponents

import cn.com.talletia.framework.data.exception.CodedRuntimeException

interface ErrHandler {

    fun handle(e: Throwable)

    fun handle(err: Throwable, showToast: Boolean)

    fun getCodedErrMsg(e: CodedRuntimeException): String
}
