/*
 * Finds the SSO service through ARouter at the APP_SSO_SERVICE path. It logs the class name it
 * got, or "null", together with TraceUtil.of(3), and returns the service as SSOInterface.
 */
package cn.com.talletia.app.ztesso

import cn.com.talletia.framework.data.logger.ZLogger
import cn.com.talletia.framework.data.utils.TraceUtil
import com.alibaba.android.arouter.launcher.ARouter

/***
 *@功能：EMM SSO Service工具类
 **/
object SSOApiUtils{
    /**SSO 模块*/
    const val MODULE_NAME = ""

    /**app登出广播标识*/
    const val APP_LOGOUT_BROADCAST = ""
    const val APP_SSO_SERVICE="/cn_com_talletia_app_sso/SSOService"

    /**用户工号为空时的返回码*/
    const val USER_NO_EMPTY_CODE = "1000"


    fun getServer(): SSOInterface {
        val service = ARouter.getInstance()
            .build(APP_SSO_SERVICE)
            .navigation()
        val name = service?.javaClass?.simpleName ?: "null"
        ZLogger.w("Router", "[getRouterService]: /cn_com_talletia_app_sso/SSOService = $name, ${TraceUtil.of(3)}")
        // This cast throws when navigation returns null or an object that is not an SSOInterface.
        return service as SSOInterface
    }

}
