package com.talletia.softda.moa

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import cn.com.talletia.account.AccountApiUtils
import cn.com.talletia.app.ztesso.LoginReason
import cn.com.talletia.router.security.SecurityInterface
import com.alibaba.android.arouter.launcher.ARouter
import com.talletia.softda.util.AppLogger
import com.talletia.ztetransiturl.constant.DataConstant

/**
 * Log tag for this file, matching the activity name.
 */
private const val TAG = "StartActivity"
private const val MAX_DAY = 7

/**
 * The launcher; it also takes shares from other apps (SEND: DataConstant keeps the intent for the
 * share screen). A signed-out user goes to sign-in. A signed-in user goes home, unless the last
 * sign-in is more than MAX_DAY days old: then the account is signed out and sign-in opens.
 */
class StartActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // a share from another app is kept for the share screen, which home opens after sign-in
        if (intent.action == Intent.ACTION_SEND) {
            DataConstant.ISNEEDSHARE = true
            DataConstant.SHARE_INTENT = intent
        }
        AccountApiUtils.getServer().judgeFirstLogin(this)

        if (AccountApiUtils.getCurrUserNo(true).isNullOrEmpty()) {
            AppLogger.i(TAG, "no account, to sign-in")
            AccountApiUtils.navigate2Login(this)
            finish()
            return
        }

        val security = ARouter.getInstance().build("/cn_com_talletia_app_security/SecurityService")
            .navigation() as SecurityInterface
        security.checkForceOut(this, MAX_DAY).observe(this) { forceOut ->
            AppLogger.i(TAG, "signed in, force out: $forceOut")
            if (forceOut) {
                // The signed-out status reaches the app delegate, which opens sign-in while this
                // screen is current, and finishes this one when sign-in pauses it.
                AccountApiUtils.logout(this, LoginReason.UNUSED_MAX_DAY)
            } else {
                AccountApiUtils.navigate2Home(this)
                finish()
            }
        }
    }
}
