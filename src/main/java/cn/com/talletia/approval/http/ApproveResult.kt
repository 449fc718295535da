/*
 * Sorts an approval call's outcome into Success with its payload or one of three failure cases,
 * each implementing ErrorMsg for display text; Failure, for example, yields "[code]msg".
 */
package cn.com.talletia.approval.http

import cn.com.talletia.app.base.ui.BaseApp
import cn.com.talletia.approval.R

import java.net.ConnectException
import java.net.UnknownHostException

sealed class ApproveResult {

    interface ErrorMsg {
        fun errorDescribe() : String
    }

    data class Success(val responseBo: Any?) : ApproveResult()

    data class Failure(val code: String?, val msg: String?) : ApproveResult(), ErrorMsg {
        override fun errorDescribe() = "[$code]$msg"
    }

    data class Error(val e: Throwable?) : ApproveResult(), ErrorMsg {
        /**
         * Connect and unknown-host exceptions get the bad-network tip; others use their message,
         * falling back to the generic failure text when message or throwable is null.
         */
        override fun errorDescribe() = e?.let {
            when(e) {
                is ConnectException, is UnknownHostException -> BaseApp.instance.getString(R.string.tip_bad_network_connect)
                else -> e.message ?: BaseApp.instance.getString(R.string.approve_get_failure)
            }
        } ?: BaseApp.instance.getString(R.string.approve_get_failure)

    }

    data class HttpError(val error: Boolean = true): ApproveResult(), ErrorMsg {
        override fun errorDescribe() = BaseApp.instance.getString(R.string.approve_get_failure)
    }
}
