/*
 * Starts an RN container screen for an app described by plain strings, handing the filled
 * RNServiceParams to whatever service ARouter resolves at the RN service path.
 */
package cn.com.talletia.app.work.navigate

import cn.com.talletia.framework.data.logger.ZLogger
import cn.com.talletia.framework.data.utils.TraceUtil
import cn.com.talletia.router.rn.RNContainerInterface
import cn.com.talletia.router.rn.RNServiceParams

import com.alibaba.android.arouter.launcher.ARouter

class CommonRnNavigator {

    /**
     * Looks up the RN service through ARouter on every call. When it is not registered, nothing
     * starts.
     */
    fun openRnContainer(appId:String, name: String, iconUrl: String, packageName: String) {
        val info = RNServiceParams()
        info.appId = appId
        info.appName = name
        info.iconUrl = iconUrl
        // The package name travels as the component name.
        info.componentName = packageName
        val service = ARouter.getInstance().build("/cn_com_talletia_rn/rnService").navigation()
        // Logs the resolved class name, or null, before the cast, so a missing route still shows
        // up in the log.
        ZLogger.w("Router", "[getRouterService]: /cn_com_talletia_rn/rnService = ${service?.javaClass?.simpleName ?: "null"}, ${TraceUtil.of(3)}")
        val rnService = service as? RNContainerInterface ?: return
        rnService.startRNServiceActivity(info)
    }
}
