package cn.com.talletia.message

import android.app.Application

import cn.com.talletia.app.base.ui.delegate.AppModule

import com.talletia.softda.MainService
import com.talletia.softda.login.interf.UcsLoginUiInterface
import com.talletia.softda.receiver.NetWorkConstant

/** The message module's share of the app's lifecycle: the app's sign-out signs the IM out (when it is signed in) and ends its session. */
class MessageAppLifecycle : AppModule() {

    override fun onLogout(base: Application) {
        if (NetWorkConstant.loginFlag == NetWorkConstant.HAS_LOGIN) UcsLoginUiInterface.logoutServer()
        MainService.exit(false)
    }
}
