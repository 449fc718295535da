/*
 * Decides whether a web address falls under a stored list of other-domain entries. The list is
 * read once as JSON from MMKV under OTHER_DOMAIN. getUrlInfo turns each entry's domain name into a
 * lowercase host:port/path?query#fragment key, and those keys are cached in a map that is built
 * lazily. isHandleUrl first screens the address with isHttpUrl, then normalizes it the same way,
 * and reports a match when it starts with any cached key. The map is built only when
 * referenceHashMap is null, so later changes to the stored JSON go unseen while it exists.
 */
package cn.com.talletia.ztetask.manager

import android.net.Uri

import cn.com.talletia.android.util.MmkvUtils
import cn.com.talletia.framework.data.logger.ZLogger
import cn.com.talletia.framework.data.utils.JsonUtil
import cn.com.talletia.router.urltransit.data.OtherDomainInfo

import com.google.gson.reflect.TypeToken

import java.lang.ref.SoftReference
import java.lang.reflect.Type
import java.util.Locale
import java.util.regex.Pattern

/**
 * @ module ZTETask-Task 工具类
 */
object OtherAppLaunchIcenter {
    /**
     * Maps each normalized domain key to its entry, and null means the map is not built yet.
     * Lookups use only the keys, so a cleared soft reference does not change matching.
     */
    var referenceHashMap: HashMap<String, SoftReference<OtherDomainInfo>>? = null
    val TAG = DataConstant.LOGTAG_OTHERLAUNCH

    fun getOtherDomainInfos(): HashMap<String, SoftReference<OtherDomainInfo>>? {
        // The map is assigned before storage is read, so an empty stored list still leaves an
        // empty, non-null map and nothing is reloaded on later calls.
        if (referenceHashMap == null) {
            referenceHashMap = HashMap()
            var otherDomainInfos: List<OtherDomainInfo?>? = ArrayList()
            // The empty default means nothing is stored, so parsing is skipped and the map stays
            // empty.
            val otherDomainInfosJson = MmkvUtils.getString(DataConstant.OTHER_DOMAIN, "")
            if (!otherDomainInfosJson.isNullOrEmpty()) {
                val type: Type = object : TypeToken<List<OtherDomainInfo?>?>() {}.type
                otherDomainInfos = JsonUtil.fromJson<List<OtherDomainInfo>>(otherDomainInfosJson, type)
            }
            // This check also covers a null result from parsing.
            if (otherDomainInfos != null && !otherDomainInfos.isEmpty()) {
                for (i in otherDomainInfos!!.indices) {
                    // Null entries in the JSON array are skipped.
                    val otherDomainInfo = otherDomainInfos[i]
                        ?: continue
                    val domainKey = getUrlInfo(otherDomainInfo.domainName, true)
                    ZLogger.i(TAG, "getOtherDomainInfos-->domainKey:$domainKey")
                    // getUrlInfo returns an empty string only when it throws, and such entries are
                    // dropped. When two entries share a key, the later one wins.
                    if (domainKey.isNotEmpty()) {
                        referenceHashMap!![domainKey] = SoftReference<OtherDomainInfo>(otherDomainInfo)
                    }
                }
            }
        }
        return referenceHashMap
    }

    /**
     * 是否是外域
     * @param url                    原始地址
     */
    fun isHandleUrl(url: String): Boolean {
        ZLogger.i(TAG, "isHandleUrl::$url")
        var handled = false
        // Addresses that fail the pattern are rejected before any storage read, so they never
        // trigger the cache build.
        if (isHttpUrl(url)) {
            val originalUrl = getUrlInfo(url, true)
            ZLogger.i(TAG, "isHandleUrl--original url :$originalUrl")
            if (originalUrl.isNotEmpty()) {
                // The first call here builds the cache.
                val hashMap = getOtherDomainInfos()!!
                if (hashMap.isNotEmpty()) {
                    for (key in hashMap.keys) {
                        // This is a prefix match on the normalized form. The key
                        // host.example:80/app matches host.example:80/app/page?x=1 and also
                        // host.example:80/application, but not host.example:443/app.
                        if (originalUrl.startsWith(key)) {
                            handled = true
                            break
                        }
                    }
                }
            }
        }
        ZLogger.i(TAG, "isHandleUrl---::shenzhen handle::$handled")
        return handled
    }

    /**
     * 是否网络链接地址
     * @param str                    str
     * @return boolean
     */

    fun isHttpUrl(str: String): Boolean {
        // An empty string is never treated as a web address.
        if (str.isEmpty()) {
            return false
        }
        val pattern: Pattern = Pattern.compile(
                "(^((https|http|ftp|rtsp|mms)?:\\/\\/)[^\\s]+)|"
                        + "(^(www\\.)[^\\s]+)".trim { it <= ' ' }
        )
        // The input is trimmed and lowercased before the match, and matches() needs the whole
        // string to fit, so inner whitespace fails.
        return pattern.matcher(str.trim { it <= ' ' }.lowercase(Locale.getDefault())).matches()
    }
    /**
     * 获取浏览器当前页面url的信息，用以进行白名单匹配检测
     *
     * @param urlStr      网址
     * @param hasFragment 未使用
     * @return domain+port+path+query+fragment 形如：127.0.0.1:80/index/#/home
     */
    fun getUrlInfo(urlStr: String?, hasFragment: Boolean): String {
        try {
            val url = Uri.parse(urlStr)
            val urlBuilder = StringBuilder()
            val host = url.host
            var port = url.port
            if (port < 0) {
                port = 80
            }
            val path = url.path
            val query = url.query
            val fragment = url.fragment
            // The scheme and any user info are left out of the key.
            urlBuilder.append(host).append(":").append(port).append(path)
            // The query and fragment are added only when non-empty, so a bare trailing ? or #
            // leaves no marker in the key.
            if (!android.text.TextUtils.isEmpty(query)) {
                urlBuilder.append("?").append(query)
            }
            if (!android.text.TextUtils.isEmpty(fragment)) {
                urlBuilder.append("#").append(fragment)
            }
            // Lowercasing makes matching ignore case in the host and also in the path and query.
            return urlBuilder.toString().lowercase(Locale.getDefault())
        } catch (e: Exception) {
            // On any parse error the method returns an empty string, which callers treat as no key
            // or no match.
            e.printStackTrace()
            return ""
        }
    }
}
