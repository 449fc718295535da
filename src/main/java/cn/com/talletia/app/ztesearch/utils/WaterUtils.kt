/*
 * Draws a watermark over a given view for the signed-in account. showWaterForView looks up the
 * watermark service through ARouter by path and logs the class the lookup returned. It then passes
 * the view to that service along with the account's user ID, a name in the current language and a
 * matching WatermarkLanguage.
 */
package cn.com.talletia.app.ztesearch.utils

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
        @JvmStatic
        fun showWaterForView(view : View) {
            var currentAccount = AccountApiUtils.getServer().getCurrentAccount()
            // The lookup and the log run even when no account is signed in.
            val routerService =
                ARouter.getInstance().build("/cn_com_talletia_watermark/watermarkService").navigation()
            ZLogger.w(
                "Router",
                "[getRouterService]: /cn_com_talletia_watermark/watermarkService = " +
                    (routerService?.javaClass?.simpleName ?: "null") + ", " + TraceUtil.of(3)
            )
            var waterService: WatermarkInterface = routerService as WatermarkInterface
            // Without an account nothing is drawn. A null userId or name is passed on as an empty
            // string.
            if (currentAccount != null) {
                // Both the language and the name follow Languages.isChinese(): Chinese gives
                // nameZn with CHINA, and anything else gives nameEn with ENGLISH.
                var language =
                    if (Languages.isChinese()) WatermarkLanguage.CHINA else WatermarkLanguage.ENGLISH
                var userName =
                    if (Languages.isChinese()) currentAccount!!.nameZn else currentAccount!!.nameEn
                waterService.showWatermark(view, currentAccount!!.userId ?: "", userName ?: "", language)
            }
        }
    }

}
