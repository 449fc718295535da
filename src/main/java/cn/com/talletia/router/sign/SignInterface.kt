package cn.com.talletia.router.sign

import android.app.Activity
import android.content.Context
import androidx.lifecycle.LiveData

import cn.com.talletia.framework.base.IBaseServiceInterface

/**
 * Agreements (privacy policy) service (ARouter: /cn_com_talletia_sign/SignService).
 */
interface SignInterface : IBaseServiceInterface {
    /** Configures the service for [appId]. */
    fun config(appId: String, block: SignConfig.() -> Unit)

    fun signUpdateAppId(context: Context, userNo: String)

    /** Asks whether [userNo] must sign, and shows the agreement if so; the user's answer. */
    fun signCheck(context: Context, userNo: String): LiveData<SignResult>

    fun showSignDetail(activity: Activity)

    fun showSignHistory(activity: Activity)

    /** Stops a running [signCheck] (its screen went away). */
    fun cancel()

    class SignConfig {
        var languageType: LanguageType = LanguageType.ZH
    }
}
