package cn.com.talletia.wxapi

import android.content.Context
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory

/**
 * Holds the app's WeChat API handle and the callback that WXEntryActivity hands WeChat's answer to.
 */
object WeiXinService {

    /** The app id WXEntryActivity registers with as well. */
    const val APP_ID = "WECHAT_APP_ID_PLACEHOLDER"

    var api: IWXAPI? = null

    /** Receives the JSON of WeChat's last answer; the caller that starts a WeChat request sets it. */
    var mCallBack: (String) -> Unit = {}

    fun initWechatSDK(context: Context) {
        val wxApi = WXAPIFactory.createWXAPI(context.applicationContext, APP_ID, false)
        wxApi.registerApp(APP_ID)
        api = wxApi
    }
}
