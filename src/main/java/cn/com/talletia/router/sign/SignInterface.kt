package cn.com.talletia.router.sign

import android.app.Activity
import android.content.Context
import com.alibaba.android.arouter.facade.template.IProvider

/**
 * Agreements (privacy policy) service (ARouter: /cn_com_talletia_sign/SignService).
 */
interface SignInterface : IProvider {
    /** Configures the service for [appId]. */
    fun config(appId: String, block: SignConfig.() -> Unit)

    fun signUpdateAppId(context: Context, userNo: String)

    fun showSignDetail(activity: Activity)

    fun showSignHistory(activity: Activity)

    class SignConfig {
        var languageType: LanguageType = LanguageType.ZH
    }
}
