/*
 * Wraps ARouter lookups of IProvider services and activity navigation behind top-level functions.
 * Each call builds a Postcard for the router path and navigates it. The service getters log the
 * path and the simple class name of the result, or "null", with TraceUtil.of(3), then cast the
 * result to the caller's type. getRouterService2Java hands back null when nothing resolves, while
 * the reified variants cast the raw result directly.
 */
package cn.com.talletia.framework.data.extension

import android.content.Context

import cn.com.talletia.framework.data.logger.ZLogger
import cn.com.talletia.framework.data.utils.TraceUtil

import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.callback.NavigationCallback
import com.alibaba.android.arouter.facade.template.IProvider
import com.alibaba.android.arouter.launcher.ARouter

const val TAG = "Router"

/**
 * 获取Router服务JAVA使用
 */
fun <T : IProvider> getRouterService2Java(
    router: String,
    navigationCallback: NavigationCallback? = null
): T? {
    val navigation = ARouter.getInstance().build(router).navigation(null, navigationCallback)
    ZLogger.w(TAG, "2Java [getRouterService]: $router = ${navigation?.javaClass?.simpleName ?: "null"}, ${TraceUtil.of(3)}")
    if (navigation == null) {
        return null
    }
    // The cast is unchecked because T is erased here, so a result of the wrong type surfaces as
    // ClassCastException only where the caller uses it.
    return navigation as T?
}

/**
 * 获取Router服务
 */
inline fun <reified T : IProvider> getRouterService(router: String): T {
    val navigation = ARouter.getInstance().build(router).navigation()
    ZLogger.w(TAG, "[getRouterService]: $router = ${navigation?.javaClass?.simpleName ?: "null"}, ${TraceUtil.of(3)}")
    // T is bounded by the non-null IProvider, so a null navigation result or an object of another
    // type makes this cast throw at the call site.
    return navigation as T
}

/**
 * 获取Router服务
 */
inline fun <reified T : IProvider> getRouterService(
    router: String,
    navigationCallback: NavigationCallback? = null
): T {
    // A one-argument call resolves to the overload above, which takes no callback; this one is
    // chosen only when a callback argument is supplied.
    val navigation = ARouter.getInstance().build(router).navigation(null, navigationCallback)
    ZLogger.w(TAG, "[getRouterService]: $router = ${navigation?.javaClass?.simpleName ?: "null"}, ${TraceUtil.of(3)}")
    return navigation as T
}


/**
 * 跳转Activity
 */
fun startNavigation(
    router: String,
    navigationCallback: NavigationCallback? = null,
    ctx: Context? = null,
    withParams: Postcard.() -> Unit = {}
) {
    ZLogger.i(TAG, "[startNavigation]: $router, ${TraceUtil.of(3)}")
    // withParams runs on the Postcard before navigation, so any extras or flags it sets are
    // carried into the launch.
    ARouter.getInstance().build(router).apply {
        withParams(this)
    }.navigation(ctx, navigationCallback)
}
