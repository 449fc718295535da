/*
 * Activity that the WeChat SDK opens to deliver a result. It passes its intent to an IWXAPI; when
 * a response arrives, it sends the response as JSON to WeiXinService's callback and closes.
 */
package com.talletia.softda.wxapi

import android.app.Activity
import android.os.Bundle

import cn.com.talletia.framework.data.utils.JsonUtil
import cn.com.talletia.wxapi.WeiXinService

import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.talletia.aeow.R

class WXEntryActivity : Activity(), IWXAPIEventHandler {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_wxentry)

        val appId = "WECHAT_APP_ID_PLACEHOLDER" // 填应用AppId
        val api = WXAPIFactory.createWXAPI(this, appId, false)
        val intent = this.intent
        // handleIntent calls back into onReq or onResp on this activity.
        api.handleIntent(intent, this)
    }

    override fun onResp(wxResponse: BaseResp) {

        WeiXinService.mCallBack.invoke(
            JsonUtil.toJson(wxResponse)
        )

        // Closes the screen as soon as the response has been passed on.
        finish()
    }

    /**
     * Incoming requests are ignored; only responses are forwarded.
     */
    override fun onReq(wxRequest: BaseReq) {

    }

}
