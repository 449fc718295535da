package com.talletia.softda.appservice.util

import android.app.Activity
import android.content.Context

import cn.com.talletia.app.AppConfig
import cn.com.talletia.app.repository.AppConfigRepository
import cn.com.talletia.framework.data.logger.ZLogger
import cn.com.talletia.framework.data.utils.TraceUtil
import cn.com.talletia.router.account.AccountInterface
import com.alibaba.android.arouter.launcher.ARouter
import com.talletia.softda.util.SystemUtil

/**
 * Services of the iCenter app for the Java screens.
 */
object KotlinServiceUtils {
    private const val TAG = "KotlinServiceUtils"
    private const val ACCOUNT_SERVICE = "/cn_com_talletia_app_account/accountService"

    /** Request code of the name card opened with a result (type 2). */
    const val NAME_CARD_REQUEST = 1001

    /** The signed-in user's app configuration as cached, null before it is loaded. */
    @JvmStatic
    fun getUiConfig(): AppConfig? = AppConfigRepository.getAppConfig(true)

    /**
     * Opens the name card (personal information page) of [user]: a user URI ("sip:id@domain") or an
     * account id. [type] 2 opens it for a result when [context] is an activity; any other type just
     * opens it. Returns false when there is no user or no account service.
     */
    @JvmStatic
    fun openNameCard(context: Context, user: String?, type: Int): Boolean {
        val accountId = SystemUtil.getAccountFromUri(user)
        if (accountId.isEmpty()) {
            ZLogger.w(TAG, "openNameCard: no user ($user), type $type")
            return false
        }
        val service = ARouter.getInstance().build(ACCOUNT_SERVICE).navigation() as? AccountInterface
        ZLogger.w("Router", "[getRouterService]: $ACCOUNT_SERVICE = "
                + (service?.javaClass?.simpleName ?: "null") + ", " + TraceUtil.of(3))
        if (service == null) {
            return false
        }
        if (type == 2 && context is Activity) {
            service.showPersonalInfo(context, accountId, NAME_CARD_REQUEST)
        } else {
            service.showPersonalInfo(context, accountId)
        }
        return true
    }
}
