/*
 * Hosts the discover screen opened through its router path. onCreate injects router arguments,
 * sets the main layout through needSupportNotch and records an open event. Each onResume looks up
 * the search service and, if one is found, asks it to track stay time.
 */
package com.talletia.ztebigzee.view

import android.os.Bundle

import cn.com.talletia.framework.base.templates.BaseActivity
import cn.com.talletia.framework.data.logger.ZLogger
import cn.com.talletia.framework.data.utils.TraceUtil
import cn.com.talletia.router.search.ZTESearchService

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.talletia.ztebigzee.R
import com.talletia.ztebigzee.track.DicoverTrackManager
import com.talletia.ztebigzee.utils.needSupportNotch

@Route(path = "/cn_com_talletia_app_bigzee_service/mainEnter")
class MainActivity : BaseActivity() {


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ARouter.getInstance().inject(this);
        needSupportNotch(this, R.layout.activity_layout_main,false)
        DicoverTrackManager.trackOpenDiscover()
    }

    override fun onResume() {
        super.onResume()
        // The service is looked up again on every resume rather than cached. A null or mismatched
        // result makes the cast below give null, so tracking is just skipped.
        val routerService = ARouter.getInstance().build("/cn_com_talletia_app_ztesearch/searchService").navigation()
        ZLogger.w(
            "Router",
            "[getRouterService]: /cn_com_talletia_app_ztesearch/searchService = ${routerService?.javaClass?.simpleName ?: "null"}, ${TraceUtil.of(3)}"
        )
        var searchService:ZTESearchService? = routerService as? ZTESearchService
        searchService?.trackStayerTime()
    }

}
