/*
 * A static facade that reaches the account service and screens through ARouter paths. The
 * navigation helpers build a postcard for a fixed path, let the caller add extras, then navigate.
 * Every account query, logout and crypto call goes through getServer, which looks the service up
 * again on each call. The path constants tie these calls to their routed targets, and
 * ACCOUNT_SERVER is the path AccountServerImpl registers under.
 */
package cn.com.talletia.account

import android.content.Context
import androidx.lifecycle.LiveData
import cn.com.talletia.app.ztesso.LoginReason
import cn.com.talletia.framework.data.logger.ZLogger
import cn.com.talletia.framework.data.utils.TraceUtil
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.callback.NavigationCallback
import com.alibaba.android.arouter.launcher.ARouter

object AccountApiUtils {
    @JvmStatic
    fun navigate2Login(
        ctx: Context? = null,
        callback: NavigationCallback? = null,
        withParams: Postcard.() -> Unit = {}
    ) {
        ZLogger.d(GROUP, "navigate2Login: $ctx, ${TraceUtil.of(3)}")
        ZLogger.i("Router", "[startNavigation]: $ACCOUNT_UI_LOGIN, ${TraceUtil.of(3)}")
        val postcard = ARouter.getInstance().build(ACCOUNT_UI_LOGIN)
        // withParams runs on the built postcard before navigation, so extras or flags set there
        // reach the target; the default lambda adds nothing.
        withParams(postcard)
        postcard.navigation(ctx, callback)
    }

    @JvmStatic
    fun navigate2Home(
        ctx: Context? = null,
        callback: NavigationCallback? = null,
        withParams: Postcard.() -> Unit = {}
    ) {
        ZLogger.d(GROUP, "navigate2Home: $ctx, ${TraceUtil.of(3)}")
        ZLogger.i("Router", "[startNavigation]: $APP_MAIN_UI, ${TraceUtil.of(3)}")
        val postcard = ARouter.getInstance().build(APP_MAIN_UI)
        withParams(postcard)
        postcard.navigation(ctx, callback)
    }

    @JvmStatic
    fun isNavigateHomePath(path: String): Boolean {
        // This is an exact string match only, so "/main/home/" or a path in a different case
        // returns false.
        return APP_MAIN_UI == path
    }

    /**
     * With readCacheIfEmpty true, the server falls back to locally stored data when the in-memory
     * value is empty.
     */
    @JvmStatic
    fun getCurrUserNo(readCacheIfEmpty: Boolean = false): String? = getServer().getCurrentUserId(readCacheIfEmpty)

    @JvmStatic
    fun getCurrAccount(readCacheIfEmpty: Boolean = false): Account? = getServer().getCurrentAccount(readCacheIfEmpty)

    @JvmStatic
    fun getSSOToken(ctx: Context): String? = getServer().getSSOToken(ctx)

    @JvmStatic
    fun logout(ctx: Context, reason: LoginReason = LoginReason.NORMAL): LiveData<Boolean> {
        ZLogger.d(GROUP, "logout: $ctx, ${TraceUtil.of(3)}")

        return getServer().logout(ctx, reason)
    }

    /**
     * Returns the encrypted password as well.
     */
    @JvmStatic
    fun getPassword(): String? = getServer().getEncPassWord()

    @JvmStatic
    fun getEncPassword(): String? = getServer().getEncPassWord()

    fun encrypt(data: String?): String = getServer().encrypt(data)

    @JvmStatic
    fun decrypt(data: String?): String = getServer().decrypt(data)

    @JvmStatic
    fun getServer(): IAccountServer {
        // With no context, navigation() returns the provider instance for the path; a null result
        // makes the cast below throw instead of returning null.
        val service = ARouter.getInstance().build(ACCOUNT_SERVER).navigation()
        val name = if (service != null) service.javaClass.simpleName else "null"
        ZLogger.w("Router", "[getRouterService]: $ACCOUNT_SERVER = $name, ${TraceUtil.of(3)}")
        return service as IAccountServer
    }

    const val ACCOUNT_UI_LOGIN = "/account/accountLogin"

    const val ACCOUNT_LOGIN_INIT = "/account/accountInitial"
    const val ACCOUNT_SERVER = "/account/server"
    const val APP_MAIN_UI = "/main/home"

    internal const val RE_LOGIN_TIPS = "loginTips"
    internal const val TRANSIT_URLSCHEME_ZMAIL_DATAKEY = "uri"
    internal const val ACCOUNT_LOGIN_INIT_ACCOUNT = "Account"
    internal const val KICK_OUT_NOTIFY = "cn.com.talletia.kick.out.notify"
    internal const val ISLANUCHER = "isLanucher"
    private const val GROUP = "/account"
    private const val GROUP_MAIN = "/main"
}
