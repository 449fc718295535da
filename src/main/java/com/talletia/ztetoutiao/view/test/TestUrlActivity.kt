/*
 * Provides a test screen that opens fixed URLs through a URL transit service looked up by ARouter
 * path. Each open handler builds the same route, logs the resolved service class name and casts
 * the service to UrlTransitInterface. It then passes one entry of list to openUrl. Other code
 * starts the screen through actionStart.
 */
package com.talletia.ztetoutiao.view.test

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.appcompat.app.AppCompatActivity

import cn.com.talletia.framework.data.logger.ZLogger
import cn.com.talletia.framework.data.utils.TraceUtil
import cn.com.talletia.router.urltransit.UrlTransitInterface

import com.alibaba.android.arouter.launcher.ARouter
import com.talletia.ztetoutiao.R

class TestUrlActivity : AppCompatActivity()  {

    /**
     * Handlers pick entries by fixed index (openOffical 0, openPubacc 1, openSpace 3), so
     * reordering this list changes what each button opens.
     */
    val list = listOf(
        "https://www.corp.example/china/about/Leaders/201904191025/201904191026",
    "https://media.corp.example/mpp_fs/MsgView?msgId=e880f959c41e68cddb752139ae7cf2ab41d30de1b660a895&_v" +
            "=221",
    "https://media.corp.example/mpp_fs/MsgView?msgId=18bea3413da41efa746ad13956a5c8968b5459dac9b4b97c&_v" +
            "=221 ",
    "https://wiki.corp.example/#/space/0627840098e64e20919b1633a35c1860/wiki/page/b47ce861ada8459e8b3b6b6e39ff2728/view"
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_test_url)
    }

    fun openOffical(view: View){
        val service = ARouter.getInstance().build("/cn_com_talletia_url_transit/urltransitService").navigation()
        // Logs the resolved service's simple class name, or the text "null" when navigation
        // returned nothing, followed by TraceUtil.of(3).
        ZLogger.w(
            "Router",
            "[getRouterService]: /cn_com_talletia_url_transit/urltransitService = ${service?.javaClass?.simpleName ?: "null"}, ${TraceUtil.of(3)}"
        )
        (service as UrlTransitInterface).openUrl(this, list[0])
    }

    fun openPubacc(view: View){
        val service = ARouter.getInstance().build("/cn_com_talletia_url_transit/urltransitService").navigation()
        ZLogger.w(
            "Router",
            "[getRouterService]: /cn_com_talletia_url_transit/urltransitService = ${service?.javaClass?.simpleName ?: "null"}, ${TraceUtil.of(3)}"
        )
        (service as UrlTransitInterface).openUrl(this, list[1])
    }

    /**
     * Same lookup and logging as the other handlers, but it opens list[3].
     */
    fun openSpace(view: View){
        val service = ARouter.getInstance().build("/cn_com_talletia_url_transit/urltransitService").navigation()
        ZLogger.w(
            "Router",
            "[getRouterService]: /cn_com_talletia_url_transit/urltransitService = ${service?.javaClass?.simpleName ?: "null"}, ${TraceUtil.of(3)}"
        )
        (service as UrlTransitInterface).openUrl(this, list[3])
    }

    companion object {
        /**
         * Starts this screen with an explicit intent from the caller's context.
         */
        fun actionStart(context: Context){
            context.startActivity(Intent(context, TestUrlActivity::class.java))
        }
    }
}
