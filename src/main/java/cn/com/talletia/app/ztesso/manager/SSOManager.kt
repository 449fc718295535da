/*
 * Implements SSOInterface as an ARouter service and publishes each login state into one companion
 * MutableLiveData, which all instances share and liveSsoLogin returns. A success from login,
 * renewal or check goes through publishSignIn. A server rejection during renewal or check logs the
 * user out with UNEXPECTED, while network errors and exceptions there are only logged. Logout
 * clears the stores, drops push and publishes Idle with its reason.
 */
package cn.com.talletia.app.ztesso.manager

import android.content.Context
import android.os.Looper

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import cn.com.talletia.account.repository.AccountRepository
import cn.com.talletia.android.pushclient.PushManager
import cn.com.talletia.android.securityauth.manager.SSOAuthDataFileManager
import cn.com.talletia.android.securityauth.model.SSOAuthResultData
import cn.com.talletia.app.ztesso.LoginReason
import cn.com.talletia.app.ztesso.SSOApiUtils
import cn.com.talletia.app.ztesso.SSOCallback
import cn.com.talletia.app.ztesso.SSOInterface
import cn.com.talletia.app.ztesso.SSOResult
import cn.com.talletia.app.ztesso.SSOUserInfoModel
import cn.com.talletia.app.ztesso.crypto.SSOEncryption
import cn.com.talletia.app.ztesso.http.SSOServerManager
import cn.com.talletia.app.ztesso.util.SSOLogger
import cn.com.talletia.router.security.SecurityInterface

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter

/**
 * SSO 服务实现：登录、登出、续期、校验，结果经 [liveSsoLogin] 发出
 */
@Route(path = SSOApiUtils.APP_SSO_SERVICE)
class SSOManager : SSOInterface {

    companion object {
        private const val TAG = "SSOManager"

        /** 登录状态，进程内唯一 */
        private val ssoResult = MutableLiveData<SSOResult>()

        /**
         * 本地保存的密码为加密形式，先尝试解密，不能解密的视为明文
         */
        fun checkToDecrypt(password: String): String {
            // An exception is logged and, like an empty decryption result, makes the method return
            // its input unchanged.
            val plain = try {
                decryptPassword(password)
            } catch (e: Exception) {
                SSOLogger.w(TAG, "checkToDecrypt: ${e.message}")
                ""
            }
            return if (plain.isEmpty()) password else plain
        }

        private fun decryptPassword(data: String?): String {
            // Null or empty input returns an empty string without calling the security service.
            // Exceptions from that service propagate out of decrypt() but are caught in
            // checkToDecrypt.
            if (data.isNullOrEmpty()) return ""
            val service = ARouter.getInstance().build("/cn_com_talletia_app_security/SecurityService").navigation()
            return (service as SecurityInterface).decrypt(data, "", "")
        }

        private fun publish(result: SSOResult) {
            // On the main thread the state is set at once, so the checks in ssoCheck see it. Other
            // threads must use postValue, which delivers the state later on the main thread.
            if (Looper.myLooper() == Looper.getMainLooper()) ssoResult.value = result else ssoResult.postValue(result)
        }
    }

    override fun ssoLogin(ctx: Context, loginUserName: String, password: String) {
        SSOLogger.i(TAG, "ssoLogin: $loginUserName")
        publish(SSOResult.Loading())
        SSOServerManager.ssoLogin(ctx, loginUserName, password, object : SSOCallback {
            override fun success(token: String?, userNo: String) {
                // The password is decrypted if possible and then encrypted, so it is stored
                // encrypted once whether the caller passed it plain or already encrypted.
                SSODataSource.saveLoginInfo(userNo, encrypt(checkToDecrypt(password)))
                publishSignIn(ctx, token, userNo)
            }

            override fun failure(code: String?, msg: String?) {
                publish(SSOResult.Failure(code, msg))
            }

            override fun httpError() {
                publish(SSOResult.HttpError())
            }

            override fun error(e: Throwable) {
                publish(SSOResult.Error(e))
            }
        })
    }

    /**
     * 登录成功：用户与 token 另存入 [SSOAuthDataFileManager] 的文件（推送、应用中心由此读取），为该用户注册推送（重启推送服务），再发出结果
     */
    private fun publishSignIn(ctx: Context, token: String?, userNo: String) {
        // Written first, so the file already holds the new user and token when push is registered
        // and Success is published.
        SSOAuthDataFileManager(ctx).saveAuthDataToFile(SSOAuthResultData().apply {
            userId = userNo
            this.token = token
        })
        PushManager.getInstance(ctx).register(userNo)
        publish(SSOResult.Success(SSODataSource.getSSOUserInfo(ctx)))
    }

    override fun ssoLogout(ctx: Context, reason: LoginReason): LiveData<Boolean> {
        SSOLogger.w(TAG, "ssoLogout: $reason")
        val cleared = SSODataSource.clearAccount(ctx)
        // The user id is read from the auth file before the file is cleared; push can be
        // unregistered only for that id.
        SSOAuthDataFileManager(ctx).readAuthDataFromFile()?.let { PushManager.getInstance(ctx).unregister(it.userId) }
        SSOAuthDataFileManager(ctx).clearAuthData()
        PushManager.getInstance(ctx).stopPushService()
        publish(SSOResult.Idle(reason))
        // Holds whether the account data was cleared; this LiveData is never updated later.
        return MutableLiveData(cleared)
    }

    override fun ssoRenewal(ctx: Context) {
        val userNo = SSODataSource.readLoginAccName()
        // Without a saved account name there is nothing to renew, and no state is published.
        if (userNo.isEmpty()) return
        SSOServerManager.ssoRenewal(ctx, userNo, SSODataSource.getSSOEToken(ctx), object : SSOCallback {
            override fun success(token: String?, userNo: String) {
                publishSignIn(ctx, token, userNo)
            }

            override fun failure(code: String?, msg: String?) {
                AccountRepository.loginOut(ctx, LoginReason.UNEXPECTED)
            }

            override fun httpError() {
                SSOLogger.w(TAG, "ssoRenewal: no network")
            }

            override fun error(e: Throwable) {
                SSOLogger.w(TAG, "ssoRenewal error: ${e.message}")
            }
        })
    }

    /**
     * 缓存有效时恢复登录态；过期则向服务端校验 token（失败时用保存的密码重新登录）；无登录数据时为未登录
     */
    override fun ssoCheck(ctx: Context) {
        // A null cache result counts as not valid. Success is published only when the state is not
        // already Success, so observers are not notified twice.
        if (SSODataSource.cacheExistAndNotExpired(ctx) == true) {
            if (ssoResult.value !is SSOResult.Success) publish(SSOResult.Success(SSODataSource.getSSOUserInfo(ctx)))
            return
        }
        val userNo = SSODataSource.readLoginAccName()
        val token = SSODataSource.getSSOToken(ctx)
        if (userNo.isEmpty() || token.isNullOrEmpty()) {
            if (ssoResult.value !is SSOResult.Idle) publish(SSOResult.Idle(LoginReason.NORMAL))
            return
        }
        SSOServerManager.ssoCheck(ctx, userNo, token, SSODataSource.getSSOEToken(ctx), object : SSOCallback {
            override fun success(token: String?, userNo: String) {
                publishSignIn(ctx, token, userNo)
            }

            // A server rejection of the stored token logs the user out with UNEXPECTED; no
            // password login is tried here.
            override fun failure(code: String?, msg: String?) {
                AccountRepository.loginOut(ctx, LoginReason.UNEXPECTED)
            }

            override fun httpError() {
                SSOLogger.w(TAG, "ssoCheck: no network")
            }

            override fun error(e: Throwable) {
                SSOLogger.w(TAG, "ssoCheck error: ${e.message}")
            }
        })
    }

    /**
     * Always a new LiveData holding the token, or an empty string when no token is stored.
     */
    override fun getSSOToken(ctx: Context): LiveData<String>? = MutableLiveData(SSODataSource.getSSOToken(ctx) ?: "")

    override fun getSSOUserInfo(ctx: Context): LiveData<SSOUserInfoModel>? =
        SSODataSource.getSSOUserInfo(ctx)?.let { MutableLiveData(it) }

    override fun encrypt(data: String?): String = SSOEncryption.encryptPassword(data)

    override fun decrypt(data: String?): String = decryptPassword(data)

    override fun checkAndReLogin(ctx: Context) {
        // Counts as expired unless the cache check returns exactly true. With no callback, an
        // expired session leads to logout.
        checkAndReLogin(ctx, SSODataSource.cacheExistAndNotExpired(ctx) != true, null)
    }

    /**
     * 已过期时：有回调则交给回调，否则经 AccountRepository 登出（原因 UNEXPECTED，登录页提示）以回到登录页
     */
    override fun checkAndReLogin(ctx: Context, expired: Boolean, callback: SSOCallback?) {
        if (!expired) {
            // When the session has not expired, the callback, if there is one, gets the stored
            // token and account name; otherwise nothing happens.
            callback?.success(SSODataSource.getSSOToken(ctx), SSODataSource.readLoginAccName())
            return
        }
        SSOLogger.w(TAG, "checkAndReLogin: expired")
        if (callback != null) callback.failure(null, null) else AccountRepository.loginOut(ctx, LoginReason.UNEXPECTED)
    }

    override fun judgeFirstLogin(ctx: Context) {
        SSODataSource.judgeFirstLogin(ctx)
    }

    override fun getEncPassword(): String? = SSODataSource.getPassword()

    override fun liveSsoLogin(): LiveData<SSOResult> = ssoResult

    override fun init(context: Context?) {
    }

    override fun onDestroy() {
    }
}
