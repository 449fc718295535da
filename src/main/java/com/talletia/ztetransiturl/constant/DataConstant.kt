/*
 * Holds shared values for opening this app from other apps by URL scheme: scheme names, parameter
 * keys, client identity values, the target package name and the server base URLs. The two var
 * fields are mutable process-wide state that any code can set and read.
 */
package com.talletia.ztetransiturl.constant

import android.content.Intent

object DataConstant {

    var ISNEEDSHARE = false
    var SHARE_INTENT: Intent? = null

    const val TRANSIT_URLSCHEME = "icenter"
    //log tag for launches from other apps
    const val LOGTAG_OTHERLAUNCH = "otherLaunchLog";
    const val TRANSIT_URLSCHEME_ZMAIL = "zmail"
    const val TRANSIT_URLSCHEME_ZMAIL_DATAKEY = "uri"

    const val TRANSIT_FROM = "iCenter"
    const val TRANSIT_CLIENT = "1"
    const val TRANSIT_VERSION = "1.15"

    //obtain other app packege params
    const val OTHERAPP_FROM = "from"
    /**
     * TRANSIT_URLSCHEME followed by "://" and a host.
     */
    const val OTHERAPP_PROTOCOL = "icenter://app.example"
    const val OTHERAPP_USERID2 = "empNo"
    const val OTHERAPP_USERID = "EmployeeId"
    const val OTHER_DOMAIN = "other_domain"
    const val OTHERAPP_H5_VAULE = "y"
    const val OTHERAPP_H5_PARAM = "h5"

    const val BuildConfig_CTYUN: String = "ctyun"

    //跳转应用时的包名
    const val TRANSIT_PACKEGE = "com.talletia.aeow"

    const val BASE_URL: String = "https://api.example/";//正式
    const val BASE_TEST_URL = "http://test.example:8888/"; //测试


}
