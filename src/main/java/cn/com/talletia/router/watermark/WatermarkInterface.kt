package cn.com.talletia.router.watermark

import android.app.Application
import android.view.View
import com.alibaba.android.arouter.facade.template.IProvider

/** The watermark service: draws the user's id and name over a view. */
interface WatermarkInterface : IProvider {
    fun showWatermark(view: View, userId: String, userName: String, language: WatermarkLanguage)

    /** Whether the watermark text comes from this device's settings instead of the account. */
    fun useLocalWatermark(local: Boolean)

    /** Sets the user whose id and name later watermarks show. */
    fun initWatermark(application: Application, userId: String, userName: String, language: WatermarkLanguage)
}
