/*
 * Launches a Zapp in an RN container, passing its ID, icon, Chinese and English names and package
 * name, plus a project description that Gson serializes to JSON.
 */
package cn.com.talletia.app.work.navigate

import cn.com.talletia.app.work.domain.model.Zapp
import cn.com.talletia.app.work.util.WorkLogger
import cn.com.talletia.framework.data.logger.ZLogger
import cn.com.talletia.framework.data.utils.TraceUtil
import cn.com.talletia.router.projects.data.ProjectInfo
import cn.com.talletia.router.rn.RNContainerInterface
import cn.com.talletia.router.rn.RNServiceParams

import com.alibaba.android.arouter.launcher.ARouter
import com.google.gson.Gson

/**
 * The default looks up the RN service once, when the navigator is built. The null check below
 * applies when a caller passes null or when the RN service is not registered.
 */
class RNNavigator(
        private val service: RNContainerInterface? = run {
            val rnService = ARouter.getInstance().build("/cn_com_talletia_rn/rnService").navigation()
            ZLogger.w("Router", "[getRouterService]: /cn_com_talletia_rn/rnService = ${rnService?.javaClass?.simpleName ?: "null"}, ${TraceUtil.of(3)}")
            rnService as? RNContainerInterface
        }
) {
    fun openRNApp(app: Zapp, project: ProjectInfo?) {

        // service is fixed at construction, so a route registered later is not seen by this
        // instance.
        if (service != null) {
            val info = RNServiceParams()
            info.appId = app.appId
            info.iconUrl = app.iconUrl
            info.appName = app.chName
            info.appNameEn = app.enName
            info.componentName = app.packageName
            // A null project is replaced by a default ProjectInfo, so the JSON payload is always
            // present.
            val programInfo: ProjectInfo = if (null == project) {
                ProjectInfo()
            } else {
                project
            }
            // The project JSON is carried under the key programinfo.
            info.paramKey = "programinfo"
            info.paramValue = Gson().toJson(programInfo)
            service.startRNServiceActivity(info)
        } else {
            // Without a service nothing starts; only this warning is logged.
            WorkLogger.w("WorkNavigator", "RN Service not found.")
        }
    }
}
