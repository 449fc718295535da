/*
 * Callbacks the login screen implements so its presenter can report navigation to home,
 * password-change and login failure messages, face-login permission, server errors and
 * device-check failures.
 */
package cn.com.talletia.account.ui.presenter

import cn.com.talletia.framework.base.mvp.ContractView

interface ILoginView : ContractView {

    /**
     *  跳转到首页
     */
    fun navigateToHome()
    /**
     * 密码是否已修改
     */
    fun pasHasChange(errMsg: String?)

    /**
     * 设置登录失败提示
     */
    fun setLoginFailed(errMsg: String?)

    /***
     * 是否有刷脸登录的权限
     */
    fun hasFaceLoginPermission(userID: String?, hasPermission: Boolean)


    /**
     * 服务器连接错误提示
     */
    fun showHttpErrorToast()

    /**
     * 设备授权检查失败提示框
     */
    fun showDeviceCheckErrorDialog(msg: String?)


}
