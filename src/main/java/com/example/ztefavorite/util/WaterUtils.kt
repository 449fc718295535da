/*
 * Overlays a watermark with the current account's id and name on a view, using a watermark service
 * looked up by ARouter path; nothing is drawn when there is no account or the service does not
 * implement WatermarkInterface.
 */
package com.example.ztefavorite.util

import android.view.View
import cn.com.talletia.account.AccountApiUtils
import cn.com.talletia.framework.data.logger.ZLogger
import cn.com.talletia.framework.data.utils.Languages
import cn.com.talletia.framework.data.utils.TraceUtil
import cn.com.talletia.router.watermark.WatermarkInterface
import cn.com.talletia.router.watermark.WatermarkLanguage
import com.alibaba.android.arouter.launcher.ARouter

class WaterUtils {

    companion object {
        fun showWaterForView(view: View) {
            val account = AccountApiUtils.getServer().getCurrentAccount()
            val waterMarkService =
                ARouter.getInstance().build("/cn_com_talletia_watermark/watermarkService").navigation()

            ZLogger.w(
                "Router",
                "[getRouterService]: /cn_com_talletia_watermark/watermarkService = ${
                    waterMarkService?.javaClass?.simpleName ?: "null"
                }, ${TraceUtil.of(3)}"
            )
            // Safe cast: null here makes showWatermark below a no-op.
            val waterMarkUtils = waterMarkService as? WatermarkInterface

            if (account != null) {
                // The same language check picks both the watermark language and the Chinese or
                // English name; a null id or name is passed as an empty string.
                val water =
                    if (Languages.isChinese()) WatermarkLanguage.CHINA else WatermarkLanguage.ENGLISH
                val name = if (Languages.isChinese()) {
                    account.nameZn
                } else {
                    account.nameEn
                }

                waterMarkUtils?.showWatermark(view, account.userId ?: "", name ?: "", water)
            }

        }
    }
}
