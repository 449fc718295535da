/*
 * Binds service search results: the trimmed name with the keyword highlighted, and the icon loaded
 * from its URL and cropped to a circle.
 */
package cn.com.talletia.app.ztesearch.adapter

import android.widget.ImageView
import android.text.SpannableString
import androidx.core.content.ContextCompat
import cn.com.talletia.android.glide.GlideOptions
import cn.com.talletia.android.glide.GlideUtils
import cn.com.talletia.app.ztesearch.R
import cn.com.talletia.app.ztesearch.base.BaseCategoryAdapter
import cn.com.talletia.app.ztesearch.bean.ServiceInfo
import cn.com.talletia.app.ztesearch.utils.StringUtils
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/**
 * 搜索服务 界面适配器
 * @ClassName:ServiceSearchAdapter
 *
 */

class ServiceSearchAdapter(keyword: String) : BaseCategoryAdapter<ServiceInfo>(keyword,R.layout.item_search_service) {
    override fun convertData(helper: BaseViewHolder, item: ServiceInfo) {
        val trimmed = StringUtils.trim(item.name)
        var keywordsSpan = SpannableString(trimmed)
        // The returned span, with keyword matches colored in R.color.highlight, replaces the plain
        // one before it is shown.
        keywordsSpan= StringUtils.setKeyWordHighlight(keywordsSpan,mKeywords,ContextCompat.getColor(context,R.color.highlight))
        helper.setText(R.id.tv_service_name, keywordsSpan)
        // No load animation is used, and icon_head shows while loading and stays if the load
        // fails.
        GlideUtils.loadImage(context,item.iconUrl, helper.getView<ImageView>(R.id.iv_service_icon), GlideOptions.Builder().donAnimate().circleCrop().errorResId(R.drawable.icon_head).placeHolderResId(R.drawable.icon_head).build())
    }
}
