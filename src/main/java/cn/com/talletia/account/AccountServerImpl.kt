/*
 * A routed implementation of IAccountServer that forwards each call to the AccountRepository
 * singleton, adding call-stack logging on check, logout and judgeFirstLogin. The user id and
 * account getters read the repository's LiveData values first. They only go to local storage when
 * the caller asks for it. The live getters hand out the repository's own LiveData objects.
 */
package cn.com.talletia.account

import android.content.Context
import androidx.lifecycle.LiveData
import cn.com.talletia.account.repository.AccountRepository
import cn.com.talletia.app.ztesso.LoginReason
import cn.com.talletia.app.ztesso.SSOCallback
import cn.com.talletia.framework.data.utils.TraceUtil
import com.alibaba.android.arouter.facade.annotation.Route

/**
 * 账号相关Server，供其他插件使用
 */
@Route(path = AccountApiUtils.ACCOUNT_SERVER)
class AccountServerImpl : IAccountServer {

    override fun check(ctx: Context) {
        AccountLogger.i("AccountServerImpl", "check Stack:${TraceUtil.of(5)}")
        AccountRepository.check(ctx)
    }

    override fun getCurrentUserId(readCacheIfEmpty: Boolean): String? {
        // Example: a value of "" with readCacheIfEmpty true reads the locally stored id; with
        // false, the empty string itself is returned.
        var value = AccountRepository.currentUserId.value
        if (readCacheIfEmpty && value.isNullOrEmpty()) {
            value = AccountRepository.getUserIdFormLocal()
        }
        AccountLogger.i("AccountServerImpl", "getCurrentUserId:${value}, readCacheIfEmpty: $readCacheIfEmpty")
        return value
    }

    override fun getCurrentAccount(readCacheIfEmpty: Boolean): Account? {
        // Unlike the id getter, only a null account triggers the local read; with readCacheIfEmpty
        // false, a null value is returned as null.
        val value = AccountRepository.currentAccount.value ?: if(readCacheIfEmpty){
            AccountRepository.getCurAccoutFormLocal()
        }else{
            null
        }
        AccountLogger.i("AccountServerImpl", "getCurrentAccount:${value}, readCacheIfEmpty: $readCacheIfEmpty")
        return value
    }

    /**
     * This returns the repository's LiveData itself, so observers see every later update made
     * there.
     */
    override fun liveCurrentAccount(): LiveData<Account> = AccountRepository.currentAccount

    override fun liveAccountStatus(): LiveData<AccountStatus> = AccountRepository.accountStatus

    override fun logout(ctx: Context, reason: LoginReason): LiveData<Boolean> {
        AccountLogger.i("AccountServerImpl", "logout Stack: ${TraceUtil.of()}")
        return AccountRepository.loginOut(ctx, reason)
    }

    override fun judgeFirstLogin(ctx: Context) {
        AccountLogger.i("AccountServerImpl","judgeFirstLogin Stack: ${TraceUtil.of()}")
        AccountRepository.judgeFirstLogin(ctx)
    }

    override fun checkAndReLogin(ctx: Context) = AccountRepository.checkAndReLogin(ctx)

    override fun checkAndReLogin(ctx: Context, expired: Boolean, callback: SSOCallback?) {
        AccountRepository.checkAndReLogin(ctx, expired, callback)
    }

    /**
     * This returns the repository's current status once; later changes are not delivered.
     */
    override fun getAccountStatus(): AccountStatus? {
        return AccountRepository.getAccountStatusNotLiveData()
    }

    override fun getSSOToken(ctx: Context): String? = AccountRepository.getSSOToken(ctx)

    override fun getEncPassWord(): String? = AccountRepository.getEncPassword()

    override fun encrypt(data: String?): String = AccountRepository.encrypt(data)

    override fun decrypt(data: String?) = AccountRepository.decrypt(data)

    override fun login(ctx: Context, userNo: String, password: String) {
        AccountRepository.login(ctx,userNo,password)
    }

    override fun ssoRenewal(ctx: Context) {
        AccountRepository.ssoRenewal(ctx)
    }

    /**
     * This class holds no fields, so there is nothing to set up or release.
     */
    override fun init(context: Context?) {
    }

    override fun onDestroy() {
    }
}
