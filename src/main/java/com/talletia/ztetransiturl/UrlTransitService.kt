package com.talletia.ztetransiturl

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri

import cn.com.talletia.framework.data.logger.ZLogger
import cn.com.talletia.router.html.H5WorkbenchParams
import cn.com.talletia.router.html.IHtmlInterfce
import cn.com.talletia.router.urltransit.UrlTransitInterface
import cn.com.talletia.ztetask.manager.OtherAppLaunchIcenter

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.talletia.ztetransiturl.constant.DataConstant

/**
 * The URL transit service: web links open in the app's web page screen (the html service), other
 * links (another app's scheme) in the app that handles them.
 */
@Route(path = "/cn_com_talletia_url_transit/urltransitService")
class UrlTransitService : UrlTransitInterface {

    override fun init(context: Context?) {}

    override fun onDestroy() {}

    override fun openUrl(context: Activity, url: String) {
        ZLogger.i(DataConstant.LOGTAG_OTHERLAUNCH, "openUrl: $url")
        if (isHandleUrl(url) || OtherAppLaunchIcenter.isHttpUrl(url)) {
            startUrlTransitActivity(url, context)
            return
        }
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        if (intent.resolveActivity(context.packageManager) != null) context.startActivity(intent)
        else ZLogger.w(DataConstant.LOGTAG_OTHERLAUNCH, "openUrl: nothing opens $url")
    }

    override fun isHandleUrl(url: String): Boolean = OtherAppLaunchIcenter.isHandleUrl(url)

    override fun startUrlTransitActivity(url: String, activity: Activity) {
        val html = ARouter.getInstance().build("/cn_com_talletia_html2/htmlService").navigation() as IHtmlInterfce
        html.startHtmlActivity(H5WorkbenchParams().apply { baseUrl = url })
    }

    /** The other domains are the list stored under [DataConstant.OTHER_DOMAIN]: read it again. */
    override fun getOtherDomain() {
        OtherAppLaunchIcenter.referenceHashMap = null
    }
}
