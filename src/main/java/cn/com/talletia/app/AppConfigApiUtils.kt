/*
 * A static entry point that looks up the app-main service through ARouter by route path and
 * forwards configuration queries to it. getServer does the lookup on every call, logs the class it
 * found along with a caller trace, then casts the result. The two query methods only delegate to
 * that service.
 */
package cn.com.talletia.app

import cn.com.talletia.framework.data.logger.ZLogger
import cn.com.talletia.framework.data.utils.TraceUtil

import com.alibaba.android.arouter.launcher.ARouter

import kotlin.jvm.JvmStatic

object AppConfigApiUtils {
    private const val GROUP = "/appMain"
    const val APP_MAIN_SERVICE = "$GROUP/appMainService"
    /**
     * AppConfigInterceptor uses this key to attach the whole AppConfig object to a postcard's
     * extras.
     */
    const val APP_CONFIG_OBJ = "$GROUP/obj"

    /**
     * 获取应用配置信息
     *
     * @param withLocalCache Boolean 启用本地缓存 true:是, false:否
     * @return AppConfig? 应用配置信息
     */
    @JvmStatic
    fun getAppConfig(withLocalCache: Boolean = false) : AppConfig?{
        return getServer().getAppConfig(withLocalCache)
    }

    /**
     * 判断某个模块是否可用
     *
     * @param moduleCode String 模块唯一码
     * @return true : 开启， false : 关闭
     */
    @JvmStatic
    fun isModuleAvailable(moduleCode: String) : Boolean{
        return getServer().isModuleAvailable(moduleCode)
    }

    /**
     * 获取路由服务服务，用于同步方式调用该模块的方法
     * @return AppMainInterface
     */
    @JvmStatic
    fun getServer() : AppMainInterface {
        val service = ARouter.getInstance().build(APP_MAIN_SERVICE).navigation()
        ZLogger.w("Router",
            "[getRouterService]: $APP_MAIN_SERVICE = ${service?.run { this::class.java.simpleName }}, ${TraceUtil.of(3)}")
        // The cast is unchecked, so a null lookup or a service of another type throws here instead
        // of returning null.
        return service as AppMainInterface
    }
}
