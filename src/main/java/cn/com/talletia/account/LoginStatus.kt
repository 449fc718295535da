/*
 * Closed set of login states, so a when over LoginStatus must cover all four subclasses. These are
 * plain classes without generated equals, so two states compare by identity; toString is written
 * out to show their fields in logs.
 */
package cn.com.talletia.account

import cn.com.talletia.app.ztesso.LoginReason

/**
 * 登录状态
 */
sealed class LoginStatus {
    /** 登录成功 */
    class Success(val account: Account?) : LoginStatus() {
        override fun toString() = "Success($account)"
    }

    /** 登录失败，[code] 为服务端返回码 */
    class Failed(val msg: String? = null, val code: String? = null) : LoginStatus() {
        override fun toString() = "Failed($code, $msg)"
    }

    /** 登录中 */
    class Loading : LoginStatus() {
        override fun toString() = "Loading"
    }

    /** 未登录 / 已登出 */
    class Cancel(val reason: LoginReason = LoginReason.NORMAL) : LoginStatus() {
        override fun toString() = "Cancel($reason)"
    }
}
