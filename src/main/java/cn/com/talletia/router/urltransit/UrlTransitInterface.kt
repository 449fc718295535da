package cn.com.talletia.router.urltransit

import android.app.Activity

import cn.com.talletia.framework.base.IBaseServiceInterface

/**
 * The URL transit service ("/cn_com_talletia_url_transit/urltransitService"): opens a link in the
 * screen that handles it (a module of the app, a web page of another domain, the browser).
 */
interface UrlTransitInterface : IBaseServiceInterface {
    /** Opens [url] from [context]. */
    fun openUrl(context: Activity, url: String)

    /** True when [url] belongs to a domain that the app opens itself. */
    fun isHandleUrl(url: String): Boolean

    /** Opens [url], one that [isHandleUrl] accepts, in the screen that handles it. */
    fun startUrlTransitActivity(url: String, activity: Activity)

    /** Loads the list of the other domains the app opens (kept for [isHandleUrl]). */
    fun getOtherDomain()
}
