package cn.com.talletia.account

import android.content.Context
import androidx.lifecycle.LiveData
import cn.com.talletia.app.ztesso.LoginReason
import cn.com.talletia.app.ztesso.SSOCallback
import cn.com.talletia.framework.base.IBaseServiceInterface
import cn.com.talletia.framework.base.templates.BaseApplication

/**
 * 账户操作封装接口
 */
interface IAccountServer : IBaseServiceInterface {
    /**
     * check and initialize the sso especially at app initial
     */
    fun check(ctx: Context)

    /**
     * get user number
     * @return null if nobody login, otherwise the current user no.
     */
    fun getCurrentUserId(readCacheIfEmpty: Boolean = false): String?

    /**
     * get current account
     * @param readCacheIfEmpty read from local if the value is not exists
     * @return null if nobody login, otherwise the current user.
     */
    fun getCurrentAccount(readCacheIfEmpty: Boolean = false): Account?

    /**
     * 使用liveData方式，可被监听
     */
    fun liveCurrentAccount(): LiveData<Account>

    /**
     * 使用liveData方式，可被监听
     */
    fun liveAccountStatus(): LiveData<AccountStatus>

    /**
     * 登出接口
     * @param ctx 登出请求contex
     * @param reason 枚举，登出原因
     */
    fun logout(ctx: Context = BaseApplication.getInstance(), reason: LoginReason = LoginReason.NORMAL): LiveData<Boolean>

    /**
     * 判断是否为初次使用此应用
     */
    fun judgeFirstLogin(ctx: Context)

    /**
     * Two overloads; the second also passes an expired flag and an optional SSOCallback, which may
     * be null.
     */
    fun checkAndReLogin(ctx: Context)

    fun checkAndReLogin(ctx: Context, expired: Boolean, callback: SSOCallback?)

    /**
     * 获取上次保存的登录状态，不保证当前状态
     */
    fun getAccountStatus(): AccountStatus?

    /**
     * 获取Token（主动获取一次）
     */
    fun getSSOToken(ctx: Context): String?

    /**
     * 返回加密后的密码，可用于直接发到服务端（没有解密过程）
     */
    fun getEncPassWord(): String?

    fun encrypt(data: String?): String

    /**
     * Like encrypt, this accepts null input but must return a non-null String.
     */
    fun decrypt(data: String?): String

    fun login(ctx: Context, userNo: String, password: String)

    fun ssoRenewal(ctx: Context)
}
