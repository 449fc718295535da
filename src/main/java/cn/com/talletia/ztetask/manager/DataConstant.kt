/*
 * Holds shared settings and fixed strings: a share flag and a share Intent, which are plain vars
 * on a singleton that any caller can change, and constant protocol, parameter, scheme and log-tag
 * strings.
 */
package cn.com.talletia.ztetask.manager

import android.content.Intent

object DataConstant {
    //是否需要(直接去分享的标志，如果为true，进入第三方页面之前直接去分享给第三方app)
    var ISNEEDSHARE = false
    //分享给第三方app携带的数据intent
    var SHARE_INTENT : Intent? = null

    const val OTHERAPP_PROTOCOL = "icenter://portal.example"
    const val OTHERAPP_H5_PARAM = "h5"
    const val OTHERAPP_H5_VAULE = "y"
    const val OTHERAPP_FROM = "from"
    const val OTHERAPP_USERID = "EmployeeId"
    const val OTHERAPP_USERID2 = "empNo"
    //CTYUN版本
    const val BuildConfig_CTYUN = "ctyun"

    //icenter中收藏外部域名数据
    const val OTHER_DOMAIN = "other_domain"


    //icenter传递过去的参数
    const val TRANSIT_URLSCHEME = "icenter"
    const val TRANSIT_FROM = "iCenter"
    const val TRANSIT_CLIENT = "1"
    const val TRANSIT_VERSION = "1.15"
    const val TRANSIT_PACKEGE = "com.talletia.aeow"


    //发送给zmail的scheme
    const val TRANSIT_URLSCHEME_ZMAIL = "zmail"
    const val TRANSIT_URLSCHEME_ZMAIL_DATAKEY = "uri"

    /**
     * OtherAppLaunchIcenter logs under this tag, and it reads its stored domain list under
     * OTHER_DOMAIN.
     */
    const val LOGTAG_OTHERLAUNCH = "otherLaunchLog"

}
