/*
 * Opens an HTML page through the html service that ARouter resolves on each call, either from
 * explicit title and URL strings or from a Zapp's fields.
 */
package cn.com.talletia.app.work.navigate

import cn.com.talletia.app.work.domain.model.Zapp
import cn.com.talletia.app.work.util.WorkLogger
import cn.com.talletia.framework.data.logger.ZLogger
import cn.com.talletia.framework.data.utils.TraceUtil
import cn.com.talletia.router.html.H5WorkbenchParams
import cn.com.talletia.router.html.IHtmlInterfce

import com.alibaba.android.arouter.launcher.ARouter

class HtmlNavigator {

    /**
     * Passes both titles and the URL as given; sysCode is left unset on this path.
     */
    fun openHtmlPage(title: String, titleEn: String, url: String) {
        val info = H5WorkbenchParams()
        info.title = title
        info.titleEn = titleEn
        info.baseUrl = url
        val service = ARouter.getInstance().build("/cn_com_talletia_html2/htmlService").navigation()
        ZLogger.w("Router", "[getRouterService]: /cn_com_talletia_html2/htmlService = ${service?.javaClass?.simpleName ?: "null"}, ${TraceUtil.of(3)}")
        val htmlService = service as IHtmlInterfce
        htmlService.startHtmlActivity(info)
    }

    /**
     * Needs only a non-null url; with a null url it logs a warning and opens nothing. Unlike the
     * string overload, it also forwards the app's sysCode.
     */
    fun openHtmlPage(app: Zapp) {
        val url = app.url
        if (url != null) {
            val info = H5WorkbenchParams()
            info.baseUrl = url
            info.title = app.chName
            info.titleEn = app.enName
            info.sysCode = app.sysCode
            val service = ARouter.getInstance().build("/cn_com_talletia_html2/htmlService").navigation()
            ZLogger.w("Router", "[getRouterService]: /cn_com_talletia_html2/htmlService = ${service?.javaClass?.simpleName ?: "null"}, ${TraceUtil.of(3)}")
            val htmlService = service as IHtmlInterfce
            htmlService.startHtmlActivity(info)
        } else {
            WorkLogger.w("WorkNavigator", "Start html app, but url is null.")
        }
    }

}
