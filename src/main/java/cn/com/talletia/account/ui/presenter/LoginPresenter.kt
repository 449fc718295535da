/*
 * Presenter for the login screen: it exposes a login-success signal derived from the shared
 * account status in AccountRepository, opens the signup and password-reset web pages, and routes
 * to the home screen carrying the current account. Account state lives in AccountRepository, and
 * the presenter's only field of its own is the router callback reused for every home navigation.
 */
package cn.com.talletia.account.ui.presenter

import android.app.Activity
import android.content.Context

import androidx.lifecycle.LiveData
import androidx.lifecycle.switchMap

import cn.com.talletia.account.repository.AccountRepository
import cn.com.talletia.account.utils.ScanUtil
import cn.com.talletia.framework.base.mvp.BasePresenter
import cn.com.talletia.framework.data.logger.ZLogger
import cn.com.talletia.framework.data.utils.TraceUtil

import com.alibaba.android.arouter.launcher.ARouter

class LoginPresenter(view: ILoginView) : BasePresenter<ILoginView>(view), ILoginPresenter {

    private val navigationCallback = LoginNavigationCallback()

    /**
     * switchMap swaps in a fresh LiveData from LoginSuccessMapper for every new account status, so
     * observers see true only after a Success status and false for Loading, Failed or any other
     * status.
     */
    val loginSuccess: LiveData<Boolean> = AccountRepository.accountStatus.switchMap { LoginSuccessMapper.apply(it) }


    override fun destroy() {
        super.destroy()
    }

    fun login(ctx: Context, username: String, password: String, isFaceModule :Boolean = false) {
        if (!username.isEmpty()) {
            if (password.isEmpty()) {
            } else {

            }
        }
    }

    fun register(activity: Context) {
        // Casts the context to Activity, so callers must pass an Activity or the cast throws
        // ClassCastException; forgetPwd below does the same.
        ScanUtil.openUrlByIE("http://portal.example:8888/uc/400000004/signup?client_id=CLIENT_ID_PLACEHOLDER&source=10034&redirect_uri=http%3A%2F%2Fapi.portal.example%3A8888%2Fkm-space-bff%2Fuser%2FloginByCode%3FsuccessRedirectUrl%3Dhttp%253A%252F%252Fportal.example%253A8888%252F&state=_login_&response_type=code&scope=openid%20profile&oauthFlag=true", activity as Activity)
    }

    fun forgetPwd(activity: Context) {
        ScanUtil.openUrlByIE("http://portal.example:8888/uc/400000004/forgetpasswordstepone?client_id=CLIENT_ID_PLACEHOLDER&source=10034&redirect_uri=http%3A%2F%2Fapi.portal.example%3A8888%2Fkm-space-bff%2Fuser%2FloginByCode%3FsuccessRedirectUrl%3Dhttp%253A%252F%252Fportal.example%253A8888%252F&state=_login_&response_type=code&scope=openid%20profile&oauthFlag=true", activity as Activity)
    }

    override fun dealLogin(username: String, password: String) {

    }


    override fun getFaceLoginPermission(userID: String) {
    }


    fun navigate2Home(ctx :Context) {
        ZLogger.i("Router", "[startNavigation]: /main/home, " + TraceUtil.of(3))
        ARouter.getInstance()
                .build("/main/home")
                .apply {
                    setTimeout(30)
                    // Reads the account at call time; if currentAccount holds no value yet, null
                    // is passed as the extra.
                    withParcelable("Account", AccountRepository.currentAccount.value)
                }
                .navigation(ctx, navigationCallback)
    }

}
