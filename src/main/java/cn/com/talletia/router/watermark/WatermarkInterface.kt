package cn.com.talletia.router.watermark

import android.view.View
import com.alibaba.android.arouter.facade.template.IProvider

/** The watermark service: draws the user's id and name over a view. */
interface WatermarkInterface : IProvider {
    fun showWatermark(view: View, userId: String, userName: String, language: WatermarkLanguage)
}
