package cn.com.talletia.app.ztesso

import android.content.Context
import androidx.lifecycle.LiveData
import cn.com.talletia.framework.base.IBaseServiceInterface

/***
 *@功能：SSO接口
 **/
interface SSOInterface: IBaseServiceInterface {

    /**
     * 单点登录 携带原应用组件传递的用户名和密码
     */
    fun ssoLogin(ctx: Context, loginUserName:String, password:String)

    /**
     * SSO 登出
     */
    fun ssoLogout(ctx: Context, reason: LoginReason = LoginReason.NORMAL): LiveData<Boolean>


    /**
     * SSO 更新
     */
    fun ssoRenewal(ctx: Context)


    /**
     * SSO检查, 如果SSO过期, 则重新登录
     */
    fun ssoCheck(ctx: Context)

    /**
     * [ctx] Application or Activity context.
     * 获取SSO中的token
     */
    fun getSSOToken(ctx: Context): LiveData<String>?

    /**
     * [ctx] Application or Activity context.
     * 获取SSO中的用户信息
     */
    fun getSSOUserInfo(ctx: Context): LiveData<SSOUserInfoModel>?


    /**加密*/
    fun encrypt(data: String?): String

    /**解密*/
    fun decrypt(data: String?): String

    /**
     * [ctx] 页面上下文
     * 获取sso登录状态，若过期则提示需要重新登录
     */
    fun checkAndReLogin(ctx: Context)

    /**
     * [ctx] 页面上下文
     * [expired] 是否已过期
     * [callback] 需要登录回调
     *获取sso登录状态
     */
    fun checkAndReLogin(ctx: Context, expired: Boolean, callback:SSOCallback?)

    /**
     * 判断是否首次登录
     */
    fun judgeFirstLogin(ctx: Context)

    /**
     * 获取加密的密码
     */
    fun getEncPassword():String?

    /**
     * 使用sso登录结果
     * */
    fun liveSsoLogin():LiveData<SSOResult>


}
