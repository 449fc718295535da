/*
 * Binds the app search list: a header, one row per service showing its keyword-highlighted name
 * and a round icon, a more row, and the result-more row. Unlike the other search adapters, convert
 * reads the type from the item itself. Types it does not list are left unbound without logging.
 */
package cn.com.talletia.app.ztesearch.adapter

import android.text.SpannableString
import android.view.View
import android.widget.ImageView

import androidx.core.content.ContextCompat

import cn.com.talletia.android.glide.GlideOptions
import cn.com.talletia.android.glide.GlideUtils
import cn.com.talletia.app.ztesearch.R
import cn.com.talletia.app.ztesearch.bean.ItemSortable
import cn.com.talletia.app.ztesearch.bean.ServiceInfo
import cn.com.talletia.app.ztesearch.utils.StringUtils
import cn.com.talletia.app.ztesearch.utils.convertResultMore
import cn.com.talletia.app.ztesearch.utils.RESULT_MORE
import cn.com.talletia.app.ztesearch.utils.SERVICE_HEADER
import cn.com.talletia.app.ztesearch.utils.SERVICE_ITEM
import cn.com.talletia.app.ztesearch.utils.SERVICE_MORE
import cn.com.talletia.framework.data.utils.Languages

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class GlobalSearchServiceAdapter : BaseMultiItemQuickAdapter<ItemSortable, BaseViewHolder>() {
    /**
     * Declared nullable, although setKeyword only stores non-null values. The result-more branch
     * replaces null with an empty string.
     */
    private var mKeywords: String? = ""

    init {
        // 应用
        addItemType(SERVICE_HEADER, R.layout.layout_search_item_header)
        addItemType(SERVICE_ITEM, R.layout.item_search_service)
        addItemType(SERVICE_MORE, R.layout.layout_item_search_more)

        addItemType(RESULT_MORE, R.layout.item_search_secondary)
        addChildClickViewIds(R.id.chat_icon_container)
    }

    fun setKeyword(keyword:String){
        mKeywords = keyword
    }

    override fun convert(helper: BaseViewHolder, item: ItemSortable) {
        when(item.itemType){
            SERVICE_HEADER ->
                helper.setText(R.id.tv_header, R.string.category_app)
            SERVICE_ITEM ->
                convertService(helper,item as ServiceInfo)
            SERVICE_MORE ->
                convertMore(helper,context.getString(R.string.search_more_service))
            RESULT_MORE -> convertResultMore(context,mKeywords ?: "",helper)
        }
    }

    private fun convertMore(helper: BaseViewHolder, desc:String){
        helper.setText(R.id.tv_search_more,desc)
    }

    /**
     * The name comes from chName when Languages.isChinese() is true and from enName otherwise. It
     * is trimmed and wrapped in a SpannableString so keyword matches can be colored with the
     * highlight color. The icon loads circle-cropped with no animation, and shows icon_head both
     * while loading and if loading fails.
     */
    fun convertService(helper: BaseViewHolder, item: ServiceInfo){
        val name = StringUtils.trim(if (Languages.isChinese()) item.chName else item.enName)
        val sb = SpannableString(name)
        val span = StringUtils.setKeyWordHighlight(
            sb, mKeywords, ContextCompat.getColor(
                context,
                R.color.highlight
            )
        )
        helper.setText(R.id.tv_service_name, span)

        val iconUrl = item.iconUrl
        // The cast requires the item_search_service layout to hold an ImageView under
        // iv_service_icon.
        val target = helper.getView<View>(R.id.iv_service_icon) as ImageView
        GlideUtils.loadImage(
            context,
            iconUrl,
            target,
            GlideOptions.Builder()
                .donAnimate()
                .circleCrop()
                .errorResId(R.drawable.icon_head)
                .placeHolderResId(R.drawable.icon_head)
                .build()
        )
    }

}
