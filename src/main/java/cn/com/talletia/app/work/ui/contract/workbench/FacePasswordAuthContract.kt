/*
 * Pairs a presenter that checks a password or logs out with the view callbacks reporting each
 * result.
 */
package cn.com.talletia.app.work.ui.contract.workbench

import cn.com.talletia.framework.base.mvp.ContractPresenter
import cn.com.talletia.framework.base.mvp.ContractView

/**
 * 密码认证
 */
interface FacePasswordAuthContract {

    interface Presenter: ContractPresenter {
        /**
         * 密码认证
         */
        fun passwordAuth(password : String)

        /**
         * 退出登录
         */
        fun logout()
    }

    interface View: ContractView {
        /**
         * 密码认证成功
         */
        fun onPasswordAuthSuccess()
        /**
         * 密码认证失败
         */
        fun onPasswordAuthFailure(e : Throwable)

        /**
         * Logout reports only completion; there is no separate failure callback.
         */
        fun onLogoutDone()
    }
}
