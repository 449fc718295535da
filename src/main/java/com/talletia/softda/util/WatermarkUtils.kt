/*
 * Starts the watermark service for the current account. The name and watermark language follow the
 * device language: Chinese picks nameZn and CHINA, any other language picks nameEn and ENGLISH.
 * After checking that the user id and name exist, it gets the service through ARouter, turns off
 * local watermarking and initializes it with the application.
 */
package com.talletia.softda.util

import android.app.Application

import cn.com.talletia.account.AccountApiUtils
import cn.com.talletia.app.base.ui.BaseApp
import cn.com.talletia.framework.data.logger.ZLogger
import cn.com.talletia.framework.data.utils.Languages
import cn.com.talletia.framework.data.utils.TraceUtil
import cn.com.talletia.router.watermark.WatermarkInterface
import cn.com.talletia.router.watermark.WatermarkLanguage

import com.alibaba.android.arouter.launcher.ARouter

fun watermarkInit() {
    // A missing account, user id or name makes requireNotNull throw; runCatching catches it, so no
    // watermark is set up.
    runCatching {
        val account = AccountApiUtils.getCurrAccount()
        val nikeName : String? = if(Languages.isChinese()) account?.nameZn else account?.nameEn
        val language = if(Languages.isChinese()) WatermarkLanguage.CHINA else WatermarkLanguage.ENGLISH
        requireNotNull(account?.userId)
        requireNotNull(nikeName)
        val service = ARouter.getInstance().build("/cn_com_talletia_watermark/watermarkService").navigation()
        ZLogger.w("Router", "[getRouterService]: /cn_com_talletia_watermark/watermarkService = ${service?.javaClass?.simpleName ?: "null"}, ${TraceUtil.of(3)}")
        (service as WatermarkInterface).apply {
            useLocalWatermark(false)
            // The user id is known to be non-null here because of the check above.
            initWatermark((BaseApp.getInstance() as Application), account?.userId!!, nikeName, language)
        }
    }
}
