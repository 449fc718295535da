/*
 * Implements the BigZeeService router interface so that other modules can reach this feature
 * through ARouter without depending on it directly. Each method forwards to a single helper. Notch
 * support goes to needSupportNotch. The three search tracking calls go to DicoverTrackManager with
 * a trailing true flag. Opening the main screen becomes an ARouter navigation. init and onDestroy
 * only call the interface defaults.
 */
package com.talletia.ztebigzee.service

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import androidx.annotation.LayoutRes
import cn.com.talletia.framework.data.logger.ZLogger
import cn.com.talletia.framework.data.utils.TraceUtil
import cn.com.talletia.router.bigzee.BigZeeService
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.facade.callback.NavigationCallback
import com.alibaba.android.arouter.launcher.ARouter
import com.talletia.ztebigzee.track.DicoverTrackManager
import com.talletia.ztebigzee.utils.needSupportNotch

/**
 * ARouter looks up this implementation by this path, so callers must request exactly the same
 * string.
 */
@Route(path = "/cn_com_talletia_app_bigzee_service/bigZeeService")
class BigZeeServiceImpl : BigZeeService {

    override fun init(context: Context?) {
        super.init(context)
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    @SuppressLint("ObsoleteSdkInt")
    override fun supportNotch(actvity: Activity, @LayoutRes contentLayout:Int ,fitsSystemWindows:Boolean){
        needSupportNotch(actvity, contentLayout, fitsSystemWindows)
    }

    override fun bigZeeSearchRequestTrack(trackId:String,keyword:String){
        DicoverTrackManager.reqPowerListWithTrackId(trackId,keyword,true)
    }


    override fun bigZeeSearchResTrack(trackId:String,requestTime:Long){
        DicoverTrackManager.resPowerListWithTrackId(trackId,requestTime,true)
    }

    override fun bigZeeSearchClick(trackId: String, position: Int,contentId:String){
        // The tracker takes the position as text, so 3 is passed as "3".
        DicoverTrackManager.clickPowerListWithTrackId(trackId,position.toString(),contentId,true)
    }


    override fun openBigZeeMainActivity() {
        // Both values are null, so the navigation gets no caller context and no callback, and the
        // caller learns nothing of its outcome.
        val callback: NavigationCallback? = null
        val context: Context? = null
        // Logs the target path together with the result of TraceUtil.of(3) before navigating.
        ZLogger.i("Router", "[startNavigation]: /cn_com_talletia_app_bigzee_service/mainEnter, " + TraceUtil.of(3))
        ARouter.getInstance().build("/cn_com_talletia_app_bigzee_service/mainEnter").navigation(context, callback)
    }
}
