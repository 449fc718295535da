/*
 * Overlays a watermark identifying the signed-in account on a given view. It reads the current
 * account and looks up the watermark service by router path, logging what the lookup returned.
 * Only when both an account and a service implementing WatermarkInterface exist does it pass on
 * the view, the user id and a nickname chosen for the current language.
 */
package com.talletia.ztebigzee.utils

import android.view.View

import cn.com.talletia.account.Account
import cn.com.talletia.account.AccountApiUtils
import cn.com.talletia.framework.data.logger.ZLogger
import cn.com.talletia.framework.data.utils.Languages
import cn.com.talletia.framework.data.utils.TraceUtil
import cn.com.talletia.router.watermark.WatermarkInterface
import cn.com.talletia.router.watermark.WatermarkLanguage

import com.alibaba.android.arouter.launcher.ARouter

class WaterUtils {
    companion object{
        fun showWaterForView(view: View) {
            val accountApi = (AccountApiUtils.getServer())
            var account: Account? = accountApi.getCurrentAccount()
            val routerService = ARouter.getInstance().build("/cn_com_talletia_watermark/watermarkService").navigation()
            ZLogger.w(
                "Router",
                "[getRouterService]: /cn_com_talletia_watermark/watermarkService = ${routerService?.javaClass?.simpleName ?: "null"}, ${TraceUtil.of(3)}"
            )
            // A missing route, or a service of another type, makes this cast give null, so the
            // watermark is skipped without an error.
            var watermarkService = routerService as? WatermarkInterface
            if (null != account) {
                var watermarkLanguage =
                    if (Languages.isChinese()) WatermarkLanguage.CHINA else WatermarkLanguage.ENGLISH
                // The same language check picks both the nickname and watermarkLanguage, so they
                // always match. A null name or user id is sent as an empty string.
                var nickName = if (Languages.isChinese()) {
                    account!!.nameZn
                } else {
                    account!!.nameEn
                }
                if (watermarkService != null) {
                    watermarkService!!.showWatermark(
                        view,
                        account!!.userId ?: "",
                        nickName ?: "",
                        watermarkLanguage
                    )
                }
            }
        }
    }
}
