/*
 * Turns throwables into short toast messages built from app string resources. handle(e) logs at e
 * level and forwards with showToast true. handle(err, showToast) logs again at w level, wraps
 * timeout and connection failures in CodedRuntimeException, and sends coded errors to
 * handleCodedError and all others to handleUnexpectedError. Both branches build a short message
 * and a detail string and pass them to showError only when showToast is true.
 */
package cn.com.talletia.app.work.core.basecomponents.impl

import android.widget.Toast

import cn.com.talletia.app.base.ui.BaseApp
import cn.com.talletia.app.work.R
import cn.com.talletia.app.work.core.basecomponents.ErrHandler
import cn.com.talletia.app.work.core.basecomponents.Logger
import cn.com.talletia.framework.data.exception.CodedRuntimeException
import cn.com.talletia.framework.data.exception.InvalidServerResponseException
import cn.com.talletia.framework.data.exception.ServerInternalError
import cn.com.talletia.framework.data.exception.ServerRejectError
import cn.com.talletia.framework.data.exception.ServiceApiFailureError

import java.io.IOException
import java.io.PrintWriter
import java.io.StringWriter
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.util.concurrent.TimeoutException

/**
 * 应用级别的错误处理实现
 *
 */
class AppErrHandlerImpl(val logger: Logger) : ErrHandler {

    //region ErrHandler

    override fun handle(e: Throwable) {
        logger.e(TAG, "handle error", e)
        // One call through this overload therefore writes the throwable to the log twice, once per
        // level.
        handle(e, true)
    }

    companion object {
        private val TAG = "AppErrHandler"
    }

    override fun handle(err: Throwable, showToast: Boolean) {
        logger.w(TAG, "handle", err)
        // The checks below test the original err, so at most one wrapping applies; for example,
        // UnknownHostException becomes code 1200001 and later shows the bad-network tip.
        var error: Throwable = err
        // 1200005: 超时
        if (err is SocketTimeoutException || err is TimeoutException) {
            error = CodedRuntimeException(1200005, "timeout", err)
        }
        // 1200001: 网络不可用
        if (err is ConnectException || err is UnknownHostException) {
            error = CodedRuntimeException(1200001, "unavailable", err)
        }
        // A CodedRuntimeException passed in directly also lands here and keeps its own errCode.
        if (error is CodedRuntimeException) {
            handleCodedError(error, showToast)
        } else {
            handleUnexpectedError(error, showToast)
        }
    }

    /**
     * 处理非预期错误（系统错误）
     *
     */
    private fun handleUnexpectedError(e: Throwable, showToast: Boolean) {
        // For example, an IllegalStateException yields the unexpected-error text with
        // "IllegalStateException" filled in; detail falls back to "" when the message is null.
        var shortMsg = BaseApp.instance.getString(R.string.work_error_unexpected_error, e.javaClass.simpleName)
        var detail = e.message ?: ""
        if (showToast) showError(shortMsg, detail)
    }

    /**
     * 处理应用可识别（预期/已知）错误
     *
     */
    private fun handleCodedError(e: CodedRuntimeException, showToast: Boolean) {

        var shortMsg = getCodedErrMsg(e)
        val detail = "${e.javaClass.simpleName}:${e.message}"
        if (showToast)   showError(shortMsg, detail)
    }

    override fun getCodedErrMsg(e: CodedRuntimeException): String {
        return BaseApp.instance.run {
            when {
                // Subclass branches are tested before errCode, so a ServerRejectError whose
                // errCode is 1200005 still gets the reject text with its subErrCode; a plain coded
                // exception with any code other than 1200005 or 1200001 falls to the generic text
                // showing errCode.
                e is ServerInternalError -> getString(R.string.work_error_server_internal_error, e.subErrCode)
                e is ServerRejectError -> getString(R.string.work_error_server_err_reject, e.subErrCode)
                e is InvalidServerResponseException -> getString(R.string.work_error_server_err_invalid_response)
                e is ServiceApiFailureError -> getString(R.string.work_server_api_request_failure, e.subErrCode)
                e.errCode == 1200005 -> getString(R.string.work_error_tips_socket_timeout)
                e.errCode == 1200001 -> getString(R.string.work_error_tips_bad_network_connect)
                else -> getString(R.string.work_error_tips_something_wrong_with_errocode, e.errCode)
            }
        }
    }

    //endregion

    //region Util

    /**
     * 获取Trace信息
     *
     */
    private fun getTrace(e: Throwable): String {
        val writer: StringWriter = StringWriter()
        val printWriter: PrintWriter = PrintWriter(writer)
        e.printStackTrace(printWriter)
        val trace = writer.buffer.toString()
        printWriter.close()
        try {
            writer.close()
        } catch (es: IOException) {
            es.printStackTrace()
        }
        return trace
    }

    private fun showError(simpleMsg: String, detail: String) {
        // Only simpleMsg reaches the user, as a short toast shown on the application instance.
        Toast.makeText(BaseApp.instance, simpleMsg, Toast.LENGTH_SHORT).show()
    }

    //endregion
}
