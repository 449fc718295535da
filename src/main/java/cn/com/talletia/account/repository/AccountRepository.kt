/*
 * Holds the single signed-in account for the app. It turns the SSO service's login stream into
 * AccountStatus values, mirrors the account into currentUserId and currentAccount, and keeps an
 * AccountEntity row cached in Realm. Login, logout, token, renewal and crypto calls are passed
 * straight to the lazily created SSO service. This object clears the Realm rows on an Idle result
 * and before saving a new successful account. Success and Cancel statuses are also broadcast to
 * other modules as AccountEvent on LiveEventBus.
 */
package cn.com.talletia.account.repository

import android.app.Activity
import android.content.Context

import androidx.arch.core.util.Function
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import cn.com.talletia.account.Account
import cn.com.talletia.account.AccountEvent
import cn.com.talletia.account.AccountLogger
import cn.com.talletia.account.AccountStatus
import cn.com.talletia.account.LoginStatus
import cn.com.talletia.account.datasource.AccountDataLocalSource
import cn.com.talletia.account.db.AccountEntity
import cn.com.talletia.account.ext.toAccount
import cn.com.talletia.account.ext.toAccountEntity
import cn.com.talletia.android.util.MmkvUtils
import cn.com.talletia.app.ztesso.LoginReason
import cn.com.talletia.app.ztesso.SSOCallback
import cn.com.talletia.app.ztesso.SSOInterface
import cn.com.talletia.app.ztesso.SSOResult
import cn.com.talletia.framework.base.mvvm.repository.BaseRemoteRepository
import cn.com.talletia.framework.data.extension.switchMapAndSyncCache
import cn.com.talletia.framework.data.logger.ZLogger
import cn.com.talletia.framework.data.utils.TraceUtil
import cn.com.talletia.router.security.DeviceCheckResult
import cn.com.talletia.router.security.SecurityInterface

import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.callback.NavigationCallback
import com.alibaba.android.arouter.launcher.ARouter
import com.jeremyliao.liveeventbus.LiveEventBus
import com.vicpin.krealmextensions.deleteAll
import com.vicpin.krealmextensions.queryFirst
import com.vicpin.krealmextensions.save

/**
 * 帐号信息存储仓库
 * */
object AccountRepository : BaseRemoteRepository<AccountDataLocalSource>(AccountDataLocalSource()) {
    const val TAG = "AccountRepo"
    /**
     * Starts as an empty string, is set to the SSO UID on Success and reset to empty on Idle;
     * getSSOToken treats empty as logged out.
     */
    val currentUserId = MutableLiveData<String>("")
    /**
     * Set to the mapped Account on Success and to null on Idle; navigate2Home passes whatever it
     * holds to the home screen.
     */
    val currentAccount = MutableLiveData<Account>()
    /**
     * Built on first use; the accountStatus initializer reads it, so the service is created as
     * soon as this object is first loaded.
     */
    private val ssoService: SSOInterface by lazy { createSsoService() }

    /**
     * 账号状态LiveData
     */
    val accountStatus: LiveData<AccountStatus> = ssoService.liveSsoLogin().switchMapAndSyncCache(
        Function<SSOResult, AccountStatus> { accountStatusBySSOResult(it) },
        cacheNotification = {
            if(it.status is LoginStatus.Success) {
                val account = it.status.account
                // A Success whose account is null leaves the cache untouched; otherwise old rows
                // are deleted before the new one is saved, so queryFirst below returns this
                // account.
                if (account != null) {
                    // 通知本地处理帐号缓存
                    AccountEntity().deleteAll()
                    account.toAccountEntity().save()
                    AccountLogger.d(TAG, "[Start] accountStatus: update local ${it.status} completed")
                }
            }
        }
    )

    /**
     * 获取本地账号信息对象
     *
     * @return 本地无账号时返回null
     */
    fun getCurAccoutFormLocal(): Account? {
        // Reads the first stored row and copies it field by field, in the same order as
        // AccountEntity.toAccount.
        return AccountEntity().queryFirst()?.run {
            Account(userId, userName,nameEn,nameZn,departmentZh,departmentEn)
        }
    }

    /**
     * 获取本地存储的当前账号名
     */
    fun getUserName(): String {
        // Returns the userId field, which the mappers fill with the SSO UID; empty when no row is
        // stored.
        return AccountEntity().queryFirst()?.userId ?: ""
    }

    /**
     * 获取非livedata的账号状态
     */
    fun getAccountStatusNotLiveData() : AccountStatus? {
        // Null until accountStatus has received a value.
        return accountStatus.value
    }

    /**
     * Maps one SSO result to an AccountStatus and also updates the in-memory user fields; since it
     * sets MutableLiveData.value, it has to run on the main thread.
     */
    private fun accountStatusBySSOResult(result: SSOResult): AccountStatus {
        return when (result) {
            is SSOResult.Success -> {
                AccountLogger.i(TAG, "login result=${result.userInfo}")
                // A Success without user info is reported as a plain Failed status and leaves
                // currentUserId and currentAccount as they were.
                val loginStatus = if(null != result.userInfo) {
                    val account = result.userInfo.toAccount()
                    currentUserId.value = result.userInfo.UID
                    currentAccount.value = account
                    LoginStatus.Success(account)
                }
                else
                    LoginStatus.Failed()
                AccountStatus(loginStatus)
            }

            is SSOResult.Loading -> {
                AccountLogger.i(TAG, "login result Loading")
                val loadingStatus = LoginStatus.Loading()
                AccountStatus(loadingStatus)
            }
            is SSOResult.Failure -> {
                AccountLogger.i(TAG, "login result Failure=${result.code}, ${result.msg}")
                val failedStatus = LoginStatus.Failed(result.msg, result.code)
                AccountStatus(failedStatus)
            }
            is SSOResult.HttpError -> {
                AccountLogger.i(TAG, "login result HttpError")
                val failedStatus = LoginStatus.Failed("HttpError")
                AccountStatus(failedStatus)
            }
            is SSOResult.Error -> {
                AccountLogger.i(TAG, "login result Error=${result.th?.message}")
                // A throwable that is null or has no message yields an empty failure message.
                val errorStatus = LoginStatus.Failed(result.th?.message ?: "")
                AccountStatus(errorStatus)
            }
            is SSOResult.Idle -> {
                AccountLogger.w(TAG, "login Idle=${result.reason}")
                // Idle means signed out: the in-memory fields and the Realm cache are cleared
                // here, and the reason is carried into the Cancel status.
                currentUserId.value = ""
                currentAccount.value = null
                // 通知本地处理帐号缓存
                AccountEntity().deleteAll()
                val idleStatus = LoginStatus.Cancel(result.reason)
                AccountStatus(idleStatus)
            }

            else -> {
                // Any other result type is reported as a normal logout, but without clearing the
                // in-memory fields or the Realm cache.
                AccountStatus(LoginStatus.Cancel(LoginReason.NORMAL))
            }
        }.also {
            // 登录成功、登出时通知各模块
            if (it.status is LoginStatus.Success || it.status is LoginStatus.Cancel) {
                // Loading and Failed statuses are not broadcast; only Success and Cancel reach
                // other modules.
                LiveEventBus.get(AccountEvent::class.java).post(AccountEvent(it))
            }
        }
    }

    /**
     * 登录
     */
    fun login(
        ctx: Context,
        loginUserName: String,
        password: String
    ) {
        AccountLogger.d("LoginViewModel", " login: $loginUserName: ${TraceUtil.of(3)}")
        ssoService.ssoLogin(ctx, loginUserName, password)
    }

    /**
     * 退出登录
     */
    fun loginOut(ctx: Context, reason: LoginReason = LoginReason.NORMAL): LiveData<Boolean> {
        AccountLogger.i("LoginViewModel", "[Login pipeline] loginOut: ${TraceUtil.of()}")
        // Persists the reason's ordinal rather than its name, so reordering LoginReason constants
        // changes how stored values read back.
        MmkvUtils.put("cn.com.talletia.kick.out.notify",reason.ordinal,"loginTips")
        MmkvUtils.put("isLanucher",false)
        AccountLogger.w(TAG, "loginOut(${accountStatus.value})")
        // The Boolean result comes from the SSO service; this method does not clear the caches
        // itself, that happens when an Idle result arrives.
        return ssoService.ssoLogout(ctx, reason)
    }

    /**
     * 判断第一次登录
     */
    fun judgeFirstLogin(ctx: Context) {
        ssoService.judgeFirstLogin(ctx)
    }

    /**
     * sso check
     */
    fun check(ctx: Context) {
        ssoService.ssoCheck(ctx)
    }

    /**
     * 获取Token
     */
    fun getSSOToken(ctx: Context): String? {
        // Without a current user this returns an empty string instead of null, so callers get null
        // only when the service returns no token.
        if(currentUserId.value.isNullOrEmpty()) {
            AccountLogger.w(TAG, "getSSOToken(currentUserId.value.isNullOrEmpty()), ${TraceUtil.of(3)}")
            return ""
        }
        return ssoService.getSSOToken(ctx)?.value
    }

    /**
     * 检查登录态
     */
    fun checkAndReLogin(ctx: Context) {
        ssoService.checkAndReLogin(ctx)
    }

    /**
     * 检查登录态
     */
    fun checkAndReLogin(ctx: Context, expired: Boolean, callback: SSOCallback?) {
        ssoService.checkAndReLogin(ctx, expired, callback)
    }

    /**
     * sso续期
     */
    fun ssoRenewal(ctx: Context) {
        ssoService.ssoRenewal(ctx)
    }

    /**
     * ARouter导航到首页
     */
    fun navigate2Home(
        ctx: Context,
        navigationCallback: NavigationCallback,
        withParams: Postcard.() -> Unit = {}
    ) {
        AccountLogger.i("navigate2Home: $ctx, ${TraceUtil.of()}")
        // Login time is recorded only when the security service resolved; otherwise the call is
        // skipped.
        securityService?.saveLoginTime(ctx)
        ZLogger.i("Router", "[startNavigation]: /main/home, ${TraceUtil.of(3)}")
        val postcard = ARouter.getInstance().build("/main/home")
        withParams.invoke(postcard)
        // ARouter measures this interceptor timeout in seconds.
        postcard.timeout = 30
        // currentAccount may be null here, before login or after Idle, in which case a null
        // Account extra is put.
        postcard.withParcelable("Account", currentAccount.value)
        postcard.navigation(ctx, navigationCallback)
    }

    /**
     * 本地保存的（加密后的）登录密码，无则为空串
     */
    fun getPassWord(): String = getEncPassword() ?: ""

    /**
     * 获取登录加密算法加密后的密码
     */
    fun getEncPassword(): String? {
        return ssoService.getEncPassword()
    }

    /**
     * 获取本地用户ID
     */
    fun getUserIdFormLocal(): String? {
        // Returns an empty string, not null, when no row is stored.
        return AccountEntity().queryFirst()?.userId ?: ""
    }

    /**
     * 设备校验
     */
    fun checkDevice(ac: Activity): LiveData<DeviceCheckResult> {
        // When the security service is missing, returns a new empty MutableLiveData that this code
        // never sets.
        return securityService?.checkDevice(ac) ?: MutableLiveData<DeviceCheckResult>()
    }

    /**
     * 加密
     */
    fun encrypt(data: String?): String {
        return ssoService.encrypt(data)
    }

    /**
     * 解密
     */
    fun decrypt(data: String?): String {
        return ssoService.decrypt(data)
    }

    /**
     * Resolved once through ARouter by path; if nothing is registered or the object is not a
     * SecurityInterface it stays null, and both callers then skip it.
     */
    private val securityService: SecurityInterface? by lazy {
        val service = ARouter.getInstance().build("/cn_com_talletia_app_security/SecurityService").navigation()
        ZLogger.w("Router", "[getRouterService]: /cn_com_talletia_app_security/SecurityService = ${service?.javaClass?.simpleName ?: "null"}, ${TraceUtil.of(3)}")
        service as? SecurityInterface
    }
}
